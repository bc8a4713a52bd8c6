/*
 * Shows a popup with four share rows for a product and posts the product to the tapped platform
 * through the Umeng social SDK. onCreate reads content, title and pic from the intent, wires click
 * listeners in initView, then registers platform handlers in initShares. onClick routes each row
 * to share with the matching content type, and a tap on ll_add_popweindow just closes the popup.
 * share builds the product link from the "id" extra and finishes the activity when posting starts
 * and again when it completes. onActivityResult forwards results to the SSO handler so that
 * platform sign-in can finish.
 */
package com.elratro.module.shop.share;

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
 * Acts as its own View.OnClickListener, so one onClick receives taps on ll_add_popweindow and on
 * all four share rows.
 */
public class ShopDetailPopWindowActivity extends BaseActivity implements View.OnClickListener {

    // .......................................主要控件.................................................................

    private LinearLayout ll_add_popweindow;
    private RelativeLayout re_addfriends;
    private RelativeLayout re_chatroom;
    private RelativeLayout re_saoyisao;
    private RelativeLayout re_help;


    //......................................Adapter、Bean..............................................................
    private RecyclerView recycler_view_grid;

    private TextView cancel;

    private SharesTwoAdapter adapter;

    private String type;
    private String aid;
    private String uid;
    private String content;
    private String title;
    private String pic;
    private String pics;
    /**
     * The share methods of this class read the content extra directly, not this field.
     */
    private String shareToWXContent;
    //分享
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent = "";

    CommunityDetailsBean bean;

    //商品详情带加号的分享
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private PandoraDetailBean pandoraDetailBean;

    //......................................生命周期...................................................................

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_popupwindow_add);
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        pic = getIntent().getStringExtra("pic");
        App.getInstance().pushOneActivity(this);
        // initView must run before any click can arrive, because it is what registers this
        // activity as the listener.
        initView();

        initShares();

    }

    public void initView(){
        ll_add_popweindow = (LinearLayout) findViewById(R.id.ll_add_popweindow);
        re_addfriends = (RelativeLayout) findViewById(R.id.re_addfriends);
        re_chatroom = (RelativeLayout) findViewById(R.id.re_chatroom);
        re_saoyisao = (RelativeLayout) findViewById(R.id.re_saoyisao);
        re_help = (RelativeLayout) findViewById(R.id.re_help);
        re_help.setOnClickListener(this);

        ll_add_popweindow.setOnClickListener(this);
        re_addfriends.setOnClickListener(this);
        re_chatroom.setOnClickListener(this);
        re_saoyisao.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping ll_add_popweindow finishes without sharing anything.
            case R.id.ll_add_popweindow:
                finish();
                break;

            // In order, the rows post to WeChat chat, WeChat Moments, QQ and Qzone, each through
            // share with the matching content class.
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
    private void initShares() {
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // Registers the same handler set as the mall share grid. Both WeChat handlers use one ID
        // and secret and differ only by setToCircle(true).
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        if (bean != null) {
            mContent = getIntent().getStringExtra("content");
            // Example link for an "id" extra of 42: API_URL_MALL +
            // "product/share?productId=42&type=1&sdh=sdh". The same pattern is used as the target
            // URL in share.
            mlink = NetworkConstants.API_URL_MALL + "product/share?productId=" +getIntent().getStringExtra("id") + "&type="+"1"+"&sdh=" + "sdh";
            mTitle = getIntent().getStringExtra("title");
            sinaContent = mContent + mlink;
        }
    }
    /**
     * Downloads and decodes an image synchronously from urlpath. It returns null when the URL is
     * malformed or the connection fails, because IOException (which covers MalformedURLException)
     * is caught and printed. It also returns null when the bytes cannot be decoded.
     * try-with-resources closes the stream. Because this is blocking network I/O, Android requires
     * it to run off the main thread.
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
    /**
     * Uses pic, not pics, as the image path and falls back to the launcher icon when pic is null
     * or empty. The text is the content extra for every non-SINA platform. onStart finishes the
     * popup as soon as posting begins. onComplete finishes again for any code and shows the toast
     * only for 200. No share flag is set on App here.
     */
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (pic == null || pic.length() == 0) {
            UMImage localImage = new UMImage(this, com.elratro.R.mipmap.ic_launcher);
            shareContent.setShareImage(localImage);

        } else {
            UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + pic);
            shareContent.setShareImage(localImage);
        }
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = content;
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(getIntent().getStringExtra("title"));
        shareContent.setTargetUrl(NetworkConstants.API_URL_MALL+"product/share?productId=" + getIntent().getStringExtra("id") + "&type="+"1"+"&sdh=" + "sdh");

        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                finish();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(ShopDetailPopWindowActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }
    /**
     * Uses title plus product link as the post text and the same link as the target URL. Only code
     * 200 shows the toast and finishes.
     */
    private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {
        mContent = getIntent().getStringExtra("content"+NetworkConstants.API_URL_MALL + "product/share?productId="
                + getIntent().getStringExtra("id") + "&type="+"1"+"&sdh=" + "sdh");
        shareContent.setShareContent(getIntent().getStringExtra("title")+NetworkConstants.API_URL_MALL + "product/share?productId="
                + getIntent().getStringExtra("id") + "&type="+"1"+"&sdh=" + "sdh");
        shareContent.setTitle(getIntent().getStringExtra("title"));
        shareContent.setTargetUrl(NetworkConstants.API_URL_MALL + "product/share?productId="
                + getIntent().getStringExtra("id") + "&type="+"1"+"&sdh=" + "sdh");
        mController.setShareMedia(shareContent);
        mController.postShare(this,
                media,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(ShopDetailPopWindowActivity.this, "分享成功",
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    /**
     * Joins mContent, mTitle and mlink with newlines into one SMS body. It finishes on completion
     * regardless of the code.
     */
    private void sendToSMS() {
        SmsShareContent smsContent = new SmsShareContent();
        smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(smsContent);
        mController.postShare(this, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // A null result means the request code belongs to none of the SDK's SSO handlers, so
        // nothing is forwarded.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    @Override
    protected void successHandle(Object obj, int netNum) {
        // Only netNum 1 shows the success text; any other number is ignored.
        switch (netNum) {
            case 1:
                showText("分享成功");
                break;
        }
    }
}
