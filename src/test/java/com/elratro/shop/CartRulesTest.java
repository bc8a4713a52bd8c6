/*
 * Checks the cart's rules: select-all following the row ticks, row count on 结算, quantity limits,
 * deleting ticked goods, and free shipping on the confirm screen. It reuses CartTest's static
 * helpers for adding goods, opening the cart and reading rows. Toast and message texts are read
 * from the dialog ShadowDialog last recorded, so each read reflects only the most recent dialog.
 */
package com.elratro.shop;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.module.presell.pay.PayOrderCartActivity;
import com.elratro.module.presell.shoppingCart.ShopCartNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.elratro.shop.CartTest.add;
import static com.elratro.shop.CartTest.list;
import static com.elratro.shop.CartTest.open;
import static com.elratro.shop.CartTest.row;
import static com.elratro.shop.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart's rules: select-all, quantity between 1 and the stock, deleting a ticked row, free shipping. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    private static CheckBox all(ShopCartNewActivity cart) {
        return (CheckBox) cart.findViewById(R.id.cball_choose);
    }

    /**
     * Reads the count shown on the first product row of the first store.
     */
    private static String count(ShopCartNewActivity cart) {
        return ((TextView) row(cart, 0, 0).findViewById(R.id.tv_goods_num)).getText().toString();
    }

    /**
     * Reads the message of the latest dialog. It fails with a null dialog if none has been shown
     * yet.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tv_dlg_message)).getText().toString();
    }

    /** The text of the toast dialog last shown. */
    static String toast() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tv_toast_text)).getText().toString();
    }

    @Test
    public void selectAllFollowsTheTicksAndChecksOutEverything() {
        Session.newUser();
        Shop.address();
        add("101", "1");
        add("102", "1");
        // The goods total 28 + 68 + 2 × 15 = 126.00. 结算(3) counts the three rows, not the four
        // pieces.
        add("103", "2");
        ShopCartNewActivity cart = open(2);
        all(cart).performClick();
        assertEquals("总金额:¥126.00", text(cart, R.id.tvtotal_money));
        assertEquals("结算(3)", text(cart, R.id.btn_pay));
        // Unticking 102, the second row of store 11, clears select-all and leaves 126 − 68 =
        // 58.00.
        row(cart, 0, 1).findViewById(R.id.cbgoods).performClick();
        assertFalse(all(cart).isChecked());
        assertEquals("总金额:¥58.00", text(cart, R.id.tvtotal_money));
        row(cart, 0, 1).findViewById(R.id.cbgoods).performClick();
        assertTrue(all(cart).isChecked());
        Ui.tap(cart, R.id.btn_pay);
        PayOrderCartActivity confirm = Ui.awaitStarted(cart, PayOrderCartActivity.class);
        // 96.00 reaches store 11's 59.00 and 30.00 store 12's 30.00: no freight
        assertEquals("￥126.00", text(confirm, R.id.tv_total_price));
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() {
        Session.newUser();
        Shop.address();
        add("103", "1");
        ShopCartNewActivity cart = open(1);
        // At a count of 1, reduce is refused with a toast and the count stays 1.
        row(cart, 0, 0).findViewById(R.id.btn_reduce).performClick();
        assertEquals("亲，宝贝不能再少了！", toast());
        assertEquals("1", count(cart));
        // From 1, four adds reach the stock of 5, and the fifth is refused.
        for (int k = 0; k < 5; k++) {
            row(cart, 0, 0).findViewById(R.id.btn_add).performClick();
        }
        // 103 has 5 in stock
        assertEquals("现库存仅有5", toast());
        assertEquals("5", count(cart));
        row(cart, 0, 0).findViewById(R.id.cbgoods).performClick();
        // 5 × 15.00 = 75.00. This reaches store 12's 30.00, so the confirm total has no freight.
        assertEquals("总金额:¥75.00", text(cart, R.id.tvtotal_money));
        Ui.tap(cart, R.id.btn_pay);
        PayOrderCartActivity confirm = Ui.awaitStarted(cart, PayOrderCartActivity.class);
        assertEquals("￥75.00", text(confirm, R.id.tv_total_price));
    }

    @Test
    public void deletingATickedRowTakesItOffTheTotal() {
        Session.newUser();
        add("101", "1");
        add("102", "1");
        add("103", "1");
        ShopCartNewActivity cart = open(2);
        // With nothing ticked, 结算 answers with a toast and opens nothing.
        Ui.tap(cart, R.id.btn_pay);
        assertEquals("亲，请选择好宝贝再结算哦!", toast());
        row(cart, 0, 0).findViewById(R.id.cbgoods).performClick();
        row(cart, 1, 0).findViewById(R.id.cbgoods).performClick();
        // 101 and 103 are ticked, for 43.00. Deleting from 101's row removes only 101 and keeps
        // 103 from the other store, so the total falls to 15.00 and 102 stays unticked.
        row(cart, 0, 0).findViewById(R.id.tv_laji).performClick();
        assertEquals("确定删除选中商品?", dialogText());
        CartTest.confirm();
        assertEquals(1, list(cart).getExpandableListAdapter().getChildrenCount(0));
        assertEquals("总金额:¥15.00", text(cart, R.id.tvtotal_money));
        assertEquals("结算(1)", text(cart, R.id.btn_pay));
        // The server cart must also be down to two rows, 102 and 103, before checking out.
        Replies.await(() -> CartTest.cartRows() == 2);
        // only the ticked row left is ordered: 15.00 + 6.00 freight
        Ui.tap(cart, R.id.btn_pay);
        PayOrderCartActivity confirm = Ui.awaitStarted(cart, PayOrderCartActivity.class);
        assertEquals("￥21.00", text(confirm, R.id.tv_total_price));
    }
}
