package com.elratro.module.focus.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.adapter.BaseRecyclerAdapter;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.widgets.view.recyclerView.ABaseGridLayoutManager;
import com.elratro.common.widgets.view.recyclerView.DividerItemDecoration;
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
 * Share panel (grid of platforms) of a news topic from an outside source, passed as the "bean"
 * extra (CommunityDetailsBean); it shares the app's share page of the topic.
 */
public class SharesNewsThirdActivity extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private CommunityDetailsBean bean;
    private RecyclerView recycler_view_grid;
    private String mlink = "";
    private String mContent = "";
    private String mTitle = "";
    private String sinaContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roar);
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        initContext();
        initShares();
    }

    private void initContext() {
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        recycler_view_grid.setHasFixedSize(true);
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);
        recycler_view_grid.setLayoutManager(layoutManager);
        SharesTwoAdapter adapter = new SharesTwoAdapter();
        adapter.setOnRecyclerViewListener(this);

        // Three platforms a row; the grid is as high as its rows (same cell size as the other
        // share panels)
        int line = (adapter.getItemCount() + 2) / 3;
        int dividle = (int) (12 * App.dip);
        ViewGroup.LayoutParams layout = recycler_view_grid.getLayoutParams();
        layout.height = line * ((int) (((App.windowWidth - 50 * App.dip) / 4) + dividle) + dividle);
        recycler_view_grid.setLayoutParams(layout);
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, 1, R.color.main_color));
        recycler_view_grid.addItemDecoration(new DividerItemDecoration(this, 0, R.color.main_color));
        recycler_view_grid.setAdapter(adapter);
    }

    /** Registers the platforms, then takes title and share link from the topic. */
    private void initShares() {
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        new UMWXHandler(this, appID, appSecret).addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        new SmsHandler().addToSocialSDK();

        if (bean != null) {
            mContent = bean.getTitle();
            mlink = NetworkConstants.API_URL_COMMUNITY + "public/share?id=" + bean.getId() + "&sdh=sdh";
            mTitle = "猴哥闪送";
            sinaContent = mContent + "\n" + mlink;
        }
    }

    /** WeChat, Moments, QQ and Sina; the picture is the topic's first one, else the app icon. */
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (bean == null) {
            return;
        }
        if (bean.getPics() == null || bean.getPics().isEmpty()) {
            shareContent.setShareImage(new UMImage(this, R.mipmap.ic_launcher));
        } else if (!bean.getPics().get(0).getPic().startsWith("http://")) {
            shareContent.setShareImage(new UMImage(this, NetworkConstants.IMG_SERVE + bean.getPics().get(0).getPic()));
        } else {
            shareContent.setShareImage(new UMImage(this, bean.getPics().get(0).getPic()));
        }
        shareContent.setShareContent(media == SHARE_MEDIA.SINA ? sinaContent : mContent);
        // Moments shows only the title, so it gets the topic's title
        shareContent.setTitle(media == SHARE_MEDIA.WEIXIN_CIRCLE ? bean.getTitle() : mTitle);
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only success closes the panel, so another platform can be tried
                if (eCode == 200) {
                    Toast.makeText(SharesNewsThirdActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /** SMS: text, title and link on three lines. */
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

    /** Grid positions as in the other share panels: 0 WeChat, 1 Moments, 2 Sina, 4 QQ, 5 SMS. */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                share(new WeiXinShareContent(), SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                share(new CircleShareContent(), SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                share(new SinaShareContent(), SHARE_MEDIA.SINA);
                break;
            case 4:
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case 5:
                sendToSMS();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO logins of the platforms come back here
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
