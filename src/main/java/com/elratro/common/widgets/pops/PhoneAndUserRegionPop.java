/*
 * Offers a full-window picker of PhoneAndUser entries on a UserWheelView, with cancel and commit
 * buttons. The constructor stores the list and wires the views before wrapping them in a
 * PopupWindow, and setList later refills the wheel. Commit reports the selected entry through
 * RegionPopListener.region. Every dismissal is reported through iDimiss.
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
import com.elratro.common.data.bean.PhoneAndUser;
import com.elratro.common.widgets.view.UserWheelView;

import java.util.List;

public class PhoneAndUserRegionPop {

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private RegionPopListener listener;
    private View v;
    /**
     * Holds the entries last given to the wheel, either at construction or through setList.
     */
    private List<PhoneAndUser> list;

    public PhoneAndUserRegionPop(
            Context context,
            View v,
            List<PhoneAndUser> list,
            int width,
            int height) {
        this.v = v;
        // Must be set before initViews, which gives the wheel its first list; setList passes later ones.
        this.list = list;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.new_region_pop, null);
        initViews(view);
        // The popup covers the whole window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // This runs on any dismissal, so it also fires after cancel and after a listener
                // calls dismiss from region.
                if (listener != null) {
                    listener.iDimiss(PhoneAndUserRegionPop.this);
                }
            }
        });
    }

    public void setList(List<PhoneAndUser> list) {
        this.list = list;
        // The wheel is looked up on each call because it is not kept in a field. setSeletion(0)
        // puts the selection back on the first entry; for example, after a refill from three
        // entries to five, the wheel shows entry 0.
        UserWheelView wv = (UserWheelView) popupWindow.getContentView().findViewById(R.id.wv_region);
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
        final UserWheelView wv = (UserWheelView) view.findViewById(R.id.wv_region);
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
                // Commit leaves the popup open; the listener receives this instance and decides
                // whether to call dismiss. A tap with nothing selected or no listener set is
                // ignored.
                if (wv.getSeletedItem() != null && listener != null) {
                    listener.region(PhoneAndUserRegionPop.this, wv.getSeletedItem());
                }
            }
        });
    }

    public void dismiss() {
        // Closing the popup runs the dismiss callback and so reaches iDimiss.
        popupWindow.dismiss();
    }

    public interface RegionPopListener {
        void iDimiss(PhoneAndUserRegionPop regionPop);

        void region(PhoneAndUserRegionPop regionPop, PhoneAndUser region);
    }
}
