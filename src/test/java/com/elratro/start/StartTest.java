/*
 * Follows the start from the launcher, through the locating screen, to the main screen, and checks
 * that the tabs follow the place's flags. The launcher test uses the default place. The branches
 * test reloads for four places through LocationOtherActivity, checking the first tab's title, the
 * fragment shown on arrival and the fragment behind tab 0. The offline test clears the active
 * network so the main screen opens with every flag off. In both launcher paths the welcome and
 * locating screens must be finishing.
 */
package com.elratro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elratro.common.base.App;
import com.elratro.module.all.FragmentLocalLife;
import com.elratro.module.all.FragmentLocalLifeTest;
import com.elratro.module.focus.LifeListFragment;
import com.elratro.module.live.TVListFragment;
import com.elratro.module.main.MainActivity;
import com.elratro.module.splash.LocationActivity;
import com.elratro.module.splash.LocationOtherActivity;
import com.elratro.module.splash.WelcomeActivity;
import com.elratro.module.water.FragmentWaterMr;
import com.elratro.module.water.FragmentWaterMrTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.Backend;

/** From the launcher to the main screen, whose tabs follow the place's flags. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherLocatesAndOpensTheMainScreenWithThePlacesTabs() {
        Activity welcome = Flow.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        Activity location = Flow.next(LocationActivity.class);
        // Flow.afterLocation returns the main screen the locating step leads to.
        MainActivity main = Flow.afterLocation();

        // the stand-in's default place, 西安市蓝田县, has ifToLife and ifToNear "1"
        assertEquals(Arrays.asList("闪讯", "惠民送", "我的"), Flow.tabs(main));
        assertSame(FragmentWaterMr.class, Flow.current(main).getClass());
        // The county found by locating is stored on App as the district.
        assertEquals("蓝田县", App.getInstance().getmDistrict());
        assertTrue(welcome.isFinishing() && location.isFinishing());
    }

    @Test
    public void eachBranchOfTheFlagsGivesItsTabs() {
        Backend.ensureStarted();
        // Each call is one combination of flags: the first tab's title and fragment and the middle
        // fragment differ from city to city.
        place("北京市", "东城区", "看报", LifeListFragment.class, TVListFragment.class);
        place("临沂市", "沂水县", "闪讯", FragmentLocalLife.class, TVListFragment.class);
        place("青岛市", "市南区", "看报", LifeListFragment.class, FragmentWaterMr.class);
        // 济南市 gives the Test subclasses of the same fragments, which assertSame tells apart from
        // their parents.
        place("济南市", "历下区", "闪讯", FragmentLocalLifeTest.class, FragmentWaterMrTest.class);
    }

    /** Reloads for the place as a region chooser does, and checks the main screen's tabs. */
    private void place(String city, String county, String first, Class<?> firstTab, Class<?> middleTab) {
        // Setting city and county on App before opening the reload screen copies what a region
        // chooser leaves behind.
        App.getInstance().setMcity(city);
        App.getInstance().setmDistrict(county);
        Flow.open(new Intent(RuntimeEnvironment.getApplication(), LocationOtherActivity.class));
        MainActivity main = Flow.next(MainActivity.class);
        // The city is the assertion message, so a failure names the place.
        assertEquals(city, first, Flow.tabs(main).get(0));
        // The middle tab is current on arrival; only after this check is tab 0 selected.
        assertSame(city, middleTab, Flow.current(main).getClass());
        Flow.select(main, 0);
        assertSame(city, firstTab, Flow.current(main).getClass());
    }

    @Test
    public void withNoNetworkTheMainScreenOpensWithEveryFlagOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline before the launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity welcome = Flow.launch();
        Activity location = Flow.next(LocationActivity.class);
        MainActivity main = Flow.next(MainActivity.class);
        // With every flag off the tabs are 看报, 趣播吧, 我的, the same list RegionTest expects after
        // choosing 北京市东城区.
        assertEquals(Arrays.asList("看报", "趣播吧", "我的"), Flow.tabs(main));
        assertTrue(welcome.isFinishing() && location.isFinishing());
    }
}
