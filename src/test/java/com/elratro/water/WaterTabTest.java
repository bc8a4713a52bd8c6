package com.elratro.water;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.data.bean.WaterSignBean;
import com.elratro.common.widgets.dialog.ReLoginDialogCommen;
import com.elratro.module.main.MainActivity;
import com.elratro.module.water.FragmentWaterMr;
import com.elratro.module.water.iSLSpring.HomeRoarDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 惠民送 tab, its banner and grid and the daily sign-in calendar. */
@RunWith(RobolectricTestRunner.class)
public class WaterTabTest {

    /** Sign in today: the button locks, today counts, and a second sign the same day is refused. */
    @Test
    public void signInTodayCountsTheDay() {
        Session.newUser();
        MainActivity[] main = new MainActivity[1];
        FragmentWaterMr tab = Water.tab(main);
        View root = tab.getView();
        Button sign = (Button) root.findViewById(R.id.btn_signIn);
        Replies.await(() -> Water.text(root, R.id.tv_lxsignday).equals("目前已累积签到 0 天") && sign.isEnabled());
        assertEquals("累积签到 5 天以上可享受", Water.text(root, R.id.tv_lxnum));
        sign.performClick();
        Ui.awaitSaid("签到成功");
        Replies.await(() -> Water.text(root, R.id.tv_lxsignday).equals("目前已累积签到 1 天"));
        assertEquals("已签到", sign.getText().toString());
        assertFalse(sign.isEnabled());

        Replies r = new Replies();
        HomeModule.getInstance().getWaterSignSign(r, "", "西安", "未央区");
        assertEquals("今天已签到", ((VolleyError) r.next().obj).getMessage());
        HomeModule.getInstance().getWaterSignList(r, "", "西安", "未央区");
        WaterSignBean bean = (WaterSignBean) r.next().obj;
        assertEquals(1, bean.getNowSign());
        assertEquals(0, bean.getGiveNum());
    }

    /** A refused sign-in (no account yet) leaves the button taking taps again. */
    @Test
    public void aRefusedSignInLeavesTheButtonTappable() {
        MainActivity[] main = new MainActivity[1];
        View root = Water.tab(main).getView();
        GridView grid = (GridView) root.findViewById(R.id.gridView_extend);
        Replies.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        Button sign = (Button) root.findViewById(R.id.btn_signIn);
        sign.performClick();
        Replies.await(() -> ShadowDialog.getLatestDialog() instanceof ReLoginDialogCommen);
        assertTrue(sign.isClickable());
    }

    /** The colour at the middle of the picture a view shows once it is loaded (not a resource). */
    private static int shownColour(ImageView view) {
        Replies.await(() -> view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * The banner and the five tiles show their pictures, each its own colour, and the tab scrolls to
     * all of them; a plain grid tap
     * opens the tapped item's product, not the first one's.
     */
    @Test
    public void picturesShowAndAGridTapOpensTheTappedProduct() {
        MainActivity[] main = new MainActivity[1];
        FragmentWaterMr tab = Water.tab(main);
        ImageView banner = (ImageView) tab.getView().findViewById(R.id.iv_img);
        GridView grid = (GridView) tab.getView().findViewById(R.id.gridView_extend);
        Replies.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        Set<Integer> colours = new HashSet<>();
        colours.add(shownColour(banner));
        for (int i = 0; i < 5; i++) {
            colours.add(shownColour((ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_img)));
        }
        assertEquals(6, colours.size());
        // the tab scrolls down to the grid, which lays out all five tiles
        Replies.await(() -> grid.getChildCount() == 5 && grid.getChildAt(4).getHeight() > 0
                && grid.getChildAt(4).getBottom() <= grid.getHeight());
        grid.performItemClick(null, 2, 2);
        assertEquals("503", shadowOf(main[0]).getNextStartedActivity().getStringExtra("id"));
        grid.performItemClick(null, 0, 0);
        HomeRoarDetailsActivity detail = Ui.awaitStarted(main[0], HomeRoarDetailsActivity.class);
        assertEquals("501", detail.getIntent().getStringExtra("id"));
    }
}
