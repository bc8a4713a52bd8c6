/*
 * Shows a centred popup with a delete button and a cancel button for a post. Delete calls a delete
 * method on the hosting screen, chosen by the type given at construction, and then closes the
 * popup. Cancel only closes it. No listener is offered, and the dismiss callback is empty.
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
import com.elratro.activity.groupActivity.postdetail.PostDetailActivity;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityGif;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityNews;
import com.elratro.activity.groupActivity.postdetail.PostDetailActivityVideo;
import com.elratro.module.manage.CommunityActivity;

/**
 * 删除帖子
 */

public class PersonalPostPop implements View.OnClickListener {

    private LayoutInflater inflater;

    private PopupWindow popupWindow;

    private View v;
    private Context context;
    /**
     * Only 0 and 1 change what delete does; any other value makes delete just close the popup.
     */
    private int type;

    /**
     * type selects what the delete button does: 0 on a post detail screen, 1 on a
     * CommunityActivity.
     */
    public PersonalPostPop(Context context, View v, int type) {
        this.type = type;
        this.v = v;
        inflater = LayoutInflater.from(context);

        this.context = context;
        View view = inflater.inflate(R.layout.post_pop, null);

        initViews(view);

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
        // The popup is centred in v's window; v is used only for its window.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    private void initViews(View view) {

        // Both buttons are wired to this object's onClick.
        view.findViewById(R.id.tv_del).setOnClickListener(this);


        view.findViewById(R.id.select_cancel).setOnClickListener(this);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_cancel:
                dismiss();
                break;

            case R.id.tv_del:
                // For type 0, the context is tested against each post detail screen in turn, so a
                // context that matches none deletes nothing and the popup still closes. Type 1
                // casts the context to CommunityActivity, so it needs that activity as its
                // context.
                if (type == 0) {
                    // a post detail screen, which asks before it deletes
                    if (context instanceof PostDetailActivity) {
                        ((PostDetailActivity) context).delete();
                    } else if (context instanceof PostDetailActivityGif) {
                        ((PostDetailActivityGif) context).delete();
                    } else if (context instanceof PostDetailActivityNews) {
                        ((PostDetailActivityNews) context).delete();
                    } else if (context instanceof PostDetailActivityVideo) {
                        ((PostDetailActivityVideo) context).delete();
                    }
                } else if (type == 1) {
                    ((CommunityActivity) context).delete2();
                }
                // This runs after any delete call, so the popup closes only once the screen's
                // delete method has returned.
                dismiss();
                break;
        }
    }

}
