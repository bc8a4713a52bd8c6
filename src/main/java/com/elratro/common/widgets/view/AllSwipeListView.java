package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SwipeListView that shows all its rows at once when its height is not fixed, for use inside
 * a scrolling page.
 */
public class AllSwipeListView extends SwipeListView {

    public AllSwipeListView(Context context) {
        super(context);
    }

    public AllSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height fixed by the layout is kept, and the list scrolls inside it; otherwise the
        // list is as tall as all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
