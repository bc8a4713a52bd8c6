package com.elratro.common.widgets.view.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws one-pixel grid lines in a colour over the items of a RecyclerView: VERTICAL (1) draws a
 * line along each item's bottom edge, HORIZONTAL (0) along each item's right edge. The lines take
 * no room, so callers can size the RecyclerView from its items alone.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint();

    /**
     * orientation: LinearLayoutManager.VERTICAL or HORIZONTAL; colorRes: a colour resource.
     */
    public DividerItemDecoration(Context context, int orientation, int colorRes) {
        this.orientation = orientation;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            float top = child.getTop() + child.getTranslationY();
            float right = child.getRight() + child.getTranslationX();
            float bottom = child.getBottom() + child.getTranslationY();
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(left, bottom - 1, right, bottom, paint);
            } else {
                c.drawRect(right - 1, top, right, bottom, paint);
            }
        }
    }
}
