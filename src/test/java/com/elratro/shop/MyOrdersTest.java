/*
 * Robolectric tests of the order list screens, reached from the My tab. Each test makes its orders
 * on the server first, through Orders.buy, with "0" for an unpaid one and "1" for one that
 * Orders.ship can then send. Rows are looked up by order id through Orders.row each time they are
 * needed, so a rebuilt list is read afresh. sendTime asks the server for an order's detail, and
 * the tracking screen's time is checked against it.
 */
package com.elratro.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.OrderDetailBean;
import com.elratro.common.utils.GSONUtils;
import com.elratro.module.manage.myorder.AlreadyCompleteActivity;
import com.elratro.module.manage.myorder.MyOrderActivity;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.order.details.WuLiuActivity;
import com.elratro.module.order.orderState.WaitingGetGoodActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All my orders, the actions of each state, the order menu and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Text of the TextView with that id inside v, used on rows and on whole decor views alike.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void allOrdersPayCancelDeleteReceiveAndOpen() {
        Session.newUser();
        Shop.address();
        String unpaid = Orders.buy("101", "0");
        String sent = Orders.buy("102", "1");
        Orders.ship(sent);
        MyOrderActivity all = Orders.fromMyTab(R.id.rl_order, MyOrderActivity.class);
        ListView list = Orders.list(all);

        // an unpaid order: pay opens the pay screen for it, cancel asks, then it shows cancelled
        View row = Orders.row(list, unpaid);
        assertEquals("待付款", text(row, R.id.tv_status));
        row.findViewById(R.id.tv_right).performClick();
        assertEquals(unpaid, Orders.started(all, PayPlatFormActivity.class).getStringExtra("orderId"));
        row.findViewById(R.id.tv_center).performClick();
        // Ui.answer(true) confirms the dialog that cancel, delete and receipt open.
        Ui.answer(true);
        Ui.awaitToast("操作成功");
        // The row is fetched again in each poll because the list rebuilds its rows after the
        // change.
        Replies.await(() -> "已取消".equals(text(Orders.row(list, unpaid), R.id.tv_status)));
        Orders.row(list, unpaid).findViewById(R.id.tv_right).performClick();
        Ui.answer(true);
        Ui.awaitToast("删除订单成功");
        // A negative index from Orders.at means the order is no longer listed.
        Replies.await(() -> Orders.at(list, unpaid) < 0);

        // a shipped order: tracking, then receipt
        View shipped = Orders.row(list, sent);
        assertEquals("待收货", text(shipped, R.id.tv_status));
        // the row's buttons keep their own taps
        Layouts.touch(all, Orders.shown(list, sent).findViewById(R.id.tv_center));
        Intent track = Orders.started(all, WuLiuActivity.class);
        // The tracking extras come from the order: the express number is "SF" plus the order id,
        // and the time is the detail's send time.
        assertEquals("SF" + sent, track.getStringExtra("expressNumber"));
        assertEquals(sendTime(sent), track.getStringExtra("time"));
        shipped.findViewById(R.id.tv_right).performClick();
        Ui.answer(true);
        Replies.await(() -> "已完成".equals(text(Orders.row(list, sent), R.id.tv_status)));

        // a finger on the row's products opens the order's detail
        Layouts.touch(all, Orders.shown(list, sent).findViewById(R.id.ll_product));
        MyOrderDetailActivity detail = Ui.follow(all, MyOrderDetailActivity.class);
        Replies.await(() -> "已完成".equals(text(detail.getWindow().getDecorView(), R.id.tv_orders_status)));

        // the title menu's finished entry lists it
        all.findViewById(R.id.tv_title_right).performClick();
        // The title button opens a popup window. Robolectric keeps the latest one, and its
        // finished entry opens AlreadyCompleteActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_havefinided).performClick();
        AlreadyCompleteActivity finished = Ui.follow(all, AlreadyCompleteActivity.class);
        // The finished list's centre button also opens tracking, with the same send time.
        Orders.row(Orders.list(finished), sent).findViewById(R.id.tv_center).performClick();
        assertEquals(sendTime(sent), Orders.started(finished, WuLiuActivity.class).getStringExtra("time"));
    }

    /** A shipped order's tracking, from the to-receive list. */
    @Test
    public void trackAShipment() {
        Session.newUser();
        Shop.address();
        String sent = Orders.buy("101", "1");
        Orders.ship(sent);
        WaitingGetGoodActivity receive = Orders.fromMyTab(R.id.rb_waiting_deliver, WaitingGetGoodActivity.class);
        Orders.row(Orders.list(receive), sent).findViewById(R.id.tv_center).performClick();
        WuLiuActivity track = Ui.follow(receive, WuLiuActivity.class);
        View page = track.getWindow().getDecorView();
        // The state comes from a reply, so it is awaited before the other fields are read.
        Replies.await(() -> "在途中".equals(text(page, R.id.tv_wuliu_state)));
        // Two spaces separate the company from the waybill number.
        assertEquals("shunfeng  运单号:SF" + sent, text(page, R.id.tv_wuliu_company));
        ListView steps = track.findViewById(R.id.lv_wuliu);
        assertEquals(1, steps.getAdapter().getCount());
        assertEquals("发件时间：" + sendTime(sent), text(page, R.id.tv_wuliu_num));
    }

    /** Paying an unpaid order from the list weighs the balance against the order's total. */
    @Test
    public void payAnOrderFromTheListWeighsTheBalance() {
        Session.newUser();
        Shop.address();
        String unpaid = Orders.buy("101", "0");
        MyOrderActivity all = Orders.fromMyTab(R.id.rl_order, MyOrderActivity.class);
        Orders.row(Orders.list(all), unpaid).findViewById(R.id.tv_right).performClick();
        PayPlatFormActivity pay = Ui.follow(all, PayPlatFormActivity.class);
        // a new user's balance is 0
        Replies.await(() -> "余额不足".equals(text(pay.getWindow().getDecorView(), R.id.tv_sdh_money_tip)));
    }

    /** The time the store sent the order, as its detail gives it. */
    static String sendTime(String orderId) {
        // Shop.check returns the reply's body, which is parsed into OrderDetailBean. The "20"
        // check fails the test early when the detail carries no send time in that form.
        Replies r = new Replies();
        HomeModule.getInstance().getOrderDetails(r, orderId);
        String time = GSONUtils.parseJson(OrderDetailBean.class, (String) Shop.check(r.next())).getSendTime();
        assertTrue(time.startsWith("20"));
        return time;
    }
}
