/*
 * Opens the main screen on its 我的 tab and clicks its six Tmall entries in turn. It checks that
 * AlibcTrade.SHOWN gains one record per click: the cart, all orders, then orders:1 to orders:4 for
 * the four state entries.
 */
package com.elratro.shop;

import android.content.Intent;
import android.view.View;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.module.main.MainActivity;
import com.elratro.module.manage.MyFragment;
import com.alibaba.baichuan.android.trade.AlibcTrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The 我的 tab's Tmall cart and order entries open the trade pages asked for. */
@RunWith(RobolectricTestRunner.class)
public class TmallTest {

    @Test
    public void myTabOpensTheTmallCartAndOrdersByState() {
        new Replies();
        Intent start = new Intent().putExtra("ifToShop", "1").putExtra("ifToLife", "0").putExtra("ifToNear", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // checkItem(2) selects the tab that is found below by the tag 我的.
        main.checkItem(2);
        // Runs the pending fragment transactions so the 我的 fragment can be found by its tag.
        main.getSupportFragmentManager().executePendingTransactions();
        View tab = ((MyFragment) main.getSupportFragmentManager().findFragmentByTag("我的")).getView();
        // Only records added after this count are compared, so entries from earlier tests are left
        // out.
        int before = AlibcTrade.SHOWN.size();
        for (int id : new int[] {R.id.tm_rb_shop_cart, R.id.tm_order, R.id.tm_rb_waiting_pay,
                R.id.tm_rb_wait_send, R.id.tm_rb_waiting_deliver, R.id.tm_rb_mygroup}) {
            tab.findViewById(id).performClick();
        }
        assertEquals(List.of("carts", "orders:0", "orders:1", "orders:2", "orders:3", "orders:4"),
                new ArrayList<>(AlibcTrade.SHOWN.subList(before, AlibcTrade.SHOWN.size())));
    }
}
