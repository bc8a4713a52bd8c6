package com.elratro.module.presell.details;

import com.elratro.module.shop.detail.SLLovwDetailsActivity;

/**
 * Product page of a presale product (extras "id", "from"): the mall product page, whose buy now
 * goes through the presale quantity screen and order.
 */
public class PresellRoarDetailsActivity extends SLLovwDetailsActivity {

    @Override
    protected Class<?> quantityScreen() {
        return shopsPresellActivity.class;
    }
}
