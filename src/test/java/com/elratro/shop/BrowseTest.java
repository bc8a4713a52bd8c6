/*
 * Drives the mall list, product reviews and product sharing through real activities under
 * Robolectric, and checks what their adapters hold and what they start. shown() reads product ids
 * out of a list's adapter, product() opens a detail page and returns once its header row has a
 * title, and tapHeader() clicks a view inside that header row. The review test first creates an
 * order through HomeModule, ships it, sets its status to "4" and posts a review, all before the
 * product page is opened. The tests that need a user start with Session.newUser.
 */
package com.elratro.shop;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.presell.home.MallHomepageActivity;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.shop.evaluate.EvaluatePicViewActivity;
import com.elratro.module.shop.evaluate.ValuateListActivity;
import com.elratro.module.shop.share.MallShareActivity;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mall list's sorts and featured filter, product reviews, sharing a product. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Collects getNum_iid of every adapter item that is an NTbkItem, in adapter order. Header,
     * footer and other item types are skipped, and a null adapter gives an empty list, so callers
     * can poll this before any data is bound.
     */
    private static List<String> shown(ListView list) {
        List<String> ids = new ArrayList<>();
        // The null check sits in the loop condition, so an unbound list ends the loop at once
        // instead of throwing.
        for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
            Object item = list.getAdapter().getItem(k);
            if (item instanceof NTbkItem) {
                ids.add(((NTbkItem) item).getNum_iid());
            }
        }
        return ids;
    }

    /**
     * Opens the detail activity with the given "id" extra and returns only after the header row at
     * position 0 renders a non-empty title, that is, once the product reply has been bound.
     */
    private static SLLovwDetailsActivity product(String id) {
        SLLovwDetailsActivity detail = Robolectric.buildActivity(SLLovwDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.listView);
        // Each poll builds the header afresh with getView rather than reading a drawn child, so
        // the check works before the list is laid out.
        Replies.await(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title))
                .getText().length() > 0);
        return detail;
    }

    /**
     * Clicks a view found in a header freshly built by getView(0), not the one on screen. This
     * works only if the adapter attaches its click listeners inside getView.
     */
    private static void tapHeader(SLLovwDetailsActivity detail, int id) {
        ListView list = (ListView) detail.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(id).performClick();
    }

    @Test
    public void mallListSortsAndFiltersByCollection() {
        MallHomepageActivity mall = Robolectric.buildActivity(MallHomepageActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mall.findViewById(R.id.listview)).getRefreshableView();
        // All four items must load first, so each equals check below compares a complete
        // reordering of the same set.
        Replies.await(() -> shown(list).size() == 4);
        // below the title and sort bars the rows have the room: the second is in sight
        Replies.await(() -> Layouts.belowTitle(mall, list.getChildAt(list.getHeaderViewsCount() + 1)));
        Ui.tap(mall, R.id.ll_sales);
        Replies.await(() -> shown(list).equals(List.of("5003", "5001", "5002", "105")));
        // The first price tap gives 5001,5003,5002,105, and the second gives exactly the reverse,
        // so a repeated tap flips the direction.
        Ui.tap(mall, R.id.ll_price);
        Replies.await(() -> shown(list).equals(List.of("5001", "5003", "5002", "105")));
        Ui.tap(mall, R.id.ll_price);
        Replies.await(() -> shown(list).equals(List.of("5002", "105", "5003", "5001")));
        Ui.tap(mall, R.id.ll_choice);
        ListView ku = (ListView) mall.findViewById(R.id.lv_choices_list);
        Replies.await(() -> ku.getAdapter() != null && ku.getAdapter().getCount() == 2);
        // The choices list has two entries. Passing a null view means the listener must work from
        // the position alone, and position 1 narrows the list to 5003.
        ku.performItemClick(null, 1, 1);
        Replies.await(() -> shown(list).equals(List.of("5003")));
        // Position getHeaderViewsCount() is the first data row. Clicking it must open the trade
        // page for 5003, which is read back as the last entry AlibcTrade.SHOWN recorded.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(AlibcTrade.SHOWN.get(AlibcTrade.SHOWN.size() - 1).contains("5003"));
    }

    /** A received good's review with a picture, read from the product page. */
    @Test
    public void productReviewsAndTheirPictures() {
        Session.newUser();
        Shop.address();
        Replies r = new Replies();
        // Each HomeModule call is followed right away by r.next(), so the reused Replies pairs
        // each reply with the call just made, in order.
        HomeModule.getInstance().addNowOrder(r, "102", "1", "", "76.00", "", "68.00", "1");
        String id = (String) Shop.check(r.next());
        try {
            // Session.read throws a checked exception, which is wrapped because the test method
            // declares none. The express number is built from the order id, for example "SF" + id.
            Session.read(NetworkConstants.API_URL_MALL + "order/ship?orderId=" + id + "&expressNumber=SF" + id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        HomeModule.getInstance().updatePersonOrder(r, id, "4");
        Shop.check(r.next());
        HomeModule.getInstance().reportAttention(r, id, "102", "桃子很甜", "0", "shop/eva1.png");
        Shop.check(r.next());
        SLLovwDetailsActivity detail = product("102");
        tapHeader(detail, R.id.ll_list_sea);
        ValuateListActivity reviews = Ui.follow(detail, ValuateListActivity.class);
        ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.pull_refresh)).getRefreshableView();
        // Data rows are the count minus headers and footers, and there must be exactly one: the
        // review just posted.
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // a review with no reply hides the reply line with its container
        Replies.await(() -> list.getChildCount() > list.getHeaderViewsCount());
        assertTrue(!list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_reply_comment).isShown());
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("桃子很甜", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        android.widget.GridView pics = (android.widget.GridView) row.findViewById(R.id.my_gridview);
        // Clicking picture index 0 must open the picture screen with a "position" extra of 1, so
        // the index passed on is one higher than the tapped one.
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        EvaluatePicViewActivity view = Ui.follow(reviews, EvaluatePicViewActivity.class);
        assertEquals(1, view.getIntent().getIntExtra("position", 0));
    }

    @Test
    public void shareAProductToMoments() {
        Session.newUser();
        SLLovwDetailsActivity detail = product("101");
        tapHeader(detail, R.id.tv_ispost);
        MallShareActivity share = Ui.follow(detail, MallShareActivity.class);
        // The count is taken before the click, so the wait below detects a new share record rather
        // than an earlier one.
        int before = UMServiceFactory.SHARED.size();
        // Item 0 of the share menu is the one the asserts expect to map to WEIXIN_CIRCLE.
        share.onItemClick(0);
        Replies.await(() -> UMServiceFactory.SHARED.size() > before);
        UMServiceFactory.Share s = UMServiceFactory.SHARED.get(UMServiceFactory.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, s.platform);
        assertEquals("沂蒙山煎饼", s.title);
        assertTrue(s.targetUrl, s.targetUrl.contains("productId=101"));
        // a share made lowers the price to pay
        Replies.await(() -> App.getInstance().getIsShare() == 1);
        // logged out, the link still names the product
        App.getInstance().setToken("");
        tapHeader(detail, R.id.tv_ispost);
        Ui.follow(detail, MallShareActivity.class).onItemClick(0);
        s = UMServiceFactory.SHARED.get(UMServiceFactory.SHARED.size() - 1);
        assertTrue(s.targetUrl, s.targetUrl.contains("productId=101&"));
    }
}
