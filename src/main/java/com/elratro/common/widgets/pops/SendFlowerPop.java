package com.elratro.common.widgets.pops;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elratro.R;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityGif;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityNews;

/**
 * 送花: sheet that sends a flower to a post's author through the post detail screen.
 */
public class SendFlowerPop implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View v;
    private Context context;

    public SendFlowerPop(Context context, View v) {
        this.context = context;
        this.v = v;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_send_flower, null);
        view.findViewById(R.id.v_pop_bg).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_send_flower).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_cancel).setOnClickListener(this);
        // MATCH_PARENT both ways: the dimmed background fills the window
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void showAsDropDown() {
        // v only supplies the window, so it must be attached
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.tv_pop_send_flower) {
            // The video screen has no sendFlower; there the button only closes the sheet
            if (context instanceof PostDetailActivity) {
                ((PostDetailActivity) context).sendFlower();
            } else if (context instanceof PostDetailActivityGif) {
                ((PostDetailActivityGif) context).sendFlower();
            } else if (context instanceof PostDetailActivityNews) {
                ((PostDetailActivityNews) context).sendFlower();
            }
        }
    }
}
