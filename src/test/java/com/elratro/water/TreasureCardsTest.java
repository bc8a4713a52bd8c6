/*
 * Walks one user path from the main screen's my tab into the card pager, then a card's draw
 * detail, that draw's post list and one post, and finally checks the full-screen picture viewer's
 * save on its own. Each step touches a view and waits for the started activity, or builds the next
 * activity from the intent the previous screen started. The session, city and district set at the
 * start are app-wide state that every later screen reads, and the seeded backend supplies the
 * expected title, id and picture names.
 */
package com.elratro.water;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Session;
import com.elratro.Replies;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.found.pulltorefresh.PullToRefreshListView;
import com.elratro.module.main.MainActivity;
import com.elratro.module.manage.MyFragment;
import com.elratro.module.manage.one.CardPagerAdapter;
import com.elratro.module.manage.one.UnitaryActivity;
import com.elratro.module.manage.one.UnitaryDetailsActivity;
import com.elratro.module.water.activity.TheSunDetailsActivity;
import com.elratro.module.water.activity.TheSunRecordActivity;
import com.elratro.module.water.activity.TheSunRecordPicViewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab's one-yuan entry opens the cards; a card opens its draw's detail. */
@RunWith(RobolectricTestRunner.class)
public class TreasureCardsTest {

    @Test
    public void myTabOpensTheCardsAndACardItsDetail() {
        // The user, city and district are set before setup() so they are already in place when the
        // main screen and its tabs are created.
        Session.newUser();
        App.getInstance().setMcity("西安市");
        App.getInstance().setmDistrict("未央区");
        // The same start extras as Water.tab, except ifToNear is "0" here rather than "1".
        Intent start = new Intent().putExtra("ifToShop", "1").putExtra("ifToLife", "0").putExtra("ifToNear", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        main.checkItem(2);
        // Without running the pending transaction, findFragmentByTag could still return null for
        // the tab just selected by checkItem(2).
        main.getSupportFragmentManager().executePendingTransactions();
        MyFragment tab = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
        Layouts.touch(main, tab.findViewById(R.id.rl_one));
        UnitaryActivity cards = Ui.awaitStarted(main, UnitaryActivity.class);

        ViewPager pager = (ViewPager) cards.findViewById(R.id.viewPager);
        // The card views exist only once the pager has built its current page, so this waits for
        // both the adapter and that view; reading the card earlier could give null.
        Replies.await(() -> pager.getAdapter() instanceof CardPagerAdapter
                && ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem()) != null);
        // the shown card (page 500 of the repeated list) is the seed's first draw, on the white card
        View card = ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem());
        assertEquals("一元抢山泉水一年", Water.text(card, R.id.tv_title));
        // The count must be digits between the two texts, for example "还需12人次"; an empty count
        // would not match.
        assertTrue(Water.text(card, R.id.tv_time).matches("还需\\d+人次"));
        // the pager has room for the card: its title and count show below the title bar
        assertTrue(Layouts.belowTitle(cards, card.findViewById(R.id.tv_title)));
        assertTrue(Layouts.belowTitle(cards, card.findViewById(R.id.tv_time)));

        // Drops the intro started on the first open, so the next started activity read below is
        // the one the card touch started.
        shadowOf(cards).clearNextStartedActivities(); // the first-open intro
        Layouts.touch(cards, card.findViewById(R.id.rl_all));
        Intent detail = shadowOf(cards).getNextStartedActivity();
        assertEquals(UnitaryDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // "801" is the id of the seed's first draw, the card shown at the current page.
        assertEquals("801", detail.getStringExtra("id"));

        // an open draw shows neither a winner nor a countdown; its 晒单 lists the winners' posts,
        // and a finger on a post opens it
        UnitaryDetailsActivity draw = Robolectric.buildActivity(UnitaryDetailsActivity.class, detail).setup().get();
        // Each check moves the main looper on by 20 ms, so the phase text is both filled and laid
        // out before the visibility checks below.
        Water.awaitLaidOut(() -> Water.text(draw, R.id.tv_phase).startsWith("第") && draw.findViewById(R.id.tv_phase).isShown());
        assertFalse(draw.findViewById(R.id.iv_avatar).isShown());
        assertFalse(draw.findViewById(R.id.tv_count).isShown());
        Layouts.touch(draw, draw.findViewById(R.id.ll_the_sun));
        TheSunRecordActivity posts = Ui.awaitStarted(draw, TheSunRecordActivity.class);
        ListView rows = ((PullToRefreshListView) posts.findViewById(R.id.listview)).getRefreshableView();
        Replies.await(() -> rows.getAdapter() != null && rows.getChildCount() > 0
                && rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_content) != null);
        // The last laid-out row is used, and the wait above guarantees it carries a content view
        // to touch.
        View post = rows.getChildAt(rows.getChildCount() - 1);
        Layouts.touch(posts, post.findViewById(R.id.tv_content));
        Ui.awaitStarted(posts, TheSunDetailsActivity.class);

        // a post's pictures full screen: save keeps the one swiped to
        TheSunItem sun = new TheSunItem();
        // Two comma-separated picture paths; opening at position 1 and then selecting page 1 makes
        // the second picture the current one.
        sun.setPics("water/p501.png,water/p502.png");
        TheSunRecordPicViewActivity pics = Robolectric.buildActivity(TheSunRecordPicViewActivity.class,
                new Intent().putExtra("bean", sun).putExtra("position", 1)).setup().get();
        ((ViewPager) pics.findViewById(R.id.albumviewpager)).setCurrentItem(1);
        Ui.tap(pics, R.id.header_save);
        Ui.awaitShown("保存成功！");
        // The saved file keeps only the picture's file name, so "water/p502.png" is stored as
        // p502.png under hongbao/Community/save in external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "hongbao/Community/save/p502.png").exists());
    }
}
