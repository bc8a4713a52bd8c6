package com.elratro.common.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel pickers: a column of item texts that scrolls and snaps so that one item sits
 * in the middle row, which is the selection.
 */
public abstract class BaseWheelView<T> extends ScrollView {

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int OTHER_COLOR = 0xFFBBBBBB;

    private final LinearLayout column;
    private final int itemHeight;
    private List<T> items = new ArrayList<>();
    // Blank rows above and below, so the first and last items can reach the middle row.
    private int offset = 1;
    private int selectedIndex;
    private int lastScrollY;

    // Waits for a fling to stop, then centres the nearest item.
    private final Runnable snap = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        }
    };

    public BaseWheelView(Context context) {
        this(context, null);
    }

    public BaseWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    /** The text shown for an item. */
    protected abstract String getText(T item);

    /** Sets how many rows show above and below the selected one; call before setItems. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<T> list) {
        items = list;
        column.removeAllViews();
        for (int i = -offset; i < list.size() + offset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setTextSize(16);
            row.setText(i >= 0 && i < list.size() ? getText(list.get(i)) : "");
            column.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        selectedIndex = 0;
        removeCallbacks(snap);
        scrollTo(0, 0);
        paintRows();
        requestLayout();
    }

    /** Selects the item at index and scrolls it to the middle row. */
    public void setSeletion(final int index) {
        selectedIndex = index;
        paintRows();
        // Posted, as the column has no height before the first layout.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });
    }

    /** The item in the middle row, or null when there is none. */
    public T getSeletedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always tall enough for the selected row and offset rows on each side.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) t / itemHeight)));
        if (index != selectedIndex) {
            selectedIndex = index;
            paintRows();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(snap);
            postDelayed(snap, 50);
        }
        return handled;
    }

    // Darkens the selected row's text and greys the others.
    private void paintRows() {
        for (int i = 0; i < column.getChildCount(); i++) {
            ((TextView) column.getChildAt(i)).setTextColor(
                    i - offset == selectedIndex ? SELECTED_COLOR : OTHER_COLOR);
        }
    }
}
