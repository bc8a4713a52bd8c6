/*
 * Shows the same three-column share grid for a published post and shares the post's title, text
 * and link through the Umeng social SDK. onCreate reads the post bean from the Intent, builds the
 * grid and registers the platform handlers. initShares copies the first content entry's text, the
 * bean's outer URL and its title into mContent, mlink and mTitle, which the share methods read.
 * onItemClick sends positions 0, 1 and 4 to share, 2 to shareToSina and 5 to sendToSMS; each fills
 * a content object, posts it through the shared mController and finishes on a 200 result.
 * successHandle shows a toast for network request 1.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 用途：已经发布动态详情分享
 */
public class SharesTowActivity extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {
    /**
     * Refers to the showing screen; onDestroy clears it only while it still points at this object.
     */
    public static SharesTowActivity instance;
    private SharesTwoAdapter adapter;

    // 请求友盟分享
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");  //友盟分享内容

    private TextView cancel;

    /**
     * These start empty, so sendToSMS joins empty text rather than "null" when no bean was passed.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent = "";

    /**
     * share and shareToSina read this without a null check, so a bean must be present in the
     * Intent.
     */
    CommunityDetailsBean bean;
    /**
     * Holds the caption chosen in share for the non-Sina targets.
     */
    private String shareToWXContent;
    private RecyclerView recycler_view_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roar);
        App.getInstance().pushOneActivity(this);
        instance = this;

        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        // initContext creates the adapter that updateView then attaches, so this order is
        // required.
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
        recycler_view_grid.setHasFixedSize(true);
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

        ViewGroup.LayoutParams layout = recycler_view_grid.getLayoutParams();

        // Height is rows times row height: for example, with a 1080 px window, dip 3 and 7 items,
        // 3 rows of (int)(232.5 + 36) + 36 = 304 px give 912 px.
        int dividle = (int) (12 * App.dip);
        int line = adapter.getItemCount() / 3;
        if (adapter.getItemCount() % 3 != 0) {
            line++;
        }
        int rowHeight = (int) (((App.windowWidth - 50 * App.dip) / 4) + dividle) + dividle;
        layout.height = line * rowHeight;
        recycler_view_grid.setLayoutParams(layout);

        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.main_color));
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.color.main_color));
        recycler_view_grid.setAdapter(adapter);
    }


    // ==================友盟第三方分享=====================
    private void initShares() {
        // 微信
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        // Same credentials as the handler above; setToCircle(true) aims this one at WEIXIN_CIRCLE.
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
        // Placed on the controller's config, which onActivityResult queries by request code.
        mController.getConfig().setSsoHandler(sinaSsoHandler);

        //短信分享
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        if (bean != null) {
            // Reads index 0, so the bean needs at least one content entry.
            mContent = bean.getContentList().get(0).getTopicContent();
            mlink = bean.getOuturl();
            mTitle = bean.getTitle();
            // Title followed by link, used as the body whenever the media is SINA.
            sinaContent = mTitle+mlink;

        }

    }

    /**
     * 根据url拿到bitmap图片
     *
     * @param urlpath
     * @return
     */
    public static Bitmap getBitMBitmap(String urlpath) {
        // Blocks until the download finishes; returns null on an IOException or when decoding
        // fails, and the finally block closes the stream either way.
        Bitmap bm = null;
        try {
            URL iconUrl = new URL(urlpath);
            URLConnection conn = iconUrl.openConnection();
            conn.connect();
            // 获得图像的字节流
            InputStream is = conn.getInputStream();
            try {
                bm = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }


    /**
     * 分享到微信，朋友圈，qq
     */
    private void share(final BaseShareContent shareContent, SHARE_MEDIA media) {

        // With no pictures the launcher icon is shared; otherwise the first small picture is
        // shared, with the image server prefix added.
        if (bean.getContentList().get(0).getContentPicList().size() == 0) {
            UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
            shareContent.setShareImage(localImage);
        } else {
            UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + bean.getContentList().get(0).getContentPicList().get(0).getSmallPic());
            shareContent.setShareImage(localImage);
        }
        // Empty topic text falls back to a fixed caption; otherwise the first entry's text is
        // used.
        if (bean.getContentList().get(0).getTopicContent().length() == 0) {
            shareToWXContent = "猴哥闪送";
        } else {
            if (bean.getContentList().get(0).getTopicContent().length() == 0) {
                shareToWXContent = bean.getContentList().get(1).getTopicContent();
            } else {
                shareToWXContent = bean.getContentList().get(0).getTopicContent();
            }
        }

        // SINA gets the title plus link; every other target gets the caption chosen above.
        if (media == SHARE_MEDIA.SINA){
            mContent = sinaContent;
        }else{
            mContent = shareToWXContent;
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(mTitle);
        // The target is the bean's outer URL as stored, with nothing appended.
        shareContent.setTargetUrl(mlink);

        mController.setShareMedia(shareContent);
        mController.postShare(SharesTowActivity.this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only code 200 shows the toast and closes the screen; other codes keep the grid
                // open.
                if (eCode == 200) {
                    android.widget.Toast.makeText(SharesTowActivity.this, "分享成功", android.widget.Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * 分享到新浪
     */
    private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {

        // This method is called only with SINA, so the body is the title plus link.
        if (media == SHARE_MEDIA.SINA){
            mContent = sinaContent;
        }else{
            mContent = bean.getContentList().get(0).getTopicContent();
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);

        mController.setShareMedia(shareContent);
        mController.postShare(SharesTowActivity.this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    android.widget.Toast.makeText(SharesTowActivity.this, "分享成功", android.widget.Toast.LENGTH_SHORT).show();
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
        // Uses mContent as last set, which may be a caption or the Sina body left by an earlier
        // share.
        smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(smsContent);
        mController.postShare(SharesTowActivity.this, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Closes regardless of the result code.
                finish();
            }
        });

    }

    @Override
    public void onItemClick(int position) {
        // A position without a case, such as 3, is ignored.
        switch (position) {
            case 0:// 点击微信分享
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case 1:// 点击朋友圈分享
                // Unlike the live-room screen, the circle target goes through the common share
                // method.
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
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
        return false;
    }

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
        // A request code with no matching handler returns null and is skipped.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    protected void successHandle(Object obj, int netNum) {
        // Only request number 1 shows the success toast; any other number does nothing.
        switch (netNum) {
            case 1:
                showText("分享成功");
                break;
        }
    }
}
