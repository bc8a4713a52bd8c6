/*
 * Shows a share sheet at the bottom of the window, listing six share targets and a cancel button.
 * initViews routes all seven views to one onClick, which dispatches on the tapped view's id.
 * Cancel closes the sheet. Closing by any route, including the back key or a touch outside, is
 * reported to the optional PopListener.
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

/**
 * 转发朋友圈
 */

public class NewsTurnPop implements View.OnClickListener {

    private LayoutInflater inflater;

    private PopupWindow popupWindow;

    private View v;
    private Context context;

    public NewsTurnPop(Context context, View v) {
        this.v = v;
        inflater = LayoutInflater.from(context);

        this.context = context;
        View view = inflater.inflate(R.layout.turn_pop, null);

        initViews(view);

        // MATCH_PARENT both ways makes the sheet layout fill the window, so the bottom gravity in
        // showAsDropDown places it within v's window.
        popupWindow = new PopupWindow(view
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The background, outside-touch and focus settings together let a touch outside the
        // content or the back key close the sheet.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.iDimiss(NewsTurnPop.this);
                }
            }
        });
    }

    public void setListener(PopListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown() {
        // The sheet attaches to v's window at the bottom edge with no offset; update then
        // refreshes the showing popup.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    private void initViews(View view) {

        view.findViewById(R.id.rb_sdh).setOnClickListener(this);

        view.findViewById(R.id.rb_wx).setOnClickListener(this);

        view.findViewById(R.id.rb_wx_friend).setOnClickListener(this);

        view.findViewById(R.id.rb_sina).setOnClickListener(this);

        view.findViewById(R.id.rb_qq).setOnClickListener(this);

        view.findViewById(R.id.rb_massage).setOnClickListener(this);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each id handled here is one that initViews wired to this listener.
        switch (v.getId()) {
            case R.id.rb_sdh:
                break;

            case R.id.rb_wx:
                break;

            case R.id.rb_wx_friend:
                break;

            case R.id.rb_sina:
                break;

            case R.id.rb_qq:
                break;

            case R.id.rb_massage:
                break;

            case R.id.tv_cancel:
                // Closing here, like any other close, goes through the dismiss listener and so
                // reaches iDimiss.
                dismiss();
                break;

        }

    }

    public interface PopListener {
        void iDimiss(NewsTurnPop popupWindow);
    }

    /**
     * Null until setListener is called; the dismiss listener checks for that before calling it.
     */
    private PopListener listener;
}
