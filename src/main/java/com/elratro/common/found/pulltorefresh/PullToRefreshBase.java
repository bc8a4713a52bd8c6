package com.elratro.common.found.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratro.R;

/**
 * A vertical frame around a scrolling view: pulling it down at the top or up at the bottom shows
 * an indicator and, once released past a threshold, asks the listener to refresh or load more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view may be pulled. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** Receives the pull-down (refresh) and pull-up (load more) requests. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    // Until the frame is built, addView adds to the frame itself; after that to the inner view.
    private boolean built;
    // Every screen here listens to both ends, so both may be pulled unless set otherwise.
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean pulling;
    private boolean pullFromStart;
    private float downY;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = createIndicator(context);
        footer = createIndicator(context);
        // The tag's attributes (divider, numColumns, fillViewport...) style the inner view too;
        // the id, visibility, padding and background stay the frame's only.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE);
        refreshableView.setPadding(0, 0, 0, 0);
        refreshableView.setBackground(null);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer);
        built = true;
    }

    /** Makes the scrolling view this frame wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a pull-down refresh, as a pull at the top does. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a refresh as a released pull does: fromStart true is the pull-down refresh at the
     * top, false the pull-up load at the bottom. Ignored while refreshing or if the mode forbids
     * that end.
     */
    public void setRefreshing(boolean fromStart) {
        if (refreshing || !allows(fromStart)) {
            return;
        }
        refreshing = true;
        showIndicator(fromStart, threshold,
                fromStart ? R.string.ptr_refreshing : R.string.ptr_loading);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    /** Ends the refresh and hides the indicator. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children written inside the tag in a layout go into the inner (scroll) view.
        if (built) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return checkPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!checkPull(ev)) {
            return true;
        }
        int distance = (int) Math.max(0, (pullFromStart ? 1 : -1) * (ev.getY() - downY) / 2);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            boolean past = distance >= threshold;
            showIndicator(pullFromStart, distance, pullFromStart
                    ? (past ? R.string.ptr_release_down : R.string.ptr_pull_down)
                    : (past ? R.string.ptr_release_up : R.string.ptr_pull_up));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            onRefreshComplete();
            if (action == MotionEvent.ACTION_UP && distance >= threshold) {
                setRefreshing(pullFromStart);
            }
        }
        return true;
    }

    // Notes where a touch starts and whether it has become a pull; true while pulling.
    private boolean checkPull(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (action == MotionEvent.ACTION_MOVE && !pulling && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && allows(true) && !refreshableView.canScrollVertically(-1)) {
                pulling = true;
                pullFromStart = true;
                downY = ev.getY();
            } else if (dy < -touchSlop && allows(false)
                    && !refreshableView.canScrollVertically(1)) {
                pulling = true;
                pullFromStart = false;
                downY = ev.getY();
            }
        }
        return pulling;
    }

    private boolean allows(boolean fromStart) {
        return mode == Mode.BOTH || mode == (fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
    }

    private void showIndicator(boolean fromStart, int height, int label) {
        TextView indicator = fromStart ? header : footer;
        indicator.setText(label);
        indicator.getLayoutParams().height = height;
        indicator.setVisibility(VISIBLE);
        indicator.requestLayout();
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        indicator.setVisibility(GONE);
        return indicator;
    }
}
