/*
 * Shows a three-column grid of share targets for a live room and posts a link to that room through
 * the Umeng social SDK. onCreate reads the bean, title and picture from the launching Intent,
 * builds the grid, then registers each platform handler. initShares must come after the bean is
 * read, because it fills the SMS text only when a bean is present. A tap is routed by grid
 * position in onItemClick to one share method, which fills a content object, hands it to the
 * shared mController and closes the screen on a 200 result. onActivityResult passes sign-on
 * results to the handler the controller holds for that request code.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;
import com.elratro.common.widgets.view.recyclerView.DividerItemDecoration;
import com.elratro.common.widgets.view.recyclerView.OnRecyclerViewScrollLocationListener;
import com.elratro.module.shop.adapter.SharesTwoAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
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

/**
 * 用途：正在直播 分享页面
 */
public class SharesIngActivity extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {
    /**
     * Refers to the showing screen; onDestroy clears it only while it still points at this object,
     * so a newer instance is not wiped.
     */
    public static SharesIngActivity instance;
    private SharesTwoAdapter adapter;

    // 请求友盟分享
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private TextView cancel;

    /**
     * These start empty rather than null, so the join in sendToSMS never prints "null" for a field
     * that initShares left unset.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent = "";

    CommunityDetailsBean bean;
    private RecyclerView recycler_view_grid;

    /**
     * Both come from Intent extras and are null when the extra is absent; every share method reads
     * title, and share and shareToFriendCircle build their image from pic.
     */
    private String title, pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roar);
        App.getInstance().pushOneActivity(this);
        instance = this;

        // Only tested for null in initShares; none of its fields are read in this screen.
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        title = getIntent().getStringExtra("title");
        pic = getIntent().getStringExtra("pic");

        // initContext creates the adapter, so it must run before updateView, which does nothing
        // while the adapter is still null.
        initContext();
        updateView();
        initShares();
    }

    private void updateView() {
        if (adapter != null)
            recycler_view_grid.setAdapter(adapter);
    }


    private void initContext() {
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Safe to declare because the grid height is set explicitly below instead of growing with
        // content.
        recycler_view_grid.setHasFixedSize(true);
        // Three columns; the row count below divides the item count by this same 3.
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);
        layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {

            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {

            }
        });
        recycler_view_grid.setLayoutManager(layoutManager);
        adapter = new SharesTwoAdapter();
        adapter.setOnRecyclerViewListener(this);

        // The height is computed by hand as rows times row height. For example, with a 1080 px
        // window, dip 3 and 7 items: dividle 36, 7 / 3 = 2 plus 1 for the remainder gives 3 rows,
        // (1080 - 150) / 4 = 232.5 plus 36 is cast to 268, plus 36 gives 304, so the height is 912
        // px.
        ViewGroup.LayoutParams layout = recycler_view_grid.getLayoutParams();

        int dividle = (int) (12 * App.dip);
        int line = adapter.getItemCount() / 3;
        if (adapter.getItemCount() % 3 != 0) {
            line++;
        }
        int rowHeight = (int) (((App.windowWidth - 50 * App.dip) / 4) + dividle) + dividle;
        layout.height = line * rowHeight;
        recycler_view_grid.setLayoutParams(layout);

        // Two decorations draw the divider lines in both directions, so each cell is outlined.
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.main_color));
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.color.main_color));
        recycler_view_grid.setAdapter(adapter);
    }


    // ==================友盟第三方分享=====================
    private void initShares() {
        // 微信
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // Each handler registers itself with the SDK through addToSocialSDK.
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        // The second handler uses the same credentials, but setToCircle(true) aims it at the
        // WEIXIN_CIRCLE target.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // 添加QQ空间支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        //新浪微博
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        // The Sina handler is placed on the controller's config, the same config that
        // onActivityResult asks for a handler by request code.
        mController.getConfig().setSsoHandler(sinaSsoHandler);

        //短信分享
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        if (bean != null) {
            mContent = "猴哥闪送直播！";
            // The link uses the "activity_id" extra; if that extra is missing, string joining
            // writes "null" into the URL.
            mlink = NetworkConstants.API_URL_COMMUNITY + "liveroom/share?id=" + getIntent().getStringExtra("activity_id")+"&sdh=sdh";
            mTitle = title;
            sinaContent = mContent+mlink;

        }
    }


    /**
     * 分享到新浪
     */
    private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {
        // This overwrites mContent, which sendToSMS later reads if the user also shares by SMS.
        mContent="猴哥闪送APP直播:"+title+ NetworkConstants.API_URL_COMMUNITY + "liveroom/share?id=" + getIntent().getStringExtra("activity_id");
        shareContent.setShareContent(mContent);
        shareContent.setTitle(title);
        // This target URL lacks the "&sdh=sdh" parameter that mlink carries.
        shareContent.setTargetUrl(NetworkConstants.API_URL_COMMUNITY + "liveroom/share?id=" + getIntent().getStringExtra("activity_id"));

        mController.setShareMedia(shareContent);
        mController.postShare(SharesIngActivity.this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only code 200 shows the toast and closes the screen; any other code leaves the
                // grid open so another target can be tried.
                if (eCode == 200) {
                    android.widget.Toast.makeText(SharesIngActivity.this, "分享成功", android.widget.Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }


    /**
     * 分享到微信，qq
     */
    private void share(final BaseShareContent shareContent, SHARE_MEDIA media) {

        // The image is built from the "pic" extra as given.
        UMImage localImage = new UMImage(this, pic);
        shareContent.setShareImage(localImage);

        // mContent is reset here, so text left by an earlier shareToSina call is not reused.
        mContent = "猴哥闪送直播！";

        shareContent.setShareContent(mContent);
        shareContent.setTitle(title);
        shareContent.setTargetUrl(NetworkConstants.API_URL_COMMUNITY + "liveroom/share?id=" + getIntent().getStringExtra("activity_id"));

        mController.setShareMedia(shareContent);
        mController.postShare(SharesIngActivity.this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    android.widget.Toast.makeText(SharesIngActivity.this, "分享成功", android.widget.Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }


    /**
     * 分享到朋友圈
     */
    private void shareToFriendCircle(final BaseShareContent shareContent, SHARE_MEDIA media) {
        UMImage localImage = new UMImage(this, pic);
        shareContent.setShareImage(localImage);
        mContent = "猴哥闪送直播！";
        shareContent.setShareContent(mContent);
        // Unlike share, the title is prefixed with a fixed caption.
        shareContent.setTitle("猴哥闪送直播:" + title);
        shareContent.setTargetUrl(NetworkConstants.API_URL_COMMUNITY + "liveroom/share?id=" + getIntent().getStringExtra("activity_id"));

        mController.setShareMedia(shareContent);
        mController.postShare(SharesIngActivity.this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    android.widget.Toast.makeText(SharesIngActivity.this, "分享成功", android.widget.Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }


    /**
     * 发信息
     */
    private void sendToSMS() {
        SmsShareContent smsContent = new SmsShareContent();
        // This text is assembled from the fields as they stand now, so a share method called
        // earlier may already have changed mContent.
        smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(smsContent);
        mController.postShare(SharesIngActivity.this, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // The screen closes whatever the result code is, unlike the other share methods.
                finish();
            }
        });

    }

    @Override
    public void onItemClick(int position) {
        // Grid positions map to targets; a position without a case, such as 3, does nothing.
        switch (position) {
            case 0:// 点击微信分享
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case 1:// 点击朋友圈分享
                shareToFriendCircle(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:// 点击新浪微博分享
                shareToSina(new SinaShareContent(), SHARE_MEDIA.SINA);
                break;
            case 4:// 点击qq面板
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case 5:// 点击短信分享
                // Any exception from the SMS share is caught and printed, so the screen stays
                // open.
                try {
                    sendToSMS();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }


    /**
     * Closes the screen directly, while the cancel TextView goes through onBackPressed instead.
     */
    public void cancel(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /***
     * SSO授权回调
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK looks up the handler that began sign-on by its request code; an unknown code
        // gives null and is ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


}
