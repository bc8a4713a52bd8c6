package com.elratro.water;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.houActivity.NearPayPlatFormActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.bean.NearShopCartListBean;
import com.elratro.module.main.MainActivity;
import com.elratro.module.manage.myorder.payorder.WaterPayOrderActivity;
import com.elratro.module.water.address.ExpressAddressListActivity;
import com.elratro.module.water.iSLSpring.HomeRoarDetailsActivity;
import com.elratro.module.water.share.WaterDetailPopWindowActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A water product's detail, opened from the 惠民送 grid: cart, call, share, buy to a pickup address. */
@RunWith(RobolectricTestRunner.class)
public class WaterProductTest {

    @Test
    @SuppressWarnings("unchecked")
    public void cartCallShareAndBuyAWaterProduct() {
        Session.newUser();
        MainActivity[] main = new MainActivity[1];
        View tab = Water.tab(main).getView();
        GridView grid = (GridView) tab.findViewById(R.id.gridView_extend);
        Replies.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        // the product picture above the grid opens the grid's first product
        Layouts.touch(main[0], tab.findViewById(R.id.image_one));
        HomeRoarDetailsActivity detail = Ui.awaitStarted(main[0], HomeRoarDetailsActivity.class);
        Replies.await(() -> Water.text(detail, R.id.tv_ispost).equals("补贴18.0元"));
        // the title, price and pictures (the list's header) show below the title bar
        ListView detailList = detail.findViewById(R.id.listView);
        Replies.await(() -> Layouts.belowTitle(detail, detailList.getChildAt(0)));
        // no review yet: no review row, and no reply line under the price
        assertFalse(detail.findViewById(R.id.image_one).isShown());
        assertFalse(detailList.getChildAt(0).findViewById(R.id.tv_reply_comment).isShown());

        Ui.tap(detail, R.id.ll_add_purchase);
        Replies r = new Replies();
        Replies.await(() -> {
            HomeModule.getInstance().ptopicInfoList(r, "");
            List<NearShopCartListBean> rows = (List<NearShopCartListBean>) r.next().obj;
            return rows.size() == 1 && "501".equals(rows.get(0).getProductId()) && rows.get(0).getNum() == 1;
        });

        Ui.tap(detail, R.id.ll_kefu);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        assertEquals("02988886666", Water.text(call.getWindow().getDecorView(), R.id.tv_dlg_message));

        Ui.tap(detail, R.id.share_btn);
        WaterDetailPopWindowActivity pop = Ui.awaitStarted(detail, WaterDetailPopWindowActivity.class);
        int before = UMServiceFactory.SHARED.size();
        Ui.tap(pop, R.id.re_addfriends);
        UMServiceFactory.Share share = UMServiceFactory.SHARED.get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertTrue(share.targetUrl, share.targetUrl.endsWith("product/share?productId=501&type=2&sdh=sdh"));

        // buying goes through a Moments share, then the water order
        // drop what was started before (the screen's permission request): the buy starts the order
        while (shadowOf(detail).getNextStartedActivity() != null) {
            continue;
        }
        Ui.tap(detail, R.id.ll_pay);
        WaterPayOrderActivity order = Ui.awaitStarted(detail, WaterPayOrderActivity.class);
        assertEquals("501", order.getIntent().getStringExtra("id"));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMServiceFactory.SHARED.get(before + 1).platform);
        assertTrue(detail.isFinishing());

        // the order goes to a pickup address added from its address list
        Replies.await(() -> Water.text(order, R.id.tv_total_price).length() > 0);
        assertFalse(order.findViewById(R.id.rl_address).isShown());
        Layouts.touch(order, order.findViewById(R.id.tv_add_address));
        ExpressAddressListActivity list = Ui.awaitStarted(order, ExpressAddressListActivity.class);
        Water.addAddress(list, "孙八");
        Water.rows(list, 1).getChildAt(0).findViewById(R.id.front).performClick();
        Water.result(order, list);
        // the product row (title, unit price, count) shows whole below the title bar
        ListView goods = order.findViewById(R.id.lv_goodslist);
        Replies.await(() -> Layouts.oneWholeRow(order, goods, R.id.tv_orders_product_title));
        assertFalse(order.findViewById(R.id.iv_switch_close).isShown()); // the screen hides 货到付款
        Layouts.touch(order, order.findViewById(R.id.btn_pay));
        NearPayPlatFormActivity pay = Ui.awaitStarted(order, NearPayPlatFormActivity.class);
        HomeModule.getInstance().myOrderList(r, 20, 1, 1);
        MyOrderBean unpaid = ((List<MyOrderBean>) r.next().obj).get(0);
        assertEquals(pay.getIntent().getStringExtra("orderId"), unpaid.getOrderId());
        assertEquals("山泉桶装水", unpaid.getDetailList().get(0).getTitle());
    }
}
