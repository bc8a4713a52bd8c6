/*
 * Share menu for a video post, built on SharePopWindowActivity: the constructor hands the parent
 * its layout and WeChat credentials, readExtras fills the parent's title, link and content from
 * the "bean" extra, and shareImage supplies the picture. The static videoImage picks that picture
 * and is also used by the video share panel, so both screens share the same picture.
 */
package com.elratro.activity.groupActivity;

import android.content.Context;
import android.text.TextUtils;

import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.module.all.share.SharePopWindowActivity;
import com.umeng.socialize.media.UMImage;

/**
 * Share menu of a video post ("bean", CommunityDetailsBean): WeChat, Moments, QQ or QZone.
 */
public class VideoPopWindowActivity extends SharePopWindowActivity {

    private CommunityDetailsBean bean;

    public VideoPopWindowActivity() {
        super(R.layout.video_popupwindow_share, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    @Override
    protected void readExtras() {
        // Reset first, so a menu opened without a bean shares empty title and link with the slogan
        // as its text.
        mTitle = "";
        mlink = "";
        mContent = SharesGifActivity.SLOGAN;
        bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            mTitle = bean.getTitle();
            mlink = bean.getOuturl();
        }
    }

    /** The video's picture, else the app icon; shared with the video share panel. */
    static UMImage videoImage(Context context, CommunityDetailsBean bean) {
        // Uses only the first of the post's pictures, small path preferred; a relative path gets
        // the image server prefixed, and with no picture or an empty path the app icon is
        // returned.
        if (bean != null && bean.getPics() != null && !bean.getPics().isEmpty()) {
            CommunityDetailsBean.PicsEntity first = bean.getPics().get(0);
            String pic = TextUtils.isEmpty(first.getSmall_pic()) ? first.getPic() : first.getSmall_pic();
            if (!TextUtils.isEmpty(pic)) {
                return new UMImage(context, pic.startsWith("http") ? pic : NetworkConstants.IMG_SERVE + pic);
            }
        }
        return new UMImage(context, R.mipmap.ic_launcher);
    }

    @Override
    protected UMImage shareImage() {
        return videoImage(this, bean);
    }
}
