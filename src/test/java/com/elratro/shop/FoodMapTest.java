/*
 * Robolectric tests for the food-map product lists, the hometown H5 page's gopay and goplay calls,
 * and the local benefit fragment. FoodChinaListActivity is built with an "areaState" extra, and
 * titles() reads its list once replies come in. For the H5 page the bridge methods are called
 * directly, and each leads to the screen checked with Ui.follow. The fragment test sets App's
 * city, district and address before the fragment is added, since its lookup reads them when it
 * starts.
 */
package com.elratro.shop;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.houActivity.FoodChinaListActivity;
import com.elratro.activity.houActivity.HomeLandActivity;
import com.elratro.activity.houActivity.LocalBenefitFragment;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.shop.detail.GroupPlayActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.pay.PayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A region's products from the food map, and the hometown H5 page's bridges. */
@RunWith(RobolectricTestRunner.class)
public class FoodMapTest {

    /**
     * Reads product titles between the header and footer views. Before the adapter is set it
     * returns an empty list, so await conditions can poll it from the start.
     */
    private static List<String> titles(FoodChinaListActivity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int k = list.getHeaderViewsCount(); list.getAdapter() != null
                && k < list.getAdapter().getCount() - list.getFooterViewsCount(); k++) {
            out.add(((HometownBean) list.getAdapter().getItem(k)).getTitle());
        }
        return out;
    }

    private static FoodChinaListActivity region(String areaState) {
        new Replies();
        return Robolectric.buildActivity(FoodChinaListActivity.class,
                new Intent().putExtra("areaState", areaState)).setup().get();
    }

    /** 华东 (as the map's button asks) lists its products only and opens one; no region lists all. */
    @Test
    public void aRegionListsItsProductsAndOpensOne() {
        // "3" is the areaState the map's button sends for 华东. Only one product may come back, so
        // equals, not containsAll.
        FoodChinaListActivity east = region("3");
        Replies.await(() -> titles(east).equals(List.of("蒙阴蜜桃礼盒")));
        ListView list = ((PullToRefreshListView) east.findViewById(R.id.listview)).getRefreshableView();
        // The first product sits after the header views, so the click position is the header
        // count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals("102", Ui.follow(east, SLLovwDetailsActivity.class).getIntent().getStringExtra("id"));

        // An empty areaState lists all regions. containsAll lets other products be in the list
        // too.
        FoodChinaListActivity all = region("");
        Replies.await(() -> titles(all).containsAll(List.of("沂蒙山煎饼", "蒙阴蜜桃礼盒", "临沂炒鸡调料")));
    }

    /** The page's gopay opens the order for that product; goplay opens the group page; logged out, gopay asks to log in. */
    @Test
    public void hometownPageBuysAndJoinsGroups() {
        Session.newUser();
        String url = NetworkConstants.SERVER + "h5/hometown";
        HomeLandActivity page = Robolectric.buildActivity(HomeLandActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // A logged-in user's gopay for product 101 opens the order screen, carrying the page's url
        // as "productUrl".
        page.gopay("101", "0");
        PayOrderActivity order = Ui.follow(page, PayOrderActivity.class);
        assertEquals(url, order.getIntent().getStringExtra("productUrl"));
        Replies.await(() -> "￥36.00".equals(((android.widget.TextView) order.findViewById(R.id.tv_total_price)).getText().toString()));
        page.goplay(url + "?group=1");
        assertEquals(url + "?group=1", Ui.follow(page, GroupPlayActivity.class).getIntent().getStringExtra("url"));
        // Clearing the token logs the user out. The same gopay must then lead to login, not to the
        // order.
        App.getInstance().setToken("");
        page.gopay("101", "0");
        Ui.follow(page, LoginAndRegisterActivity.class);
    }

    /** The local benefit page opens on a fix with no district whose address has a 市 and no 县. */
    @Test
    public void localBenefitOpensWithNoCountyInTheAddress() {
        Session.newUser();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Address with 市 but no 县 and an empty district. The lookup must still fill App's
        // regionId, here with "371300".
        App.getInstance().setMcity("临沂市");
        App.getInstance().setmDistrict("");
        App.getInstance().setmAdress("山东省临沂市兰山区解放路1号");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LocalBenefitFragment()).commitNow();
        Replies.await(() -> "371300".equals(App.getInstance().regionId));
    }
}
