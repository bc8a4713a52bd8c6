package com.elratro.shop;

import android.os.Message;

import com.elratro.Replies;
import com.elratro.common.base.mode.HomeModule;

import java.util.List;

/** Test support of this package: addresses and orders. */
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
}
