/*
 * Shows a three-column grid of share targets and, when one is tapped, posts a link to the ad page
 * through the Umeng social SDK. onCreate reads the intent extras into fields, builds the grid,
 * then registers the platform handlers in initShares, which must run before any tap so the SDK has
 * handlers to post through. onItemClick routes each grid position to share, shareToSina or
 * sendToSMS. Each of these builds content on the shared mController and finishes the activity from
 * the completion callback. Every link carries uid, aid and type as query parameters, and uid is
 * forced to "0" when no login token is held.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.PandoraDetailBean;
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

public class ShopShareActivity extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {
    /**
     * Points at the last created instance; it is assigned in onCreate and cleared in onDestroy
     * while it still points at that instance.
     */
    public static ShopShareActivity instance;
    private RecyclerView recycler_view_grid;
    private SharesTwoAdapter adapter;
    /**
     * One SDK controller shared by every share method and by onActivityResult, which looks up SSO
     * handlers on its config.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private TextView cancel;
    /**
     * Ad id from the "aid" extra; when null, initShares leaves mlink, mTitle and sinaContent
     * empty.
     */
    private String aid;
    private String uid;
    private String content;
    private String pic;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roar);
        App.getInstance().pushOneActivity(this);
        type = getIntent().getStringExtra("type");
        aid = getIntent().getStringExtra("aid");
        // A missing or empty token means no logged-in user, so "0" goes into the share links
        // instead of the passed uid.
        if (TextUtils.isEmpty(App.getInstance().getToken())) {
            uid = "0";
        } else {
            uid = getIntent().getStringExtra("uid");
        }
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        pic = getIntent().getStringExtra("pic");
        pics = getIntent().getStringExtra("pics");
        instance = this;
        // Unchecked cast: a "bean" extra of another Serializable type throws ClassCastException
        // here, and a missing extra gives null.
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        // initContext creates and attaches the adapter, so updateView after it finds a non-null
        // adapter and attaches it again.
        initContext();
        updateView();
        initShares();
    }

    private void updateView() {
        if (adapter != null) {
            recycler_view_grid.setAdapter(adapter);
        }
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
        // Three columns per row, matching the divide-by-3 row count used for the fixed height
        // below.
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both scroll-edge callbacks are empty, so reaching the top or bottom does nothing.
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


        // 按每行3个计算列表高度
        ViewGroup.LayoutParams layout = recycler_view_grid.getLayoutParams();
        int dividle = (int) (12 * App.dip);
        // Rows are rounded up: with 7 items, 7 / 3 = 2 and 7 % 3 = 1, giving 3 rows.
        int line = adapter.getItemCount() / 3;
        if (adapter.getItemCount() % 3 != 0) {
            line += 1;
        }
        // Each row is a quarter of the window width less 50 dip, plus two 12-dip gaps. For
        // windowWidth 1080 and dip 3: dividle = 36, (1080 - 150) / 4 = 232.5, plus 36 is 268.5,
        // cast to 268, plus 36 is 304, and times 3 rows gives 912 pixels.
        layout.height = ((int) (((App.windowWidth - 50 * App.dip) / 4) + dividle) + dividle) * line;
        recycler_view_grid.setLayoutParams(layout);

        // Two decorations draw main_color dividers, one between rows and one between columns.
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.main_color));
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.color.main_color));
        recycler_view_grid.setAdapter(adapter);
    }

    /**
     * Text pieces for SMS and Sina, all empty until initShares fills them for an ad; share() later
     * overwrites mContent.
     */
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent = "";

    private void initShares() {
        //微信分享
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // The same app id and secret feed two handlers; the second is switched to the circle
        // target.
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        //朋友圈分享
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        //QQ分享
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        //QQ空间分享
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        //新浪微博分享
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        // mlink and mTitle are filled for an ad (its "aid" extra); otherwise they stay empty for
        // the SMS text.
        if (aid != null) {
            mContent = getIntent().getStringExtra("content");
            mlink = NetworkConstants.API_URL + "share/advertising?uid=" + uid + "&aid=" + aid + "&type=" + type + "&sdh=sdh";
            mTitle = getIntent().getStringExtra("title");
            // sinaContent joins content and link with no separator between them; share() uses it
            // when media is SINA.
            sinaContent = mContent + mlink;
        }
    }


    //微信分享,朋友圈
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        // An empty or missing pics falls back to the launcher icon; otherwise pics is a path
        // appended to IMG_SERVE.
        if (pics == null || pics.length() == 0) {
            UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);//获取图片资源
            shareContent.setShareImage(localImage);
        } else {
            UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + pics);//获取图片资源
            shareContent.setShareImage(localImage);
        }

        //这里是分享内容
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = content;
        }
        shareContent.setShareContent(mContent);
        //这里是点击后跳转的标题和链接
        shareContent.setTitle(getIntent().getStringExtra("title"));
        // A null aid or type is concatenated as the text "null" in this URL.
        shareContent.setTargetUrl(NetworkConstants.API_URL + "share/advertising?uid=" + uid + "&aid=" + aid + "&type=" + type);
        mController.setShareMedia(shareContent);
        // postShare reports back through onComplete; only eCode 200 shows the success toast and
        // closes the screen, and other codes leave it open for another try.
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(ShopShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
        );
    }

    //微博分享
    private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {

        mContent = getIntent().getStringExtra("content") + NetworkConstants.API_URL + "share/advertising?uid=" + uid + "&aid=" + aid + "&type=" + type;
        // The posted text is the title followed directly by the link, not the content extra, and
        // no image is attached on this path.
        shareContent.setShareContent(getIntent().getStringExtra("title") + NetworkConstants.API_URL + "share/advertising?uid=" + uid + "&aid=" + aid + "&type=" + type);
        //这里是点击后跳转的标题和链接
        shareContent.setTitle(getIntent().getStringExtra("title"));
        shareContent.setTargetUrl(NetworkConstants.API_URL + "share/advertising?uid=" + uid + "&aid=" + aid + "&type=" + type);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        if (eCode == 200) {
                            Toast.makeText(ShopShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
        );
    }

    private void sendToSMS() {
        SmsShareContent smsContent = new SmsShareContent();
        // The message has three lines: mContent, mTitle and mlink. For a share without aid, mTitle
        // and mlink are empty, leaving two blank lines after the content.
        smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(smsContent);
        mController.postShare(this, SHARE_MEDIA.SMS,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int i,
                                           SocializeEntity socializeEntity) {
                        // Finishes on any completion whatever the result code, unlike the other
                        // share paths.
                        finish();
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // Positions without a case, including 3, fall through and do nothing.
        switch (position) {
            case 0://微信好友
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case 1://微信朋友圈
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2://微博
                shareToSina(new SinaShareContent(), SHARE_MEDIA.SINA);
                break;
            case 4://QQ好友
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case 5://短信
                // An exception from the SMS send is printed and the screen stays open.
                try {
                    sendToSMS();
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false marks long clicks as not consumed.
        return false;
    }

    /**
     * Closes the screen without sharing.
     */
    public void cancel(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The guard keeps a newer instance's reference when an older one is destroyed after it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 使用SSO授权必须添加如下代码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the handler registered for this request code; when none matches, the result is
        // ignored here.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Serializable "bean" extra, cast in onCreate.
     */
    CommunityDetailsBean bean;
    private PandoraDetailBean pandoraDetailBean;
    /**
     * Intent "type" extra, placed in every share link.
     */
    private String type;
    /**
     * Image path from the "pics" extra, appended to IMG_SERVE in share().
     */
    private String pics;

}
