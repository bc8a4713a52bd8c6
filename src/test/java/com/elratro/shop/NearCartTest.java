/*
 * Robolectric tests of a nearby store's cart, opened by ShoppingCartActivity with store id "12" in
 * "id". Products go into that store's cart on the server through ptopicIntoAddCart, and a new cart
 * activity is built afterwards so it loads them. In the first test, ticking a row and paying
 * starts NearCartPayOrderActivity with the product ids and counts, which in turn starts
 * NearPayPlatFormActivity. The second test checks that deleting a ticked row takes it out of the
 * count and the total.
 */
package com.elratro.shop;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.activity.houActivity.ShoppingCartActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.module.water.activity.NearCartPayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A nearby store's cart (opened with the store's mid, as the store's product page does). */
@RunWith(RobolectricTestRunner.class)
public class NearCartTest {

    /**
     * Text of the TextView with that id on the cart screen.
     */
    private static String text(ShoppingCartActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tickAQuantityAndPay() {
        Session.newUser();
        Shop.address();
        // an empty store cart says so, without 全选 or 结算
        ShoppingCartActivity empty = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent().putExtra("id", "12")).setup().get();
        // The empty view only shows once the cart reply has come in, so it is awaited first.
        Replies.await(() -> empty.findViewById(R.id.ll_order_null).isShown());
        assertFalse(empty.findViewById(R.id.ll_choosedAll).isShown());
        assertFalse(empty.findViewById(R.id.bt_pay).isShown());
        Replies r = new Replies();
        HomeModule.getInstance().ptopicIntoAddCart(r, "103", "12");
        Shop.check(r.next());
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent().putExtra("id", "12")).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.address_manage_listView);
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertFalse(cart.findViewById(R.id.ll_order_null).isShown());
        // Paying with nothing ticked says 请选择商品 and starts nothing.
        Layouts.touch(cart, cart.findViewById(R.id.bt_pay));
        Ui.awaitSaid("请选择商品");
        assertEquals(null, shadowOf(cart).getNextStartedActivity());

        View row = list.getAdapter().getView(0, null, list);
        // A new row's count is 1, so minus is refused with 数量不能小于1 and the count stays 1. Plus
        // then makes it 2.
        row.findViewById(R.id.button_out).performClick();
        Ui.awaitSaid("数量不能小于1");
        row.findViewById(R.id.button_in).performClick();
        row.findViewById(R.id.ll_select_area).performClick();
        // Ticking the row counts its quantity: 2 at 12.00 each makes 结算(2) and ￥24.00.
        assertEquals("结算(2)", text(cart, R.id.bt_pay));
        assertEquals("￥24.00", text(cart, R.id.tv_total_price));
        Layouts.touch(cart, cart.findViewById(R.id.bt_pay));
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(NearCartPayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the ticked product ids and their counts as strings, here "103"
        // and "2".
        assertEquals("103", pay.getStringExtra("productIdEdit"));
        assertEquals("2", pay.getStringExtra("productNumEdit"));

        // the confirm screen brings the saved address without a pick, and the order is made
        NearCartPayOrderActivity confirm = Robolectric.buildActivity(NearCartPayOrderActivity.class, pay).setup().get();
        // The address comes from the one saved by Shop.address, without going through an address
        // pick.
        Replies.await(() -> CartTest.text(confirm, R.id.tv_address).contains("人民路1号"));
        // 2 x 12.00 and the store's 6.00 freight
        Replies.await(() -> "￥30.00".equals(CartTest.text(confirm, R.id.tv_total_price)));
        // the product row (title, unit price, count) shows whole below the title bar
        ListView goods = confirm.findViewById(R.id.lv_goodslist);
        // The product row is checked only once the list has laid it out.
        Replies.await(() -> Layouts.oneWholeRow(confirm, goods, R.id.tv_title));
        Layouts.touch(confirm, confirm.findViewById(R.id.btn_pay));
        NearPayPlatFormActivity platform = Ui.awaitStarted(confirm, NearPayPlatFormActivity.class);
        assertEquals("30.00", platform.getIntent().getStringExtra("total_price"));
        // the nearby pay offers the balance and 直接支付 (ticked), not 支付宝 or 微信; 确认支付 places the order
        assertFalse(platform.findViewById(R.id.cb_alipay).isShown());
        assertFalse(platform.findViewById(R.id.cb_wx_pay).isShown());
        // The direct pay box must be both ticked and shown.
        assertTrue(((CheckBox) platform.findViewById(R.id.cb_pay)).isChecked() && platform.findViewById(R.id.cb_pay).isShown());
        Layouts.touch(platform, platform.findViewById(R.id.tv_sdh_pay));
        Ui.awaitSaid("购买成功");
    }

    @Test
    public void deletingATickedRowTakesItOutOfTheTotal() {
        Session.newUser();
        Replies r = new Replies();
        HomeModule.getInstance().ptopicIntoAddCart(r, "103", "12");
        Shop.check(r.next());
        HomeModule.getInstance().ptopicIntoAddCart(r, "105", "12");
        Shop.check(r.next());
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent().putExtra("id", "12")).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.address_manage_listView);
        // Products 103 and 105 in the same store give two rows.
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A fresh view bound to row 0. Its tick and delete act on product 103.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.ll_select_area).performClick();
        assertEquals("结算(1)", text(cart, R.id.bt_pay));
        // the ticked row is deleted: it leaves the count and the total
        row.findViewById(R.id.bt_delete).performClick();
        Ui.answer(true);
        Replies.await(() -> list.getAdapter().getCount() == 1);
        // The remaining row was never ticked, so the count and total both go back to zero.
        assertEquals("结算(0)", text(cart, R.id.bt_pay));
        assertEquals("￥0.00", text(cart, R.id.tv_total_price));
    }
}
