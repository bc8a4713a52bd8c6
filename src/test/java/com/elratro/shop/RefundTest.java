package com.elratro.shop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.module.manage.myorder.MyOrderActivity;
import com.elratro.module.order.applyForRefund.OrdApplyReturnDetailActivity;
import com.elratro.module.order.applyForRefund.OrderApplyReturnListActivity;
import com.elratro.module.order.applyForRefund.UpdateOrderApplyReturnActivity;
import com.elratro.module.order.details.MyOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elratro.shop.MyOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** P10: asking for a refund from an order's detail, the refund list, its detail, and withdrawing it. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /** Picks the item of the latest ReturnOpratePop. */
    private static void pick(int item) {
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_pop_return);
        shadowOf(items).performItemClick(item);
    }

    @Test
    public void askForARefundThenWithdrawIt() {
        Session.newUser();
        Shop.address();
        String sent = Orders.buy("102", "1");
        Orders.ship(sent);
        MyOrderActivity all = Orders.fromMyTab(R.id.rl_order, MyOrderActivity.class);
        Orders.row(Orders.list(all), sent).findViewById(R.id.ll_parent).performClick();
        MyOrderDetailActivity detail = Shop.follow(all, MyOrderDetailActivity.class);
        // the product rows come with the order's detail
        Replies.await(() -> detail.findViewById(R.id.tv_orders_product_refund) != null
                && detail.findViewById(R.id.tv_orders_product_refund).getVisibility() == View.VISIBLE);
        View refund = detail.findViewById(R.id.tv_orders_product_refund);
        refund.performClick();
        UpdateOrderApplyReturnActivity apply = Shop.follow(detail, UpdateOrderApplyReturnActivity.class);
        EditText money = apply.findViewById(R.id.et_orders_refund_money);
        Replies.await(() -> "68.00".equals(money.getText().toString()));
        apply.findViewById(R.id.rl_orders_refund_type).performClick();
        pick(0);
        apply.findViewById(R.id.rl_orders_refund_reason).performClick();
        pick(3);
        ((EditText) apply.findViewById(R.id.et_orders_refund_remark)).setText("桃子坏了");
        apply.findViewById(R.id.btn_orders_refund_submit).performClick();
        Shop.awaitToast("退款申请已提交");

        OrderApplyReturnListActivity refunds = Orders.fromMyTab(R.id.rb_return, OrderApplyReturnListActivity.class);
        ListView list = Orders.list(refunds);
        Replies.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("退款审核中", text(row, R.id.tv_orders_status));
        assertEquals("退款金额：￥68.0", text(row, R.id.tv_orders_refund_money));
        row.performClick();
        OrdApplyReturnDetailActivity shown = Shop.follow(refunds, OrdApplyReturnDetailActivity.class);
        Replies.await(() -> "商品质量问题".equals(text(shown.getWindow().getDecorView(), R.id.tv_orders_refund_reason)));

        // withdrawn, it shows as cancelled, not as refused
        row.findViewById(R.id.tv_orders_center).performClick();
        Orders.ok();
        Shop.awaitToast("取消退款成功");
        OrderApplyReturnListActivity again = Orders.fromMyTab(R.id.rb_return, OrderApplyReturnListActivity.class);
        ListView after = Orders.list(again);
        Replies.await(() -> after.getAdapter().getCount() == 1);
        assertEquals("已取消", text(after.getAdapter().getView(0, null, after), R.id.tv_orders_status));
    }
}
