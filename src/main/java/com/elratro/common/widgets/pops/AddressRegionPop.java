/*
 * Shows a full-window popup holding a NewWheelView of NewAddressBean items, with cancel and commit
 * buttons. The constructor stores the list and inflates the layout. It wires the wheel and buttons
 * through initViews, then wraps the view in the PopupWindow. setList later swaps the wheel's items
 * in place. Commit hands the selected item to the RegionPopListener, and every close, whether from
 * cancel, the back key or dismiss(), is reported through iDimiss.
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
import com.elratro.common.data.bean.NewAddressBean;
import com.elratro.common.widgets.view.NewWheelView;

import java.util.List;

public class AddressRegionPop {

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private RegionPopListener listener;
    private View v;
    private List<NewAddressBean> list;

    public AddressRegionPop(
            Context context,
            View v,
            List<NewAddressBean> list,
            int width,
            int height) {
        this.v = v;
        this.list = list;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.new_region_pop, null);
        // Runs before popupWindow exists, so it works on the inflated view directly. The list
        // field must already be set, because the wheel reads it here.
        initViews(view);
        // The popup covers the whole window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The listener is read when the popup closes, so setListener may be called before
                // or after the popup is shown.
                if (listener != null) {
                    listener.iDimiss(AddressRegionPop.this);
                }
            }
        });
    }

    public void setList(List<NewAddressBean> list) {
        this.list = list;
        // The wheel is looked up through the content view, because initViews kept it only in a
        // local variable. The selection returns to item 0 whatever was chosen before.
        NewWheelView wv = (NewWheelView) popupWindow.getContentView().findViewById(R.id.wv_region);
        wv.setItems(list);
        wv.setSeletion(0);
    }

    public void setListener(RegionPopListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown() {
        popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.update();
    }

    private void initViews(View view) {
        final NewWheelView wv = (NewWheelView) view.findViewById(R.id.wv_region);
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
                // Commit does not close the popup; the listener gets this instance so it can call
                // dismiss itself. With no selection or no listener, the tap does nothing.
                if (wv.getSeletedItem() != null && listener != null) {
                    listener.region(AddressRegionPop.this, wv.getSeletedItem());
                }
            }
        });
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface RegionPopListener {
        void iDimiss(AddressRegionPop regionPop);

        void region(AddressRegionPop regionPop, NewAddressBean region);
    }
}
