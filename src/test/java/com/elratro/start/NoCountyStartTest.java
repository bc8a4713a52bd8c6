package com.elratro.start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elratro.Session;
import com.elratro.module.main.MainActivity;
import com.elratro.module.splash.LocationOtherActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A fix whose address has a 市 and no 县, and no district (the app locates as it starts). */
@RunWith(RobolectricTestRunner.class)
public class NoCountyStartTest {

    @BeforeClass
    public static void place() {
        System.setProperty("amap.city", "天津市");
        System.setProperty("amap.district", "");
        System.setProperty("amap.address", "天津市和平区南京路10号");
    }

    @AfterClass
    public static void clearPlace() {
        System.clearProperty("amap.city");
        System.clearProperty("amap.district");
        System.clearProperty("amap.address");
    }

    @Test
    public void theCountyCutKeepsTheStartGoingLoggedOutAndIn() {
        List<String> tianjin = Arrays.asList("闪讯", "趣播吧", "我的");
        assertEquals(tianjin, Flow.tabs(Flow.toMain()));

        // logged in, LocationActivity also sends the place to the server
        Session.newUser();
        assertEquals(tianjin, Flow.tabs(Flow.toMain()));
        // and the reload entry cuts the county from the address too
        Flow.open(new Intent(RuntimeEnvironment.getApplication(), LocationOtherActivity.class));
        assertEquals(tianjin, Flow.tabs(Flow.next(MainActivity.class)));
    }
}
