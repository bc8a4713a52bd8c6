/*
 * Presents a full-window wheel picker of RegionBean items with cancel and commit buttons. The
 * constructor stores the list and inflates region_pop. It wires the WheelView and buttons before
 * creating the PopupWindow. setList swaps the items later and resets the selection to the first.
 * Commit passes the selected region to RegionPopListener.region without closing the popup, and
 * every close, by cancel, the back key or dismiss, reaches iDimiss.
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
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.widgets.view.WheelView;

import java.util.List;

public class RegionPop {

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private RegionPopListener listener;
    private View v;
    private List<RegionBean> list;

    public RegionPop(
            Context context,
            View v,
            List<RegionBean> list,
            int width,
            int height) {
        this.v = v;
        // Must be assigned before initViews, which reads it to fill the wheel.
        this.list = list;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.region_pop, null);
        initViews(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable plus the outside-touchable and focusable flags let the back key or
        // a touch outside the content close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.iDimiss(RegionPop.this);
                }
            }
        });
    }

    public void setList(List<RegionBean> list) {
        this.list = list;
        WheelView wv = (WheelView) popupWindow.getContentView().findViewById(R.id.wv_region);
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
        // Declared final so the commit listener below can read the wheel's selection when it is
        // tapped.
        final WheelView wv = (WheelView) view.findViewById(R.id.wv_region);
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
                // Nothing is sent when the wheel has no selection or no listener is set.
                if (wv.getSeletedItem() != null && listener != null) {
                    listener.region(RegionPop.this, wv.getSeletedItem());
                }
            }
        });
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface RegionPopListener {
        void iDimiss(RegionPop regionPop);

        void region(RegionPop regionPop, RegionBean region);
    }
}
