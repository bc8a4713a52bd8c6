/*
 * Handles a tap on one cart line's check box. The group and child positions fixed at construction
 * are looked up in the adapter's list at click time. onClick flips the goods and posts the money
 * and count changes, signed by the new state. It then reposts the lists of all ticked goods,
 * adjusts the shop's goodsspecies count, recomputes the shop and select-all ticks, and redraws.
 */
package com.elratro.module.presell.shoppingCart;

import android.view.View;

import com.elratro.module.presell.shoppingCart.adapter.ExpandableListViewAdapter;
import com.elratro.module.presell.shoppingCart.bean.GoodsBean;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;
import com.elratro.module.presell.shoppingCart.eventbusc.CBoxAllChoose;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForTotalMoney;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForZongShu;

import de.greenrobot.event.EventBus;

/**
 * Click listener of one cart line's check box: ticks or unticks the goods and posts the totals.
 */
public class GoodsBeanCheckBox implements View.OnClickListener {
    private ExpandableListViewAdapter adapter;
    private int groupPosition;
    /**
     * These are positions, not the goods itself, so the listener must be rebuilt whenever rows
     * move.
     */
    private int childPosition;

    public GoodsBeanCheckBox(ExpandableListViewAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        ShopBean shopBean = adapter.getmList().get(groupPosition);
        GoodsBean goodsBean = shopBean.getProductList().get(childPosition);
        goodsBean.toggle();
        // "+" when the goods is now ticked, "-" when it was just unticked.
        String msg = goodsBean.getChecked() ? "+" : "-";
        EventBus.getDefault().post(new PayForTotalMoney(msg, goodsBean.getGoodsTotalPrice()));
        EventBus.getDefault().post(new PayForZongShu(msg, 0));
        // Rebuilds the lists from every ticked goods in the cart, not just this one.
        ICountPriceImpl.postTicked(adapter);
        // The shop's count of ticked goods rises by one on a tick and falls by one on an untick.
        shopBean.setGoodsspecies(shopBean.getGoodsspecies() + (goodsBean.getChecked() ? 1 : -1));

        // the shop is ticked when all its goods are, and select-all when all shops are
        adapter.childrenAllIsChecked(groupPosition);
        EventBus.getDefault().post(new CBoxAllChoose(adapter.isGroupAllTrue()));
        adapter.notifyDataSetChanged();
    }
}
