package com.elratro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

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
}
