/*
 * Checks the main screen reached through Flow.toMain: switching tabs, which of the middle tab's
 * two icons shows, the first-run guide, and the update offer. The tab test dismisses the guide by
 * touching its bottom. It then selects tabs by index, comparing the current fragment's class and
 * the visibility of the lit and unlit icons. The update test waits for a showing UpdateAppDialog
 * and taps its OK. It then drains the application's started activities until a VIEW intent appears
 * and reads the file that intent points to. The private update helper finds the dialog in
 * Robolectric's list of shown dialogs.
 */
package com.elratro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.common.widgets.dialog.UpdateAppDialog;
import com.elratro.module.all.FragmentLocalLife;
import com.elratro.module.main.MainActivity;
import com.elratro.module.manage.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The main screen's tabs and its version check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsSwitchAndOnlyTheMiddleTabLightsItsIcon() {
        MainActivity main = Flow.toMain();
        // The middle tab has a lit and an unlit icon view; exactly one of them should be visible
        // at a time.
        View on = main.findViewById(R.id.iv_icon_ing_on);
        View off = main.findViewById(R.id.iv_icon_ing_off);
        // the app opens on the middle tab, lit; a finger on the guide's bottom hides the guide,
        // and the tabs have the whole screen
        assertTrue(on.isShown() && !off.isShown());
        View guide = main.findViewById(R.id.rl_one_background);
        assertTrue(guide.isShown());
        Layouts.touch(main, main.findViewById(R.id.iv_tran_bottom));
        assertFalse(guide.isShown());
        assertEquals(((View) guide.getParent()).getHeight(), main.findViewById(android.R.id.tabhost).getHeight());

        // Index 2 is the last of the three tabs, holding MyFragment; leaving the middle tab must
        // swap to the unlit icon.
        Flow.select(main, 2);
        assertSame(MyFragment.class, Flow.current(main).getClass());
        assertEquals(View.GONE, on.getVisibility());
        assertEquals(View.VISIBLE, off.getVisibility());
        Flow.select(main, 0);
        assertSame(FragmentLocalLife.class, Flow.current(main).getClass());
        // Back on index 1 the lit icon returns, so the icons follow the middle tab itself and not
        // just the first switch away from it.
        Flow.select(main, 1);
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsOkHandsTheDownloadToTheInstaller() throws Exception {
        Flow.toMain();
        // The offer only shows after the version reply arrives, so update() is polled rather than
        // checked once.
        Replies.await(() -> update() != null);
        Dialog offer = update();
        // The offer must name version 2.0.0 among the texts collected from its window.
        assertTrue(Flow.texts(offer.getWindow().getDecorView()).contains("最新版本：2.0.0"));

        offer.findViewById(R.id.positive_ok).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] install = new Intent[1];
        // Started activities queue in the shadow application; each poll drains the queue and keeps
        // the first VIEW intent, so other starts before the install one do not end the wait.
        Replies.await(() -> {
            for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install[0] = i;
                    return true;
                }
            }
            return false;
        });
        // This MIME type is the standard one for an Android package file.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data is a local file path, and its contents must equal the body served for
        // version 2.0.0, showing the download reached disk.
        assertEquals("stand-in app package 2.0.0",
                new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())), StandardCharsets.UTF_8));
    }

    /**
     * Returns the first UpdateAppDialog still showing, or null; ShadowDialog keeps every dialog
     * ever shown, so dismissed ones are skipped through isShowing.
     */
    private static Dialog update() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateAppDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }
}
