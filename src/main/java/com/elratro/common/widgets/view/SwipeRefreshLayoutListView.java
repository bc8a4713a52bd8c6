package com.elratro.common.widgets.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A pull-down-to-refresh layout for a list; its OnLoadListener is the callback for loading the
 * next page at the list's bottom.
 */
public class SwipeRefreshLayoutListView extends SwipeRefreshLayout {

    public SwipeRefreshLayoutListView(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called to load the next page.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
