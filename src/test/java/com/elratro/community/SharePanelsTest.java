/*
 * Builds the live-room share panel straight from an Intent, taps its first grid cell and checks
 * the share it recorded in the static list UMServiceFactory.SHARED. That list is emptied before
 * each test, so index 0 always holds this test's share. The Intent carries a full news post in
 * "bean" plus the "title", "pic" and "activity_id" extras, and the assertions check that the title
 * and link come from those extras rather than from the bean.
 */
package com.elratro.community;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.elratro.R;
import com.elratro.activity.groupActivity.SharesIngActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The share panel the test cannot reach by tapping (a live room share nothing starts), with the
 * extras its code reads: it posts its platform, text and link.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelsTest {

    @Before
    public void clear() {
        // SHARED is static and outlives a test; without clearing it, get(0) below could read a
        // share left by another test.
        UMServiceFactory.SHARED.clear();
    }

    /**
     * A news post with id 300, one text block and one picture; its own link is
     * public/share?id=300, unlike the liveroom link the test expects.
     */
    private static CommunityDetailsBean news() {
        CommunityDetailsBean bean = new CommunityDetailsBean();
        bean.setId(300);
        bean.setTitle("动图新闻");
        bean.setOuturl(NetworkConstants.API_URL_COMMUNITY + "public/share?id=300");
        CommunityDetailsBean.NewsContentPicListEntity pic = new CommunityDetailsBean.NewsContentPicListEntity();
        pic.setSmallPic("region/bg-red.png");
        CommunityDetailsBean.NewsContentListEntity text = new CommunityDetailsBean.NewsContentListEntity();
        text.setTopicContent("动图新闻正文");
        text.setContentPicList(new ArrayList<>(Collections.singletonList(pic)));
        bean.setContentList(Collections.singletonList(text));
        return bean;
    }

    @Test
    public void theLiveRoomPanelPostsItsPlatformTextAndLink() {
        // a live room: WeChat gets the room's title and the link of its activity id
        Intent live = new Intent(App.getInstance(), SharesIngActivity.class).putExtra("bean", news())
                .putExtra("title", "社区晚会直播").putExtra("pic", "region/bg-blue.png").putExtra("activity_id", "77");
        // setup() runs create, start and resume, so the grid is laid out and its first holder is
        // bound before the click.
        SharesIngActivity ing = Robolectric.buildActivity(SharesIngActivity.class, live).setup().get();
        ((RecyclerView) ing.findViewById(R.id.recycler_view_grid)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Index 0 is this test's share, because the list was cleared before the test.
        UMServiceFactory.Share s = UMServiceFactory.SHARED.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, s.platform);
        assertEquals("社区晚会直播", s.title);
        // The link is built from activity_id "77" on API_URL_COMMUNITY, not taken from the bean's
        // own link.
        assertEquals(NetworkConstants.API_URL_COMMUNITY + "liveroom/share?id=77", s.targetUrl);
    }
}
