/*
 * Tests check the web screens and the photo and video picker sheet. Two tests open a web screen,
 * read the URL its WebView last loaded from the shadow, then fetch that URL through LiveData and
 * check the status "200" and a phrase in the body. The picker test builds IngNoNextActivity three
 * times and checks the result code each path finishes with: a video tap, a cancel tap, and the
 * "single" extra with no tap at all.
 */
package com.elratro.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.activity.ingActivity.IngNoNextActivity;
import com.elratro.common.base.App;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.module.all.details.GameWebAcivity;
import com.elratro.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The web screens load their pages from this server; the photo/video picker sheet. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void theLocalTabsGamesEntryLoadsThePartnerPageFromTheServer() throws Exception {
        ActivityController<MainActivity> main = LiveRoomsTest.main(LiveData.region(), "1", 0);
        main.get().findViewById(R.id.tv_lucky).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GameWebAcivity.class.getName(), open.getComponent().getClassName());
        GameWebAcivity game = Robolectric.buildActivity(GameWebAcivity.class, open).setup().get();
        WebView web = game.findViewById(R.id.webview);
        // The games entry loads the server root itself, with no path after it.
        assertEquals(NetworkConstants.SERVER, shadowOf(web).getLastLoadedUrl());
        // fetch returns the status and the body as strings, in that order.
        String[] page = LiveData.fetch(shadowOf(web).getLastLoadedUrl());
        assertEquals("200", page[0]);
        assertTrue(page[1].contains("广告代理"));
    }

    @Test
    public void thePlayRulePageComesFromTheNameTheServerGives() throws Exception {
        new Replies();
        // no screen opens type 9; it is started as the other web types are
        Intent intent = new Intent(App.getInstance(), WebAcivity.class).putExtra("title", "玩法").putExtra("webUrl", 9);
        WebAcivity rule = Robolectric.buildActivity(WebAcivity.class, intent).setup().get();
        WebView web = rule.findViewById(R.id.webview);
        // The page name comes from a server reply, so the URL is set only after that reply
        // arrives.
        Replies.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(NetworkConstants.SERVER + "public/playrule.html", shadowOf(web).getLastLoadedUrl());
        // only the investment page shows the call button
        assertTrue(!rule.findViewById(R.id.phone_contact).isShown());
        String[] page = LiveData.fetch(shadowOf(web).getLastLoadedUrl());
        assertEquals("200", page[0]);
        assertTrue(page[1].contains("玩法规则"));
    }

    @Test
    public void thePickerSheetHandsTheChoiceBackAndCancelChoosesNothing() {
        ActivityController<IngNoNextActivity> video = Robolectric.buildActivity(IngNoNextActivity.class).setup();
        video.get().findViewById(R.id.select_vedio).performClick();
        // The video choice finishes asynchronously, hence the wait; cancel below finishes at once
        // and is checked without waiting.
        Replies.await(video.get()::isFinishing);
        assertEquals(5, shadowOf(video.get()).getResultCode());

        ActivityController<IngNoNextActivity> cancel = Robolectric.buildActivity(IngNoNextActivity.class).setup();
        cancel.get().findViewById(R.id.select_cancel).performClick();
        assertTrue(cancel.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel.get()).getResultCode());

        // With "single" set to "pick" the sheet finishes on its own, with no tap, and returns 3.
        Intent pick = new Intent(App.getInstance(), IngNoNextActivity.class).putExtra("single", "pick");
        ActivityController<IngNoNextActivity> single = Robolectric.buildActivity(IngNoNextActivity.class, pick).setup();
        Replies.await(single.get()::isFinishing);
        assertEquals(3, shadowOf(single.get()).getResultCode());
    }
}
