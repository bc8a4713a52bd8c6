/*
 * Covers buying through the product detail and presale detail pages: quantity, confirm and pay
 * screens, then the order's state on the server. It also covers HomeModule's totals and payment
 * failures called directly. Each test starts a session, usually adds an address with Shop.address,
 * builds activities with Robolectric, and reaches each next screen through the intent the previous
 * one started. Orders are read back with Shop.orders, where 1 holds the order still open after a
 * failed or pending payment and 2 holds it once the balance payment succeeds.
 */
package com.elratro.shop;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CartGoodsOrderBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.main.MainActivity;
import com.elratro.module.manage.myorder.payorder.FragmentPayOrderActivity;
import com.elratro.module.presell.details.PresellRoarDetailsActivity;
import com.elratro.module.presell.details.shopsPresellActivity;
import com.elratro.module.presell.pay.PresellPayOrderActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.detail.shopsActivity;
import com.elratro.module.shop.pay.PayOrderActivity;
import com.elratro.module.shop.pay.PayPlatFormActivity;
import com.elratro.module.water.activity.PresellActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy now from a product page or a presale one, the totals and shipping rule, and paying. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Requests the user's money and reads "money" from the JSON reply. optDouble yields NaN when
     * the key is absent, which fails any delta comparison made with it.
     */
    private static double balance() {
        Replies r = new Replies();
        HomeModule.getInstance().getUserMoney(r);
        return ((JSONObject) Shop.check(r.next())).optDouble("money");
    }

    /** Product page -> buy now -> two pieces -> confirm (default address) -> pay from the balance. */
    @Test
    public void buyNowAndPayFromBalance() throws Exception {
        // Unlike the other tests, this one logs in an existing account, and its balance is
        // compared before and after paying.
        Shop.check(Session.login(new Replies(), "13800000001", "123456"));
        Shop.address();
        double before = balance();
        SLLovwDetailsActivity detail = Robolectric.buildActivity(SLLovwDetailsActivity.class,
                new Intent().putExtra("id", "101")).setup().get();
        android.widget.ListView list = (android.widget.ListView) detail.findViewById(R.id.listView);
        android.view.View header = list.getAdapter().getView(0, null, list);
        Replies.await(() -> ((TextView) header.findViewById(R.id.tv_title)).getText().toString().startsWith("沂蒙山煎饼"));
        Ui.tap(detail, R.id.ll_pay);
        shopsActivity quantity = Ui.follow(detail, shopsActivity.class);
        // One tap on button_in raises the count from 1 to 2, which the next line checks.
        Ui.tap(quantity, R.id.button_in);
        assertEquals("2", text(quantity, R.id.sum_shop));
        Ui.tap(quantity, R.id.confirm);
        PayOrderActivity confirm = Ui.follow(quantity, PayOrderActivity.class);
        // 2 x 28.00 stays under the store's 59.00, so its 8.00 freight is added
        Replies.await(() -> text(confirm, R.id.tv_total_price).equals("￥64.00")
                && text(confirm, R.id.tv_address).contains("人民路1号"));
        // the store's product row (title, unit price, count) shows whole below the title bar
        android.widget.ListView goods = confirm.findViewById(R.id.lv_goodslist);
        Replies.await(() -> Layouts.oneWholeRow(confirm, goods, R.id.tv_orders_product_title));
        // the screen hides its 货到付款 switch, label and tiles with it
        assertFalse(confirm.findViewById(R.id.tv_peach_shop).isShown());
        assertFalse(confirm.findViewById(R.id.iv_switch_close).isShown());
        Layouts.touch(confirm, confirm.findViewById(R.id.btn_pay));
        PayPlatFormActivity pay = Ui.awaitStarted(confirm, PayPlatFormActivity.class);
        ((CheckBox) pay.findViewById(R.id.cb_sdh_pay)).setChecked(true);
        Ui.tap(pay, R.id.tv_sdh_pay);
        Ui.awaitToast("支付成功");
        // The balance drops by exactly the 64.00 total, within 0.001.
        assertEquals(before - 64, balance(), 0.001);
        List<MyOrderBean> sent = Shop.orders(2);
        assertEquals(pay.getIntent().getStringExtra("orderId"), sent.get(0).getOrderId());
        // The first entry of the paid list is this order, with quantity "2" as a string.
        assertEquals("2", sent.get(0).getDetailList().get(0).getQuantity());
    }

    /**
     * The 淘宝精选 grid's own presale item opens its page, whose buy now orders it; the confirm screen
     * totals at the price the order is made at (no share: 4 × 45.00).
     */
    @Test
    public void buyThePresaleItemOfThePicks() {
        Session.newUser();
        Shop.address();
        // The one-element array lets waterGrid hand back the MainActivity it builds while it
        // returns the grid.
        MainActivity[] main = new MainActivity[1];
        // Grid cell 4 opens the picks screen, whose item at position 3 is the presale product.
        CarouselTest.waterGrid(main).performItemClick(null, 4, 4);
        PresellActivity picks = Ui.follow(main[0], PresellActivity.class);
        GridView items = (GridView) picks.findViewById(R.id.gridView_extend);
        Replies.await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 4);
        items.performItemClick(null, 3, 3);
        PresellRoarDetailsActivity detail = Ui.follow(picks, PresellRoarDetailsActivity.class);
        android.widget.ListView list = (android.widget.ListView) detail.findViewById(R.id.listView);
        Replies.await(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title))
                .getText().toString().startsWith("预售·沂蒙山金银花"));
        Ui.tap(detail, R.id.ll_pay);
        shopsPresellActivity quantity = Ui.follow(detail, shopsPresellActivity.class);
        // Three taps take the count from 1 to 4, so the total is 4 × 45.00 = 180.00.
        Ui.tap(quantity, R.id.button_in);
        Ui.tap(quantity, R.id.button_in);
        Ui.tap(quantity, R.id.button_in);
        Ui.tap(quantity, R.id.confirm);
        PresellPayOrderActivity confirm = Ui.follow(quantity, PresellPayOrderActivity.class);
        Replies.await(() -> text(confirm, R.id.tv_total_price).startsWith("￥")
                && text(confirm, R.id.tv_address).contains("人民路1号"));
        assertEquals("￥180.00", text(confirm, R.id.tv_total_price));
        android.widget.ListView goods = confirm.findViewById(R.id.lv_goodslist);
        Replies.await(() -> Layouts.oneWholeRow(confirm, goods, R.id.tv_orders_product_title));
        // drop the screen's permission request: the pay button starts the pay screen
        while (shadowOf(confirm).getNextStartedActivity() != null) {
            continue;
        }
        Layouts.touch(confirm, confirm.findViewById(R.id.btn_pay));
        PayPlatFormActivity pay = Ui.awaitStarted(confirm, PayPlatFormActivity.class);
        // The pay screen receives the total as a double extra, while the order itself stores it as
        // the string "180.0", unlike the screen's "￥180.00".
        assertEquals(180.0, pay.getIntent().getDoubleExtra("total_price", 0), 0.001);
        MyOrderBean unpaid = Shop.<MyOrderBean>orders(1).get(0);
        assertEquals(pay.getIntent().getStringExtra("orderId"), unpaid.getOrderId());
        assertEquals("预售·沂蒙山金银花", unpaid.getDetailList().get(0).getTitle());
        assertEquals("180.0", unpaid.getOrder_sumPrice());
    }

    /** Store totals and freight: waived once a store's goods reach its meetAmount, per store. */
    @Test
    public void totalsAndShippingRule() {
        Session.newUser();
        Replies r = new Replies();
        // Ids, counts and share flags are parallel comma-separated lists: 101×2 and 103×1, neither
        // bought by share.
        HomeModule.getInstance().forthwithBuy(r, "101,103", "2,1", "0,0");
        ForthwithBuyShopBean two = (ForthwithBuyShopBean) Shop.check(r.next());
        // store 11: 56.00 + 8 freight; store 12: 15.00 + 6 freight
        assertEquals(71.0, two.getProduct_sumPrice(), 0.001);
        // The product sum is 56 + 15 = 71, and adding 8 + 6 freight gives 85.
        assertEquals(85.0, two.getOrder_sumPrice(), 0.001);
        // 3 × 28.00 = 84.00 reaches store 11's 59.00, so its freight is 0 and the order total
        // equals the goods total.
        HomeModule.getInstance().forthwithBuy(r, "101", "3", "0");
        ForthwithBuyShopBean free = (ForthwithBuyShopBean) Shop.check(r.next());
        assertEquals(0.0, free.getStoreList().get(0).getFreight(), 0.001);
        assertEquals(84.0, free.getOrder_sumPrice(), 0.001);
        // a share buy takes the preferential price
        HomeModule.getInstance().forthwithBuy(r, "101", "1", "1");
        assertEquals(25.0, ((ForthwithBuyShopBean) Shop.check(r.next())).getProduct_sumPrice(), 0.001);
    }

    /** Balance pay needs enough money; Alipay and WeChat stand-ins leave the order unpaid. */
    @Test
    public void unpaidAnswers() {
        Session.newUser();
        Shop.address();
        Replies r = new Replies();
        HomeModule.getInstance().addNowOrder(r, "102", "1", "", "68.00", "", "68.00", "0");
        String orderId = (String) Shop.check(r.next());
        // The pay screen is built straight from these extras, with no confirm screen before it.
        Intent start = new Intent().putExtra("orderId", orderId).putExtra("total_price", 68.0)
                .putExtra("type", "1").putExtra("help", "1");
        PayPlatFormActivity pay = Robolectric.buildActivity(PayPlatFormActivity.class, start).setup().get();
        // A new user's balance does not cover 68.0, so the balance tip reads 余额不足.
        Replies.await(() -> "余额不足".equals(text(pay, R.id.tv_sdh_money_tip)));
        // With no method ticked, pay only asks for a payment method.
        Ui.tap(pay, R.id.tv_sdh_pay);
        Ui.awaitToast("请您选择支付方式");
        ((CheckBox) pay.findViewById(R.id.cb_alipay)).setChecked(true);
        Ui.tap(pay, R.id.tv_sdh_pay);
        Ui.awaitToast("支付失败");
        List<MyOrderBean> unpaid = Shop.orders(1);
        assertEquals(orderId, unpaid.get(0).getOrderId());
        assertTrue(Shop.orders(2).isEmpty());
    }

    /** The confirm screen given one product to buy now: its total shows and 提交 orders that product and count. */
    @Test
    public void confirmABuyNowBean() {
        Session.newUser();
        Shop.address();
        CartGoodsOrderBean.PrpductListEntity good = new CartGoodsOrderBean.PrpductListEntity();
        good.setProductId("101");
        good.setPrice("28.0");
        good.setNum("2");
        CartGoodsOrderBean shop = new CartGoodsOrderBean();
        shop.setProductList(java.util.Collections.singletonList(good));
        // The confirm screen receives the product list as a "bean" extra, with isFrom "1" and type
        // "2".
        FragmentPayOrderActivity confirm = Robolectric.buildActivity(FragmentPayOrderActivity.class,
                new Intent().putExtra("bean", shop).putExtra("isFrom", "1").putExtra("type", "2")).setup().get();
        // 56.00 under 100: 10 freight
        assertEquals("￥66.0", text(confirm, R.id.tv_total_price));
        // The address must load before pressing pay. The last test shows that without one the
        // screen asks for an address instead of ordering.
        Replies.await(() -> text(confirm, R.id.tv_address).contains("人民路1号"));
        Ui.tap(confirm, R.id.btn_pay);
        PayPlatFormActivity pay = Ui.awaitStarted(confirm, PayPlatFormActivity.class);
        MyOrderBean unpaid = Shop.<MyOrderBean>orders(1).get(0);
        assertEquals(pay.getIntent().getStringExtra("orderId"), unpaid.getOrderId());
        assertEquals("2", unpaid.getDetailList().get(0).getQuantity());
    }

    /** The only address deleted in the confirm screen's picker: 提交 asks for an address instead of ordering. */
    @Test
    public void anAddressDeletedInThePickerIsNotOrderedTo() {
        Session.newUser();
        Shop.address();
        // The presale confirm screen is opened directly with id 101 and edit "1".
        PresellPayOrderActivity confirm = Robolectric.buildActivity(PresellPayOrderActivity.class,
                new Intent().putExtra("id", "101").putExtra("edit", "1")).setup().get();
        Replies.await(() -> text(confirm, R.id.tv_total_price).startsWith("￥")
                && text(confirm, R.id.tv_address).contains("人民路1号"));
        // Drains already started intents, so the next started-for-result entry is the address
        // picker.
        while (shadowOf(confirm).getNextStartedActivity() != null) {
            continue;
        }
        Ui.tap(confirm, R.id.rl_address);
        // The picker is built from the exact intent the confirm screen started, and the result is
        // later delivered against that same intent.
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        MyAddressActivity picker = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        android.widget.ListView rows = picker.findViewById(R.id.address_manage_listView);
        Replies.await(() -> rows.getAdapter().getCount() == 1);
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        // Confirms the delete dialog.
        Ui.answer(true);
        Replies.await(() -> rows.getAdapter().getCount() == 0);
        // Leaving the picker through its left title button sets the result intent that is handed
        // back below.
        Ui.tap(picker, R.id.tv_title_left);
        // Delivers the picker's result to the confirm screen as RESULT_OK. The confirm screen now
        // holds no address, yet its earlier address text was loaded.
        shadowOf(confirm).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Layouts.touch(confirm, confirm.findViewById(R.id.btn_pay));
        assertEquals("您还没有选择地址", Ui.shown());
        assertTrue(Shop.orders(1).isEmpty());
    }
}
