/*
 * Tests signing in through a third party and the password login on the authorising screen. The
 * first two tests set the umeng.oauth system properties to a fresh uid and a nickname. They tap
 * the WeChat button on the login screen or the authorising screen and check the token, the saved
 * nickname or RESULT_OK. Each clears the properties in a finally block so later tests do not see
 * them. The third opens the authorising screen from the login screen's Taobao button and logs in
 * there with a made user's password. It then passes RESULT_OK back, which must close the login
 * screen too.
 */
package com.elratro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.module.main.login.LoginActivity;
import com.elratro.module.main.login.ThirdPartyLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Sign in through a third party, and the authorising screen's own login. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void aWeChatSignInLogsInAsTheAuthorisedUser() {
        Backend.ensureStarted();
        // A uid built from a fresh phone number makes the third-party account new on each run.
        System.setProperty("umeng.oauth.uid", "wx-" + Flow.newPhone());
        System.setProperty("umeng.oauth.name", "微信小王");
        try {
            LoginActivity login = (LoginActivity) Flow.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            Flow.click(login, R.id.lg_weixin);
            Replies.await(login::isFinishing);
            Ui.awaitSaid("登录成功");
            assertFalse(App.getInstance().getToken().isEmpty());
            // The nickname given by the authorisation is the one the locally saved user carries.
            assertEquals("微信小王", new UserPrivacyModule(null).Load().getNickName());
        } finally {
            System.clearProperty("umeng.oauth.uid");
            System.clearProperty("umeng.oauth.name");
        }
    }

    @Test
    public void aWeChatSignInOnTheAuthorisingScreenClosesIt() {
        Backend.ensureStarted();
        System.setProperty("umeng.oauth.uid", "wx-" + Flow.newPhone());
        System.setProperty("umeng.oauth.name", "微信小李");
        try {
            ThirdPartyLoginActivity third = (ThirdPartyLoginActivity) Flow.open(
                    new Intent(RuntimeEnvironment.getApplication(), ThirdPartyLoginActivity.class));
            Flow.click(third, R.id.lg_weixin);
            Replies.await(third::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
            assertFalse(App.getInstance().getToken().isEmpty());
        } finally {
            System.clearProperty("umeng.oauth.uid");
            System.clearProperty("umeng.oauth.name");
        }
    }

    @Test
    public void thePasswordLoginOfTheAuthorisingScreenClosesItAndTheLoginScreen() {
        String phone = Session.newUser();
        // Logging out first makes the login below the one that sets the saved account.
        new UserPrivacyModule(null).execute(UserPrivacyModule.LOGOUT);
        LoginActivity login = (LoginActivity) Flow.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Flow.click(login, R.id.lg_taobao);
        // The test opens the started intent itself so it can later deliver the authorising
        // screen's result against the same request.
        Intent request = Flow.started();
        ThirdPartyLoginActivity third = (ThirdPartyLoginActivity) Flow.open(request);

        Flow.type(third, R.id.username, phone);
        // secret1 is the password the made user logs in with, as LoginTest also expects.
        Flow.type(third, R.id.password, "secret1");
        Flow.click(third, R.id.login);
        Replies.await(third::isFinishing);
        Ui.awaitSaid("登录成功");
        assertEquals(Activity.RESULT_OK, shadowOf(third).getResultCode());
        assertEquals(phone, new UserPrivacyModule(null).Load().getAccount());
        // Delivering the authorising screen's RESULT_OK to the login screen must finish that
        // screen as well.
        Flow.result(login, request, third);
        assertTrue(login.isFinishing());
    }
}
