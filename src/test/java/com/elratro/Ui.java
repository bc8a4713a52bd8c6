package com.elratro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Test support of every package: taps, dialogs, toasts and following started screens. */
public final class Ui {
    private Ui() {
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Starts the screen that activity last started, with that intent, and sets it up. */
    public static <T extends Activity> T follow(Activity activity, Class<T> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits until activity starts a screen, then follows it. */
    public static <T extends Activity> T awaitStarted(Activity activity, Class<T> type) {
        Replies.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return follow(activity, type);
    }

    /** Taps the ok (first) or cancel button of the latest DialogCommen. */
    public static void answer(boolean ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(ok ? R.id.tv_dlg_ok : R.id.tv_dlg_cancel).performClick();
    }

    /** The text of the latest ToastDialog (showText), or "" when none. */
    public static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.tv_toast_text);
        return t == null ? "" : t.getText().toString();
    }

    /** Waits for the latest ToastDialog to show text. */
    public static void awaitShown(String text) {
        Replies.await(() -> text.equals(shown()));
    }

    /** Waits for the latest toast (makeText) to be text. */
    public static void awaitToast(String text) {
        Replies.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the app until it says the text, in a toast or a ToastDialog, the latest or an earlier one. */
    public static void awaitSaid(String text) {
        Replies.await(() -> said(text));
    }

    private static boolean said(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = (TextView) d.findViewById(R.id.tv_toast_text);
            if (t != null && text.contentEquals(t.getText())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }
}
