package com.elratro.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.elratro.Replies;
import com.elratro.common.base.mode.HomeModule;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test support of this package: addresses, following started screens, toasts. */
final class Shop {
    private Shop() {
    }

    /** Adds a mall address (the user's first becomes the default) through the app's own call. */
    static void address() {
        Replies r = new Replies();
        HomeModule.getInstance().addPhoneAndUser(r, "王五", "13911112222", "1", "", "人民路1号");
        check(r.next());
    }

    /** The reply's value; a failure reply fails the test with its message. */
    static Object check(Message m) {
        if (m.what != 1) {
            throw new AssertionError("backend refused: " + m.obj);
        }
        return m.obj;
    }

    /** The user's orders of a status (0 all), page 1, as the order screens ask for them. */
    @SuppressWarnings("unchecked")
    static <T> List<T> orders(int status) {
        Replies r = new Replies();
        HomeModule.getInstance().myOrderList(r, 20, 1, status);
        Message m = r.next();
        return m.what == 1 ? (List<T>) m.obj : new java.util.ArrayList<>();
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

    /** Waits until activity starts a screen, then follows it. */
    static <T extends Activity> T awaitStarted(Activity activity, Class<T> type) {
        Replies.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return follow(activity, type);
    }

    static void awaitToast(String text) {
        Replies.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
