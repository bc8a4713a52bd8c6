/*
 * Opens a community's introduction from the head of its page as a new user, then checks its
 * sections and its picture viewer and subscribes twice. The first subscription goes through the
 * button at the bottom and the second through the title bar. The server's list of followed
 * communities is checked in between.
 */
package com.elratro.community;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.activity.groupActivity.CommunityDetail;
import com.elratro.activity.groupActivity.CommunityDetailPicViewActivity;
import com.elratro.activity.groupActivity.CommunityIntroduceActivity;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.CommunityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A community's introduction, opened from its page's head, and subscribing to it. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceTest {

    @Test
    public void theHeadOpensTheIntroductionAndSubscribesOnce() {
        Session.newUser();
        CommunityDetail page = Screens.community("兰山社区");
        page.findViewById(R.id.ll_community_head).performClick();
        // Ui.follow fails unless the head's click started exactly this screen.
        CommunityIntroduceActivity intro = Ui.follow(page, CommunityIntroduceActivity.class);
        // The name is shown with its city before the dot.
        assertEquals("临沂·兰山社区", ((TextView) intro.findViewById(R.id.tv_community_name)).getText().toString());
        ListView rows = Screens.rows(intro, R.id.lv_listview);
        // The section list fills in only after its reply, so the test waits until there are
        // exactly two sections.
        Replies.await(() -> rows.getAdapter().getCount() == 2);
        // a short section's expand toggle hides with its container
        Replies.await(() -> rows.getChildCount() > rows.getHeaderViewsCount());
        // Waiting for a laid-out child beyond the header views makes sure a real row exists before
        // its toggle is checked.
        assertEquals(false, rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_show).isShown());

        // a picture of the first section opens full screen
        View first = rows.getAdapter().getView(0, null, rows);
        // getView with no recycled view builds a fresh row for section 0, the community
        // introduction, independent of what is on screen.
        assertEquals("社区简介", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        ((GridView) first.findViewById(R.id.my_gridview)).performItemClick(null, 0, 0);
        CommunityDetailPicViewActivity pic = Ui.follow(intro, CommunityDetailPicViewActivity.class);
        // "1/1" means the first and only picture of the section.
        assertEquals("1/1", ((TextView) pic.findViewById(R.id.header_bar_photo_count)).getText().toString());

        intro.findViewById(R.id.button_in_get).performClick();
        // "订阅成功" is the subscribed-successfully message, read from the latest toast dialog.
        Replies.await(() -> "订阅成功".equals(Ui.shown()));
        Replies replies = new Replies();
        HomeModule.getInstance().getMyAttention(replies, 1, 20);
        List<CommunityBean> mine = (List<CommunityBean>) replies.next().obj;
        // The user is new, so its followed list holds only this community.
        assertEquals(1, mine.size());
        assertEquals("兰山社区", mine.get(0).getName());

        // the title bar's 订阅 asks again, which the server refuses
        intro.findViewById(R.id.tv_title_right).performClick();
        // "您已订阅" says the community is already subscribed.
        Replies.await(() -> "您已订阅".equals(Ui.shown()));
    }
}
