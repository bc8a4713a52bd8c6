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
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.module.manage.CommunityActivity;

/**
 * 帖子操作: menu of a topic on a user's community page; delete for one's own page, report otherwise.
 */
public class TopicOpratePop implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View v;
    private Context context;

    /**
     * bean is the topic; CommunityActivity.oprateTopic has already kept its ids for delete() and
     * report(). type 1 is the reader's own page (delete), any other value someone else's (report).
     */
    public TopicOpratePop(Context context, View v, CommunityDetailsBean bean, int type) {
        this.context = context;
        this.v = v;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_topic_oprate, null);
        View delete = view.findViewById(R.id.tv_pop_topic_delete);
        View report = view.findViewById(R.id.tv_pop_topic_report);
        delete.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        report.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(this);
        report.setOnClickListener(this);
        view.findViewById(R.id.v_pop_bg).setOnClickListener(this);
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
        if (!(context instanceof CommunityActivity)) {
            return;
        }
        // Both ask for confirmation before sending
        int id = view.getId();
        if (id == R.id.tv_pop_topic_delete) {
            ((CommunityActivity) context).delete();
        } else if (id == R.id.tv_pop_topic_report) {
            ((CommunityActivity) context).report();
        }
    }
}
