package com.elratro.module.all.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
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
 * Base of the share pickers: WeChat, Moments, QQ and QZone rows, a backdrop that closes it, and
 * the share of the title, text, link and picture the screen reads from its extras.
 */
public abstract class SharePopWindowActivity extends BaseActivity implements View.OnClickListener {

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private final int layout;
    private final String wxAppId;
    private final String wxAppSecret;

    /** Set by readExtras; a picture path under IMG_SERVE, the app icon when empty. */
    protected String mPic;
    protected String mTitle;
    protected String mContent;
    protected String mlink;

    /** A picker on layout that registers WeChat with the given app id and secret. */
    protected SharePopWindowActivity(int layout, String wxAppId, String wxAppSecret) {
        this.layout = layout;
        this.wxAppId = wxAppId;
        this.wxAppSecret = wxAppSecret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        readExtras();
        findViewById(R.id.ll_add_popweindow).setOnClickListener(this);
        findViewById(R.id.re_addfriends).setOnClickListener(this);
        findViewById(R.id.re_chatroom).setOnClickListener(this);
        findViewById(R.id.re_saoyisao).setOnClickListener(this);
        findViewById(R.id.re_help).setOnClickListener(this);
        initShares();
    }

    /** Reads the shared item from the intent and sets mPic, mTitle, mContent and mlink. */
    protected abstract void readExtras();

    private void initShares() {
        new UMWXHandler(this, wxAppId, wxAppSecret).addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, wxAppId, wxAppSecret);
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

    /** The share's picture: mPic under IMG_SERVE, else the app icon. */
    protected UMImage shareImage() {
        if (TextUtils.isEmpty(mPic)) {
            return new UMImage(this, R.mipmap.ic_launcher);
        }
        return new UMImage(this, NetworkConstants.IMG_SERVE + mPic);
    }

    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        shareContent.setShareImage(shareImage());
        shareContent.setShareContent(mContent);
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                onShareStart();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                onShareComplete(eCode);
            }
        });
    }

    /** The post has started; the picker stays open. */
    protected void onShareStart() {
    }

    /** The post has ended (eCode 200 = success): success is said, and the picker closes. */
    protected void onShareComplete(int eCode) {
        if (eCode == 200) {
            makeText("分享成功");
        }
        finish();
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
