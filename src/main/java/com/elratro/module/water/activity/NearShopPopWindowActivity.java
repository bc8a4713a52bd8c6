/*
 * Shows a share panel with four rows, each posting the same topic to one platform through the
 * shared UMSocialService controller, while tapping the outer container only closes it. onCreate
 * reads the topic from intent extras and wires the rows. initShares then registers the platform
 * handlers and builds the link text. Both must finish before any share call, because share and
 * sendToSMS read the fields they fill. share picks an image and text, hands the content to the
 * controller and posts, and the listener closes the panel. onActivityResult passes sign-on results
 * back to the handler the SDK holds for that request code.
 */
package com.elratro.module.water.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * 分享界面
 */
public class NearShopPopWindowActivity extends BaseActivity implements View.OnClickListener {
    private NewsNoThirdPopWindowActivity instance;

    /**
     * One controller, keyed by the descriptor string, serves the whole activity: initShares
     * configures it and every share method sets its media on it before posting, so whatever media
     * was set last is what gets posted.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    private TextView cancel;
    private RecyclerView recycler_view_grid;
    private LinearLayout ll_add_popweindow;
    private RelativeLayout re_addfriends,re_chatroom,re_saoyisao,re_help;
    private SharesTwoAdapter adapter;
    /**
     * These start as empty strings and are filled by initShares; sendToSMS joins mContent, mTitle
     * and mlink, and share overwrites mContent on every call.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent="";
    private String uid;
    private String aid;
    private String type;
    private String content;
    private String title;
    private String pic;
    private String pics;
    private PandoraDetailBean pandoraDetailBean;
    CommunityDetailsBean bean;
    private String shareToWXContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_popupwindow_add);
        // Either bean type may arrive under the same "bean" key. instanceof is false for null or
        // any other type, so at most one of pandoraDetailBean and bean ends up non-null, and both
        // stay null when the extra is missing.
        Object beanExtra = this.getIntent().getSerializableExtra("bean");
        pandoraDetailBean= beanExtra instanceof PandoraDetailBean ? (PandoraDetailBean) beanExtra : null;
        type=this.getIntent().getStringExtra("type");
        aid=this.getIntent().getStringExtra("aid");
        // Without a token (TextUtils.isEmpty treats null and "" alike) uid is forced to "0". The
        // share links read the "uid" extra itself, which holds the topic's id.
        if (TextUtils.isEmpty(App.getInstance().getToken())){
            uid="0";
        }else {
            uid=this.getIntent().getStringExtra("uid");
        }
        content=this.getIntent().getStringExtra("content");
        title=this.getIntent().getStringExtra("title");
        pic=this.getIntent().getStringExtra("pic");
        pics=this.getIntent().getStringExtra("pics");
        App.getInstance().pushOneActivity(this);
        bean= beanExtra instanceof CommunityDetailsBean ? (CommunityDetailsBean) beanExtra : null;
        // initView only wires clicks and initShares fills the link fields that share reads later,
        // so both run here before the user can tap anything.
        initView();
        initShares();

    }
    /**
     * Every row and the container use this activity as their click listener, so onClick tells them
     * apart by view id.
     */
    public void initView(){
        ll_add_popweindow= (LinearLayout) findViewById(R.id.ll_add_popweindow);
        re_addfriends= (RelativeLayout) findViewById(R.id.re_addfriends);
        re_chatroom= (RelativeLayout) findViewById(R.id.re_chatroom);
        re_saoyisao= (RelativeLayout) findViewById(R.id.re_saoyisao);
        re_help= (RelativeLayout) findViewById(R.id.re_help);
        re_help.setOnClickListener(this);
        ll_add_popweindow.setOnClickListener(this);
        re_addfriends.setOnClickListener(this);
        re_chatroom.setOnClickListener(this);
        re_saoyisao.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_add_popweindow:
                // Tapping the container closes the panel without posting anything.
                finish();
                break;
            case R.id.re_addfriends:
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case R.id.re_chatroom:
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.re_saoyisao:
                share(new QQShareContent(),SHARE_MEDIA.QQ);
                break;
            case R.id.re_help:
                share(new QZoneShareContent(),SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化分享参数
     */
    private void initShares() {
        String appID="YOUR_WX_APP_ID";
        String appSecret="YOUR_WX_APP_SECRET";

        // Each handler is added to the SDK before any post. Two separate handler objects are built
        // from the same credentials because setToCircle switches the second one to the circle
        // target used by SHARE_MEDIA.WEIXIN_CIRCLE, while the first stays on plain WEIXIN.
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // 新浪微博支持
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        // Example: with a uid extra of "42" and content "Hi", mlink becomes API_URL_MALL +
        // "ptopicInfo/share?id=42&sdh=sdh", and sinaContent becomes "Hi" followed directly by that
        // link with no separator.
        mContent=this.getIntent().getStringExtra("content");
        // Java concatenation turns a null "content" extra into the text "null" in front of the
        // link in sinaContent.
        mlink = NetworkConstants.API_URL_MALL
                + "ptopicInfo"
                + "/share?id="
                + this.getIntent().getStringExtra("uid")+"&sdh="+"sdh";

        mTitle = this.getIntent().getStringExtra("title");
        sinaContent = mContent + mlink;

    }

    /**
     * Opens the URL and decodes the response body into a Bitmap in one blocking call, so it has to
     * run off the main thread. It returns null when the URL is malformed, when connecting or
     * reading throws an IOException (which is logged), or when the data is not a decodable image.
     * Try-with-resources closes the stream even if decoding throws.
     */
    public static Bitmap getBitMBitmap(String pathString1) {
        Bitmap bitmap = null;
        try {
            URL u = new URL(pathString1);
            URLConnection conn = u.openConnection();
            conn.connect();
            try (InputStream in = conn.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {

            e.printStackTrace();

        }
        return bitmap;

    }


    /**
     * Builds the post and hands it to the controller. For the image, a null or empty pics extra
     * falls back to the launcher icon; otherwise pics is appended to IMG_SERVE, so "a.jpg" gives
     * IMG_SERVE + "a.jpg". The target URL is the topic link without the "&sdh=sdh" suffix that
     * mlink carries.
     */
    private void share(BaseShareContent shareContent, SHARE_MEDIA sHARE_MEDIA) {

        if(pics==null||pics.length()==0){
            UMImage localImage = new UMImage(this,R.mipmap.ic_launcher);
            //设置分享图片
            shareContent.setShareImage(localImage);
        }else{
            UMImage localImage;
            localImage = new UMImage(this, NetworkConstants.IMG_SERVE+pics);
            shareContent.setShareImage(localImage);
        }

        // Only SINA gets the text with the link appended; every other platform gets the bare
        // content extra, which may be null.
        if(sHARE_MEDIA==SHARE_MEDIA.SINA){
            mContent=sinaContent;
        }else{
            mContent=content;
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(this.getIntent().getStringExtra("title"));
        shareContent.setTargetUrl(NetworkConstants.API_URL_MALL
                + "ptopicInfo"
                + "/share?id="
                + this.getIntent().getStringExtra("uid"));

        // setShareMedia has to come before postShare, because the controller posts whatever media
        // it currently holds.
        mController.setShareMedia(shareContent);

        mController.postShare(this, sHARE_MEDIA, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                // Finishing here closes the panel as soon as posting starts, before any result is
                // known.
                finish();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // Only code 200 shows the toast; finish runs for every code.
                if (eCode == 200) {
                    Toast.makeText(NearShopPopWindowActivity.this, "分享成功",
                            Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }
    /**
     * Posts the title plus the link as the text, not the content. mContent is overwritten with
     * content plus link, which a later sendToSMS would pick up. The panel closes only on code 200.
     */
    private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA sHARE_MEDIA) {
        mContent = this.getIntent().getStringExtra("content")
                + NetworkConstants.API_URL_MALL
                + "ptopicInfo/share?id="
                + this.getIntent().getStringExtra("uid");
        shareContent.setShareContent(this.getIntent().getStringExtra("title")+NetworkConstants.API_URL_MALL
                + "ptopicInfo/share?id="
                + this.getIntent().getStringExtra("uid"));
        shareContent.setTitle(this.getIntent().getStringExtra("title"));
        shareContent.setTargetUrl(NetworkConstants.API_URL_MALL
                + "ptopicInfo/share?id="
                + this.getIntent().getStringExtra("uid"));

        mController.setShareMedia(shareContent);
        mController.postShare(this, sHARE_MEDIA, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(NearShopPopWindowActivity.this, "分享成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }


    /**
     * Joins whatever mContent, mTitle and mlink hold at call time with newlines, so the text
     * depends on which share method ran before. After initShares alone it is content, title and
     * mlink on three lines. The panel closes on any result.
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
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The SDK maps request codes to the handlers it started sign-on with. A null handler means
        // the result belongs to some other request, and it is ignored.
        UMSsoHandler ssoHandler = mController.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    protected void successHandle(Object obj, int netNum) {
        // Request number 1 shows the success text; any other number does nothing.
        switch (netNum) {
            case 1:
                showText("分享成功");
            default:
                break;

        }
    }
}
