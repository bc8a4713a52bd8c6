package com.elratro.module.all.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.LifeDetailBean;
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
 * Share popup of a local-life item (extra "bean", a LifeDetailBean): WeChat, Moments, QQ and
 * QZone rows; a tap on the backdrop closes it.
 */
public class AllPopWindowActivity extends BaseActivity implements View.OnClickListener {

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private String pic;
    private String title;
    private String content;
    private String mlink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_popupwindow_add);
        LifeDetailBean bean = (LifeDetailBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            pic = bean.getPic();
            title = bean.getTitle();
            content = bean.getContent();
            // The item's share page, as the local-life detail's own share builds it
            mlink = NetworkConstants.API_URL_MALL + "product/share?productId=" + bean.getId()
                    + "&type=&sdh=sdh";
        }
        findViewById(R.id.ll_add_popweindow).setOnClickListener(this);
        findViewById(R.id.re_addfriends).setOnClickListener(this);
        findViewById(R.id.re_chatroom).setOnClickListener(this);
        findViewById(R.id.re_saoyisao).setOnClickListener(this);
        findViewById(R.id.re_help).setOnClickListener(this);
        initShares();
    }

    private void initShares() {
        String appID = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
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

    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (TextUtils.isEmpty(pic)) {
            shareContent.setShareImage(new UMImage(this, R.mipmap.ic_launcher));
        } else {
            shareContent.setShareImage(new UMImage(this, NetworkConstants.IMG_SERVE + pic));
        }
        shareContent.setShareContent(content);
        shareContent.setTitle(title);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                // The popup closes as soon as the post starts
                finish();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(AllPopWindowActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
