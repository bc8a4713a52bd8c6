/*
 * Wraps a GridView in the pull-to-refresh frame of PullToRefreshBase, which builds it through
 * createRefreshableView and handles the pulls. The two setters pass straight through to the inner
 * grid, so callers need not fetch it first.
 */
package com.elratro.common.found.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh frame around a GridView; the tag's numColumns and spacing style the grid.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Built from the tag's attributes, so numColumns and spacing written in the layout reach
        // the grid.
        return new GridView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
