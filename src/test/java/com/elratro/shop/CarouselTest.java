/*
 * Opens the main screen on its 惠民送 tab and follows that tab's grid to the product card carousel
 * and the picks grid. It also builds one card directly from CardPagerLoveAdapter. waterGrid is
 * shared with BuyTest: it sets city and district on App, builds MainActivity, switches to tab item
 * 1 and waits for the grid's five cells. card() advances the main looper between polls until the
 * pager's adapter has a card at the current item.
 */
package com.elratro.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.module.main.MainActivity;
import com.elratro.module.presell.home.MallHomepageActivity;
import com.elratro.module.shop.adapter.CardPagerLoveAdapter;
import com.elratro.module.shop.detail.SLLovwDetailsActivity;
import com.elratro.module.water.FragmentWaterMr;
import com.elratro.module.water.activity.PresellActivity;
import com.elratro.module.water.activity.SLLoveActivity;
import com.elratro.common.found.pulltorefresh.PullToRefreshScrollView;
import com.alibaba.baichuan.android.trade.AlibcTrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The product carousel and the picks grid, as the 惠民送 tab's grid opens them. */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest {

    /** The main screen in 西安 未央区 on its 惠民送 tab, its grid loaded. */
    static GridView waterGrid(MainActivity[] main) {
        new Replies();
        // City and district are set before buildActivity, so they are already in place when setup
        // runs.
        App.getInstance().setMcity("西安市");
        App.getInstance().setmDistrict("未央区");
        Intent start = new Intent().putExtra("ifToShop", "1").putExtra("ifToLife", "0").putExtra("ifToNear", "1");
        main[0] = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // checkItem(1) selects the tab, and executePendingTransactions commits its fragment so
        // findFragmentByTag can find it immediately.
        main[0].checkItem(1);
        main[0].getSupportFragmentManager().executePendingTransactions();
        FragmentWaterMr tab = (FragmentWaterMr) main[0].getSupportFragmentManager().findFragmentByTag("惠民送");
        GridView grid = (GridView) tab.getView().findViewById(R.id.gridView_extend);
        // Five cells must load. The tests use cell 3 for the card carousel and cell 4 for the
        // picks.
        Replies.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        return grid;
    }

    /** The card the pager shows, once laid out. */
    private static View card(ViewPager pager) {
        Replies.await(() -> {
            // Each poll idles the main looper by 20 ms, so posted layout and card creation can run
            // between checks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return pager.getAdapter() instanceof CardPagerLoveAdapter
                    && ((CardPagerLoveAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem()) != null;
        });
        // Returns the parent of the adapter's card view, so text lookups search the whole page the
        // pager holds.
        return (View) ((CardPagerLoveAdapter) pager.getAdapter()).getCardViewAt(pager.getCurrentItem()).getParent();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 精选好物: a card per product, starting at the first, swiping on; a card opens its product. */
    @Test
    public void loveCardsShowTheProductsAndOpenOne() {
        MainActivity[] main = new MainActivity[1];
        GridView grid = waterGrid(main);
        grid.performItemClick(null, 3, 3);
        SLLoveActivity love = Ui.follow(main[0], SLLoveActivity.class);
        ViewPager pager = (ViewPager) love.findViewById(R.id.viewPager);
        View first = card(pager);
        // The first card shows the first product with its discounted price, ￥25.00.
        assertEquals("沂蒙山煎饼", text(first, R.id.tv_vip_title));
        assertEquals("￥25.00", text(first, R.id.tv_price));
        assertEquals("产地:山东临沂", text(first, R.id.tv_addres));
        // smoothScroll false jumps straight to the next page, and card() then waits for that
        // page's card.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        View second = card(pager);
        assertEquals("蒙阴蜜桃礼盒", text(second, R.id.tv_vip_title));
        // Touching the second card opens its product, id 102.
        Layouts.touch(love, second.findViewById(R.id.rl_card));
        SLLovwDetailsActivity detail = Ui.follow(love, SLLovwDetailsActivity.class);
        assertEquals("102", detail.getIntent().getStringExtra("id"));
    }

    /** 淘宝精选: the picks grid opens an item's trade page; an empty next page shows the end marker. */
    @Test
    public void picksGridOpensAnItemAndMarksTheEnd() {
        MainActivity[] main = new MainActivity[1];
        GridView grid = waterGrid(main);
        grid.performItemClick(null, 4, 4);
        PresellActivity picks = Ui.follow(main[0], PresellActivity.class);
        GridView items = (GridView) picks.findViewById(R.id.gridView_extend);
        Replies.await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 4);
        // Picks item 1 must open the trade detail for 5002.
        items.performItemClick(null, 1, 1);
        Replies.await(() -> AlibcTrade.SHOWN.contains("detail:5002"));
        View end = picks.findViewById(R.id.ll_bottom);
        // The end marker starts hidden and appears only after a further page comes back empty.
        assertEquals(View.GONE, end.getVisibility());
        ((PullToRefreshScrollView) picks.findViewById(R.id.ptr)).setRefreshing(false);
        Replies.await(() -> end.getVisibility() == View.VISIBLE);
        // The empty page adds nothing, so the grid still holds its four items.
        assertEquals(4, items.getAdapter().getCount());
        Ui.tap(picks, R.id.iv_chat_left);
        Ui.follow(picks, MallHomepageActivity.class);
    }

    /** A product with no discounted price still gets its card, with no price line. */
    @Test
    public void aCardWithoutADiscountedPrice() {
        // A bare Activity is enough to host the adapter, with no app screen around it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PacketAdvertisingBean plain = new PacketAdvertisingBean();
        plain.setId("101");
        plain.setTitle("沂蒙山煎饼");
        plain.setImg("shop/p101.png");
        // Only a plain price is set and no discounted one. The card still builds, and its price
        // line is the empty string.
        plain.setPrice("25");
        View card = (View) new CardPagerLoveAdapter(host, new ArrayList<>(Arrays.asList(plain)))
                .instantiateItem(new FrameLayout(host), 0);
        assertEquals("沂蒙山煎饼", text(card, R.id.tv_vip_title));
        assertEquals("", text(card, R.id.tv_price));
    }
}
