/*
 * Shows a sheet of share targets (WeChat, WeChat Moments, QQ, QZone) for one item and posts the
 * share through the Umeng social SDK. onCreate reads the "content", "title" and "pic" extras,
 * binds the four target rows and the background layout, then initShares registers the platform
 * handlers with the SDK. A tap on a target calls share, which fills that platform's content object
 * with an image, text, title and a link built from the "id" extra, and posts it through
 * mController. The activity closes when the post starts or completes, and onActivityResult hands
 * login results back to the SDK's SSO handler.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.PandoraDetailBean;
import com.elratro.module.focus.share.NewsNoThirdPopWindowActivity;
import com.elratro.module.shop.adapter.SharesTwoAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 分享popwindow
 */
public class UnitaryDetailPopWindowActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancel;
    private String content, shareToWXContent;
    private String title, pics, type, uid, pic;
    private NewsNoThirdPopWindowActivity instance;
    private PandoraDetailBean pandoraDetailBean;
    private RelativeLayout re_addfriends, re_chatroom, re_saoyisao, re_help;
    private RecyclerView recycler_view_grid;
    /**
     * One SDK controller serves every share: setShareMedia and postShare both go through it, so
     * the content set just before a post is the content that gets sent.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private LinearLayout ll_add_popweindow;
    private String aid;
    private SharesTwoAdapter adapter;
    CommunityDetailsBean bean;
    /**
     * Start as empty strings; initShares fills them only when bean is non-null, and share
     * overwrites mContent on every call.
     */
    private String mlink = "", mContent = "", mTitle = "", sinaContent = "";// 分享参数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_popupwindow_add);
        content =getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        pic = getIntent().getStringExtra("pic");
        App.getInstance().pushOneActivity(this);
        initView();
        initShares();
    }

    public void initView() {
        ll_add_popweindow = (LinearLayout) findViewById(R.id.ll_add_popweindow);
        re_addfriends = (RelativeLayout) findViewById(R.id.re_addfriends);
        re_chatroom = (RelativeLayout) findViewById(R.id.re_chatroom);
        re_saoyisao = (RelativeLayout) findViewById(R.id.re_saoyisao);
        re_help = (RelativeLayout) findViewById(R.id.re_help);

        // Tapping the background layout dismisses the sheet without sharing.
        ll_add_popweindow.setOnClickListener(this);
        re_addfriends.setOnClickListener(this);
        re_chatroom.setOnClickListener(this);
        re_saoyisao.setOnClickListener(this);
        re_help.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_popweindow:
                finish();
                break;
            case R.id.re_addfriends://微信
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.re_chatroom://朋友圈
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.re_saoyisao://qq
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case R.id.re_help://空间
                share(new QZoneShareContent(), SHARE_MEDIA.QZONE);
                break;
        }

    }


    /**
     * A platform's handler has to be registered with addToSocialSDK before posting to that
     * platform; the two WeChat handlers take the same credentials and differ only in that the
     * second is marked setToCircle for Moments.
     */
    private void initShares() {
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 添加QQ
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // 添加QQ空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        // 配置SSO
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        if (bean != null) {
            mContent = getIntent().getStringExtra("content");
            // This link carries an extra "&sdh=sdh" parameter that the target URL built in share
            // does not.
            mlink = NetworkConstants.API_URL_MALL + "oneGradTreasure/toShareActivity?id=" + getIntent().getStringExtra("id") + "&sdh=sdh";
            mTitle = getIntent().getStringExtra("title");
            // The Sina text is the content with the link appended directly, with no separator.
            sinaContent = mContent + mlink;
        }
    }

    /**
     * Opens a connection to the URL and decodes the stream into a bitmap; it returns null when an
     * IOException occurs or the data cannot be decoded. The stream is closed by
     * try-with-resources, and because the call blocks on the network, Android refuses it on the
     * main thread.
     */
    public static Bitmap getBitMBitmap(String urlpath) {
        Bitmap map = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            try (InputStream in = conn.getInputStream()) {
                map = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        // A null or empty pic falls back to the launcher icon; otherwise pic is taken as a path
        // relative to IMG_SERVE.
        if (pic == null || pic.length() == 0) {
            UMImage image = new UMImage(this, R.mipmap.ic_launcher);
            shareContent.setShareImage(image);
        } else {
            UMImage image = new UMImage(this, NetworkConstants.IMG_SERVE + pic);
            shareContent.setShareImage(image);
        }
        // Sina gets the content-plus-link text built in initShares; every other platform gets the
        // plain "content" extra.
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = content;
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(getIntent().getStringExtra("title"));
        // The link opened from the share points at the item given by the "id" extra.
        shareContent.setTargetUrl(NetworkConstants.API_URL_MALL + "oneGradTreasure/toShareActivity?id=" + getIntent().getStringExtra("id"));
        mController.setShareMedia(shareContent);
        mController.postShare(UnitaryDetailPopWindowActivity.this, media, new SocializeListeners.SnsPostListener() {
            // The activity closes as soon as posting starts, so the share UI is not left behind
            // it.
            @Override
            public void onStart() {
                finish();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only result code 200 counts as success and shows a toast; the activity finishes
                // whatever the result.
                if (eCode == 200) {
                    Toast.makeText(UnitaryDetailPopWindowActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    /**
     * 分享新浪微博
     */
    private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {
        mContent = getIntent().getStringExtra("content"+NetworkConstants.API_URL_MALL + "oneGradTreasure/toShareActivity?id=" + getIntent().getStringExtra("id"));
        // The text is the title followed directly by the share link.
        shareContent.setShareContent(getIntent().getStringExtra("title") + NetworkConstants.API_URL_MALL + "oneGradTreasure/toShareActivity?id=" + getIntent().getStringExtra("id"));
        shareContent.setTitle(getIntent().getStringExtra("title"));
        shareContent.setTargetUrl(NetworkConstants.API_URL_MALL + "oneGradTreasure/toShareActivity?id=" + getIntent().getStringExtra("id"));
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Unlike share, this listener finishes the activity only on success.
                if (eCode == 200) {
                    Toast.makeText(UnitaryDetailPopWindowActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * 短信分享
     */
    private void sendToSMS() {
        SmsShareContent shareContent = new SmsShareContent();
        // The SMS body is content, title and link on separate lines, taken from the fields filled
        // in initShares.
        shareContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(UnitaryDetailPopWindowActivity.this, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Closes after the SMS post whatever the result code.
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK returns the handler registered for this request code, or null when the result
        // does not come from an SSO login, and then nothing more is done.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    protected void successHandle(Object obj, int netNum) {
        // Only network request number 1 is handled; results for any other number are ignored.
        switch (netNum) {
            case 1:
                showText("分享成功");
                break;
        }
    }
}
