/*
 * Checks the live-room and TV-plan lists of the main screen against real backend data. Each test
 * makes a random region with LiveData and puts up its plans there, so only its own rows come back.
 * main() resets the static counters left by detail screens, points the App's location at the
 * region, picks the start tab and builds MainActivity. The tests then open a plan page and share
 * it, refresh the local video list, and refresh the news tab's live channel with an address that
 * has a city but no county.
 */
package com.elratro.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.activity.ingActivity.TVPopWindowActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.all.FragmentLocalLife;
import com.elratro.module.all.details.TVListActivity;
import com.elratro.module.live.TVListFragment;
import com.elratro.module.live.detail.TVWebAcivity;
import com.elratro.module.main.MainActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.os.Handler;
import android.webkit.WebView;

/** Live rooms and TV plans of the county; a plan row opens its plan page, which can be shared. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {

    /**
     * Must run before anything reads the App's location or MainActivity.position, since it sets
     * both before the activity is built.
     */
    static ActivityController<MainActivity> main(String[] region, String ifToLife, int tab) {
        new Replies();
        // no read or play count pending from another test's detail
        FragmentLocalLife.oprate_position = -1;
        FragmentLocalLife.read_num = 0;
        TVListFragment.oprate_position = -1;
        TVListFragment.read_num = 0;
        // The city gets 市 appended and the address joins city and county, for example
        // 测12345678市测12345678区中心街.
        App.getInstance().setMcity(region[0] + "市");
        App.getInstance().setmDistrict(region[1]);
        App.getInstance().setmAdress(region[0] + "市" + region[1] + "中心街");
        // position is static and is read as the activity is created, so it is set before the
        // build.
        MainActivity.position = tab;
        Intent intent = new Intent(App.getInstance(), MainActivity.class).putExtra("ifToShop", "1")
                .putExtra("ifToLife", ifToLife).putExtra("ifToNear", "0").putExtra("ifToSb", "0");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void aPlanRowOpensItsPlanPageWhichCountsThePlayAndShares() throws Exception {
        Session.newUser();
        String[] region = LiveData.region();
        // The plan exists before the screen opens, so the first load already holds it.
        String plan = LiveData.addPlan("庙会直播", region);
        // the 趣播吧 tab
        ActivityController<MainActivity> main = main(region, "1", 1);
        ListView list = ((PullToRefreshListView) main.get().findViewById(R.id.listview)).getRefreshableView();
        // The region is random, so exactly one row is expected.
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("庙会直播", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        // A plan with no plays yet hides its count row.
        assertEquals(View.GONE, row.findViewById(R.id.rl_tv_list).getVisibility());

        // The row and position are passed directly; the click must start the plan page.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TVWebAcivity.class.getName(), open.getComponent().getClassName());
        // The uid is the saved user's id, the same one the list puts in the plan URL.
        String uid = new UserPrivacyModule(new Handler()).Load().getId();
        String url = NetworkConstants.API_URL_LIVE + "tvPlan/playTvPlan?id=" + plan + "&uid=" + uid;
        assertEquals(url, open.getStringExtra("url"));
        ActivityController<TVWebAcivity> web = Robolectric.buildActivity(TVWebAcivity.class, open).setup();
        WebView view = web.get().findViewById(R.id.webview);
        // The WebView records the URL; under Robolectric it makes no request.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // This fetch is the page's one real load, so the backend shows a play count of 1.
        String[] page = LiveData.fetch(url);
        assertEquals("200", page[0]);
        assertTrue(page[1], page[1].contains("庙会直播") && page[1].contains("播放1次"));

        // share the room from the title bar
        web.get().findViewById(R.id.tv_title_right).performClick();
        Intent share = shadowOf(web.get()).getNextStartedActivity();
        assertEquals(TVPopWindowActivity.class.getName(), share.getComponent().getClassName());
        TVPopWindowActivity pop = Robolectric.buildActivity(TVPopWindowActivity.class, share).setup().get();
        // SHARED is not cleared in this test, so the size before the tap is the index of the new
        // share.
        int shared = UMServiceFactory.SHARED.size();
        pop.findViewById(R.id.re_chatroom).performClick();
        UMServiceFactory.Share last = UMServiceFactory.SHARED.get(shared);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, last.platform);
        assertEquals("庙会直播", last.title);
        assertEquals(url, last.targetUrl);
        // The panel finishes after the share, not during the click, so the test waits for it.
        Replies.await(pop::isFinishing);

        // back on the list the row counts the play
        web.pause().stop().destroy();
        // Resuming the main screen applies the pending play count to the row.
        main.pause().resume();
        // The row's bean now holds one play, matching the page fetched above.
        assertEquals(1, ((LiveRoomListBean) list.getAdapter().getItem(0)).getPlayCount());
    }

    @Test
    public void theLocalTabsVideoListRefreshesToPageOneInsteadOfAppendingIt() throws Exception {
        // Two plans give the list two rows on a single page.
        Session.newUser();
        String[] region = LiveData.region();
        LiveData.addPlan("早间新闻", region);
        LiveData.addPlan("晚间新闻", region);
        // 同城 header → 视频
        ActivityController<MainActivity> main = main(region, "1", 0);
        // The video button of the local header starts the TV list activity, read back from the
        // shadow.
        main.get().findViewById(R.id.tv_video).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TVListActivity.class.getName(), open.getComponent().getClassName());
        TVListActivity tv = Robolectric.buildActivity(TVListActivity.class, open).setup().get();
        PullToRefreshListView ptr = tv.findViewById(R.id.listview);
        ListView list = ptr.getRefreshableView();
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // a plan not played yet hides its play count with the count's row
        Replies.await(() -> list.getChildCount() > list.getHeaderViewsCount());
        // The first row after the headers keeps tv_from_search hidden, since neither plan has been
        // played.
        assertTrue(!list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_from_search).isShown());

        // A pull-to-refresh reloads page one.
        ptr.setRefreshing(true);
        Replies.await(() -> !ptr.isRefreshing());
        // Still two rows rather than four, so the refresh replaces page one instead of appending
        // it.
        assertEquals(2, list.getAdapter().getCount());
        // The plan added last comes first.
        assertEquals("晚间新闻", ((LiveRoomListBean) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void theNewsTabsLiveChannelRefreshesWhenTheAddressHasACityButNoCounty() throws Exception {
        String[] region = LiveData.region();
        // the 看报 tab; its live channel is the last page
        ActivityController<MainActivity> main = main(region, "0", 0);
        ViewPager pager = main.get().findViewById(R.id.pager);
        // false jumps to the last page without smooth scrolling.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The news tab's fragment is found by its tag, and the channel is one of its child
        // fragments.
        Fragment news = main.get().getSupportFragmentManager().findFragmentByTag("看报");
        Fragment channel = null;
        // This TVListFragment is a different class from the imported module.live one; the last
        // match found is kept.
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f instanceof com.elratro.module.focus.list.TVListFragment) {
                channel = f;
            }
        }
        PullToRefreshListView ptr = channel.getView().findViewById(R.id.listview);
        ListView list = ptr.getRefreshableView();

        // no district known: the county is cut from the address, which has 市 but no 县
        App.getInstance().setmDistrict("");
        // With no district set, the county must be cut from this address, which has 市 but no 县.
        App.getInstance().setmAdress("西安市未央区凤城二路");
        // The wait below passes once a refresh of this channel finishes with at least one room.
        ptr.setRefreshing(true);
        // then the rooms of every region come
        Replies.await(() -> !ptr.isRefreshing() && list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }
}
