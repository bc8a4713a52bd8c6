/*
 * Ticks or unticks every product of one shop in the cart's expandable list so that all of them
 * match the shop's new state. It then posts EventBus events so that listeners can update the money
 * and count totals. Only products whose state changes post events. After the loop it posts the
 * batched count, then the species count, then the select-all state, and it redraws the adapter
 * last so the rows show the updated beans.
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

import java.util.List;

/**
 * Click listener of a shop's check box in the cart: ticks or unticks all its goods and posts the totals.
 */
public class ShopBeanCheckBox implements View.OnClickListener {
    private ExpandableListViewAdapter adapter;
    private int groupPosition;

    public ShopBeanCheckBox(ExpandableListViewAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        // Reads the shop at the position captured when the listener was built, so the adapter's
        // list must still hold that shop there.
        ShopBean shopBean = adapter.getmList().get(groupPosition);
        shopBean.toggle();
        boolean checked = shopBean.getChecked();
        List<GoodsBean> goods = shopBean.getProductList();
        int added = 0;
        for (int i = 0; i < goods.size(); i++) {
            GoodsBean goodsBean = goods.get(i);
            // only goods whose state changes move the totals
            if (goodsBean.getChecked() == checked) {
                continue;
            }
            goodsBean.setIsChecked(checked);
            // Ticking posts one PayForZongShu after the loop, carrying the number of newly ticked
            // goods. Unticking posts a "-" event for each product instead. Example: a shop with 3
            // goods, 1 already ticked, gets ticked: this posts 2 "+" money events and then one
            // "groupadd" event with 2.
            String msg = checked ? "+" : "-";
            EventBus.getDefault().post(new PayForTotalMoney(msg, goodsBean.getGoodsTotalPrice()));
            if (checked) {
                added++;
            } else {
                EventBus.getDefault().post(new PayForZongShu("-", 0));
            }
        }
        if (added > 0) {
            EventBus.getDefault().post(new PayForZongShu("groupadd", added));
        }
        ICountPriceImpl.postTicked(adapter);
        // the species count holds the number of ticked goods of the shop
        shopBean.setGoodsspecies(checked ? goods.size() : 0);
        // Posted after every product has been updated, so isGroupAllTrue sees the new states.
        EventBus.getDefault().post(new CBoxAllChoose(adapter.isGroupAllTrue()));
        adapter.notifyDataSetChanged();
    }
}
