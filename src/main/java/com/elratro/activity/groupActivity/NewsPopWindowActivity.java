/*
 * Shows a share panel for one community post and publishes the post through the Umeng social SDK.
 * onCreate reads the post from the "bean" extra, wires the backdrop and four share rows, then
 * registers the platform handlers and builds the shared text and link from the post. Each row
 * click picks a content class and a target platform and hands them to shareToWX or share, which
 * attach an image, body, title and link to the single mController before posting. The text fields
 * set in initShares are shared, mutable state, and several methods overwrite mContent or mTitle
 * for every later share.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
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

public class NewsPopWindowActivity extends BaseActivity implements View.OnClickListener {
    private NewsPopWindowActivity instance;
    private RelativeLayout re_addfriends, re_chatroom, re_saoyisao, re_help;
    private LinearLayout ll_add_popweindow;
    private SharesTwoAdapter adapter;
    CommunityDetailsBean bean;
    private RecyclerView recycler_view_grid;
    private TextView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_popupwindow_add);
        App.getInstance().pushOneActivity(this);
        instance = this;
        // bean is null when the extra is absent; initShares then leaves the share strings empty,
        // but the share methods read bean's pictures directly and need a post to be present.
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        initView();
        // initShares must run after bean is read, since it derives mContent, mlink and sinaContent
        // from the post.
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
        // Tapping the backdrop closes the panel. Each row maps to one content class and platform,
        // and only the first row goes through shareToWX, which uses the post text as the share
        // title instead of mTitle.
        switch (v.getId()) {
            case R.id.ll_add_popweindow:
                finish();
                break;
            case R.id.re_addfriends:
                shareToWX(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);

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


    /**
     * Created during field initialization, before onCreate runs, and reused for every share; each
     * share replaces the controller's media with setShareMedia before posting.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private void initShares() {
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        // The same credentials back a second handler flagged for the circle timeline, so WEIXIN
        // and WEIXIN_CIRCLE are each registered.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 添加qq平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        //添加新浪sso授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        // Without a post the share strings stay empty. Example: a post with id 42 gets the link
        // API_URL_COMMUNITY + "public/share?id=42&sdh=sdh", and its sinaContent is the post title,
        // a newline, then that link.
        if (bean != null) {
            mContent = bean.getTitle();
            mlink = NetworkConstants.API_URL_COMMUNITY + "public/share?id=" +
                    bean.getId() + "&sdh=sdh";
            mTitle = "猴哥闪送";
            sinaContent = mContent + "\n" + mlink;
        }
    }

    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String shareToWXContent;
    private String sinaContent = "";

    /**
     * Uses the post text as the share title and a fixed text as the body. The panel closes as soon
     * as posting starts, and again on completion whatever the result code.
     */
    private void shareToWX(BaseShareContent shareContent, SHARE_MEDIA media) {

        // The image comes from the first picture. With no pictures the launcher icon is used. A
        // relative path such as "img/a.jpg" becomes IMG_SERVE + "img/a.jpg", and an http or https
        // URL is used unchanged.
        if (bean.getPics().size() == 0) {
            UMImage localImage = new UMImage(NewsPopWindowActivity.this,
                    R.mipmap.ic_launcher);
            shareContent.setShareImage(localImage);
        } else if (!bean.getPics().get(0).getPic().startsWith("http://")
                && !bean.getPics().get(0).getPic().startsWith("https://")) {
            UMImage localImage = new UMImage(NewsPopWindowActivity.this,
                    NetworkConstants.IMG_SERVE + bean.getPics().get(0).getPic());
            shareContent.setShareImage(localImage);
        } else {
            UMImage localImage = new UMImage(NewsPopWindowActivity.this,
                    bean.getPics().get(0).getPic());
            shareContent.setShareImage(localImage);
        }
        // mContent is a field, so the Sina text assigned here also stays in place for later
        // shares.
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        }
        shareContent.setShareContent("送你方便 带你闪！");
        if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            mTitle = bean.getTitle();
        }
        shareContent.setTitle(mContent);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                        // Finishing here closes the panel once posting has begun.
                        finish();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(NewsPopWindowActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
    }

    /**
     * Uses the same image rules as shareToWX, but the body is mContent and the title is mTitle.
     * The panel stays open unless the platform reports code 200.
     */
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {


        if (bean.getPics().size() == 0) {
            UMImage localImage = new UMImage(NewsPopWindowActivity.this,
                    R.mipmap.ic_launcher);
            shareContent.setShareImage(localImage);
        } else if (!bean.getPics().get(0).getPic().startsWith("http://")
                && !bean.getPics().get(0).getPic().startsWith("https://")) {
            UMImage localImage = new UMImage(NewsPopWindowActivity.this,
                    NetworkConstants.IMG_SERVE + bean.getPics().get(0).getPic());
            shareContent.setShareImage(localImage);
        } else {
            UMImage localImage = new UMImage(NewsPopWindowActivity.this,
                    bean.getPics().get(0).getPic());
            shareContent.setShareImage(localImage);
        }

        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        }
        shareContent.setShareContent(mContent);
        // For the circle the title becomes the post title. Because mTitle is a field, this also
        // replaces the fixed title for any later share in this activity.
        if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            mTitle = bean.getTitle();
        }
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        // Only a 200 result shows the toast and closes the panel; any other code
                        // leaves it open so the user can try again.
                        if (eCode == 200) {
                            Toast.makeText(NewsPopWindowActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }


    /**
     * Shares text only, with no image. Sina gets sinaContent (title, newline, link) and any other
     * platform gets the fixed app name, and the chosen text is stored in mContent.
     */
    private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = "猴哥闪送";
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(NewsPopWindowActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }


    private void sendToSMS() {

        SmsShareContent smsContent = new SmsShareContent();
        // The SMS body joins text, title and link on three lines, for example the post title, the
        // fixed name and then the share URL when initShares had a post.
        smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(smsContent);
        mController.postShare(this, SHARE_MEDIA.SMS,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        // The panel closes after the SMS share completes, whatever the result
                        // code.
                        finish();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Only request number 1 shows a message; other numbers are ignored.
        switch (netNum) {
            case 1:
                showText("分享成功");
                break;
            default:
                break;
        }
    }
}
