/*
 * Checks the request layer and the account calls end to end against the backend. Each test sends a
 * request through HomeModule, UserModule or a bare NetRequest and reads the reply Message from a
 * Replies handler. Success arrives with what 1 and the parsed result in obj. Failure arrives with
 * what 2 and a VolleyError whose message is the text meant for the user.
 */
package com.elratro.common.base.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.elratro.Replies;
import com.elratro.Session;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.IfToBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The request layer and the account calls, through HomeModule, UserModule and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    @Test
    public void getSendsItsQueryAndHandsTheParsedBeanOnWithWhatOne() {
        Replies replies = new Replies();
        // the county entry of 临沂 differs from the whole city's, so both parameters reached the server
        HomeModule.getInstance().productIfToShop(replies, "临沂", "沂水县");
        Message reply = replies.next();
        assertEquals(1, reply.what);
        // obj is already the IfToBean parsed from the JSON reply, not the raw text.
        IfToBean flags = (IfToBean) reply.obj;
        assertEquals("1", flags.getIfToLife());
        assertEquals("0", flags.getIfToNear());
    }

    @Test
    public void aReplyThatIsNotJsonIsADataFormatError() {
        Replies replies = new Replies();
        // The APK's bytes are not JSON, so parsing fails and the reply comes back with what 2, the
        // second of the two codes passed here, and the data-format-error message.
        new NetRequest(replies, NetworkConstants.IMG_SERVE + "app/app-2.0.0.apk", new HashMap<String, String>(), 1, 2)
                .get(null);
        Message reply = replies.next();
        assertEquals(2, reply.what);
        assertEquals("数据格式错误", ((VolleyError) reply.obj).getMessage());
    }

    /**
     * Runs the same steps as Session.newUser but asserts each reply, then logs in once with a
     * wrong and once with the right password.
     */
    @Test
    public void registerWithTheSmsCodeThenLogInKeepsTheToken() throws Exception {
        Replies replies = new Replies();
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        UserModule.getInstance().getSignCode(replies, phone);
        Map<String, String> codeRequest = new LinkedHashMap<>();
        codeRequest.put("mobile", phone);
        codeRequest.put("codeSign", (String) replies.next().obj);
        codeRequest.put("type", "1");
        codeRequest.put("source", "android");
        UserModule.getInstance().getCheckCode(replies, Session.sign(codeRequest, "AES_KEY_PLACEHOLDER"));
        assertEquals(1, replies.next().what);
        String code = new JSONObject(Session.read(NetworkConstants.SERVER + "sms/last?mobile=" + phone)).getString("code");
        UserModule.getInstance().register(replies, "", phone, code, "secret1", "");
        assertEquals(1, replies.next().what);

        // The wrong password is refused with what 2 and the "wrong username or password" message.
        Message wrong = Session.login(replies, phone, "secret2");
        assertEquals(2, wrong.what);
        assertEquals("用户名或密码错误", ((VolleyError) wrong.obj).getMessage());

        assertEquals(1, Session.login(replies, phone, "secret1").what);
        // A successful login stores the token both in App and in what UserPrivacyModule.Load
        // returns, with the phone as the account.
        String token = App.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, new UserPrivacyModule(new Handler()).Load().getToken());
        assertEquals(phone, new UserPrivacyModule(new Handler()).Load().getAccount());
    }
}
