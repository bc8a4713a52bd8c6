/*
 * Exercises registration against the test backend. The first test registers a fresh phone with the
 * SMS code it requests and logs in with the new password. It then logs out from the profile screen
 * and polls the server until the old token is reported invalid. The second test submits the form
 * with one more item filled each time, checking the message for the first missing one, up to the
 * agreement checkbox and a wrong code. The read helper turns any failure of a server read into an
 * AssertionError.
 */
package com.elratro.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elratro.Layouts;
import com.elratro.R;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.Ui;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.module.main.login.LoginActivity;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.main.login.RegisterActivity;
import com.elratro.module.manage.UserInforActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Register with the phone and its SMS code, then log in and out. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerWithTheSmsCodeThenLogInThenLogOut() throws Exception {
        Backend.ensureStarted();
        LoginActivity login = (LoginActivity) Flow.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Flow.click(login, R.id.tv_register);
        RegisterActivity register = Flow.next(RegisterActivity.class);
        String phone = Flow.newPhone();
        Flow.type(register, R.id.register_phone, phone);
        TextView getCode = (TextView) register.findViewById(R.id.register_get_key);
        // The code button starts with the label 获取验证码.
        assertEquals("获取验证码", getCode.getText().toString());
        Layouts.touch(register, getCode);
        // A disabled code button marks the code request as handled before Flow.smsCode reads the
        // code for this phone.
        Replies.await(() -> !register.findViewById(R.id.register_get_key).isEnabled());
        Flow.type(register, R.id.register_key, Flow.smsCode(phone));
        Flow.type(register, R.id.register_password, "secret9");
        ((CheckBox) register.findViewById(R.id.register_remember)).setChecked(true);
        Flow.click(register, R.id.register);
        Ui.awaitSaid("注册成功");

        // A successful registration lands on a login screen, which is then used with the new phone
        // and password.
        LoginActivity again = Flow.next(LoginActivity.class);
        Flow.type(again, R.id.username, phone);
        Flow.type(again, R.id.password, "secret9");
        Flow.click(again, R.id.login);
        Replies.await(again::isFinishing);
        // The token is kept so the server can be asked about it again after logout.
        String token = App.getInstance().getToken();
        assertFalse(token.isEmpty());

        UserInforActivity profile = (UserInforActivity) Flow.open(new Intent(RuntimeEnvironment.getApplication(), UserInforActivity.class));
        Flow.click(profile, R.id.btn_logout);
        Flow.next(LoginAndRegisterActivity.class);
        // Logout may leave the token null or empty; either is accepted.
        assertTrue(App.getInstance().getToken() == null || App.getInstance().getToken().isEmpty());
        // Polled because the server's answer may change only after the screen switch; 账号无效 means
        // the old token no longer names an account.
        Replies.await(() -> read("api/user/getuserinfo?token=" + token).contains("账号无效"));
    }

    @Test
    public void registerSaysWhatIsMissingAndRefusesAWrongCode() {
        Backend.ensureStarted();
        RegisterActivity register = (RegisterActivity) Flow.open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // Both the code button and register check the phone first, so each gives 手机号不能为空 while it
        // is empty.
        Flow.click(register, R.id.register_get_key);
        assertEquals("手机号不能为空", Flow.said());
        Flow.click(register, R.id.register);
        assertEquals("手机号不能为空", Flow.said());
        Flow.type(register, R.id.register_phone, Flow.newPhone());
        Flow.click(register, R.id.register);
        assertEquals("验证码不能为空", Flow.said());
        Flow.type(register, R.id.register_key, "000000");
        Flow.click(register, R.id.register);
        assertEquals("密码不能为空", Flow.said());
        Flow.type(register, R.id.register_password, "secret9");
        Flow.click(register, R.id.register);
        // With phone, code and password filled, the unchecked agreement box is the last local
        // check before the request.
        assertEquals("请先阅读并同意《用户注册协议》", Flow.said());
        ((CheckBox) register.findViewById(R.id.register_remember)).setChecked(true);
        Flow.click(register, R.id.register);
        Ui.awaitSaid("验证码错误");
    }

    /**
     * Reads a path relative to NetworkConstants.SERVER; wrapping the checked exception lets it run
     * inside the Replies.await lambda.
     */
    private static String read(String path) {
        try {
            return Session.read(NetworkConstants.SERVER + path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
