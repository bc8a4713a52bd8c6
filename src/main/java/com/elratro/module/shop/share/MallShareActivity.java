/*
 * Shows a three-column grid of share targets and posts a product to the chosen social platform
 * through the Umeng social SDK. onCreate reads the intent extras into fields, builds the grid in
 * initContext, then registers the platform handlers in initShares. onItemClick maps the tapped
 * position to one of three share methods; each fills a share-content object and hands it to the
 * shared mController. A post that reports code 200 shows a toast, closes the activity and records
 * the result through App.setIsShare. onActivityResult forwards results to the matching SSO handler
 * so that platform sign-in can finish.
 */
package com.elratro.module.shop.share;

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
import com.elratro.module.shop.adapter.MallShareAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QZoneShareContent;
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

/**
 * Implements the adapter's click listener, so taps on grid items arrive in onItemClick below.
 */
public class MallShareActivity extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {

    // .......................................公用变量..................................................................
    public static MallShareActivity instance; //控制带广告的界面
    private PandoraDetailBean pandoraDetailBean;
    private String type;
    private String aid;
    private String uid;
    /**
     * Relative image path appended to NetworkConstants.IMG_SERVE for the shared picture; when it
     * is null or empty, the launcher icon is shared instead.
     */
    private String pics;
    private String pic;
    private String content;
    private String title;
    //分享
    private String mlink = "";
    /**
     * Text of the current share. share and shareToQQZone overwrite it on every call, and sendToSMS
     * reads whatever value was left last.
     */
    private String mContent = "";
    private String mTitle = "";
    /**
     * Content plus advertising link. initShares fills it only when bean is non-null; share uses it
     * only for SINA.
     */
    private String sinaContent = "";
    //.......................................主要控件..................................................................

    private RecyclerView recycler_view_grid;

    private TextView cancel;

    //......................................Adapter、Bean..............................................................

    private MallShareAdapter adapter;

    /**
     * Set only when the "bean" extra is a CommunityDetailsBean. Whether it is null decides if
     * initShares builds the advertising link and texts.
     */
    CommunityDetailsBean bean;

