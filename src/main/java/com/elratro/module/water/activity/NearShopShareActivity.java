/*
 * Shows the share targets as a three-column grid filled by SharesTwoAdapter and posts the topic to
 * whichever cell is tapped, through the shared UMSocialService controller. onCreate reads the
 * topic from intent extras, builds the grid and sizes it to its row count. initShares then
 * registers the platform handlers and builds the link and text fields only for community topics.
 * onItemClick routes the tapped position to share, shareToSina or sendToSMS, each of which sets
 * media on the controller and then posts. The static instance exposes the open panel until it is
 * destroyed.
 */
package com.elratro.module.water.activity;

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

/**
 * 分享界面
 */
public class NearShopShareActivity extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {
    /**
     * This holds the most recently created instance. It is set in onCreate and cleared in
     * onDestroy.
     */
    public static NearShopShareActivity instance;

    /**
     * Every share method sets its media on this single controller right before posting, so the
     * last media set is the one that goes out; initShares also stores the Sina handler in its
     * config.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    private TextView cancel;
    private RecyclerView recycler_view_grid;
    private SharesTwoAdapter adapter;
    /**
     * These stay empty strings unless initShares finds a CommunityDetailsBean; share and
     * shareToSina overwrite mContent on each call.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roar);
        App.getInstance().pushOneActivity(this);
        // instanceof is false for null or another type, so at most one of pandoraDetailBean and
        // bean is non-null, and both are null when the "bean" extra is absent.
        Object beanExtra = this.getIntent().getSerializableExtra("bean");
        pandoraDetailBean= beanExtra instanceof PandoraDetailBean ? (PandoraDetailBean) beanExtra : null;
        type=this.getIntent().getStringExtra("type");
        aid=this.getIntent().getStringExtra("aid");
        if (TextUtils.isEmpty(App.getInstance().getToken())){
            uid="0";
        }else {
            uid=this.getIntent().getStringExtra("uid");
        }
        content=this.getIntent().getStringExtra("content");
        title=this.getIntent().getStringExtra("title");
        pic=this.getIntent().getStringExtra("pic");
        pics=this.getIntent().getStringExtra("pics");
        // Set before the views are built, so instance is non-null from here until this same
        // object's onDestroy.
        instance = this;
        bean= beanExtra instanceof CommunityDetailsBean ? (CommunityDetailsBean) beanExtra : null;
        // This order matters: initShares reads bean, so it must already be taken from the
        // intent.
        initContext();
        updateView();
        initShares();
    }

    /**
     * Attaches the adapter again if initContext created it; with a null adapter it does nothing.
     */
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
        // Fixed size tells RecyclerView that its own size does not depend on its items, which fits
        // the height set explicitly below.
        recycler_view_grid.setHasFixedSize(true);
        // Three columns; the row count below divides by the same 3, so changing one requires
        // changing the other.
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);
        layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView mRecyclerView) {
            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView mRecyclerView) {
            }
        });
        recycler_view_grid.setLayoutManager(layoutManager);
        // With this activity as the listener, cell taps arrive at onItemClick and long presses at
        // onItemLongClick.
        adapter = new SharesTwoAdapter();
        adapter.setOnRecyclerViewListener(this);
        // RecycleView显示高度
        ViewGroup.LayoutParams layout = recycler_view_grid
                .getLayoutParams();
        int dividle = (int) (12 * App.dip);
        // Rows are the item count divided by 3, rounded up: 6 items give 2 rows and 7 give 3. The
        // count is read once here, so the height does not follow later changes to the adapter.
        int line = adapter.getItemCount() / 3;
        if (adapter.getItemCount() % 3 != 0) {
            line++;
        }
        // Each row's height is a quarter of the window width minus 50 dp, plus one 12 dp gap,
        // truncated to int, plus a second gap. Example: windowWidth 1080 and dip 3 give a gap of
        // 36; (1080 - 150) / 4 + 36 = 268.5, truncated to 268, plus 36 is 304, so 2 rows make 608.
        layout.height = ((int) ((App.windowWidth - 50 * App.dip) / 4 + dividle)
                + dividle) * line;
        recycler_view_grid.setLayoutParams(layout);

        // 竖向与横向分隔线
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(
                NearShopShareActivity.this,
                LinearLayoutManager.VERTICAL, R.color.main_color));
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(
                NearShopShareActivity.this,
                LinearLayoutManager.HORIZONTAL, R.color.main_color));
        recycler_view_grid.setAdapter(adapter);
    }

    /**
     * 初始化分享参数
     */
    private void initShares() {
        String appID="YOUR_WX_APP_ID";
        String appSecret="YOUR_WX_APP_SECRET";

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

        // Without a CommunityDetailsBean these fields keep their empty defaults, so sinaContent
        // stays empty, and a sendToSMS run before any share sends just two newlines.
        if (bean != null) {
            mContent=this.getIntent().getStringExtra("content");
            // Example: a uid extra of "42" gives API_URL_MALL + "ptopicInfo/share?id=42&sdh=sdh",
            // and sinaContent is the content extra followed directly by that link.
            mlink = NetworkConstants.API_URL_MALL
                    + "ptopicInfo"
                    + "/share?id="
                    + this.getIntent().getStringExtra("uid")+"&sdh="+"sdh";

            mTitle = this.getIntent().getStringExtra("title");
            sinaContent = mContent + mlink;
        }

    }


    /**
     * Picks the launcher icon when pics is null or empty, otherwise IMG_SERVE + pics, then sets
     * text, title and a target URL without the "&sdh=sdh" suffix before posting. The panel stays
     * open until a code 200 result.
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

        // onItemClick routes SINA to shareToSina, so calls from there always take the content
        // extra in this branch.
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

        mController.setShareMedia(shareContent);

        mController.postShare(this, sHARE_MEDIA, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // Any code other than 200 leaves the panel open, so the user can pick another
                // target.
                if (eCode == 200) {
                    Toast.makeText(NearShopShareActivity.this, "分享成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
    /**
     * Posts the title plus the link as the text, while mContent becomes content plus link for a
     * later sendToSMS. Only code 200 closes the panel.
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
                    Toast.makeText(NearShopShareActivity.this, "分享成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });

    }


    /**
     * Joins the current mContent, mTitle and mlink with newlines, so the result depends on which
     * share method ran last. The panel closes on any result, not just 200.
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
    public void onItemClick(int position) {
        // Positions follow the adapter's cell order. Position 3 and anything above 5 fall to
        // default and do nothing.
        switch (position){
            case 0:
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                shareToSina(new SinaShareContent(), SHARE_MEDIA.SINA);
                break;
            case 4:
                share(new QQShareContent(),SHARE_MEDIA.QQ);
                break;
            case 5:
                // Only the SMS path is wrapped, so an exception from it is logged instead of
                // ending the activity.
                try {
                    sendToSMS();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    /**
     * Closes the panel without posting; the View parameter is ignored.
     */
    public void cancel(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this object, so destroying an older panel does not
        // wipe the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The SDK maps request codes to its sign-on handlers; when none matches, the result is
        // left alone.
        UMSsoHandler ssoHandler = mController.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
