/*
 * Lets the user pick one SDHMemberAddress from an ExpressWheelView inside a full-window popup.
 * Cancel closes the popup, and commit passes the wheel's current item to RegionPopListener.region.
 * Any close, whatever its cause, calls iDimiss. setList replaces the wheel's items after
 * construction and returns the selection to the first entry.
 */
package com.elratro.common.widgets.pops;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elratro.R;
import com.elratro.common.widgets.view.ExpressWheelView;
import com.elratro.module.water.bean.SDHMemberAddress;

import java.util.List;

/**
 * 地址
 */

public class ExpressAddressRegionPop {

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private RegionPopListener listener;
    private View v;
    private List<SDHMemberAddress> list;

    public ExpressAddressRegionPop(
            Context context,
            View v,
            List<SDHMemberAddress> list,
            int width,
            int height) {
        this.v = v;
        // Set before initViews, which gives the wheel its first list; setList passes later ones.
        this.list = list;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.express_region_pop, null);
        initViews(view);
        // MATCH_PARENT both ways, so width and height are not applied.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a background set, the outside-touchable and focusable flags let the back key or a
        // touch outside the content close the popup. Each of these runs the dismiss listener
        // below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.iDimiss(ExpressAddressRegionPop.this);
                }
            }
        });
    }

    public void setList(List<SDHMemberAddress> list) {
        this.list = list;
        // The wheel is found again through the popup's content view, since initViews kept it only
        // in a local variable.
        ExpressWheelView wv =
                (ExpressWheelView) popupWindow.getContentView().findViewById(R.id.wv_region);
        wv.setItems(list);
        wv.setSeletion(0);
    }

    public void setListener(RegionPopListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown() {
        // The popup is placed by gravity in the window of v at zero offset, not beside v as a
        // drop-down would be.
        popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.update();
    }

    private void initViews(View view) {
        final ExpressWheelView wv = (ExpressWheelView) view.findViewById(R.id.wv_region);
        wv.setOffset(2);
        wv.setItems(list);
        wv.setSeletion(0);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a selected item and a listener are required; otherwise the tap is ignored
                // and the popup stays open. The item is read twice, so the checked value and the
                // value sent come from separate calls.
                if (wv.getSeletedItem() != null && listener != null) {
                    listener.region(ExpressAddressRegionPop.this, wv.getSeletedItem());
                }
            }
        });
    }

    public void dismiss() {
        // Closing runs the dismiss listener, so the listener's iDimiss follows this call as well.
        popupWindow.dismiss();
    }

    public interface RegionPopListener {
        void iDimiss(ExpressAddressRegionPop regionPop);

        void region(ExpressAddressRegionPop regionPop, SDHMemberAddress region);
    }
}
