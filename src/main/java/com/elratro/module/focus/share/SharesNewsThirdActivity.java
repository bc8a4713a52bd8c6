package com.elratro.module.focus.share;

import android.support.v7.widget.RecyclerView;

import com.elratro.R;
import com.elratro.activity.groupActivity.SharesGifActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Share panel (grid of platforms) of a news topic from an outside source, passed as the "bean"
 * extra (CommunityDetailsBean); it shares the app's share page of the topic. As the GIF panel, but
 * without QZone, and nothing but SMS is shared without a topic.
 */
public class SharesNewsThirdActivity extends SharesGifActivity {

    private String mContent = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_roar;
    }

    /** The topic's title is the text; the title is the app's name; the link the topic's share page. */
    @Override
    protected void takeFromBean() {
        mContent = bean.getTitle();
        mlink = NetworkConstants.API_URL_COMMUNITY + "public/share?id=" + bean.getId() + "&sdh=sdh";
        mTitle = getString(R.string.app_name);
    }

    @Override
    protected void prepareGrid(RecyclerView grid) {
        grid.setHasFixedSize(true);
    }

    @Override
    protected int rowHeight(int divider) {
        return (int) (((App.windowWidth - 50 * App.dip) / 4) + divider) + divider;
    }

    /** WeChat, Moments, QQ and Sina, when there is a topic. */
    @Override
    protected boolean canShare(SHARE_MEDIA media) {
        return bean != null && media != SHARE_MEDIA.QZONE;
    }

    @Override
    protected String shareText(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.SINA ? mContent + "\n" + mlink : mContent;
    }

    /** Moments shows only the title, so it gets the topic's title. */
    @Override
    protected String shareTitle(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN_CIRCLE ? bean.getTitle() : mTitle;
    }

    /** The topic's first picture, else the app icon. */
    @Override
    protected UMImage shareImage() {
        if (bean.getPics() == null || bean.getPics().isEmpty()) {
            return new UMImage(this, R.mipmap.ic_launcher);
        } else if (!bean.getPics().get(0).getPic().startsWith("http://")
                && !bean.getPics().get(0).getPic().startsWith("https://")) {
            return new UMImage(this, NetworkConstants.IMG_SERVE + bean.getPics().get(0).getPic());
        } else {
            return new UMImage(this, bean.getPics().get(0).getPic());
        }
    }
}
