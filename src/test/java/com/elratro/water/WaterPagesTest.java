/*
 * Opens the 惠民送 tab and waits for its grid, then enters either the water news list or the headline
 * topic list, and checks rows, detail pages, shares and search against the backend's seeded
 * answers. The helpers work together: rows waits for an adapter count, shown counts visible
 * exact-text matches once rows are laid out, share reads the share recorded after a pop row is
 * tapped, and page fetches the URL a WebView loaded so its body can be checked. The topic tests
 * also query the backend directly to confirm a read was counted, then resume the list screen and
 * expect the new count in its data.
 */
package com.elratro.water;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.PublicIndexType;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.main.MainActivity;
import com.elratro.module.water.FragmentWaterMr;
import com.elratro.module.water.activity.WaterTVWebAcivity;
import com.elratro.module.water.headline.PublicDetailActivity;
import com.elratro.module.water.headline.PublicListActivity;
import com.elratro.module.water.headline.PublicSearchListActivity;
import com.elratro.module.water.iSLSpring.WaterInfoListActivity;
import com.elratro.module.water.iSLSpring.WaterInfroDetail;
import com.elratro.module.water.share.WaterTVPopWindowActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The water news and video pages and their share; the headline topics and their search. */
@RunWith(RobolectricTestRunner.class)
public class WaterPagesTest {

    private static FragmentWaterMr loadedTab(MainActivity[] main) {
        FragmentWaterMr tab = Water.tab(main);
        GridView grid = (GridView) tab.getView().findViewById(R.id.gridView_extend);
        // The tab counts as loaded only once its grid holds five items; the image_two and button
        // taps below come after this.
        Replies.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        return tab;
    }

