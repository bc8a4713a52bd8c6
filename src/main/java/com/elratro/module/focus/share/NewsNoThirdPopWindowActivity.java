package com.elratro.module.focus.share;

import com.elratro.R;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.module.all.share.SharePopWindowActivity;

import java.util.List;

/**
 * Share picker (WeChat, Moments, QQ, QZone) of a news post a user published, passed as the
 * "bean" extra (CommunityDetailsBean); it shares the post's own link (outurl).
 */
public class NewsNoThirdPopWindowActivity extends SharePopWindowActivity {

    public NewsNoThirdPopWindowActivity() {
        super(R.layout.activity_news_popupwindow_add, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    /** Takes title, first text, first picture ("" when none) and link from the post. */
    @Override
    protected void readExtras() {
        mTitle = "";
        mContent = "";
        mlink = "";
        mPic = "";
        CommunityDetailsBean bean = (CommunityDetailsBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            mTitle = bean.getTitle();
            mlink = bean.getOuturl();
            List<CommunityDetailsBean.NewsContentListEntity> contents = bean.getContentList();
            if (contents != null && !contents.isEmpty()) {
                CommunityDetailsBean.NewsContentListEntity first = contents.get(0);
                if (first.getTopicContent() != null) {
                    mContent = first.getTopicContent();
                }
                if (first.getContentPicList() != null && !first.getContentPicList().isEmpty()) {
                    mPic = first.getContentPicList().get(0).getSmallPic();
                }
            }
            // A post without text is shared with the brand name
            if (mContent.length() == 0) {
                mContent = getString(R.string.app_name);
            }
        }
    }

    @Override
    protected void onShareComplete(int eCode) {
        // Only success closes the picker, so another platform can be tried
        if (eCode == 200) {
            super.onShareComplete(eCode);
        }
    }
}
