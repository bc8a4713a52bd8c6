/*
 * Share panel for a community detail. onCreate reads a CommunityDetailsBean under "bean" and binds
 * four rows and a backdrop. initShares registers WeChat, WeChat moments, QQ, QZone, Sina SSO and
 * SMS handlers with the Umeng social service and takes the title and link from the bean. Each row
 * calls share with its platform's content type; share fills in image, text, title and target URL,
 * posts it through the service and closes the panel. onActivityResult passes SSO results back to
 * the matching handler.
 */
package com.elratro.activity.groupActivity;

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
import com.elratro.module.shop.adapter.SharesTwoAdapter;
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

public class GifPopWindowActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_add_popweindow;
    private RelativeLayout re_addfriends, re_chatroom, re_saoyisao, re_help;
    private RecyclerView recycler_view_grid;
    private SharesTwoAdapter adapter;
    private GifPopWindowActivity instance;
    private TextView cancel;

    //setshare content
    private String shareToWXContent;
    /**
     * One Umeng service for the descriptor "com.umeng.share"; initShares configures it and share
     * posts through it, so initShares runs before any share.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * These stay empty until initShares finds a bean, so without one the title and target URL are
     * sent empty.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent = "";
    CommunityDetailsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_popupwindow_add);
        App.getInstance().pushOneActivity(GifPopWindowActivity.this);

        instance = GifPopWindowActivity.this;
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        initView();
        initShares();
    }


    public void initView() {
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
            // Tapping the backdrop outside the rows closes the panel.
            case R.id.ll_add_popweindow:
                finish();
                break;
            // Rows map to platforms as re_addfriends to WeChat friends, re_chatroom to WeChat
            // moments, re_saoyisao to QQ and re_help to QZone.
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
        }
    }

    private void initShares() {
        // 微信
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(GifPopWindowActivity.this,
                appID, appSecret);
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(GifPopWindowActivity.this,
                appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(GifPopWindowActivity.this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
                GifPopWindowActivity.this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        // 添加新浪SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // 添加短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        // With a bean, sinaContent is the title followed directly by the link, with no separator.
        if (bean != null) {
            mContent = "猴哥闪送";
            mlink = bean.getOuturl();
            mTitle = bean.getTitle();
            sinaContent = mTitle + mlink;
        }
    }

    /**
     * Blocks until the image is read and decoded, and returns null on an IOException or when the
     * stream does not decode as a bitmap; try-with-resources closes the stream.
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

    private void share(BaseShareContent contents, SHARE_MEDIA id) {
        // The share image is the small pic of the first picture of the first content item. It
        // is set only when bean is set and both lists are non-empty.
        if (bean != null && bean.getContentList() != null && !bean.getContentList().isEmpty()
                && bean.getContentList().get(0).getContentPicList() != null
                && !bean.getContentList().get(0).getContentPicList().isEmpty()) {
            // Uses the small variant of the picture, prefixed with the image server base.
            UMImage urlImage = new UMImage(this, NetworkConstants.IMG_SERVE + bean.getContentList().get(0).getContentPicList().get(0).getSmallPic());

            contents.setShareImage(urlImage);
        }
        // None of the four rows passes SINA, so from onClick the text is always the fixed slogan;
        // only a Sina post would use title plus link.
        if (id == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = "猴哥闪送";
        }
        contents.setShareContent(mContent);
        contents.setTitle(mTitle);
        contents.setTargetUrl(mlink);
        this.mController.setShareMedia(contents);
        // onStart closes the panel as soon as posting begins; onComplete shows the toast only for
        // code 200 and finishes again whatever the code.
        mController.postShare(GifPopWindowActivity.this, id,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                        GifPopWindowActivity.this.finish();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(GifPopWindowActivity.this,
                                    "分享成功", Toast.LENGTH_SHORT).show();
                        }
                        GifPopWindowActivity.this.finish();
                    }
                });
    }


    /**
     * Same content setup as share but with no image; here the panel stays open on start and closes
     * only after a 200 result.
     */
    private void shareToSina(BaseShareContent contents, SHARE_MEDIA id) {
        if (id == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = "猴哥闪送";
        }
        contents.setShareContent(mContent);
        contents.setTitle(mTitle);
        contents.setTargetUrl(mlink);
        this.mController.setShareMedia(contents);
        mController.postShare(GifPopWindowActivity.this, id,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(GifPopWindowActivity.this,
                                    "分享成功", Toast.LENGTH_SHORT).show();
                            GifPopWindowActivity.this.finish();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO授权回调
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    protected void successHandle(Object obj, int netNum) {
        // Only request code 1 is handled, by showing the success text; the base class handler is
        // not called.
        switch (netNum) {
            case 1:
                showText("分享成功");
                break;
        }
    }
}
