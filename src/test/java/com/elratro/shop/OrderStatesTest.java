/*
 * Sets up three orders for a fresh user: one unpaid (cod "0"), one cash on delivery, and one cash
 * on delivery that the store has shipped. It then opens the 待付款, 待发货, 待收货 and 待评价 lists from the
 * 我的 tab in turn and acts on one row of each. The sections share those orders, so each relies on
 * the earlier ones: the cancel leaves 待付款 empty, and the shipped order reaches 待评价 only after its
 * receipt is confirmed. Rows come from the adapter's getView, so clicks on them run the row's
 * listeners without any layout.
 */
package com.elratro.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.groupActivity.ShopInterestedCommunityActivity;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.module.manage.EvaluateActivity;
import com.elratro.module.order.orderState.WaitingGetGoodActivity;
import com.elratro.module.order.orderState.WaitingPayActivity;
import com.elratro.module.order.orderState.WaitingSayActivity;
import com.elratro.module.order.orderState.WaitingSendOutGoodsActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.elratro.shop.MyOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lists of one state each, opened from the 我的 tab, and what each lets the buyer do. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatesTest {

    @Test
    public void toPayToSendToReceiveAndToReview() {
        Session.newUser();
        Shop.address();
        String unpaid = Orders.buy("101", "0");
        String cod = Orders.buy("102", "1");
        String sent = Orders.buy("101", "1");
        Orders.ship(sent);

        // 待付款: cancel; the list is then empty
        WaitingPayActivity pay = Orders.fromMyTab(R.id.rb_waiting_pay, WaitingPayActivity.class);
        Orders.row(Orders.list(pay), unpaid).findViewById(R.id.tv_center).performClick();
        // Before the cancel is confirmed the order is still listed, so the empty list's 拼团 button
        // is not shown.
        assertFalse(pay.findViewById(R.id.bt_pintuan).isShown());
        Ui.answer(true);
        Ui.awaitToast("操作成功");
        // the empty list says so, and its 拼团 opens the group buys
        assertTrue(Layouts.belowTitle(pay, pay.findViewById(R.id.ll_order_null)));
        Layouts.touch(pay, pay.findViewById(R.id.bt_pintuan));
        Orders.started(pay, ShopInterestedCommunityActivity.class);

        // 待发货: a cash-on-delivery order asks to be cancelled
        WaitingSendOutGoodsActivity send = Orders.fromMyTab(R.id.rb_wait_send, WaitingSendOutGoodsActivity.class);
        ListView sending = Orders.list(send);
        View row = Orders.row(sending, cod);
        assertEquals("申请取消", text(row, R.id.tv_right));
        row.findViewById(R.id.tv_right).performClick();
        Ui.answer(true);
        // The order leaves this list once its cancel request is accepted, and it shows up under
        // status 6, the list that Shop.orders(6) reads.
        Replies.await(() -> Orders.at(sending, cod) < 0);
        List<MyOrderBean> asked = Shop.orders(6);
        assertEquals(cod, asked.get(0).getOrderId());

        // 待收货: confirm receipt
        WaitingGetGoodActivity receive = Orders.fromMyTab(R.id.rb_waiting_deliver, WaitingGetGoodActivity.class);
        Orders.row(Orders.list(receive), sent).findViewById(R.id.tv_right).performClick();
        Ui.answer(true);
        // The shipped order was the only one to receive, so the list turning empty marks the
        // receipt as done.
        Replies.await(() -> receive.findViewById(R.id.ll_order_null).getVisibility() == View.VISIBLE);

        // 待评价: the received good; 评价 opens the review screen for it, and once reviewed it leaves the list
        ActivityController<WaitingSayActivity> sayScreen = Orders.controllerFromMyTab(R.id.rb_mygroup, WaitingSayActivity.class);
        WaitingSayActivity say = sayScreen.get();
        ListView list = Orders.list(say);
        // Only the received order, product 101, is waiting for a review.
        Replies.await(() -> list.getAdapter().getCount() == 1);
        // the product's picture and title open the product
        View good = list.getAdapter().getView(0, null, list);
        Orders.tap(good.findViewById(R.id.img_icon));
        assertEquals("101", Orders.started(say, SLLovwDetailsActivity.class).getStringExtra("id"));
        Orders.tap(good.findViewById(R.id.tv_content));
        assertEquals("101", Orders.started(say, SLLovwDetailsActivity.class).getStringExtra("id"));
        // tv_right is the row's 评价 entry; its intent carries the order and product ids checked
        // below.
        good.findViewById(R.id.tv_right).performClick();
        Intent review = Orders.started(say, EvaluateActivity.class);
        assertEquals(sent, review.getStringExtra("orderId"));
        assertEquals("101", review.getStringExtra("productId"));
        sayScreen.pause();
        // The review screen is built from the very intent the list started, so it reviews that
        // order's good.
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, review).setup().get();
        evaluate.findViewById(R.id.delete).performClick();
        Ui.awaitToast("评价成功");
        sayScreen.resume();
        Replies.await(() -> say.findViewById(R.id.ll_order_null).getVisibility() == View.VISIBLE);
    }
}
