package com.elratro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

/** Test support: where a screen's layout puts what it shows. */
public final class Layouts {
    private Layouts() {
    }

    /**
     * Lets the screen lay out, then whether the view is shown with a height, starting below the
     * screen's title bar and inside its window.
     */
    public static boolean belowTitle(Activity screen, View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View title = screen.findViewById(R.id.rl_title);
        if (view == null || title == null || !view.isShown()) {
            return false;
        }
        int[] at = new int[2];
        int[] bar = new int[2];
        view.getLocationInWindow(at);
        title.getLocationInWindow(bar);
        return view.getHeight() > 0 && at[1] >= bar[1] + title.getHeight()
                && at[1] < screen.getWindow().getDecorView().getHeight();
    }

    /**
     * Whether the list holds its one row whole (the list as tall as the row) and the row's view of
     * that id shows below the title bar.
     */
    public static boolean oneWholeRow(Activity screen, ListView list, int id) {
        return list.getChildCount() == 1 && list.getHeight() == list.getChildAt(0).getHeight()
                && belowTitle(screen, list.getChildAt(0).findViewById(id));
    }

    /**
     * A finger's tap on the view: scrolls it into sight as a finger would, then touches the middle
     * of it through the screen's window, so the tap reaches whatever is drawn there. Fails when the
     * view has no size or stays outside the window.
     */
    public static void touch(Activity screen, View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.isShown()
                || x >= window.getWidth() || y < 0 || y >= window.getHeight()) {
            throw new AssertionError("no finger reaches " + view + " at " + x + "," + y);
        }
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
