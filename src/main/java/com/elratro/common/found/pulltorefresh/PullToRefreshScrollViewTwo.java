/*
 * Puts an ObservableScrollView inside the pull-to-refresh frame. A caller reaches it through
 * getRefreshableView to set a ScrollListener, while the frame handles pulls at either end.
 */
package com.elratro.common.found.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh frame around an ObservableScrollView, which reports the scroll direction.
 */
public class PullToRefreshScrollViewTwo extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshScrollViewTwo(Context context) {
        super(context);
    }

    public PullToRefreshScrollViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableScrollView(context, attrs);
    }
}
