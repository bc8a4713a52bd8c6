package com.elratro.module.focus.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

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

import java.util.List;

/**
 * Share picker (WeChat, Moments, QQ, QZone) of a news post a user published, passed as the
 * "bean" extra (CommunityDetailsBean); it shares the post's own link (outurl).
 */
public class NewsNoThirdPopWindowActivity extends BaseActivity implements View.OnClickListener {

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private CommunityDetailsBean bean;
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    /** First picture of the post's text, "" when it has none. */
    private String mPic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_popupwindow_add);
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        findViewById(R.id.ll_add_popweindow).setOnClickListener(this);
        findViewById(R.id.re_addfriends).setOnClickListener(this);
        findViewById(R.id.re_chatroom).setOnClickListener(this);
        findViewById(R.id.re_saoyisao).setOnClickListener(this);
        findViewById(R.id.re_help).setOnClickListener(this);
        initShares();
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

    /**
     * Registers the four platforms, then takes title, first text, first picture and link from
     * the post.
     */
    private void initShares() {
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        new UMWXHandler(this, appID, appSecret).addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();

        if (bean != null) {
            mTitle = bean.getTitle();
            mlink = bean.getOuturl();
            List<CommunityDetailsBean.NewsContentListEntity> contents = bean.getContentList();
            if (contents != null && !contents.isEmpty()) {
                CommunityDetailsBean.NewsContentListEntity first = contents.get(0);
                if (first.getTopicContent() != null) {
                    mContent = first.getTopicContent();
                }
                if (first.getContentPicList() != null && !first.getContentPicList().isEmpty()) {
                    mPic = first.getContentPicList().get(0).getSmallPic();
                }
            }
            // A post without text is shared with the brand name
            if (mContent.length() == 0) {
                mContent = "猴哥闪送";
            }
        }
    }

    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (mPic == null || mPic.length() == 0) {
            shareContent.setShareImage(new UMImage(this, R.mipmap.ic_launcher));
        } else {
            shareContent.setShareImage(new UMImage(this, NetworkConstants.IMG_SERVE + mPic));
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only success closes the picker, so another platform can be tried
                if (eCode == 200) {
                    Toast.makeText(NewsNoThirdPopWindowActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO logins of the platforms come back here
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
