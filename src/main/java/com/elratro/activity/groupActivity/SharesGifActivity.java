/*
 * Shows a grid of share targets for a community post passed as the serializable extra "bean", and
 * posts the post to the chosen platform through the Umeng social SDK. onCreate reads the bean and
 * fills title and link, builds the grid, then registers each platform's handler. A tapped cell is
 * mapped to a platform. share() fills the content from the overridable hooks canShare, shareImage,
 * shareText and shareTitle and posts through the one shared controller, while SMS builds its own
 * text. A reply code of 200 closes the panel, and onActivityResult hands sign-in results back to
 * the SDK's SSO handler.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

/**
 * Share panel of a GIF post ("bean", CommunityDetailsBean): WeChat, Moments, Sina, QZone, QQ or
 * SMS.
 */
public class SharesGifActivity extends BaseActivity implements BaseRecyclerAdapter.OnRecyclerViewListener {

    /**
     * Shared text for every platform except Sina, and the first line of the SMS body;
     * package-visible so the video pop-up menu uses it as its content too.
     */
    static final String SLOGAN = "不在家，悉家事！\n不远行，知天下！";

    /**
     * One controller serves the whole panel: share and sendToSMS set their content on it just
     * before posting, and onActivityResult looks up SSO handlers in its config.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    protected CommunityDetailsBean bean;
    /**
     * Start empty so a panel opened without a bean still shares strings; takeFromBean overwrites
     * both.
     */
    protected String mTitle = "";
    protected String mlink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId() is a hook for subclasses and must run before initView, which looks up
        // "cancel" and "recycler_view_grid" in that layout.
        setContentView(layoutId());
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // takeFromBean runs only when a bean was passed, so overrides may rely on it being
            // non-null; it runs before the grid and handlers are set up.
            takeFromBean();
        }
        initView();
        initShares();
    }

    /** The panel's layout (with "cancel" and "recycler_view_grid"). */
    protected int layoutId() {
        return R.layout.community_shares_grid;
    }

    /** Takes title and link (and what else the panel shares) from the bean, when there is one. */
    protected void takeFromBean() {
        mTitle = bean.getTitle();
        mlink = bean.getOuturl();
    }

    /** Called on the grid before it is set up. */
    protected void prepareGrid(RecyclerView grid) {
    }

    /** Height of a row of the grid. */
    protected int rowHeight(int divider) {
        // Cell width is a quarter of the window less 50 dp, truncated, plus a divider above and
        // below; e.g. width 1080 and dip 3 give (1080 − 150) / 4 = 232, and a 36 px divider makes
        // 232 + 72 = 304 px.
        return (int) ((App.windowWidth - 50 * App.dip) / 4) + 2 * divider;
    }

    private void initView() {
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        // Subclasses get the grid before the layout manager, decorations and adapter are attached.
        prepareGrid(grid);
        // Three cells per row; the row count below divides by the same 3.
        ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(ABaseGridLayoutManager.VERTICAL);
        grid.setLayoutManager(layoutManager);
        SharesTwoAdapter adapter = new SharesTwoAdapter();
        adapter.setOnRecyclerViewListener(this);
        // Rows of cells a quarter of the width less the gaps, as on the other share panels
        int rows = (adapter.getItemCount() + 2) / 3;
        // Gap of 12 dp in pixels, passed to rowHeight so each row leaves room for its dividers.
        int divider = (int) (12 * App.dip);
        ViewGroup.LayoutParams layout = grid.getLayoutParams();
        // The grid gets a fixed height of whole rows, rounded up: 6 cells give (6 + 2) / 3 = 2
        // rows, 7 give 3.
        layout.height = rows * rowHeight(divider);
        grid.setLayoutParams(layout);
        // Two decorations draw lines between rows and between columns in the main colour.
        grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.main_color));
        grid.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.color.main_color));
        grid.setAdapter(adapter);
    }

    /**
     * Registers one handler per platform offered by onItemClick; each platform needs its handler
     * here before postShare can reach it.
     */
    private void initShares() {
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        new UMWXHandler(this, appID, appSecret).addToSocialSDK();
        // A second WeChat handler with the same credentials; setToCircle makes it the one used for
        // Moments rather than chats.
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        // Sina is set as an SSO handler on the controller's config, where onActivityResult finds
        // it by request code.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        new SmsHandler().addToSocialSDK();
    }

    /** The post's picture for the share: the first picture of its paragraphs, else the app icon. */
    protected UMImage shareImage() {
        // Walks the paragraphs in order and checks only each paragraph's first picture; the first
        // one with a usable path wins.
        if (bean != null && bean.getContentList() != null) {
            for (CommunityDetailsBean.NewsContentListEntity content : bean.getContentList()) {
                List<CommunityDetailsBean.NewsContentPicListEntity> pics = content.getContentPicList();
                if (pics == null || pics.isEmpty()) {
                    continue;
                }
                // The small picture is preferred; the full picture is used only when the small
                // path is empty.
                String pic = TextUtils.isEmpty(pics.get(0).getSmallPic()) ? pics.get(0).getPic() : pics.get(0).getSmallPic();
                if (!TextUtils.isEmpty(pic)) {
                    // Relative paths get the image server prefixed, e.g. "a/b.gif" becomes
                    // IMG_SERVE + "a/b.gif"; paths starting with "http" are used as they are.
                    return new UMImage(this, pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic);
                }
            }
        }
        // No bean, no paragraphs or no picture path: the app icon is shared instead.
        return new UMImage(this, R.mipmap.ic_launcher);
    }

    /** Whether the panel shares to the platform (all but SMS); if not, its cell does nothing. */
    protected boolean canShare(SHARE_MEDIA media) {
        // Base panel offers every platform; a subclass returning false makes that cell do nothing.
        return true;
    }

    /** The text shared to the platform (for SMS, its first line). */
    protected String shareText(SHARE_MEDIA media) {
        // Sina has no separate link, so the link follows the title in the text
        return media == SHARE_MEDIA.SINA ? mTitle + mlink : SLOGAN;
    }

    /** The title shared to the platform (all but SMS). */
    protected String shareTitle(SHARE_MEDIA media) {
        return mTitle;
    }

    /**
     * Content must be complete and set on the controller before postShare, which sends whatever
     * media the controller holds.
     */
    private void share(BaseShareContent shareContent, SHARE_MEDIA media) {
        if (!canShare(media)) {
            return;
        }
        // The image is worked out again on each tap, from the bean as it is then.
        shareContent.setShareImage(shareImage());
        shareContent.setShareContent(shareText(media));
        shareContent.setTitle(shareTitle(media));
        // The link goes out as the target URL for every platform, and for Sina it is also appended
        // to the text.
        shareContent.setTargetUrl(mlink);
        mController.setShareMedia(shareContent);
        mController.postShare(this, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Other codes leave the panel open for another platform
                if (eCode == 200) {
                    // Only code 200 counts as success: show the success message and close the
                    // panel.
                    makeText("分享成功");
                    finish();
                }
            }
        });
    }

    private void sendToSMS() {
        SmsShareContent smsContent = new SmsShareContent();
        // SMS gets no image or title field, so its body joins shareText(SMS) (the slogan in the
        // base panel), the title and the link, one per line; canShare is not consulted here.
        smsContent.setShareContent(shareText(SHARE_MEDIA.SMS) + "\n" + mTitle + "\n" + mlink);
        mController.setShareMedia(smsContent);
        mController.postShare(this, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Unlike the other platforms, the panel closes whatever the result code.
                finish();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Cells in the order of SharesTwoAdapter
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
            case 3:
                share(new QZoneShareContent(), SHARE_MEDIA.QZONE);
                break;
            case 4:
                share(new QQShareContent(), SHARE_MEDIA.QQ);
                break;
            case 5:
                sendToSMS();
                break;
            // Positions past 5 are ignored.
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Long presses are not consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO sign-in results go back to the platform's handler
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
