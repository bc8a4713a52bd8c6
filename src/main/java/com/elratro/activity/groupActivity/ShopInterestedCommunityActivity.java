package com.elratro.activity.groupActivity;

import com.elratro.activity.houActivity.FoodChinaListActivity;

/**
 * Group buys to join, opened from the empty cart and order screens: the mall's products of all
 * regions with their group offers; a product opens its page, whose group-buy link joins.
 */
public class ShopInterestedCommunityActivity extends FoodChinaListActivity {

    @Override
    protected String pageTitle() {
        return "拼团";
    }
}
