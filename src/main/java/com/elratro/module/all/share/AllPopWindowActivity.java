package com.elratro.module.all.share;

import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.LifeDetailBean;

/**
 * Share popup of a local-life item (extra "bean", a LifeDetailBean): WeChat, Moments, QQ and
 * QZone rows; a tap on the backdrop closes it.
 */
public class AllPopWindowActivity extends SharePopWindowActivity {

    public AllPopWindowActivity() {
        super(R.layout.activity_news_popupwindow_add, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
    }

    @Override
    protected void readExtras() {
        LifeDetailBean bean = (LifeDetailBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            mPic = bean.getPic();
            mTitle = bean.getTitle();
            mContent = bean.getContent();
            // The item's share page, as the local-life detail's own share builds it
            mlink = NetworkConstants.API_URL_MALL + "product/share?productId=" + bean.getId()
                    + "&type=&sdh=sdh";
        }
    }

    @Override
    protected void onShareStart() {
        // The popup closes as soon as the post starts
        finish();
    }
}
