/*
 * Robolectric tests of the 我的 tab in MainActivity. Each test first creates a fresh user with
 * Session.newUser. It then builds MainActivity through myTab, which switches to tab index 2 and
 * returns the MyFragment registered under the tag "我的". Text that comes from the server arrives
 * after the tab is shown, so checks on it wait on a condition through Replies.await. The credit
 * and badge tests skip the network: they feed chosen values straight into the fragment's
 * ResultHandler and setRedNum.
 */
package com.elratro.manage;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.widgets.dialog.ToastDialog;
import com.elratro.common.widgets.view.autofitTextView.AutofitTextView;
import com.elratro.module.main.MainActivity;
import com.elratro.module.main.login.LoginActivity;
import com.elratro.module.manage.AboutUsActivity;
import com.elratro.module.manage.MyFragment;
import com.elratro.module.manage.SharesActivity;
import com.elratro.module.manage.UserInforActivity;
import com.elratro.module.manage.myaddress.MyAddressActivity;
import com.elratro.module.manage.mycollect.MyCollectActivity;
import com.elratro.module.manage.mycollect.NewsCollectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /** The main screen as the start screen opens it, switched to its 我的 tab. */
    static MyFragment myTab(MainActivity[] main) {
        // The three extras are all strings. The test only checks the tab these extras lead to, not
        // what each extra means.
        Intent start = new Intent().putExtra("ifToShop", "1").putExtra("ifToLife", "0").putExtra("ifToNear", "0");
        // setup() runs create, start and resume, so the tab views exist before checkItem. The
        // activity goes back through the one-element array because the method already returns the
        // fragment.
        main[0] = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Switching tabs commits a fragment transaction. Running the pending transactions makes it
        // take effect now, so findFragmentByTag does not return null.
        main[0].checkItem(2);
        main[0].getSupportFragmentManager().executePendingTransactions();
        return (MyFragment) main[0].getSupportFragmentManager().findFragmentByTag("我的");
    }

    /**
     * Reads a TextView inside the fragment. An id that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(MyFragment tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndOpensItsEntries() {
        // The new user has no nickname yet, so the tab is expected to show the phone number this
        // returns as the name.
        String phone = Session.newUser();
        MainActivity[] main = new MainActivity[1];
        MyFragment tab = myTab(main);
        // Both name and character text come from the profile reply, so they are awaited together.
        // Credit 100 maps to 一个好人, as the tier test checks.
        Replies.await(() -> phone.equals(text(tab, R.id.tv_name)) && "一个好人".equals(text(tab, R.id.CharacterValue)));
        assertEquals("人品值：100", text(tab, R.id.tv_credit));
        assertTrue(tab.findViewById(R.id.tv_credit).isShown());
        // A logged-in user sees neither the register button nor the login button.
        assertFalse(tab.findViewById(R.id.button_regist).isShown() || tab.findViewById(R.id.button_login).isShown());
        // the tab starts below the status bar it tints black
        View tint = main[0].getWindow().getDecorView().findViewWithTag("status_bar_tint");
        // The tint is found by its tag on the decor view. A positive height shows the status bar
        // really is tinted.
        assertTrue(tint.getHeight() > 0 && Layouts.belowTitle(main[0], tab.findViewById(R.id.iv_avatar)));
        int[] title = new int[2];
        tab.findViewById(R.id.rl_title).getLocationInWindow(title);
        // Index 1 of a window location is the y coordinate. The title bar's top must sit at or
        // below the tint's bottom, otherwise the bar would cover it.
        assertTrue(title[1] >= tint.getHeight());

        // a finger reaches each entry, scrolling the tab down to it
        int[] rows = {R.id.rl_address, R.id.rl_collect, R.id.rl_collect_news, R.id.rl_version,
                R.id.rl_request_friend, R.id.fragment_my_info};
        // screens lines up index by index with rows: touching rows[i] must start screens[i].
        Class<?>[] screens = {MyAddressActivity.class, MyCollectActivity.class, NewsCollectActivity.class,
                AboutUsActivity.class, SharesActivity.class, UserInforActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Layouts.touch is used instead of performClick so that rows below the fold are
            // reached as a finger would reach them. getNextStartedActivity removes the intent it
            // returns, so each pass sees only the screen its own touch started.
            Layouts.touch(main[0], tab.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());
        }
        // the avatar hands the profile's region on
        tab.findViewById(R.id.iv_avatar).performClick();
        // The avatar starts the same profile screen as the info row does, but it also passes
        // region extras.
        Intent profile = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(UserInforActivity.class.getName(), profile.getComponent().getClassName());
        // A user with no region gets an empty string, not null, as the province extra.
        assertEquals("", profile.getStringExtra("province"));
    }

    @Test
    public void clearsTheCacheAfterAsking() throws Exception {
        Session.newUser();
        MainActivity[] main = new MainActivity[1];
        MyFragment tab = myTab(main);
        // A file placed in the app cache directory stands in for cached data that the clear must
        // remove.
        File cached = new File(main[0].getCacheDir(), "old.tmp");
        cached.createNewFile();
        // Dated one minute back, so the file is already older than the moment of clearing.
        cached.setLastModified(System.currentTimeMillis() - 60000);
        Layouts.touch(main[0], tab.findViewById(R.id.rl_clear));
        // Clearing waits for the confirm dialog. Answering yes lets it go on and then report 清除完成.
        Ui.answer(true);
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void aLoggedOutUserIsOfferedLogin() {
        Session.newUser();
        // Logs out through the same module the app uses, with a null context, before the tab is
        // built.
        new UserPrivacyModule(null).execute(UserPrivacyModule.LOGOUT);
        MainActivity[] main = new MainActivity[1];
        MyFragment tab = myTab(main);
        // When logged out, the name and credit are both hidden and the register entry is offered
        // instead.
        assertFalse(tab.findViewById(R.id.tv_name).isShown() || tab.findViewById(R.id.tv_credit).isShown());
        assertTrue(tab.findViewById(R.id.button_regist).isShown());
        Layouts.touch(main[0], tab.findViewById(R.id.button_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());
        // the profile and badge calls fail without a login; their reports come in this test, not the next
        Replies.await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ToastDialog).count() == 2);
    }

    @Test
    public void creditTiersFollowTheCreditNumber() throws Exception {
        Session.newUser();
        MainActivity[] main = new MainActivity[1];
        MyFragment tab = myTab(main);
        // Reads the user's real profile JSON from the server, so each case below differs only in
        // its credit.
        Replies replies = new Replies();
        HomeModule.getInstance().getuserinfo1(replies, null);
        JSONObject me = new JSONObject(replies.next().obj.toString());
        // Boundary cases: exactly 100 gives 一个好人, 80 to 99 give 误入歧途, 50 to 79 give 走火入魔, and
        // anything under 50 gives 无药可救. Above 100 also gives 无药可救, so 101 does not count as good.
        String[][] tiers = {{"100", "一个好人"}, {"99", "误入歧途"}, {"80", "误入歧途"}, {"79", "走火入魔"},
                {"50", "走火入魔"}, {"49", "无药可救"}, {"0", "无药可救"}, {"101", "无药可救"}};
        for (String[] t : tiers) {
            me.put("credit", t[0]);
            // Sends a message with what 1 and the JSON string as obj straight to a new PERSONAL
            // handler on this fragment. The tab updates without a network call.
            tab.new ResultHandler(MyFragment.PERSONAL).handleMessage(Message.obtain(null, 1, me.toString()));
            // The credit value doubles as the failure message, so a failing case names its input.
            assertEquals(t[0], t[1], text(tab, R.id.CharacterValue));
            assertEquals("人品值：" + t[0], text(tab, R.id.tv_credit));
        }
    }

    @Test
    public void badgesHideAtZeroAndCapAtNinetyNine() {
        Session.newUser();
        MainActivity[] main = new MainActivity[1];
        MyFragment tab = myTab(main);
        AutofitTextView pay = (AutofitTextView) tab.findViewById(R.id.aftv_pay_num);
        // a fresh user has nothing to pay
        pay.setVisibility(View.VISIBLE);
        // The badge is forced visible first. After onResume, seeing GONE proves the server reply
        // hid it rather than the starting state.
        tab.onResume();
        Replies.await(() -> pay.getVisibility() == View.GONE);
        // Each pair is the input count and the expected text. Counts 1 to 99 show as written, 100
        // shows as ···, and zero, negative or non-numeric counts hide the badge (null).
        String[][] counts = {{"5", "5"}, {"99", "99"}, {"100", "···"}, {"0", null}, {"-3", null}, {"x", null}};
        for (String[] c : counts) {
            tab.setRedNum(pay, c[0]);
            // The input count doubles as the failure message.
            assertEquals(c[0], c[1] == null ? View.GONE : View.VISIBLE, pay.getVisibility());
            if (c[1] != null) {
                assertEquals(c[1], pay.getText().toString());
            }
        }
    }
}
