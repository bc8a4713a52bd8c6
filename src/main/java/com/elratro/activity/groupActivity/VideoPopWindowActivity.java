package com.elratro.activity.groupActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Share menu of a video post ("bean", CommunityDetailsBean): WeChat, Moments, QQ or QZone.
 */
public class VideoPopWindowActivity extends BaseActivity implements View.OnClickListener {

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private CommunityDetailsBean bean;
    private String mTitle = "";
    private String mlink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_popupwindow_share);
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            mTitle = bean.getTitle();
            mlink = bean.getOuturl();
        }
        findViewById(R.id.ll_add_popweindow).setOnClickListener(this);
        findViewById(R.id.re_addfriends).setOnClickListener(this);
        findViewById(R.id.re_chatroom).setOnClickListener(this);
        findViewById(R.id.re_saoyisao).setOnClickListener(this);
        findViewById(R.id.re_help).setOnClickListener(this);
        initShares();
    }

    private void initShares() {
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        new UMWXHandler(this, appID, appSecret).addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_popweindow:
                finish();
                break;
            case R.id.re_addfriends:
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.re_chatroom:
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.re_saoyisao:
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case R.id.re_help:
                share(new QZoneShareContent(), SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    /** The video's picture, else the app icon; shared with the video share panel. */
    static UMImage videoImage(Context context, CommunityDetailsBean bean) {
        if (bean != null && bean.getPics() != null && !bean.getPics().isEmpty()) {
            CommunityDetailsBean.PicsEntity first = bean.getPics().get(0);
            String pic = TextUtils.isEmpty(first.getSmall_pic()) ? first.getPic() : first.getSmall_pic();
            if (!TextUtils.isEmpty(pic)) {
                return new UMImage(context, pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic);
            }
        }
        return new UMImage(context, R.mipmap.ic_launcher);
    }

    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        shareContent.setShareImage(videoImage(this, bean));
        shareContent.setShareContent(SharesGifActivity.SLOGAN);
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    makeText("分享成功");
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO sign-in results go back to the platform's handler
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
