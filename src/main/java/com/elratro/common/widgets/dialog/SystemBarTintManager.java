package com.elratro.common.widgets.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar: a coloured view at the top of the window's decor view, seen through a
 * translucent status bar (the caller makes the status bar translucent).
 */
public class SystemBarTintManager {

    // Marks the tint view, so each activity window keeps one
    private static final String TINT_TAG = "status_bar_tint";

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View view = decor.findViewWithTag(TINT_TAG);
        if (view == null) {
            view = new View(activity);
            view.setTag(TINT_TAG);
            view.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(activity.getResources()));
            params.gravity = Gravity.TOP;
            decor.addView(view, params);
        }
        statusBarTintView = view;
    }

    /** Shows or hides the tint behind the status bar. */
    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** Tints the status bar with the colour resource res. */
    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }

    // The system's status bar height, 0 when it has none
    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
