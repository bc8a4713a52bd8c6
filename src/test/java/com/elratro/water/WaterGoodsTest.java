/*
 * Opens the 惠民送 tab, waits for its five-tile grid, then taps tile 4 to open the goods page and
 * tile 3 to open the cards. The first test also taps a goods item and checks that one new entry
 * was added to AlibcTrade.SHOWN. The second test builds the main screen itself with its own city,
 * an empty district and an address, then restores the address afterwards.
 */
package com.elratro.water;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.module.main.MainActivity;
import com.elratro.module.shop.adapter.CardPagerLoveAdapter;
import com.elratro.module.water.FragmentWaterMr;
import com.elratro.module.water.activity.PresellActivity;
import com.elratro.module.water.activity.SLLoveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 淘宝精选 goods grid and the 精选好物 cards of the 惠民送 grid; the county of an address without one. */
@RunWith(RobolectricTestRunner.class)
public class WaterGoodsTest {

    private static GridView grid(FragmentWaterMr tab) {
        // The grid must have exactly five items, because the tests tap positions 3 and 4 of it.
        GridView grid = (GridView) tab.getView().findViewById(R.id.gridView_extend);
        Replies.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        return grid;
    }

    /** A pick of the goods grid opens its trade page; the cards show the city's products. */
    @Test
    public void openAPickAndBrowseTheCards() {
        MainActivity[] main = new MainActivity[1];
        GridView grid = grid(Water.tab(main));
        // performItemClick passes no view, so the grid's listener acts only on the position (4,
        // the fifth tile) and the id.
        grid.performItemClick(null, 4, 4);
        PresellActivity presell = Ui.awaitStarted(main[0], PresellActivity.class);
        GridView goods = (GridView) presell.findViewById(R.id.gridView_extend);
        Replies.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        // Earlier entries in the static list may remain from other tests, so the new entry is
        // expected at index shown.
        int shown = AlibcTrade.SHOWN.size();
        goods.performItemClick(null, 1, 1);
        Replies.await(() -> AlibcTrade.SHOWN.size() == shown + 1);
        // The entry is passed as the failure message so a mismatch prints it; it must contain
        // "5002", the id expected for goods item 1.
        assertTrue(AlibcTrade.SHOWN.get(shown), AlibcTrade.SHOWN.get(shown).contains("5002"));

        // The main screen is still alive after starting the goods page, so its grid can be tapped
        // again and the next start is read from main[0].
        grid.performItemClick(null, 3, 3);
        SLLoveActivity love = Ui.awaitStarted(main[0], SLLoveActivity.class);
        ViewPager cards = (ViewPager) love.findViewById(R.id.viewPager);
        Replies.await(() -> cards.getAdapter() instanceof CardPagerLoveAdapter && cards.getAdapter().getCount() > 0);
    }

    /**
     * With no district and an address that has 市 but no 县 (青岛市市南区), the county stays empty
     * and the tab, the goods grid and the cards still load.
     */
    @Test
    public void anAddressWithoutCountyLeavesTheCountyEmpty() {
        // Starts the backend directly instead of going through Water.tab, which would set 西安 and
        // 未央区.
        new Replies();
        App.getInstance().setMcity("青岛市");
        App.getInstance().setmDistrict("");
        App.getInstance().setmAdress("山东省青岛市市南区香港中路1号");
        // The finally clears the address on the shared App instance, so it does not leak into
        // later tests even if an assertion fails.
        try {
            Intent start = new Intent().putExtra("ifToShop", "1").putExtra("ifToLife", "0").putExtra("ifToNear", "1");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            main.checkItem(1);
            main.getSupportFragmentManager().executePendingTransactions();
            GridView grid = grid((FragmentWaterMr) main.getSupportFragmentManager().findFragmentByTag("惠民送"));
            grid.performItemClick(null, 4, 4);
            PresellActivity presell = Ui.awaitStarted(main, PresellActivity.class);
            GridView goods = (GridView) presell.findViewById(R.id.gridView_extend);
            Replies.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
            grid.performItemClick(null, 3, 3);
            SLLoveActivity love = Ui.awaitStarted(main, SLLoveActivity.class);
            Replies.await(() -> ((ViewPager) love.findViewById(R.id.viewPager)).getAdapter() != null);
            // Even after the tab, the goods page and the cards have loaded, the district is still
            // "", so none of these screens filled it from the address.
            assertEquals("", App.getInstance().getmDistrict());
        } finally {
            App.getInstance().setmAdress("");
        }
    }
}
