/*
 * Walks one cash-on-delivery order through the app's HomeModule calls and the backend's ship
 * endpoint, checking that each step is refused until its turn. Every reply is either unwrapped by
 * Shop.check, which fails the test on any what other than 1, or asserted to come back with what 2.
 * The steps must run in this order: shipping, then receipt, then the review, then the delete.
 */
package com.elratro.shop;

import android.os.Message;

import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.WuLiuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The order states a buyer may move through, tracking, and one review per good. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * Gives each HomeModule call its own Replies and returns the message next yields for that
     * call.
     */
    private static Message call(java.util.function.Consumer<Replies> c) {
        Replies r = new Replies();
        c.accept(r);
        return r.next();
    }

    @Test
    public void cashOnDeliveryOrderThroughReceiptAndReview() throws Exception {
        Session.newUser();
        Shop.address();
        String id = (String) Shop.check(call(r -> HomeModule.getInstance()
                .addNowOrder(r, "103", "1", "", "21.00", "", "15.00", "1")));
        // cash on delivery waits for shipment: it cannot be cancelled as unpaid
        assertEquals(2, call(r -> HomeModule.getInstance().updatePersonOrder(r, id, "5")).what);
        // Status "4" is accepted after shipping further down; here, before shipment, it is
        // refused.
        assertEquals(2, call(r -> HomeModule.getInstance().updatePersonOrder(r, id, "4")).what);
        // Ships through the backend with the express number "SF" plus the id, the same number that
        // lookWuLiu queries below.
        Session.read(NetworkConstants.API_URL_MALL + "order/ship?orderId=" + id + "&expressNumber=SF" + id);
        WuLiuBean track = (WuLiuBean) Shop.check(call(r -> HomeModule.getInstance().lookWuLiu(r, "SF" + id, "shunfeng")));
        assertEquals("2", track.getState());
        // a review waits for receipt
        assertEquals(2, call(r -> HomeModule.getInstance().reportAttention(r, id, "103", "好吃", "0", "")).what);
        Shop.check(call(r -> HomeModule.getInstance().updatePersonOrder(r, id, "4")));
        // The tracking state moves from "2" to "3" once receipt is confirmed.
        assertEquals("3", ((WuLiuBean) Shop.check(call(r -> HomeModule.getInstance().lookWuLiu(r, "SF" + id, "shunfeng")))).getState());
        Shop.check(call(r -> HomeModule.getInstance().reportAttention(r, id, "103", "好吃", "0", "")));
        assertEquals(2, call(r -> HomeModule.getInstance().reportAttention(r, id, "103", "再评", "0", "")).what);
        // only finished or cancelled orders can be deleted
        Shop.check(call(r -> HomeModule.getInstance().delOrder(r, id)));
        assertEquals(0, Shop.orders(0).size());
    }
}
