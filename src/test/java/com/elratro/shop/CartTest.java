package com.elratro.shop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.houActivity.ShoppingCartTwoActivity;
import com.elratro.adapter.ShopListAdapter;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.module.manage.myorder.payorder.FragmentPayOrderActivity;
import com.elratro.module.presell.pay.PayOrderCartActivity;
import com.elratro.module.presell.shoppingCart.ShopCartNewActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall cart (tick, quantity, edit and delete, check out) and confirming a cart order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Puts goods in the user's cart as the product pages do. */
    static void add(String productId, String num) {
        Replies r = new Replies();
        HomeModule.getInstance().addToCart(r, productId, num);
        Shop.check(r.next());
    }

    static int cartRows() {
        Replies r = new Replies();
        HomeModule.getInstance().shopCartNum(r);
        return Integer.parseInt(String.valueOf(Shop.check(r.next())));
    }

    /** Opens the cart as the "my" tab's cart button does and waits for its stores. */
    static ShopCartNewActivity open(int stores) {
        ShopCartNewActivity cart = Robolectric.buildActivity(ShopCartNewActivity.class).setup().get();
        Replies.await(() -> list(cart).getExpandableListAdapter() != null
                && list(cart).getExpandableListAdapter().getGroupCount() == stores);
        return cart;
    }

    static ExpandableListView list(ShopCartNewActivity cart) {
        return (ExpandableListView) cart.findViewById(R.id.expandablelistview);
    }

    /** A product row of the cart, as the list shows it. */
    static View row(ShopCartNewActivity cart, int store, int good) {
        ExpandableListView l = list(cart);
        ExpandableListAdapter a = l.getExpandableListAdapter();
        return a.getChildView(store, good, good == a.getChildrenCount(store) - 1, null, l);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_dlg_ok).performClick();
    }

    @Test
    public void tickChangeAndDeleteInTheCart() throws Exception {
        Session.newUser();
        // an empty cart says so, without 结算, 总金额 or 全选
        ShopCartNewActivity empty = open(0);
        assertTrue(Layouts.belowTitle(empty, empty.findViewById(R.id.ll_order_null)));
        for (int id : new int[] {R.id.btn_pay, R.id.tvtotal_money, R.id.cball_choose}) {
            assertFalse(empty.findViewById(id).isShown());
        }
        add("101", "2");
        add("103", "1");
        ShopCartNewActivity cart = open(2);
        // the stores and their goods show below the title bar
        Replies.await(() -> Layouts.belowTitle(cart, list(cart).getChildAt(1)));
        // the bar starts as its edit switch expects: 编辑 shown, 完成 and 删除 hidden, 结算 labelled and in reach
        assertTrue(cart.findViewById(R.id.tv_edit).isShown());
        assertFalse(cart.findViewById(R.id.ll_order_null).isShown());
        assertEquals(View.GONE, cart.findViewById(R.id.tv_end).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.btn_delete).getVisibility());
        assertEquals("结算(0)", text(cart, R.id.btn_pay));
        Layouts.touch(cart, cart.findViewById(R.id.btn_pay));
        assertEquals("亲，请选择好宝贝再结算哦!", CartRulesTest.toast());
        // select-all and back leaves nothing chosen for the delete below
        Ui.tap(cart, R.id.cball_choose);
        Ui.tap(cart, R.id.cball_choose);
        row(cart, 0, 0).findViewById(R.id.cbgoods).performClick();
        assertEquals("总金额:¥56.00", text(cart, R.id.tvtotal_money));
        assertEquals("结算(1)", text(cart, R.id.btn_pay));
        // + on the row on screen (the list's first product row, after its store)
        Layouts.touch(cart, list(cart).getChildAt(1).findViewById(R.id.btn_add));
        assertEquals("总金额:¥84.00", text(cart, R.id.tvtotal_money));
        assertEquals("3", ((TextView) row(cart, 0, 0).findViewById(R.id.tv_goods_num)).getText().toString());
        // 结算 orders the count shown (84.00 ships free)
        Ui.tap(cart, R.id.btn_pay);
        PayOrderCartActivity confirm = Ui.awaitStarted(cart, PayOrderCartActivity.class);
        Replies.await(() -> "￥84.00".equals(text(confirm, R.id.tv_total_price)));
        Ui.tap(cart, R.id.tv_edit);
        Ui.tap(cart, R.id.btn_delete);
        confirm();
        Replies.await(() -> list(cart).getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, cartRows());
        assertEquals("兰山小厨", ((TextView) list(cart).getExpandableListAdapter()
                .getGroupView(0, true, null, list(cart)).findViewById(R.id.tvshopname)).getText().toString());
    }

    /** Two stores' goods from the cart: each store's freight unless its goods reach its free-shipping amount. */
    @Test
    public void confirmACartOrder() throws Exception {
        Session.newUser();
        Shop.address();
        add("101", "2");
        add("103", "1");
        ShopCartNewActivity cart = open(2);
        row(cart, 0, 0).findViewById(R.id.cbgoods).performClick();
        row(cart, 1, 0).findViewById(R.id.cbgoods).performClick();
        assertEquals("总金额:¥71.00", text(cart, R.id.tvtotal_money));
        Ui.tap(cart, R.id.btn_pay);
        PayOrderCartActivity confirm = Ui.awaitStarted(cart, PayOrderCartActivity.class);
        // 56.00 + 8.00 freight (under 59.00) and 15.00 + 6.00 (under 30.00)
        Replies.await(() -> text(confirm, R.id.tv_address).contains("人民路1号"));
        // a store row leaves out the cart's tick, which hides with its tick area
        android.widget.ListView goods = confirm.findViewById(R.id.lv_goodslist);
        Replies.await(() -> goods.getChildCount() > goods.getHeaderViewsCount());
        assertTrue(!goods.getChildAt(goods.getHeaderViewsCount()).findViewById(R.id.iv_select_shop).isShown());
        // a product row leaves out the cart's count buttons, tick and delete; the store's 货到付款 switch starts off
        for (int id : new int[] {R.id.button_in, R.id.button_out, R.id.ll_select_area, R.id.bt_delete, R.id.iv_switch_open}) {
            assertFalse(goods.getChildAt(0).findViewById(id).isShown());
        }
        assertEquals("￥85.00", text(confirm, R.id.tv_total_price));
        // each store's product and note box scroll into sight below the title bar
        assertEquals(2, goods.getChildCount());
        for (int id : new int[] {R.id.tv_title, R.id.et_buyers_message}) {
            for (int s = 0; s < 2; s++) {
                View v = goods.getChildAt(s).findViewById(id);
                v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
                assertTrue(Layouts.belowTitle(confirm, v));
            }
        }
        Layouts.touch(confirm, confirm.findViewById(R.id.btn_pay));
        PayPlatFormActivity pay = Ui.awaitStarted(confirm, PayPlatFormActivity.class);
        assertEquals(85.0, pay.getIntent().getDoubleExtra("total_price", 0), 0.001);
        // one unpaid order per store, newest first, and the ordered goods leave the cart
        List<MyOrderBean> unpaid = Shop.orders(1);
        assertEquals(unpaid.get(1).getOrderId() + "," + unpaid.get(0).getOrderId(),
                pay.getIntent().getStringExtra("orderId"));
        assertEquals("64.0", unpaid.get(1).getOrder_sumPrice());
        assertEquals("2", unpaid.get(1).getDetailList().get(0).getQuantity());
        assertEquals(0, cartRows());
    }

    /** Emptied with select-all and 删除, then back with other goods: select-all 结算 orders just those. */
    @Test
    public void selectAllAfterASelectAllDeleteOrdersOnlyTheNewGoods() {
        Session.newUser();
        Shop.address();
        add("101", "1");
        ActivityController<ShopCartNewActivity> screen = Robolectric.buildActivity(ShopCartNewActivity.class).setup();
        ShopCartNewActivity cart = screen.get();
        Replies.await(() -> list(cart).getExpandableListAdapter() != null
                && list(cart).getExpandableListAdapter().getGroupCount() == 1);
        Ui.tap(cart, R.id.cball_choose);
        Ui.tap(cart, R.id.tv_edit);
        Ui.tap(cart, R.id.btn_delete);
        confirm();
        Replies.await(() -> cartRows() == 0 && list(cart).getExpandableListAdapter().getGroupCount() == 0);
        // goods added elsewhere, and the cart comes to the front again
        add("103", "1");
        screen.pause().resume();
        Replies.await(() -> list(cart).getExpandableListAdapter().getGroupCount() == 1);
        Ui.tap(cart, R.id.cball_choose);
        Ui.tap(cart, R.id.btn_pay);
        PayOrderCartActivity confirm = Ui.awaitStarted(cart, PayOrderCartActivity.class);
        // 15.00 + 6.00 freight
        assertEquals("￥21.00", text(confirm, R.id.tv_total_price));
    }

    /** The shop-grouped cart: select-all ticks every shop's goods, and the cart confirm screen orders the ticked shops. */
    @Test
    public void selectAllInTheShopGroupedCartAndConfirm() {
        Session.newUser();
        Shop.address();
        add("101", "2");
        add("103", "1");
        ShoppingCartTwoActivity cart = Robolectric.buildActivity(ShoppingCartTwoActivity.class).setup().get();
        ListView shops = cart.findViewById(R.id.address_manage_listView);
        Replies.await(() -> shops.getAdapter().getCount() == 2);
        Ui.tap(cart, R.id.ll_choosedAll);
        // each shop row as the list draws it
        for (int s = 0; s < 2; s++) {
            GridView goods = shops.getAdapter().getView(s, null, shops).findViewById(R.id.ll_shop_cart_list);
            assertEquals(1, ((ShopListAdapter) goods.getAdapter()).selectMap.size());
        }
        Ui.tap(cart, R.id.bt_pay);
        Replies.await(() -> shadowOf(cart).getNextStartedActivity() != null);
        FragmentPayOrderActivity confirm = Robolectric.buildActivity(FragmentPayOrderActivity.class,
                new Intent().putExtra("isFrom", "2").putExtra("type", "2")).setup().get();
        // 56.00 + 15.00, under 100: 10 freight
        assertEquals("￥81.0(含运费10元)", text(confirm, R.id.tv_total_price));
        assertEquals("3", text(confirm, R.id.tv_goods_num));
        Replies.await(() -> text(confirm, R.id.tv_address).contains("人民路1号"));
        Ui.tap(confirm, R.id.btn_pay);
        Ui.awaitStarted(confirm, PayPlatFormActivity.class);
        assertEquals(0, cartRows());
    }
}
