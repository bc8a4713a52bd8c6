/*
 * Shows a share screen with a QR code image for the current user's download link above a
 * three-column grid of share targets, and posts a preset text, icon and link to the picked
 * platform. onCreate builds the views and the adapter first, then registers the platform handlers
 * and sets the link and text fields that every share method reads. A grid click picks one of four
 * share methods by position. Each of those fills a share-content object, hands it to the shared
 * service and closes the activity when the post completes. onActivityResult feeds sign-in results
 * back to the platform handler that started them.
 */
package com.elratro.module.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;
import com.elratro.common.widgets.view.recyclerView.DividerItemDecoration;
import com.elratro.common.widgets.view.recyclerView.OnRecyclerViewScrollLocationListener;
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

public class SharesActivity extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {

    private ImageView iv_code;
    private RecyclerView recycler_view_grid;
    private RoarAdapter adapter;
    private TextView cancel;

    /**
     * One service instance, keyed by its descriptor string, holds the share media set by the most
     * recent share call; each share method overwrites it just before postShare.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Empty until initShares sets it to the per-user download page URL, which is then used as
     * every share's target URL and in the SMS text.
     */
    private String mlink = "";
    /**
     * Overwritten by each share method before posting, so sendToSMS uses whatever text the last
     * share call left here.
     */
    private String mContent = "";
    private String mTitle = "";
    /**
     * Null until initShares, where it becomes the text followed directly by the link, with no
     * separator.
     */
    private String sinaContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roar_my);
        // initContext creates the adapter that updateView checks, and initShares sets the fields
        // that the share methods read, so it runs before any grid click can reach them.
        initContext();
        updateView();
        initShares();

    }

    private void updateView() {

        // After initContext the adapter is already set and attached, so this only re-attaches the
        // same adapter.
        if (adapter != null) {
            recycler_view_grid.setAdapter(adapter);
        }
    }

    private void initContext() {
        iv_code = (ImageView) findViewById(R.id.iv_code);
        // The QR image is fetched from the server's QR call, of a URL built from the community
        // download page and the current user's id.
        ImageLoader.getInstance().displayImage(NetworkConstants.SERVER + "qr/api.php?w=500&text=" + NetworkConstants.API_URL_COMMUNITY + "download/hgDown.html?uid=" + getUserPrivacy().getId(), iv_code);
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //提升性能
        recycler_view_grid.setHasFixedSize(true);
        //使用grid布局
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);
        // Both scroll-location callbacks are empty, so reaching the top or bottom of the grid
        // triggers nothing.
        layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {
            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
            }
        });
        recycler_view_grid.setLayoutManager(layoutManager);
        //创建对象
        adapter = new RoarAdapter();
        //给适配器设置监听
        adapter.setOnRecyclerViewListener(this);
        //动态设置控件的大小
        ViewGroup.LayoutParams layout = recycler_view_grid.getLayoutParams();
        // The grid's height is set by hand from the item count: rows are the item count divided by
        // three, rounded up, so 4 items give 1 and then 2 rows.
        int dividle = (int) (12 * App.dip);
        int line = adapter.getItemCount() / 3;
        if (adapter.getItemCount() % 3 != 0) {
            line++;
        }
        // Each row is a quarter of the window width less 50dp, plus two 12dp gaps; with a width of
        // 1080 and a dip of 3, (1080 - 150) / 4 = 232.5, plus 36 truncates to 268, plus 36 gives
        // 304 per row, so 2 rows make 608 pixels.
        layout.height = (((int) (((App.windowWidth - 50 * App.dip) / 4) + dividle) + dividle) * line);
        recycler_view_grid.setLayoutParams(layout);
        //设置分割线颜色
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.main_color));
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.color.main_color));
        //与控件绑定
        recycler_view_grid.setAdapter(adapter);
    }

    //分享初始化
    private void initShares() {
        String appID = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        // Each handler is registered with the SDK before any share; the second handler differs
        // only by setToCircle(true), which marks it for the circle target.
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //QQ平台的接入
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        //QQ空间平台接入
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        //sina sdk的接入
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        //添加短信功能
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        // The same URL as the one inside the QR image in initContext, so the code and the shared
        // link point to one per-user page.
        mlink = NetworkConstants.API_URL_COMMUNITY + "download/hgDown.html?uid=" + getUserPrivacy().getId();
        mContent = "送你方便 带你闪！";
        mTitle = "猴哥闪送APP";
        sinaContent = mContent + mlink;

    }

    //微信好友分享
    private void shareToWX(BaseShareContent shareContent, SHARE_MEDIA media) {
        // Every share method follows this order: attach the launcher icon, choose the text by
        // media, then set content, title and link before postShare.
        UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
        shareContent.setShareImage(localImage);
        // Only SINA gets the text with the link appended; every other media gets the plain text,
        // and because mContent is a field this choice persists for later SMS text.
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = "送你方便 带你闪！";
        }
        shareContent.setShareContent(mContent);
        // The title here is the share text itself rather than mTitle.
        shareContent.setTitle(mContent);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);

        // 分享
        mController.postShare(this,
                media,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Status 200 shows a success toast, but any code closes the activity, so a
                        // post that ends without 200 also ends this screen.
                        if (eCode == 200) {
                            Toast.makeText(SharesActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                });
    }

    //QQ好友   QQ空间  新浪好友分享
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
        shareContent.setShareImage(localImage);
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = "送你方便 带你闪！";
        }
        shareContent.setShareContent(mContent);
        // This is the only share method that uses mTitle as the title.
        shareContent.setTitle(mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);

        // 分享
        mController.postShare(this,
                media,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Same completion rule as the other share methods: toast only on 200,
                        // finish on every code.
                        if (eCode == 200) {
                            Toast.makeText(SharesActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                });
    }

    //微信朋友圈
    private void shareToWXCircle(BaseShareContent shareContent, SHARE_MEDIA media) {
        UMImage localImage = new UMImage(this, R.mipmap.ic_launcher);
        shareContent.setShareImage(localImage);
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = "送你方便 带你闪！";
        }
        shareContent.setShareContent(mContent);
        // The circle post's title is the fixed text, not mTitle.
        shareContent.setTitle("送你方便 带你闪！");
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);

        // 分享
        mController.postShare(this,
                media,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Same completion rule: a toast only on 200, then the activity closes
                        // whatever the code.
                        if (eCode == 200) {
                            Toast.makeText(SharesActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                });
    }

    //短信分享
    private void sendToSMS() {
        SmsShareContent smsContent = new SmsShareContent();
        // The SMS body joins text, title and link on separate lines; mContent holds whatever the
        // last share method left in it, or the text set in initShares.
        smsContent.setShareContent(mContent + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(smsContent);
        mController.postShare(this, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            // No completion handling here, so the activity stays open after an SMS post.
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Positions map to the grid cells: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ, 3 QZONE; any other
        // position does nothing.
        switch (position) {
            case 0:
                shareToWX(new WeiXinShareContent(),
                        SHARE_MEDIA. WEIXIN);
                break;
            case 1:
                shareToWXCircle(new CircleShareContent(),
                        SHARE_MEDIA. WEIXIN_CIRCLE);
                break;
            case 2:
                share(new QQShareContent(),
                        SHARE_MEDIA. QQ);
                break;
            case 3:
                share(new QZoneShareContent(),
                        SHARE_MEDIA. QZONE);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    /**
     * Finishes directly, while the cancel text's listener goes through onBackPressed.
     */
    public void cancel(View view) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in flows started by a platform handler return here; the handler registered for this
        // request code gets the result, and codes with no handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
