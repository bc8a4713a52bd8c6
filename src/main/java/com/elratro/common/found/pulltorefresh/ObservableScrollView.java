package com.elratro.common.found.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener which way its content scrolls.
 */
public class ObservableScrollView extends ScrollView {

    // Direction passed when the content moves up (scrolls toward its end).
    private static final int SCROLL_UP = 16;
    // Direction passed when the content moves down (scrolls toward its start).
    private static final int SCROLL_DOWN = 1;

    private ScrollListener scrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && t != oldt) {
            scrollListener.scrollOritention(t > oldt ? SCROLL_UP : SCROLL_DOWN);
        }
    }

    /** Told the direction of each scroll: 16 when the content moves up, 1 when down. */
    public interface ScrollListener {
        void scrollOritention(int oritention);
    }
}
