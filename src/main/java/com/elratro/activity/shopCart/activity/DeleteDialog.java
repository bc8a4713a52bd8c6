/*
 * Acts as a click listener for one cart item: it asks the user to confirm removal, then deletes
 * the item at groupPosition and childPosition from the adapter's shop list and tells the server.
 * On confirmation, removeItem posts EventBus events that take a checked item's price and count out
 * of the totals. It then removes the child, recomputes the shop's checked flag with
 * childrenAllIsChecked, drops a shop left with no items, and posts the select-all state. Last it
 * refreshes the adapter and calls deleteCartItem. The positions are fixed when the listener is
 * built, so they must still index the adapter list when the user confirms.
 */
package com.elratro.activity.shopCart.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elratro.common.base.mode.HomeModule;
import com.elratro.module.presell.shoppingCart.adapter.ExpandableListViewAdapter;
import com.elratro.module.presell.shoppingCart.bean.GoodsBean;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;
import com.elratro.module.presell.shoppingCart.eventbusc.CBoxAllChoose;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForTotalMoney;
import com.elratro.module.presell.shoppingCart.eventbusc.PayForZongShu;

import de.greenrobot.event.EventBus;

public class DeleteDialog implements View.OnClickListener {
    private ExpandableListViewAdapter expandableListViewAdapter;
    private int groupPosition;
    private int childPosition;

    /**
     * Given to deleteCartItem as the target for its reply messages.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        };
    };

    /**
     * The positions are stored now and read later in removeItem, so they describe the adapter list
     * as it was when this listener was built.
     */
    public DeleteDialog(ExpandableListViewAdapter expandableListViewAdapter, int groupPosition, int childPosition) {
        this.expandableListViewAdapter=expandableListViewAdapter;

        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View view) {
        // Uses the adapter's context for the dialog; only the positive button calls removeItem,
        // and the negative button just cancels.
        new AlertDialog.Builder(expandableListViewAdapter.getmContext())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("确定移除此商品？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeItem();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    private void removeItem() {
        ShopBean shopBean = expandableListViewAdapter.getmList().get(groupPosition);
        GoodsBean goodsBean=expandableListViewAdapter.getmList().get(groupPosition).getProductList().get(childPosition);
        // Only a checked item was counted in the selected totals, so only then are its price and
        // one species subtracted: a checked item with a total of 30 posts a "-" of 30 and lowers
        // the shop's goodsspecies by one.
        if(goodsBean.getChecked()){
            EventBus.getDefault().post(new PayForTotalMoney("-",goodsBean.getGoodsTotalPrice()));
            int temp = shopBean.getGoodsspecies();
            temp--;
            shopBean.setGoodsspecies(temp);
            EventBus.getDefault().post(new PayForZongShu("-", 0));
        }


        // The removal has to come before childrenAllIsChecked so the shop flag reflects only the
        // items that remain; removing the single unchecked item from a shop with two checked ones
        // makes the shop checked.
        shopBean.getProductList().remove(childPosition);

        childrenAllIsChecked();
        // The group is dropped only after the recheck, because childrenAllIsChecked looks it up by
        // groupPosition; an emptied shop passes through that loop with the flag left true.
        if(shopBean.getProductList().size()==0){
            expandableListViewAdapter.getmList().remove(groupPosition);
        }

        // Select-all follows isGroupAllTrue over the shops that remain, and a further false is
        // posted when none remain.
        EventBus.getDefault().post(new CBoxAllChoose(expandableListViewAdapter.isGroupAllTrue()));
        if(expandableListViewAdapter.getmList().size()==0){
            //购物车为空全选checkbox设为false
            EventBus.getDefault().post(new CBoxAllChoose(false));
        }
        expandableListViewAdapter.notifyDataSetChanged();
        // The server delete comes last, after the local lists and totals have changed, and uses
        // the id of the removed goodsBean.
        HomeModule.getInstance().deleteCartItem(handler,goodsBean.getId());
    }

    //遍历购物车购买列表看所有children项是否都被选中
    public void childrenAllIsChecked() {
        int childrenCount = expandableListViewAdapter.getmList().get(groupPosition).getProductList().size();
        //child的全选变量
        boolean allIsChecked = true;
        // Stops at the first unchecked child; a shop with zero children keeps allIsChecked true.
        for (int i = 0; i < childrenCount; i++) {
            if (!expandableListViewAdapter.getmList().get(groupPosition).getProductList().get(i).getChecked()) {
                allIsChecked = false;
                break;
            }
        }
        expandableListViewAdapter.getmList().get(groupPosition).setIsChecked(allIsChecked);
    }

}
