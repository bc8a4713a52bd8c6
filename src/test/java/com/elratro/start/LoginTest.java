/*
 * Drives the login and forgotten-password screens against the test backend. The first test makes a
 * user and logs out. It then goes from the login-or-register choice to the login screen and on to
 * the reset screen, which must carry over the typed phone. After resetting with the SMS code, the
 * old password is refused, the new one logs in, and the app holds a non-empty token. The second
 * test opens each screen directly and submits with one more field filled each time, checking the
 * message for the first field still empty.
 */
package com.elratro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.module.main.login.ForgetPasswordActivity;
import com.elratro.module.main.login.LoginActivity;
import com.elratro.module.main.login.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Log in with the phone and password, and reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
        String phone = Session.newUser();
        // Logs out so that the token checked at the end of this test can only come from the login
        // this test performs.
        new UserPrivacyModule(null).execute(UserPrivacyModule.LOGOUT);
        LoginAndRegisterActivity ask = (LoginAndRegisterActivity) Flow.open(
                new Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class));
        Flow.click(ask, R.id.button_login);
        LoginActivity login = Flow.next(LoginActivity.class);
        Flow.type(login, R.id.username, phone);
        Flow.click(login, R.id.forget_psw);

        ForgetPasswordActivity forget = Flow.next(ForgetPasswordActivity.class);
        // The reset screen is expected to arrive with the phone already filled in from the login
        // screen's username field.
        assertEquals(phone, ((TextView) forget.findViewById(R.id.forget_phone)).getText().toString());
        Flow.click(forget, R.id.forget_get_key);
        // A disabled code button is taken as the sign that the code request was handled, so
        // Flow.smsCode is only asked for the code after it.
        Replies.await(() -> !forget.findViewById(R.id.forget_get_key).isEnabled());
        Flow.type(forget, R.id.forget_key, Flow.smsCode(phone));
        Flow.type(forget, R.id.forget_password, "secret2");
        Flow.click(forget, R.id.forget_submit);
        // The reset screen finishing marks success; the test then goes back to the login activity
        // it still holds.
        Replies.await(forget::isFinishing);

        // secret1 is the password the made user started with, so its refusal with 用户名或密码错误 shows
        // the reset really replaced it.
        Flow.type(login, R.id.password, "secret1");
        Flow.click(login, R.id.login);
        Ui.awaitSaid("用户名或密码错误");
        Flow.type(login, R.id.password, "secret2");
        Flow.click(login, R.id.login);
        Replies.await(login::isFinishing);
        assertFalse(App.getInstance().getToken().isEmpty());
    }

    @Test
    public void loginAndResetSayWhatIsMissing() {
        Backend.ensureStarted();
        LoginActivity login = (LoginActivity) Flow.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Flow.click(login, R.id.login);
        // Flow.said is read right after each click, so these messages come from the screens' own
        // checks; only the last one is awaited.
        assertEquals("用户名不能为空", Flow.said());
        Flow.type(login, R.id.username, "13800000001");
        Flow.click(login, R.id.login);
        assertEquals("密码不能为空", Flow.said());

        ForgetPasswordActivity forget = (ForgetPasswordActivity) Flow.open(
                new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class));
        Flow.click(forget, R.id.forget_submit);
        assertEquals("手机号不能为空", Flow.said());
        Flow.type(forget, R.id.forget_phone, Flow.newPhone());
        Flow.click(forget, R.id.forget_submit);
        assertEquals("验证码不能为空", Flow.said());
        // 000000 only needs to be non-empty to pass the local check; the server is then expected
        // to refuse it with 验证码错误.
        Flow.type(forget, R.id.forget_key, "000000");
        Flow.click(forget, R.id.forget_submit);
        assertEquals("密码不能为空", Flow.said());
        Flow.type(forget, R.id.forget_password, "secret2");
        Flow.click(forget, R.id.forget_submit);
        Ui.awaitSaid("验证码错误");
    }
}
