/*
 * Tests choosing a region through the address chooser. The first test goes from the main screen's
 * last tab to the chooser and waits for a hot region row to load. It picks that row, hands the
 * chooser's result back to the main screen, and expects the reload screen and then a main screen
 * with that region's tabs. The second opens the chooser on its own and checks the messages and
 * hint for levels not yet chosen, and that touching the province row starts
 * SelectRegionalActivity.
 */
package com.elratro.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.module.main.MainActivity;
import com.elratro.module.manage.SelectRegionalActivity;
import com.elratro.module.shop.address.MainAddressActivity;
import com.elratro.module.splash.LocationOtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.Backend;

/** Choose the current region, and the app reloads for it. */
@RunWith(RobolectricTestRunner.class)
public class RegionTest {

    @Test
    public void aChosenHotRegionReloadsTheAppWithItsTabs() {
        MainActivity main = Flow.toMain();
        Flow.select(main, 2);
        Layouts.touch(main, main.findViewById(R.id.tv_local_position));
        // Flow.started yields the intent the touch started; opening it gives the chooser the same
        // extras, and the same intent is used later to return the result.
        Intent request = Flow.started();
        MainAddressActivity chooser = (MainAddressActivity) Flow.open(request);
        // The rows fill after a server reply, so each poll runs Flow.frame before searching the
        // window for the region's text.
        Replies.await(() -> {
            Flow.frame();
            return Flow.find(chooser.getWindow().getDecorView(), "北京市东城区") != null;
        });
        Flow.clickText(chooser.getWindow().getDecorView(), "北京市东城区");

        // Handing the chooser's result back to the main screen is expected to start the reload
        // through LocationOtherActivity.
        Flow.result(main, request, chooser);
        Flow.next(LocationOtherActivity.class);
        assertEquals(Arrays.asList("看报", "趣播吧", "我的"), Flow.tabs(Flow.next(MainActivity.class)));
    }

    @Test
    public void finishingTheChooserSaysWhichLevelIsMissing() {
        Backend.ensureStarted();
        MainAddressActivity chooser = (MainAddressActivity) Flow.open(
                new Intent(RuntimeEnvironment.getApplication(), MainAddressActivity.class));
        Flow.click(chooser, R.id.button_finish);
        assertEquals("请选择省份", Flow.said());
        // each level reads its word before a choice, and a finger reaches it
        TextView province = (TextView) chooser.findViewById(R.id.select_address1);
        assertEquals("选择省份", province.getHint().toString());
        // Touching the third level first reports the city level as missing.
        Layouts.touch(chooser, chooser.findViewById(R.id.select_address3));
        assertEquals("请选择城市", Flow.said());
        Layouts.touch(chooser, province);
        assertEquals(SelectRegionalActivity.class.getName(), Flow.started().getComponent().getClassName());
    }
}
