/*
 * Builds two activities directly from Intents holding the extras their code reads, then checks
 * what they show. The picture screen gets a CommnunityPageImageBean in "bean" and shows its
 * description under a fixed title. The account grid gets two parallel string lists, names and
 * account ids, and shows one row per distinct account; its cancel button finishes it.
 */
package com.elratro.community;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.activity.groupActivity.GroupPicsDetailActivity;
import com.elratro.activity.groupActivity.NoNextActivity;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.CommnunityPageImageBean;
import com.elratro.common.found.pulltorefresh.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Screens nothing in the app starts, opened with the extras their code reads: a picture with
 * its caption, and the account grid.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void aPictureShowsWithItsCaption() {
        CommnunityPageImageBean bean = new CommnunityPageImageBean();
        bean.setPicUrl("region/bg-red.png");
        bean.setPageDesp("社区公园一角");
        GroupPicsDetailActivity screen = Robolectric.buildActivity(GroupPicsDetailActivity.class,
                new Intent(App.getInstance(), GroupPicsDetailActivity.class).putExtra("bean", bean)).setup().get();
        // The caption comes from the bean's pageDesp.
        assertEquals("社区公园一角", ((TextView) screen.findViewById(R.id.tv_detail)).getText().toString());
        // The title text is fixed and does not depend on the bean.
        assertEquals("详情", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theAccountGridShowsEachAccountOnceAndCancelCloses() {
        // The lists pair up by index: 小李 1, 小王 2, 小李二号 1, 小张 3, so account 1 appears twice.
        Intent start = new Intent(App.getInstance(), NoNextActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("小李", "小王", "小李二号", "小张")))
                .putStringArrayListExtra("accountList", new ArrayList<>(Arrays.asList("1", "2", "1", "3")));
        NoNextActivity screen = Robolectric.buildActivity(NoNextActivity.class, start).setup().get();
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.shop_grid_view)).getRefreshableView();
        // Four names with accounts 1, 2, 1 and 3 give three rows.
        assertEquals(3, grid.getAdapter().getCount());
        // 小张 at index 2 shows that order is kept and the later duplicate, 小李二号, is the one
        // dropped.
        assertEquals("小张", grid.getAdapter().getItem(2));
        screen.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
