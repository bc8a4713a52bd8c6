package com.elratro.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Test support of this package: taps, dialogs, toasts and following started screens. */
final class Ui {
    private Ui() {
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Starts the screen that activity last started, with that intent, and sets it up. */
    static <T extends Activity> T follow(Activity activity, Class<T> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the ok (first) or cancel button of the latest DialogCommen. */
    static void answer(boolean ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(ok ? R.id.tv_dlg_ok : R.id.tv_dlg_cancel).performClick();
    }

    /** The text of the latest ToastDialog (showText), or "" when none. */
    static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_toast_text);
        return t == null ? "" : t.getText().toString();
    }

    /** Waits for the latest ToastDialog to show text. */
    static void awaitShown(String text) {
        Replies.await(() -> text.equals(shown()));
    }

    /** Waits for the latest toast (makeText) to be text. */
    static void awaitToast(String text) {
        Replies.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
