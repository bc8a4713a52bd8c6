/*
 * Drives the news screen's community channel for a new user: its first page of ten rows, then a
 * pull down and the load of the next page, then a news row's detail page with its served HTML,
 * read count and like button. The channel and the neighbouring DomesticFragment channel are found
 * among the child fragments of the screen's news fragment. The next-page request depends on the
 * publish-date bound that App keeps for both channels.
 */
package com.elratro.community;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.common.base.App;
import com.elratro.common.base.TestApp;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.focus.LifeListActivity;
import com.elratro.module.focus.details.PostDetailActivityThirdNews;
import com.elratro.module.focus.list.CommunityFragment;
import com.elratro.module.focus.list.DomesticFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 看报 screen's 社区 channel, paged by publish date; a news row opens its detail and page,
 * which counts the read and a like.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {

    @Test
    public void theCommunityChannelPagesByPublishDateAndOpensANewsTopic() throws Exception {
        Session.newUser();
        LifeListActivity screen = Robolectric.buildActivity(LifeListActivity.class).setup().get();
        Fragment life = screen.getSupportFragmentManager().findFragmentById(R.id.fl_news);
        CommunityFragment channel = null;
        DomesticFragment next = null;
        // The child fragment list is searched by type, so neither fragment's position in it
        // matters.
        for (Fragment f : life.getChildFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) {
                channel = (CommunityFragment) f;
            } else if (f instanceof DomesticFragment) {
                next = (DomesticFragment) f;
            }
        }
        PullToRefreshListView ptr = channel.getView().findViewById(R.id.listview);
        ListView list = ptr.getRefreshableView();
        ListView nextList = ((PullToRefreshListView) next.getView().findViewById(R.id.listview)).getRefreshableView();
        // The neighbour channel's adapter is awaited too, since its first page also writes the
        // page state shared in App.
        Replies.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10
                && nextList.getAdapter() != null);
        assertEquals("邻里节活动报名开始", ((CommunityDetailsBean) list.getAdapter().getItem(0)).getTitle());

        // The channels share one page state in App (the neighbour channel's first page may come
        // last), so pulling down makes this channel's first page the one the next pages follow
        ptr.setRefreshing(true);
        Replies.await(() -> !ptr.isRefreshing());
        // After the pull down, App holds the publish-date bound taken from this channel's first
        // page.
        assertEquals("2024-05-12 08:00:00", App.getInstance().getPublishDateTo());
        // setRefreshing(false) starts the load of the next page; the 10 rows already shown plus 2
        // more make the 12 awaited next.
        ptr.setRefreshing(false);
        Replies.await(() -> list.getAdapter().getCount() == 12);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            ids.add(((CommunityDetailsBean) list.getAdapter().getItem(i)).getId());
        }
        // Twelve distinct ids show that the second page repeats no row of the first.
        assertEquals(12, ids.size());
        assertEquals("兰山区新增三处社区公园", ((CommunityDetailsBean) list.getAdapter().getItem(11)).getTitle());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostDetailActivityThirdNews.class.getName(), open.getComponent().getClassName());
        // Row 0 is the topic with id 111, opened on the third-party news screen with its page URL
        // as an extra.
        assertTrue(open.getStringExtra("url").contains("public/topicDetail?id=111"));
        // its page, built from the stored topic
        String page = new String(new URL(open.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The URL is fetched directly to check that the server renders the stored topic's title.
        assertTrue(page.contains("<h3>邻里节活动报名开始</h3>"));
        // the page carries the phone's device id, the topic's read is counted and a like shows its count
        assertTrue(open.getStringExtra("url").endsWith("&deviceId=" + TestApp.DEVICE_ID));
        // The device id at the end of the URL is the one TestApp sets on the telephony shadow at
        // start.
        Replies replies = new Replies();
        HomeModule.getInstance().getReadNumByTopicId(replies, "111");
        // The read count arrives as a String in obj and is taken before the detail screen opens.
        int reads = Integer.parseInt((String) replies.next().obj);
        PostDetailActivityThirdNews news = Robolectric.buildActivity(PostDetailActivityThirdNews.class, open).setup().get();
        // Each check sends a fresh read-count request and blocks in next() for its reply,
        // repeating until opening the screen has added exactly one read.
        Replies.await(() -> {
            HomeModule.getInstance().getReadNumByTopicId(replies, "111");
            return Integer.parseInt((String) replies.next().obj) == reads + 1;
        });
        int likes = ((CommunityDetailsBean) list.getAdapter().getItem(0)).getPraise_num();
        news.findViewById(R.id.tv_praise).performClick();
        TextView praise = news.findViewById(R.id.tv_praise);
        // The label shows the count after "赞": a praise_num of 3 must become "赞 4".
        Replies.await(() -> ("赞 " + (likes + 1)).equals(praise.getText().toString()));
    }
}
