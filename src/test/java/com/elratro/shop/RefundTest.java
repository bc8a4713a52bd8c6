/*
 * Logs in a ready user, buys product 102 and pays it from the balance, then asks for a refund on
 * its line from the order's detail screen. It then sends the refund again straight through
 * applyForRefund, edits it from the refund list, reads it back and finally withdraws it. The
 * direct applyForRefund call gives the refund known values (return of goods, 30, two pictures),
 * and the refund list, the edit form and getReFundDetail are checked against them. All steps act
 * on the same order line, and the refund list holds one entry throughout, so the second
 * application and the edit change that refund rather than adding another.
 */
package com.elratro.shop;
import android.content.Intent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyRefundBean;
import com.elratro.common.data.bean.UpdateRefundBean;
import com.elratro.module.order.applyForRefund.OrdApplyReturnDetailActivity;
import com.elratro.module.order.applyForRefund.OrderApplyReturnListActivity;
import com.elratro.module.order.applyForRefund.UpdateOrderApplyReturnActivity;
import com.elratro.module.order.details.MyOrderDetailActivity;
import com.elratro.module.order.orderState.WaitingSendOutGoodsActivity;
import com.elratro.module.order.photo.SelectPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elratro.shop.MyOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Asking for a refund from a paid order's detail, changing it from the refund list, its detail, and withdrawing it. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /** Picks the item of the latest ReturnOpratePop. */
    private static void pick(int item) {
        // Reads the list inside the popup the app showed last, the one the last tapped field
        // opened.
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_pop_return);
        // Clicks by position, so the index is the entry's place in the popup's list.
        shadowOf(items).performItemClick(item);
    }

    /** The refund as its detail call gives it. */
    private static UpdateRefundBean refund(String refundId) {
        Replies r = new Replies();
        HomeModule.getInstance().getReFundDetail(r, refundId);
        return (UpdateRefundBean) Shop.check(r.next());
    }

    @Test
    public void askForARefundChangeItThenWithdrawIt() throws Exception {
        // a paid order that has not shipped yet (the ready user pays from the balance)
        Shop.check(Session.login(new Replies(), "13800000001", "123456"));
        Shop.address();
        // Cod "0" leaves the order unpaid, so the pay call below is what moves it to 待发货.
        String paid = Orders.buy("102", "0");
        Replies r = new Replies();
        HomeModule.getInstance().pay(r, "01", paid);
        Shop.check(r.next());
        WaitingSendOutGoodsActivity send = Orders.fromMyTab(R.id.rb_wait_send, WaitingSendOutGoodsActivity.class);
        // a finger on the row's store opens the order's detail
        Layouts.touch(send, Orders.shown(Orders.list(send), paid).findViewById(R.id.tv_title));
        MyOrderDetailActivity detail = Ui.follow(send, MyOrderDetailActivity.class);
        // the product rows come with the order's detail
        Replies.await(() -> detail.findViewById(R.id.tv_orders_product_refund) != null
                && detail.findViewById(R.id.tv_orders_product_refund).getVisibility() == View.VISIBLE);
        View refund = detail.findViewById(R.id.tv_orders_product_refund);
        refund.performClick();
        UpdateOrderApplyReturnActivity apply = Ui.follow(detail, UpdateOrderApplyReturnActivity.class);
        EditText money = apply.findViewById(R.id.et_orders_refund_money);
        // The amount field starts at the line's full sum, 68.00, the same cap the edit form
        // reports later.
        Replies.await(() -> "68.00".equals(money.getText().toString()));
        // the "+" tile of the proof pictures opens the picker at a finger's tap
        RecyclerView proofs = apply.findViewById(R.id.recycler_view_grid);
        Layouts.touch(apply, proofs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_layout));
        // Position 0 of the grid is the "+" tile, and the picker is started with a num extra of 4.
        assertEquals(4, Orders.started(apply, SelectPhotoActivity.class).getIntExtra("num", 0));
        apply.findViewById(R.id.rl_orders_refund_type).performClick();
        pick(0);
        apply.findViewById(R.id.rl_orders_refund_reason).performClick();
        pick(3);
        ((EditText) apply.findViewById(R.id.et_orders_refund_remark)).setText("桃子坏了");
        apply.findViewById(R.id.btn_orders_refund_submit).performClick();
        Ui.awaitToast("退款申请已提交");
        // sent again with a return of the goods, a part of the sum and two pictures
        String line = apply.getIntent().getStringExtra("id");
        // r is reused, and its next message is this call's reply. Type "2" shows as 我要退货 in the
        // edit form below.
        HomeModule.getInstance().applyForRefund(r, line, "2", "商品质量问题", "30", "桃子坏了", "resource/r1.jpg,resource/r2.jpg");
        Shop.check(r.next());

        OrderApplyReturnListActivity refunds = Orders.fromMyTab(R.id.rb_return, OrderApplyReturnListActivity.class);
        ListView list = Orders.list(refunds);
        Replies.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("退款审核中", text(row, R.id.tv_orders_status));
        // The listed amount is 30.0, from the direct call, not the form's full 68.00.
        assertEquals("退款金额：￥30.0", text(row, R.id.tv_orders_refund_money));

        // 修改申请 starts from the refund; the amount is still checked against the line's sum
        row.findViewById(R.id.tv_orders_right).performClick();
        UpdateOrderApplyReturnActivity change = Ui.follow(refunds, UpdateOrderApplyReturnActivity.class);
        View form = change.getWindow().getDecorView();
        // The two pictures of the direct call reach the form's pictures list.
        Replies.await(() -> change.pictures.size() == 2);
        assertEquals("我要退货", text(form, R.id.tv_orders_refund_type));
        assertEquals("商品质量问题", text(form, R.id.tv_orders_refund_reason));
        assertEquals("30.00", text(form, R.id.et_orders_refund_money));
        assertEquals("桃子坏了", text(form, R.id.et_orders_refund_remark));
        EditText changed = change.findViewById(R.id.et_orders_refund_money);
        // 70 is above the line's 68.00, so the form refuses it with a toast naming that cap; 40
        // then goes through.
        changed.setText("70");
        change.findViewById(R.id.btn_orders_refund_submit).performClick();
        Ui.awaitToast("您的申请退款金额最多可以是68.00");
        changed.setText("40");
        change.findViewById(R.id.btn_orders_refund_submit).performClick();
        Ui.awaitToast("退款申请已提交");
        // The refund id comes from the list's first item, the only refund there.
        String refundId = ((MyRefundBean) list.getAdapter().getItem(0)).getRefundId();
        UpdateRefundBean kept = refund(refundId);
        // Only the amount changed, to 40.0; the type, reason, remark and pictures keep the direct
        // call's values.
        assertEquals("40.0", kept.getRefundMoney());
        assertEquals("2", kept.getRefundType());
        assertEquals("商品质量问题", kept.getRefundReason());
        assertEquals("桃子坏了", kept.getRemark());
        assertEquals("resource/r1.jpg,resource/r2.jpg", kept.getPics());

        row.performClick();
        OrdApplyReturnDetailActivity shown = Ui.follow(refunds, OrdApplyReturnDetailActivity.class);
        Replies.await(() -> "￥40.0".equals(text(shown.getWindow().getDecorView(), R.id.tv_orders_refund_money)));

        // withdrawn, it shows as cancelled, not as refused
        row.findViewById(R.id.tv_orders_center).performClick();
        Ui.answer(true);
        Ui.awaitToast("取消退款成功");
        // A fresh list screen from the 我的 tab, so the status is read as it loads after the
        // withdrawal.
        OrderApplyReturnListActivity again = Orders.fromMyTab(R.id.rb_return, OrderApplyReturnListActivity.class);
        ListView after = Orders.list(again);
        Replies.await(() -> after.getAdapter().getCount() == 1);
        assertEquals("已取消", text(after.getAdapter().getView(0, null, after), R.id.tv_orders_status));
    }
}