    //......................................生命周期...................................................................

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roar);
        App.getInstance().pushOneActivity(this);

        // The extra is read once and type-checked for both bean fields, so a missing or
        // differently typed extra leaves them null instead of throwing ClassCastException.
        Object beanExtra = getIntent().getSerializableExtra("bean");
        pandoraDetailBean = beanExtra instanceof PandoraDetailBean ? (PandoraDetailBean) beanExtra : null;
        type = getIntent().getStringExtra("type");
        aid = getIntent().getStringExtra("aid");
        // Without a login token, uid is forced to "0" whatever the intent carries, so the
        // advertising links built below then use uid=0. The product link reads the extra itself.
        if (TextUtils.isEmpty(App.getInstance().getToken())) {
            uid = "0";
        } else {
            uid = getIntent().getStringExtra("uid");
        }
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        pic = getIntent().getStringExtra("pic");
        pics = getIntent().getStringExtra("pics");

        // Static handle for other screens. onDestroy clears it only while it still points at this
        // instance, so a newer instance's reference survives an older one being destroyed.
        instance = this;
        bean = beanExtra instanceof CommunityDetailsBean ? (CommunityDetailsBean) beanExtra : null;

        // Order matters: initContext creates the adapter that updateView attaches, and initShares
        // reads uid, aid, type and bean, which are assigned above.
        initContext();
        updateView();
        initShares();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Attaches the adapter only if initContext has created it; with the order in onCreate, this
     * sets the same adapter a second time.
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
        recycler_view_grid.setHasFixedSize(true);
        //创建3列的网格布局管理器
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        //设置垂直布局，默认为垂直布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置Item变化监听
        layoutManager.setOnRecyclerViewScrollListener(recycler_view_grid, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {

            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
            }
        });
        //设置布局管理器
        recycler_view_grid.setLayoutManager(layoutManager);
        adapter = new MallShareAdapter();
        adapter.setOnRecyclerViewListener(this);
        ViewGroup.LayoutParams layout = recycler_view_grid.getLayoutParams();
        // Sizes the grid to hold every row without scrolling: rows = ceil(itemCount / 3), and each
        // row is (windowWidth − 50dp) / 4 + 12dp, truncated, plus another 12dp. Example with 7
        // items, windowWidth 1080 and dip 3: line = 2 + 1 = 3, row = (int)(930 / 4 + 36) + 36 =
        // 268 + 36 = 304, height = 912 px.
        int dividle = (int) (12 * App.dip);
        int line = adapter.getItemCount() / 3;
        if (adapter.getItemCount() % 3 != 0) {
            line += 1;
        }
        layout.height = (((int) ((App.windowWidth - 50 * App.dip) / 4 + dividle) + dividle) * line);
        recycler_view_grid.setLayoutParams(layout);

        //添加列分割线
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.main_color));
        //添加行分割线
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.color.main_color));
        recycler_view_grid.setAdapter(adapter);
    }

    private void initShares() {
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // One handler per platform is registered with the SDK. WeChat chat and WeChat Moments use
        // the same credentials and differ only by setToCircle(true); QQ and Qzone likewise share
        // one ID and key.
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

        // Sina is attached through mController's config as an SSO handler. onActivityResult looks
        // it up there by request code.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        // The advertising link and texts are built only for a CommunityDetailsBean; otherwise
        // mlink, mTitle and sinaContent stay empty strings. Example when not logged in: mlink =
        // API_URL + "share/advertising?uid=0&aid=5&type=2&sdh=sdh" for aid 5 and type 2.
        if (bean != null) {
            mContent = getIntent().getStringExtra("content");
            mlink = NetworkConstants.API_URL + "share/advertising?uid=" + uid + "&aid=" + aid + "&type=" + type + "&sdh=" + "sdh";
            mTitle = getIntent().getStringExtra("title");
            sinaContent = mContent + mlink;
        }
    }

    /**
     * Sets image, text, title and product link, then posts to media. The text is sinaContent for
     * SINA and the content extra otherwise; onItemClick calls this only for WeChat Moments. On
     * code 200 it shows a toast, finishes and sets the share flag to 1. Any other code sets the
     * flag to 0 and keeps the grid open.
     */
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (pics == null || pics.length() == 0) {
            UMImage localImage = new UMImage(this, com.elratro.R.mipmap.ic_launcher);
            shareContent.setShareImage(localImage);

        } else {
            UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + pics);
            shareContent.setShareImage(localImage);
        }
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = content;
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(getIntent().getStringExtra("title"));
        // The callers put the product id in the "uid" extra.
        shareContent.setTargetUrl(NetworkConstants.API_URL_MALL+"product/share?productId=" + getIntent().getStringExtra("uid") + "&sdh=" + "sdh");
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(MallShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                    App.getInstance().setIsShare(1);
                } else {
                    App.getInstance().setIsShare(0);
                }
            }
        });
    }

    /**
     * Builds the same content as share. However, onStart already finishes and sets the share flag
     * to 1 as soon as posting begins, and onComplete only adds the toast on code 200. A failure
     * code therefore leaves the flag at 1.
     */
    private void shareToQQZone(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (pics == null || pics.length() == 0) {
            UMImage localImage = new UMImage(this, com.elratro.R.mipmap.ic_launcher);
            shareContent.setShareImage(localImage);

        } else {
            UMImage localImage = new UMImage(this, NetworkConstants.IMG_SERVE + pics);
            shareContent.setShareImage(localImage);
        }
        if (media == SHARE_MEDIA.SINA) {
            mContent = sinaContent;
        } else {
            mContent = content;
        }
        shareContent.setShareContent(mContent);
        shareContent.setTitle(getIntent().getStringExtra("title"));
        shareContent.setTargetUrl(NetworkConstants.API_URL_MALL+"product/share?productId=" + getIntent().getStringExtra("uid") + "&sdh=" + "sdh");
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

                finish();
                App.getInstance().setIsShare(1);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if (eCode == 200) {
                    Toast.makeText(MallShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                    App.getInstance().setIsShare(1);
                }
            }
        });
    }

    /**
     * Targets the advertising link built from uid, aid and type instead of the product link, and
     * posts the title with that link appended as the text. Only code 200 shows the toast, finishes
     * and sets the flag to 1. Other codes leave the activity open and the flag unchanged.
     */
    private void shareToSina(BaseShareContent shareContent, SHARE_MEDIA media) {
        mContent = getIntent().getStringExtra("content")+NetworkConstants.API_URL + "share/advertising?uid="
                + uid + "&aid=" + aid + "&type=" + type;
        shareContent.setShareContent(getIntent().getStringExtra("title")+NetworkConstants.API_URL + "share/advertising?uid="
                + uid + "&aid=" + aid + "&type=" + type);
        shareContent.setTitle(getIntent().getStringExtra("title"));
        shareContent.setTargetUrl(NetworkConstants.API_URL + "share/advertising?uid=" + uid + "&aid="
                + aid + "&type=" + type);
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
                            Toast.makeText(MallShareActivity.this, "分享成功",
                                    Toast.LENGTH_SHORT).show();
                            finish();
                            App.getInstance().setIsShare(1);
                        }
                    }
                });
    }

    /**
     * Joins mContent, mTitle and mlink with newlines into one SMS body. It finishes on completion
     * whatever the result code.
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

    // .........................................绑定item点击.............................................................

    @Override
    public void onItemClick(int position) {
        // Positions 0, 1 and 2 map to WeChat Moments, Sina and Qzone. Any other position is
        // ignored, so the adapter's item order must match these cases.
        switch (position) {
            case 0:
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 1:
                shareToSina(new SinaShareContent(), SHARE_MEDIA.SINA);
                break;
            case 2:
                shareToQQZone(new QZoneShareContent(), SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {

        // Returning false leaves long clicks unconsumed.
        return false;
    }

    /**
     * Public, with a single View parameter, which is the signature Android requires for a layout
     * android:onClick handler.
     */
    public void cancel(View view){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
