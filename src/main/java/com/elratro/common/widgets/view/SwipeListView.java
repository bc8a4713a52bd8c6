package com.elratro.common.widgets.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elratro.R;

/**
 * A ListView whose rows slide left to reveal what lies under them (a delete button). A row
 * that can slide holds a view with id "front" over a view with id "back"; the adapter's
 * getView must call recycle(row, position). Rows without a "front" view do not slide. One row
 * is open at a time; a touch on another row closes it.
 */
public class SwipeListView extends ListView {

    /**
     * Swipe mode returned by onChangeSwipeMode: the row follows the list's mode.
     */
    public static final int SWIPE_MODE_DEFAULT = -1;
    /**
     * Swipe mode: rows do not slide.
     */
    public static final int SWIPE_MODE_NONE = 0;
    /**
     * Swipe mode: rows open by sliding left (the only direction this list supports).
     */
    public static final int SWIPE_MODE_LEFT = 3;
    /**
     * Swipe action: sliding reveals the back view.
     */
    public static final int SWIPE_ACTION_REVEAL = 0;

    private int swipeMode = SWIPE_MODE_LEFT;
    private int swipeActionLeft = SWIPE_ACTION_REVEAL;
    // how much of the front view stays in sight, at the left, when a row is open
    private float offsetLeft = 0;
    private long animationTime;
    private boolean swipeOpenOnLongPress = true;
    private SwipeListViewListener swipeListViewListener;

    // adapter position of the open row, or INVALID_POSITION
    private int openedPosition = INVALID_POSITION;

    // the touch being followed
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    // front view under the touch, while it may still slide
    private View downFront;
    private float startTranslation;
    private boolean swiping;

