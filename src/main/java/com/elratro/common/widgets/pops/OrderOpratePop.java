/*
 * Shows a centred order-status menu with a cancel entry and entries that each open a screen of
 * orders in one state. onClick closes the menu first. It then starts the activity that matches the
 * tapped id, using an explicit Intent from the stored context. The menu has no listener, and its
 * dismiss callback does nothing, so no caller is told when it closes.
 */
package com.elratro.common.widgets.pops;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elratro.R;
import com.elratro.module.manage.myorder.AlreadyCompleteActivity;
import com.elratro.module.manage.myorder.AlreadyRemoveActivity;
import com.elratro.module.manage.myorder.MyOrderActivity;
import com.elratro.module.order.orderState.WaitingGetGoodActivity;
import com.elratro.module.order.orderState.WaitingPayActivity;
import com.elratro.module.order.orderState.WaitingSendOutGoodsActivity;

/**
 * 订单操作
 */

public class OrderOpratePop implements View.OnClickListener {

    private LayoutInflater inflater;

    private PopupWindow popupWindow;

    private View v;
    /**
     * Every navigation entry starts its activity from this context.
     */
    private Context context;

    public OrderOpratePop(Context context, View v) {
        this.v = v;
        inflater = LayoutInflater.from(context);

        this.context = context;
        View view = inflater.inflate(R.layout.oprate_order_pop, null);

        initViews(view);

        // MATCH_PARENT both ways, so the menu covers the window.
        popupWindow = new PopupWindow(view
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }

    public void showAsDropDown() {
        // Gravity.CENTER places the menu in the middle of v's window; v is used only for its
        // window.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    /**
     * Six navigation entries and the cancel entry all share this object's onClick.
     */
    private void initViews(View view) {

        view.findViewById(R.id.ll_all_order).setOnClickListener(this);

        view.findViewById(R.id.ll_topay).setOnClickListener(this);

        view.findViewById(R.id.ll_toreceive).setOnClickListener(this);

        view.findViewById(R.id.ll_havefinided).setOnClickListener(this);

        view.findViewById(R.id.ll_havecancled).setOnClickListener(this);

        view.findViewById(R.id.select_cancel).setOnClickListener(this);

        view.findViewById(R.id.ll_send_goods).setOnClickListener(this);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Closing first means the menu is already gone whatever was tapped, before any new screen
        // starts. An id not listed below only closes the menu.
        dismiss();
        switch (v.getId()) {
            case R.id.select_cancel:
                popupWindow.dismiss();
                break;

            case R.id.ll_all_order:
                // Each case maps one entry to one activity. To add a state, wire its view in
                // initViews and add a case here.
                context.startActivity(new Intent(context, MyOrderActivity.class));
                break;

            case R.id.ll_topay:
                context.startActivity(new Intent(context, WaitingPayActivity.class));
                break;

            case R.id.ll_send_goods:
                context.startActivity(new Intent(context, WaitingSendOutGoodsActivity.class));
                break;

            case R.id.ll_toreceive:
                context.startActivity(new Intent(context, WaitingGetGoodActivity.class));
                break;

            case R.id.ll_havefinided:
                context.startActivity(new Intent(context, AlreadyCompleteActivity.class));
                break;

            case R.id.ll_havecancled:
                context.startActivity(new Intent(context, AlreadyRemoveActivity.class));
                break;
        }
    }

}
