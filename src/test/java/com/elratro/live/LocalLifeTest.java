/*
 * Robolectric tests drive the main screen's 同城 tab against a backend seeded through LiveData: each
 * test logs in a new user, adds ads for a region, opens the tab with localTab and checks the rows,
 * their detail screen and the screens that detail starts. localTab writes the shared App location
 * and resets the static FragmentLocalLife read fields before it builds MainActivity, so ads must
 * be seeded before it is called. A started screen is never opened by the click itself: the test
 * reads the Intent from the shadow and builds the next activity from it by hand. Replies arrive
 * asynchronously, so the tests wait with Replies.await before asserting on an adapter or a view.
 */
package com.elratro.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.AdLifeBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.all.FragmentLocalLife;
import com.elratro.module.all.adapter.LocationLifeAdapter;
import com.elratro.module.all.details.LocationLifeDetailsActivity;
import com.elratro.module.all.search.TopicSearchListActivity;
import com.elratro.module.main.MainActivity;
import com.elratro.module.shop.pay.PayOrderActivity;
import com.elratro.module.shop.share.ShopDetailPopWindowActivity;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The 同城 tab lists the located county's ads; a row opens the detail, which counts a read
 * and buys the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLifeTest {

    /** The main screen as the start screens open it, with the 同城 tab shown. */
    static ActivityController<MainActivity> localTab(String[] region) {
        new Replies();
        // no read count pending from another test's detail
        FragmentLocalLife.oprate_position = -1;
        FragmentLocalLife.read_num = 0;
        // The city gets the 市 suffix and the address is built from both parts, so for a region {A,
        // B} the city is "A市", the district "B" and the address "A市B中心街"; ads that LiveData adds
        // for the same region array are the ones the tab lists.
        App.getInstance().setMcity(region[0] + "市");
        App.getInstance().setmDistrict(region[1]);
        App.getInstance().setmAdress(region[0] + "市" + region[1] + "中心街");
        // position is static on MainActivity, so it is set before the activity is built rather
        // than left from an earlier test.
        MainActivity.position = 0;
        // All four flags are strings, not booleans; this mix of "1" and "0" is how the start
        // screens reach the 同城 tab.
        Intent intent = new Intent(App.getInstance(), MainActivity.class).putExtra("ifToShop", "1")
                .putExtra("ifToLife", "1").putExtra("ifToNear", "0").putExtra("ifToSb", "0");
        // setup() runs create, start and resume, so the tab's first list request has been sent
        // when the controller is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static ListView list(MainActivity main) {
        // The pull-to-refresh widget wraps a plain ListView; the adapter, the rows and the item
        // clicks all belong to that inner view.
        return ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void theListPagesAndARowOpensItsDetailWhoseReadCountGrows() throws Exception {
        Session.newUser();
        String[] region = LiveData.region();
        // Ten untagged ads go in first, so the eleventh, added last, is the newest.
        for (int i = 1; i <= 10; i++) {
            LiveData.addAd("商家" + i, region, 0, 0);
        }
        // The newest ad carries rz 1, db 1 and the extra pairs price 36.5 and num 10; the order
        // screen later shows the price as "￥36.50".
        String newest = LiveData.addAd("商家11", region, 1, 1, "price", "36.5", "num", "10");
        ActivityController<MainActivity> main = localTab(region);
        ListView list = list(main.get());
        // Eleven ads but a count of exactly 10 means the first page holds 10 rows.
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // pull-up loads page 2
        ((PullToRefreshListView) main.get().findViewById(R.id.listview)).setRefreshing(false);
        // Page 2 holds the one ad left, and it is appended: the count grows from 10 to 11 instead
        // of being replaced by 1.
        Replies.await(() -> list.getAdapter().getCount() == 11);
        AdLifeBean first = (AdLifeBean) list.getAdapter().getItem(0);
        assertEquals("商家11", first.getTitle());
        // The count is read from the row's bean before the detail opens, so both the backend check
        // and the final check compare against it.
        int before = first.getReadNum();

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LocationLifeDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The id is the one addAd returned for 商家11, and rz is its tag 1; the default of -1 makes
        // a missing extra fail.
        assertEquals(newest, open.getStringExtra("id"));
        assertEquals(1, open.getIntExtra("rz", -1));
        ActivityController<LocationLifeDetailsActivity> detail =
                Robolectric.buildActivity(LocationLifeDetailsActivity.class, open).setup();
        ListView rows = detail.get().findViewById(R.id.listView);
        Replies.await(() -> rows.getAdapter() != null);
        // the list, its header first, shows below the title bar
        Replies.await(() -> Layouts.belowTitle(detail.get(), rows.getChildAt(0)));
        // Position 0 of the detail's adapter is the header, which carries the address, the text
        // and the 立即参与 button.
        View header = rows.getAdapter().getView(0, null, rows);
        assertTrue(LiveData.shows(header, "地址：" + region[0] + "市" + region[1] + "1号"));
        assertTrue(LiveData.shows(header, "商家11的介绍"));
        // The test waits until the backend count is exactly one higher, so a detail that counts
        // twice or not at all fails; readNum's checked exception is wrapped because the lambda
        // cannot throw it.
        Replies.await(() -> {
            try {
                return LiveData.readNum(newest) == before + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // 立即参与: the ad's id goes to the order screen, which settles the ad itself at its price
        header.findViewById(R.id.bt_goplay).performClick();
        Intent buy = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), buy.getComponent().getClassName());
        ListView goods = Robolectric.buildActivity(PayOrderActivity.class, buy).setup().get()
                .findViewById(R.id.lv_goodslist);
        Replies.await(() -> goods.getAdapter() != null);
        View store = goods.getAdapter().getView(0, null, goods);
        assertTrue(LiveData.shows(store, "商家11"));
        // 36.5 shows with two decimals.
        assertTrue(LiveData.shows(store, "￥36.50"));
        // 购买 at the bottom orders it as well
        detail.get().findViewById(R.id.ll_pay).performClick();
        Intent bottom = shadowOf(detail.get()).getNextStartedActivity();
        // Both buy buttons must send the same productId.
        assertEquals(buy.getStringExtra("productId"), bottom.getStringExtra("productId"));

        // Closing the detail and resuming the tab is what brings the new count back to the list.
        detail.pause().stop().destroy();
        main.pause().resume();
        // first is the same bean object taken before the click, so this holds only if the resumed
        // tab writes the new count into that existing row object.
        assertTrue(first.getReadNum() > before);
    }

    @Test
    public void oneTapOnTheSearchEntryOpensTheSearchWhoseRowsShowTheirShapeOnce() throws Exception {
        Session.newUser();
        String[] region = LiveData.region();
        LiveData.addAd("搜索商家", region, 0, 0);
        MainActivity main = localTab(region).get();
        // a finger's first tap, the box not focused before it
        View box = main.findViewById(R.id.et_search);
        box.clearFocus();
        assertFalse(box.isFocused());
        Layouts.touch(main, box);
        // A single touch already starts the search screen, with no second tap needed after the box
        // takes focus.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicSearchListActivity.class.getName(), open.getComponent().getClassName());

        TopicSearchListActivity search = Robolectric.buildActivity(TopicSearchListActivity.class, open).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("搜索商家");
        Layouts.touch(search, search.findViewById(R.id.search_btn_right));
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        // Exactly one result, the one ad this test added.
        Replies.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // the small-picture shape with title and address; the big-picture shape stays hidden
        Replies.await(() -> Layouts.belowTitle(search, rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_description)));
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        assertTrue(LiveData.shows(row, region[0] + "市" + region[1] + "1号"));
        assertFalse(row.findViewById(R.id.tv_description_two).isShown());
        assertFalse(row.findViewById(R.id.image_two).isShown());
    }

    /**
     * Row 0 is untagged, row 1 has db 1, row 2 has rz 1; views 1 and 2 are built into the view of
     * row 0, so a flag left over from the earlier row would fail.
     */
    @Test
    public void badgesFollowRzAndDbTagsAlsoOnARecycledRow() throws Exception {
        Session.newUser();
        String[] region = LiveData.region();
        LiveData.addAd("认证", region, 1, 0);
        LiveData.addAd("担保", region, 0, 1);
        LiveData.addAd("普通", region, 0, 0);
        ListView list = list(localTab(region).get());
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        LocationLifeAdapter<?> adapter = (LocationLifeAdapter<?>) list.getAdapter();

        // newest first: 普通, 担保, 认证; each row reuses the one before it
        View row = adapter.getView(0, null, list);
        ImageView rz = row.findViewById(R.id.iv_accreditation);
        ImageView db = row.findViewById(R.id.iv_assure);
        assertEquals(View.GONE, rz.getVisibility());
        assertEquals(View.VISIBLE, db.getVisibility());
        // An untagged ad still shows the db icon, with the common drawable.
        assertEquals(R.drawable.common, shadowOf(db.getDrawable()).getCreatedFromResId());

        // The recycled view comes back as the same object, so the rz and db references taken from
        // row 0 still point into the row just bound.
        assertEquals(row, adapter.getView(1, row, list));
        assertEquals(View.GONE, rz.getVisibility());
        assertEquals(View.VISIBLE, db.getVisibility());
        // With db 1 the icon stays visible but no longer uses the common drawable.
        assertNotEquals(R.drawable.common, shadowOf(db.getDrawable()).getCreatedFromResId());

        // Binding 认证 into the row that showed 担保 must turn db off and rz on.
        adapter.getView(2, row, list);
        assertEquals(View.VISIBLE, rz.getVisibility());
        assertEquals(View.GONE, db.getVisibility());
    }

    @Test
    public void aPullUpAfterAnEmptyFirstPageShowsTheRowsItLoads() throws Exception {
        Session.newUser();
        String[] region = LiveData.region();
        int[] lists = {0};
        // Only finished requests whose URL contains adlife/list are counted; the one-element array
        // lets the lambda change the count.
        RequestQueue.RequestFinishedListener<Object> counter = request -> {
            if (request.getUrl().contains("adlife/list")) {
                lists[0]++;
            }
        };
        // The listener sits on the app's shared request queue, so the finally block removes it;
        // otherwise it would keep counting in later tests.
        App.getInstance().getRequestQueue().addRequestFinishedListener(counter);
        try {
            ActivityController<MainActivity> main = localTab(region);
            // the first page comes back empty
            Replies.await(() -> lists[0] == 1);
            // Running the main looper lets the tab handle the empty reply before any ad exists.
            ShadowLooper.idleMainLooper();
            // Eleven ads with ten to a page leave only the oldest, 商家1, on page 2.
            for (int i = 1; i <= 11; i++) {
                LiveData.addAd("商家" + i, region, 0, 0);
            }
            // pull-up loads page 2, the oldest ad
            ((PullToRefreshListView) main.get().findViewById(R.id.listview)).setRefreshing(false);
            ListView list = list(main.get());
            // A count of 1 shows the page-2 row even though page 1 was never filled.
            Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            assertEquals("商家1", ((AdLifeBean) list.getAdapter().getItem(0)).getTitle());
        } finally {
            App.getInstance().getRequestQueue().removeRequestFinishedListener(counter);
        }
    }

    @Test
    public void theTitleBarShareOfADetailSendsTheAdsContent() throws Exception {
        Session.newUser();
        String[] region = LiveData.region();
        LiveData.addAd("商家", region, 0, 0);
        ActivityController<MainActivity> main = localTab(region);
        ListView list = list(main.get());
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        LocationLifeDetailsActivity detail =
                Robolectric.buildActivity(LocationLifeDetailsActivity.class, open).setup().get();
        ListView rows = detail.findViewById(R.id.listView);
        Replies.await(() -> rows.getAdapter() != null);

        detail.findViewById(R.id.tv_title_right).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopDetailPopWindowActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("商家", share.getStringExtra("title"));
        // The content is the title followed by 的介绍, the same text the detail header shows for 商家11
        // in the first test.
        assertEquals("商家的介绍", share.getStringExtra("content"));
    }
}
