/*
 * Shows an animated invitation sheet at the bottom of the window, with two invite buttons and a
 * cancel button. All three route through the shared onClick. The invite buttons call the matching
 * invitation method on the hosting MyGroupDetailActivity and then close the sheet; cancel just
 * closes it. Any close is reported to the optional PopListener.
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
import com.elratro.module.manage.myorder.groupdetail.MyGroupDetailActivity;

/**
 * 群邀请好友
 */

public class GroupInvitationPop implements View.OnClickListener {

    private LayoutInflater inflater;

    private PopupWindow popupWindow;

    private View v;
    /**
     * This context must be a MyGroupDetailActivity. onClick casts it to call the invite methods,
     * so any other context fails with a ClassCastException on an invite tap.
     */
    private Context context;

    public GroupInvitationPop(Context context, View v) {
        this.v = v;
        inflater = LayoutInflater.from(context);

        this.context = context;
        View view = inflater.inflate(R.layout.group_invitation_pop, null);

        initViews(view);

        // The popup covers the whole window.
        popupWindow = new PopupWindow(view
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // The animation style is used when the sheet enters and leaves.
        popupWindow.setAnimationStyle(R.style.group_pop_anim_style);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.iDimiss(GroupInvitationPop.this);
                }
            }
        });
    }

    public void setListener(PopListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown() {
        // Gravity.BOTTOM puts the sheet at the bottom of v's window; v supplies only the window.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    private void initViews(View view) {

        view.findViewById(R.id.rb_wx).setOnClickListener(this);

        view.findViewById(R.id.rb_sdh).setOnClickListener(this);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.rb_wx:
                ((MyGroupDetailActivity)context).wx_invitation();
                dismiss();
                break;

            case R.id.rb_sdh:
                ((MyGroupDetailActivity)context).sdh_invitation();
                dismiss();
                break;
        }
    }

    public interface PopListener {
        void iDimiss(GroupInvitationPop popupWindow);
    }

    /**
     * Declared last but set by setListener. It is null until then, and onDismiss checks for that.
     */
    private PopListener listener;

}