    private static ListView rows(android.app.Activity a, int count) {
        // The pull-to-refresh wrapper is unwrapped to reach its inner ListView. The wait checks
        // only the adapter count, not laid-out rows, so a count of 0 also works for an empty
        // result.
        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        Replies.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    /** How many texts the list shows that read text, once it has laid out a row showing it. */
    private static int shown(ListView rows, String text) {
        // Waits until at least one matching text is laid out, then counts again; views not laid
        // out as rows are not counted. With three rows that each show "来源：惠民送", the result is 3.
        Water.awaitLaidOut(() -> shownIn(rows, text) > 0);
        return shownIn(rows, text);
    }

    private static int shownIn(View v, String text) {
        // A view that is not visible adds nothing, and neither does anything beneath it.
        if (v.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (v instanceof TextView) {
            // Any TextView, including subclasses such as Button, counts only on an exact text
            // match, and its children are not searched.
            return text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        }
        int n = 0;
        // The instanceof test in the loop condition makes a plain non-group view return 0 without
        // looping.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += shownIn(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    /** Shares the page from its share pop on a platform; returns the link shared. */
    private static String share(android.app.Activity page, int row, SHARE_MEDIA platform) {
        // tv_title_right opens the share pop; row is the id of the pop's row for the wanted
        // platform.
        Ui.tap(page, R.id.tv_title_right);
        WaterTVPopWindowActivity pop = Ui.awaitStarted(page, WaterTVPopWindowActivity.class);
        // The size is read before the tap, so the new share sits at index before; if the tap
        // records nothing, get throws and the test fails.
        int before = UMServiceFactory.SHARED.size();
        Ui.tap(pop, row);
        UMServiceFactory.Share share = UMServiceFactory.SHARED.get(before);
        assertEquals(platform, share.platform);
        return share.targetUrl;
    }

    /** The page at the address (an error answer throws). */
    private static String page(String url) {
        try {
            // Reads the whole body as UTF-8; an IOException, including an HTTP error answer from
            // the URL connection, becomes an AssertionError that fails the test.
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An article opens its text page, a video its video page, each its news item's; both share it. */
    @Test
    public void newsTextAndVideoPagesShare() {
        MainActivity[] main = new MainActivity[1];
        loadedTab(main).getView().findViewById(R.id.image_two).performClick();
        WaterInfoListActivity list = Ui.awaitStarted(main[0], WaterInfoListActivity.class);
        ListView rows = rows(list, 3);
        // an article row and a video row each show their title and source once
        assertEquals(1, shown(rows, "桶装水多久喝完最好"));
        assertEquals(1, shown(rows, "水站探访视频"));
        assertEquals(3, shown(rows, "来源：惠民送"));

        rows.performItemClick(null, 0, 0);
        WaterInfroDetail text = Ui.awaitStarted(list, WaterInfroDetail.class);
        String textUrl = shadowOf((WebView) text.findViewById(R.id.water_infro_webview)).getLastLoadedUrl();
        // The page loads with type=0, while the shared link below uses type=1 and adds &sdh=sdh
        // for the same id.
        assertTrue(textUrl.endsWith("product/waterInfoShare?id=1&type=0"));
        assertTrue(page(textUrl).contains("<h3>桶装水多久喝完最好</h3>"));
        assertTrue(share(text, R.id.re_chatroom, SHARE_MEDIA.WEIXIN_CIRCLE)
                .endsWith("product/waterInfoShare?id=1&type=1&sdh=sdh"));

        // The list activity was not finished, so its rows can be tapped again to open the second
        // item, the video.
        rows.performItemClick(null, 1, 1);
        WaterTVWebAcivity video = Ui.awaitStarted(list, WaterTVWebAcivity.class);
        String videoUrl = shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(videoUrl.endsWith("product/waterInfoShare?id=2&type=0"));
        assertTrue(page(videoUrl).contains("<h3>水站探访视频</h3>"));
        assertTrue(share(video, R.id.re_help, SHARE_MEDIA.QZONE)
                .endsWith("product/waterInfoShare?id=2&type=1&sdh=sdh"));
    }

    /** The city's topics; reading one shows its page and counts it; the search finds by title. */
    @Test
    @SuppressWarnings("unchecked")
    public void readAHeadlineTopicAndSearch() {
        MainActivity[] main = new MainActivity[1];
        loadedTab(main).getView().findViewById(R.id.button).performClick();
        PublicListActivity list = Ui.awaitStarted(main[0], PublicListActivity.class);
        ListView rows = rows(list, 2);
        // a row of each kind shows its title, reads and source once
        for (String text : new String[] {"未央区本周停水通知", "120阅读", "社区便民服务点新开", "45阅读"}) {
            assertEquals(text, 1, shown(rows, text));
        }
        assertEquals(2, shown(rows, "惠民头条"));
        PublicIndexType first = (PublicIndexType) rows.getAdapter().getItem(0);
        assertEquals("未央区本周停水通知", first.getTitle());
        rows.performItemClick(null, 0, 0);
        PublicDetailActivity detail = Ui.awaitStarted(list, PublicDetailActivity.class);
        // The seed's 120 reads plus this opening gives 121; the second topic below goes from 45 to
        // 46 in the same way.
        assertEquals("惠民头条  阅读121", Water.text(detail, R.id.tv_public_read));
        assertTrue(page(shadowOf((WebView) detail.findViewById(R.id.public_webview)).getLastLoadedUrl())
                .contains("<h3>未央区本周停水通知</h3>"));
        // the read is counted on the topic
        Replies r = new Replies();
        // Repeats the direct query (city "西安", keyword "停水", page 1, 10 per page) until the first
        // result's read count reaches 121, since the count may be updated after the detail is
        // shown.
        Replies.await(() -> {
            HomeModule.getInstance().topicPublicIndex(r, 1, 10, "西安", "", "停水");
            return ((List<PublicIndexType>) r.next().obj).get(0).getReadnum() == 121;
        });
        detail.finish();
        // The list is resumed by hand after the detail finishes; the next assertion expects the
        // resumed list's first item to carry the new count of 121.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        assertEquals(121, ((PublicIndexType) rows.getAdapter().getItem(0)).getReadnum());

        // one finger on the search entry opens the search
        Layouts.touch(list, list.findViewById(R.id.et_search_title));
        PublicSearchListActivity search = Ui.awaitStarted(list, PublicSearchListActivity.class);
        // Searching with an empty box sends nothing and shows "请输入搜索标题".
        Ui.tap(search, R.id.search_btn_right);
        Ui.awaitSaid("请输入搜索标题");
        ((TextView) search.findViewById(R.id.et_search)).setText("便民");
        Ui.tap(search, R.id.search_btn_right);
        // "便民" matches one title only, so the list holds exactly one row.
        ListView found = rows(search, 1);
        assertEquals("社区便民服务点新开", ((PublicIndexType) found.getAdapter().getItem(0)).getTitle());
        found.performItemClick(null, 0, 0);
        PublicDetailActivity second = Ui.awaitStarted(search, PublicDetailActivity.class);
        assertEquals("惠民头条  阅读46", Water.text(second, R.id.tv_public_read));
        second.finish();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(search);
        assertEquals(46, ((PublicIndexType) found.getAdapter().getItem(0)).getReadnum());
    }

    /** A new search starts at page 1 after paging on; a search with no hits empties the list. */
    @Test
    public void searchRestartsAtPageOneAndEmptiesOnNoHits() {
        MainActivity[] main = new MainActivity[1];
        loadedTab(main).getView().findViewById(R.id.button).performClick();
        PublicListActivity list = Ui.awaitStarted(main[0], PublicListActivity.class);
        list.findViewById(R.id.et_search_title).performClick();
        PublicSearchListActivity search = Ui.awaitStarted(list, PublicSearchListActivity.class);
        TextView box = (TextView) search.findViewById(R.id.et_search);
        box.setText("区");
        Ui.tap(search, R.id.search_btn_right);
        // "区" matches both seeded titles, so the first page holds 2 rows.
        rows(search, 2);
        // pull up for the next page: there is none
        ShadowToast.reset();
        ((PullToRefreshListView) search.findViewById(R.id.listview)).setRefreshing(false);
        Ui.awaitSaid("没有搜索结果");

        box.setText("停水");
        Ui.tap(search, R.id.search_btn_right);
        // A new search starts at page 1 again; had it kept the page reached by the pull, it would
        // ask for a later page and not find this title.
        assertEquals("未央区本周停水通知", ((PublicIndexType) rows(search, 1).getAdapter().getItem(0)).getTitle());

        box.setText("不存在的标题");
        Ui.tap(search, R.id.search_btn_right);
        // A search with no hits leaves the adapter empty instead of keeping the previous row.
        rows(search, 0);
    }
}
