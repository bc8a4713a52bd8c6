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
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityVideo;

/**
 * 帖子操作: menu of a post that is not the reader's own (report, cancel), over the whole window.
 */
public class PostPop implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View v;
    private Context context;
    // 0: context is one of the post detail screens (the only kind callers pass)
    private int type;

    public PostPop(Context context, View v, int type) {
        this.context = context;
        this.v = v;
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_post_more, null);
        view.findViewById(R.id.v_pop_bg).setOnClickListener(this);
        view.findViewById(R.id.tv_pop_report).setOnClickListener(this);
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
        if (view.getId() == R.id.tv_pop_report && type == 0) {
            // The screen asks for confirmation, then sends the report
            if (context instanceof PostDetailActivity) {
                ((PostDetailActivity) context).report();
            } else if (context instanceof PostDetailActivityGif) {
                ((PostDetailActivityGif) context).report();
            } else if (context instanceof PostDetailActivityNews) {
                ((PostDetailActivityNews) context).report();
            } else if (context instanceof PostDetailActivityVideo) {
                ((PostDetailActivityVideo) context).report();
            }
        }
    }
}