    private ListAdapter observedAdapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onListChanged();
        }

        @Override
        public void onInvalidated() {
            onListChanged();
        }
    };

    private final OnClickListener frontClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = positionOf(v);
            if (position < 0) {
                return;
            }
            if (position == openedPosition) {
                // A tap on the open row closes it.
                closeOpenedItems();
                return;
            }
            if (swipeListViewListener != null) {
                swipeListViewListener.onClickFrontView(position);
            }
            if (getOnItemClickListener() != null) {
                int listPosition = position + getHeaderViewsCount();
                View row = getChildAt(listPosition - getFirstVisiblePosition());
                if (row != null) {
                    performItemClick(row, listPosition, getItemIdAtPosition(listPosition));
                }
            }
        }
    };

    private final OnLongClickListener frontLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (!swipeOpenOnLongPress || swiping) {
                return false;
            }
            int position = positionOf(v);
            if (position < 0 || position == openedPosition || !canSwipe(position)) {
                return false;
            }
            closeOpenedItems();
            if (swipeListViewListener != null) {
                swipeListViewListener.onStartOpen(position, swipeActionLeft, false);
            }
            animateTo(v, position, true);
            return true;
        }
    };

    private final OnClickListener backClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = positionOf(v);
            if (position >= 0 && swipeListViewListener != null) {
                swipeListViewListener.onClickBackView(position);
            }
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    /**
     * SWIPE_MODE_LEFT (3, the default) lets rows open to the left; any other mode keeps them
     * still.
     */
    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    /**
     * SWIPE_ACTION_REVEAL (0, the default) reveals the back view; any other action keeps rows
     * still.
     */
    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    /**
     * Pixels of the front view that stay in sight, at the left, when a row is open: a row opens
     * by the list's width less this.
     */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    /**
     * Milliseconds a row takes to open or close by itself.
     */
    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    /**
     * Whether a long press on a row opens it (the default).
     */
    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        openedPosition = INVALID_POSITION;
        super.setAdapter(adapter);
    }

    /**
     * To be called from the adapter's getView for each row: shows the row open or closed as
     * its position is, and hooks its front and back views to this list.
     */
    public void recycle(View row, int position) {
        View front = row.findViewById(R.id.front);
        if (front != null) {
            front.animate().cancel();
            front.setTranslationX(position == openedPosition ? -openDistance() : 0);
            front.setOnClickListener(frontClick);
            front.setOnLongClickListener(frontLongClick);
        }
        View back = row.findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(backClick);
        }
    }

    /**
     * Slides the open row, if any, back closed.
     */
    public void closeOpenedItems() {
        int position = openedPosition;
        openedPosition = INVALID_POSITION;
        if (position != INVALID_POSITION && swipeListViewListener != null) {
            swipeListViewListener.onStartClose(position, false);
        }
        View openFront = position == INVALID_POSITION ? null : frontAt(position);
        // Any other row still slid aside (left so by a change of the list) goes back too.
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewById(R.id.front);
            if (front != null && front != openFront && front.getTranslationX() != 0) {
                front.animate().translationX(0).setDuration(animationTime);
            }
        }
        if (openFront != null) {
            animateTo(openFront, position, false);
        } else if (position != INVALID_POSITION && swipeListViewListener != null) {
            swipeListViewListener.onClosed(position, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (trackTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down event has already been seen by onInterceptTouchEvent.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN && trackTouch(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Follows a touch; returns true while it slides a row, which then takes the whole gesture.
     */
    private boolean trackTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                swiping = false;
                downFront = null;
                downX = ev.getX();
                downY = ev.getY();
                int listPosition = pointToPosition((int) downX, (int) downY);
                downPosition = listPosition == INVALID_POSITION ? INVALID_POSITION
                        : listPosition - getHeaderViewsCount();
                if (openedPosition != INVALID_POSITION && downPosition != openedPosition) {
                    closeOpenedItems();
                }
                if (downPosition >= 0 && isEnabled() && canSwipe(downPosition)) {
                    downFront = frontAt(downPosition);
                    if (downFront != null) {
                        startTranslation = downFront.getTranslationX();
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (downFront == null) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping) {
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        // The list scrolls instead.
                        downFront = null;
                        return false;
                    }
                    if (Math.abs(dx) <= touchSlop) {
                        return false;
                    }
                    boolean open = downPosition == openedPosition;
                    if (!open && dx > 0) {
                        // A closed row opens only to the left.
                        downFront = null;
                        return false;
                    }
                    swiping = true;
                    // The row follows from here, without jumping by the slop.
                    downX = ev.getX();
                    dx = 0;
                    if (swipeListViewListener != null) {
                        if (open) {
                            swipeListViewListener.onStartClose(downPosition, false);
                        } else {
                            swipeListViewListener.onStartOpen(downPosition, swipeActionLeft,
                                    false);
                        }
                    }
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // Ends the list's own handling of this touch (press, scroll).
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                float x = Math.max(-openDistance(), Math.min(0, startTranslation + dx));
                downFront.setTranslationX(x);
                if (swipeListViewListener != null) {
                    swipeListViewListener.onMove(downPosition, x);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                View front = downFront;
                downFront = null;
                if (!swiping) {
                    return false;
                }
                swiping = false;
                boolean wasOpen = downPosition == openedPosition;
                float moved = front.getTranslationX() - startTranslation;
                // A quarter of the way is enough to open or close.
                float enough = openDistance() / 4;
                boolean open;
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    open = wasOpen;
                } else if (wasOpen) {
                    open = moved < enough;
                } else {
                    open = -moved > enough;
                }
                animateTo(front, downPosition, open);
                return true;
            }
            default:
                return swiping;
        }
    }

    /**
     * Slides front to open or closed and tells the listener when it gets there.
     */
    private void animateTo(View front, final int position, final boolean open) {
        if (open) {
            openedPosition = position;
        } else if (openedPosition == position) {
            openedPosition = INVALID_POSITION;
        }
        front.animate().translationX(open ? -openDistance() : 0).setDuration(animationTime)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeListViewListener == null) {
                            return;
                        }
                        if (open) {
                            swipeListViewListener.onOpened(position, false);
                        } else {
                            swipeListViewListener.onClosed(position, false);
                        }
                    }
                });
    }

    /**
     * Whether the row at this adapter position may slide.
     */
    private boolean canSwipe(int position) {
        int mode = swipeMode;
        if (swipeListViewListener != null) {
            int rowMode = swipeListViewListener.onChangeSwipeMode(position);
            if (rowMode != SWIPE_MODE_DEFAULT) {
                mode = rowMode;
            }
        }
        return mode == SWIPE_MODE_LEFT && swipeActionLeft == SWIPE_ACTION_REVEAL
                && openDistance() > 0;
    }

    /**
     * How far an open row's front view is slid to the left.
     */
    private float openDistance() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - offsetLeft);
    }

    /**
     * The front view of the shown row at this adapter position, or null.
     */
    private View frontAt(int position) {
        View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
        return row == null ? null : row.findViewById(R.id.front);
    }

    /**
     * Adapter position of the row holding v, or INVALID_POSITION.
     */
    private int positionOf(View v) {
        int listPosition = getPositionForView(v);
        return listPosition == INVALID_POSITION ? INVALID_POSITION
                : listPosition - getHeaderViewsCount();
    }

    /**
     * The adapter's data changed: rows now stand for other items, so none stays open.
     */
    private void onListChanged() {
        openedPosition = INVALID_POSITION;
        if (swipeListViewListener != null) {
            swipeListViewListener.onListChanged();
        }
    }
}
