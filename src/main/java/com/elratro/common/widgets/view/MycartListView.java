package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The cart's ExpandableListView (shops and their goods); shows all its rows at once, for use
 * inside a scrolling parent.
 */
public class MycartListView extends ExpandableListView {

    public MycartListView(Context context) {
        super(context);
    }

    public MycartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MycartListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height fixed by the layout is kept; otherwise the list is as tall as all its rows.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
