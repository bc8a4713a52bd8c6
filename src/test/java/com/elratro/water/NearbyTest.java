/*
 * Covers the nearby-shopping flows: a product detail, through quantity and order, to the pay
 * screen; ordering from a store's cart; and the cart and topic calls of `HomeModule` directly. It
 * also checks sharing a one-yuan item and a store topic, each read from the share records kept in
 * `UMServiceFactory.SHARED`, and the price line of `ConvenientNearAdapter` cards. `milk()` opens
 * product 601 and waits for it to load. The other tests build their screens directly from intents.
 */
package com.elratro.water;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.activity.houActivity.NearRoarDetailsActivity;
import com.elratro.activity.houActivity.ShoppingCartActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.AddressBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.data.bean.NearShopCartListBean;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.data.bean.PtopicInfoDetailBean;
import com.elratro.module.manage.myaddress.NearMyAddressActivity;
import com.elratro.module.manage.one.UnitaryDetailsActivity;
import com.elratro.module.water.activity.NearCartPayOrderActivity;
import com.elratro.module.water.activity.NearPayOrderActivity;
import com.elratro.module.water.activity.NearShopPopWindowActivity;
import com.elratro.module.water.activity.NearShopShareActivity;
import com.elratro.module.water.activity.NearshopsActivity;
import com.elratro.module.water.activity.UnitaryDetailPopWindowActivity;
import com.elratro.module.water.adapter.ConvenientNearAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying nearby products (now or from the store's cart), nearby addresses, sharing a one-yuan item. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /** The nearby product 601 (store 23), loaded. Nothing in the app starts this screen yet. */
    private static NearRoarDetailsActivity milk() {
        new Replies();
        NearRoarDetailsActivity d = Robolectric.buildActivity(NearRoarDetailsActivity.class,
                new Intent().putExtra("id", "601")).setup().get();
        // The subsidy line is filled from the loaded product, so its 补贴 prefix marks the detail as
        // ready.
        Replies.await(() -> Water.text(d, R.id.tv_ispost).startsWith("补贴"));
        return d;
    }

    /** Choose 2, add a nearby address from the order's address list, pick it, order, go to pay. */
    @Test
    public void buyTwoAtANewNearbyAddress() {
        Session.newUser();
        NearRoarDetailsActivity detail = milk();
        // The first comment row has no second reply, so that view stays hidden.
        assertFalse(((ListView) detail.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.tv_reply_comment_two).isShown());
        Replies.await(() -> detail.findViewById(R.id.tv_no_sea).isShown());
        Ui.tap(detail, R.id.ll_pay);
        NearshopsActivity qty = Ui.awaitStarted(detail, NearshopsActivity.class);
        // The quantity starts at 1, so decreasing it is refused with a prompt. The following
        // increase makes it 2.
        Ui.tap(qty, R.id.button_out);
        Ui.awaitSaid("数量不能小于1");
        Ui.tap(qty, R.id.button_in);
        Ui.tap(qty, R.id.confirm);
        NearPayOrderActivity order = Ui.awaitStarted(qty, NearPayOrderActivity.class);
        // The order total for two items; the test waits because it is filled in asynchronously.
        Replies.await(() -> Water.text(order, R.id.tv_total_price).contains("22.80"));
        // the product row (title, unit price, count) shows whole below the title bar
        ListView goods = order.findViewById(R.id.lv_goodslist);
        Replies.await(() -> Layouts.oneWholeRow(order, goods, R.id.tv_title));
        Layouts.touch(order, order.findViewById(R.id.btn_pay));
        // Paying before any address is chosen is refused with this prompt.
        Ui.awaitSaid("您还没有选择地址");

        // nothing asks for an address here: the order starts with 添加地址 alone
        assertFalse(order.findViewById(R.id.rl_address).isShown());
        Layouts.touch(order, order.findViewById(R.id.tv_add_address));
        NearMyAddressActivity list = Ui.awaitStarted(order, NearMyAddressActivity.class);
        // A new user's nearby address list is expected to hold no rows before the add.
        Water.rows(list, 0);
        Water.addAddress(list, "赵六");
        ListView rows = Water.rows(list, 1);
        assertEquals("赵六", ((MyAddressBean) rows.getAdapter().getItem(0)).getName());
        Layouts.touch(list, rows.getChildAt(0));
        // Returns the touched row as the list screen's result to the order, which then shows that
        // address.
        Water.result(order, list);
        assertTrue(Water.text(order, R.id.tv_name_moblie).startsWith("赵六"));
        assertTrue(order.findViewById(R.id.tv_name_moblie).isShown());
        // Once an address is set, the name line replaces the add-address link.
        assertFalse(order.findViewById(R.id.tv_add_address).isShown());

        Layouts.touch(order, order.findViewById(R.id.btn_pay));
        NearPayPlatFormActivity pay = Ui.awaitStarted(order, NearPayPlatFormActivity.class);
        assertEquals("22.80", pay.getIntent().getStringExtra("total_price"));
        // The order was created before the pay screen opened, so it carries a non-empty order id.
        assertTrue(pay.getIntent().getStringExtra("orderId").length() > 0);
        Layouts.touch(pay, pay.findViewById(R.id.tv_sdh_pay));
        Ui.awaitSaid("购买成功");
    }

    /** Two of the product in the store's cart, ordered from the cart, which the order empties. */
    @Test
    @SuppressWarnings("unchecked")
    public void orderTheStoreCart() throws Exception {
        Session.newUser();
        Replies r = new Replies();
        HomeModule.getInstance().addPhoneAndUser(r, "钱七", "13922223333", "1", "", "人民路2号");
        // Consumes the add's reply so that the next `r.next()` reads the address list.
        r.next();
        HomeModule.getInstance().getAddressList(r, "", "0");
        // This address id is used later to build the address result handed to the cart order.
        String addressId = ((List<MyAddressBean>) r.next().obj).get(0).getId();

        NearRoarDetailsActivity detail = milk();
        Ui.tap(detail, R.id.ll_add_purchase);
        Ui.tap(detail, R.id.ll_add_purchase);
        // both adds are in the cart before it opens and loads
        Replies.await(() -> {
            HomeModule.getInstance().ptopicInfoList(r, "");
            List<NearShopCartListBean> kept = (List<NearShopCartListBean>) r.next().obj;
            return kept.size() == 1 && kept.get(0).getNum() == 2;
        });
        Ui.tap(detail, R.id.ll_gouwuche);
        ShoppingCartActivity cart = Ui.awaitStarted(detail, ShoppingCartActivity.class);
        ListView rows = (ListView) cart.findViewById(R.id.address_manage_listView);
        Replies.await(() -> rows.getAdapter().getCount() == 1
                && ((NearShopCartListBean) rows.getAdapter().getItem(0)).getNum() == 2);
        // Selects every row, so both items go into the order.
        Ui.tap(cart, R.id.ll_choosedAll);
        Ui.tap(cart, R.id.bt_pay);
        NearCartPayOrderActivity order = Ui.awaitStarted(cart, NearCartPayOrderActivity.class);
        Replies.await(() -> Water.text(order, R.id.tv_total_price).contains("22.80"));
        Ui.tap(order, R.id.tv_add_address);
        // Stands in for the address screen: its started intent is answered at once with status 1
        // and an address built from the stored id.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("status", 1)
                        .putExtra("address", new AddressBean(addressId, "", "人民路2号", "钱七", "13922223333")));
        Ui.tap(order, R.id.btn_pay);
        NearPayPlatFormActivity pay = Ui.awaitStarted(order, NearPayPlatFormActivity.class);
        assertEquals("22.80", pay.getIntent().getStringExtra("total_price"));
        // the ordered row left the cart
        HomeModule.getInstance().ptopicInfoList(r, "23");
        assertEquals(0, ((List<?>) r.next().obj).size());
    }

    /** A store's cart takes and lists only its own products, the shop's delete takes its rows; a store's topic. */
    @Test
    @SuppressWarnings("unchecked")
    public void aStoreCartAndItsTopic() throws Exception {
        Session.newUser();
        Replies r = new Replies();
        HomeModule.getInstance().ptopicIntoAddCart(r, "601", "22");
        // Product 601 belongs to store 23, so adding it under store 22 is refused.
        assertEquals("商品不存在", ((VolleyError) r.next().obj).getMessage());
        HomeModule.getInstance().ptopicIntoAddCart(r, "601", "23");
        // A reply `what` of 1 is how a successful add shows here; the second add is accepted the
        // same way.
        assertEquals(1, r.next().what);
        HomeModule.getInstance().ptopicIntoAddCart(r, "601", "23");
        assertEquals(1, r.next().what);
        // Product 501 goes into the general cart, and store 23's list below must not include it.
        HomeModule.getInstance().addToCart(r, "501", "1");
        r.next();
        HomeModule.getInstance().ptopicInfoList(r, "23");
        List<NearShopCartListBean> rows = (List<NearShopCartListBean>) r.next().obj;
        assertEquals(1, rows.size());
        // The two adds of 601 are merged into one row of quantity 2, priced at 9.9.
        assertEquals(2, rows.get(0).getNum());
        assertEquals(9.9, rows.get(0).getPref_price(), 0.001);
        // Ids are passed as a comma-ended list, here a single id followed by ",".
        HomeModule.getInstance().deleteCartItem(r, rows.get(0).getId() + ",");
        r.next();
        HomeModule.getInstance().ptopicInfoList(r, "23");
        assertEquals(0, ((List<?>) r.next().obj).size());

        HomeModule.getInstance().ptopicInfo(r, "23");
        PtopicInfoDetailBean topic = (PtopicInfoDetailBean) r.next().obj;
        assertEquals("邻家便利店", topic.getTitle());
        // The store topic carries its title and exactly one picture.
        assertEquals(1, topic.getListPic().size());
    }

    /** The one-yuan item's share pop shares its draw page. */
    @Test
    public void shareAOneYuanItem() {
        new Replies();
        UnitaryDetailsActivity detail = Robolectric.buildActivity(UnitaryDetailsActivity.class,
                new Intent().putExtra("id", "801")).setup().get();
        // The phase line, starting with 第, is filled from the loaded item, so it marks the detail
        // as ready.
        Replies.await(() -> Water.text(detail, R.id.tv_phase).startsWith("第"));
        Ui.tap(detail, R.id.tv_title_right);
        UnitaryDetailPopWindowActivity pop = Ui.awaitStarted(detail, UnitaryDetailPopWindowActivity.class);
        // Records the share count so that the share made by the next touch is found at index
        // `before`.
        int before = UMServiceFactory.SHARED.size();
        // the row that shares to QQ reads so
        android.view.ViewGroup qq = pop.findViewById(R.id.re_saoyisao);
        assertEquals("QQ", ((android.widget.TextView) qq.getChildAt(0)).getText().toString());
        Layouts.touch(pop, qq);
        UMServiceFactory.Share share = UMServiceFactory.SHARED.get(before);
        assertEquals(SHARE_MEDIA.QQ, share.platform);
        // The shared link is the draw page of item 801.
        assertTrue(share.targetUrl.endsWith("oneGradTreasure/toShareActivity?id=801"));
        assertEquals("山泉桶装水", share.title);
    }

    /** Logged out, a nearby store's share pop and grid link to its topic. Nothing in the app starts them yet. */
    @Test
    public void shareANearbyTopicLoggedOut() {
        // No `Session.newUser()` here, so the store's share pop opens logged out. It only needs
        // the store's uid and title.
        NearShopPopWindowActivity pop = Robolectric.buildActivity(NearShopPopWindowActivity.class,
                new Intent().putExtra("uid", "23").putExtra("title", "邻家便利店")).setup().get();
        int before = UMServiceFactory.SHARED.size();
        Ui.tap(pop, R.id.re_chatroom);
        assertTrue(UMServiceFactory.SHARED.get(before).targetUrl.endsWith("ptopicInfo/share?id=23"));
        // A grid screen built from the pop's intent (same uid and title). Its item 1 shares the
        // same topic link, recorded as the next share.
        Robolectric.buildActivity(NearShopShareActivity.class, pop.getIntent()).setup().get().onItemClick(1);
        assertTrue(UMServiceFactory.SHARED.get(before + 1).targetUrl.endsWith("ptopicInfo/share?id=23"));
    }

    /** Nearby product cards: one with no discounted price is built too, with no price line. */
    @Test
    public void aCardWithoutADiscountedPrice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PacketAdvertisingBean plain = new PacketAdvertisingBean(), offer = new PacketAdvertisingBean();
        // Both cards share every field except the discounted price, so any difference on screen
        // comes from that price alone.
        for (PacketAdvertisingBean b : new PacketAdvertisingBean[] {plain, offer}) {
            b.setId("501");
            b.setTitle("桶装山泉水");
            b.setImg("water/p501.png");
            b.setPrice("12.5");
        }
        // An empty discounted price still builds a card, with an empty price line.
        plain.setPref_price("");
        offer.setPref_price("10");
        ConvenientNearAdapter cards = new ConvenientNearAdapter(host, new ArrayList<>(Arrays.asList(plain, offer)));
        FrameLayout pager = new FrameLayout(host);
        // The adapter builds each card into a plain `FrameLayout` standing in for the pager.
        View card = (View) cards.instantiateItem(pager, 0);
        assertEquals("桶装山泉水", ((TextView) card.findViewById(R.id.tv_vip_title)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());
        card = (View) cards.instantiateItem(pager, 1);
        // A discounted price of "10" is shown with the ￥ sign and two decimals: "￥10.00".
        assertEquals("￥10.00", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());
    }
}
