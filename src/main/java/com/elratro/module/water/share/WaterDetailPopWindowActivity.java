package com.elratro.module.water.share;

import com.elratro.R;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.module.all.share.SharePopWindowActivity;

/**
 * Share popup of a water product (extras pic, title, content, id): WeChat, Moments, QQ and QZone
 * rows; a tap on the backdrop closes it.
 */
public class WaterDetailPopWindowActivity extends SharePopWindowActivity {

    public WaterDetailPopWindowActivity() {
        super(R.layout.activity_news_popupwindow_add, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
    }

    @Override
    protected void readExtras() {
        mPic = getIntent().getStringExtra("pic");
        mTitle = getIntent().getStringExtra("title");
        mContent = getIntent().getStringExtra("content");
        // The water product's share page, as the product detail's own share builds it
        mlink = NetworkConstants.API_URL_MALL + "product/share?productId="
                + getIntent().getStringExtra("id") + "&type=2&sdh=sdh";
    }

    @Override
    protected void onShareStart() {
        // The popup closes as soon as the post starts
        finish();
    }
}
