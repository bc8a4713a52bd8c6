/*
 * Hosts the community page fragment in a bare FragmentActivity for a freshly registered user and
 * checks what it shows and where its controls lead. One item is first added to the cart through
 * HomeModule, so the page's cart badge has a count to load. The tab indicator, the last tab button
 * and the search bar are then checked in turn.
 */
package com.elratro.community;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.activity.groupActivity.GroupFragment;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.module.all.search.TopicSearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community page. No screen of the app hosts GroupFragment, so a plain FragmentActivity
 * does here.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPageTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // tabs measured with a phone's text widths
    public void theCartBadgeCountsTheCartAndSearchOpens() {
        Session.newUser();
        Replies replies = new Replies();
        // A fresh user's cart starts empty, so after this single add the badge must read 1.
        HomeModule.getInstance().addToCart(replies, "101", "2");
        assertEquals(1, replies.next().what);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupFragment page = new GroupFragment();
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView badge = page.getView().findViewById(R.id.aftv_group_num_cart);
        // The badge fills in only when the cart count reply arrives, hence the wait rather than a
        // direct check.
        Replies.await(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // the pager holds the first two tabs' pages, and its indicator names them
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.indicator)).getChildAt(0);
        // The indicator's first child holds one text view per tab page, two here.
        assertEquals(2, tabs.getChildCount());
        assertEquals("热点", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("微信", ((TextView) tabs.getChildAt(1)).getText().toString());

        // the last of the seven tabs is reached by a finger too
        RadioButton weather = page.getView().findViewById(R.id.btn_weather);
        Layouts.touch(host, weather);
        // The button being checked afterwards shows that the touch landed on it.
        assertTrue(weather.isChecked());

        page.getView().findViewById(R.id.rl_search).performClick();
        // getNextStartedActivity also removes the intent from the queue of started activities.
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicSearchListActivity.class.getName(), search.getComponent().getClassName());
    }
}
