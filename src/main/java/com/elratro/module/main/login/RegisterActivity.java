/*
 * Signs a new user up with a phone number, a verification code and a password. Requesting a code
 * takes two round trips. onClick sends the phone number to getSignCode, and successHandle case 3
 * takes the returned nonce, AES-encrypts a JSON body with it and calls getCheckCode. Case 0 then
 * starts TimeHandler's countdown, which keeps the code button disabled. The register button runs
 * register(), which validates the fields and sends one request at a time, guarded by Click_count.
 * Success opens LoginActivity and finishes; faieldHandle restores the button for another try.
 */
package com.elratro.module.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.activity.WebAcivity;
import com.elratro.common.base.mode.UserModule;
import com.android.volley.VolleyError;
import com.elratro.common.utils.AES;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;

import java.net.URLEncoder;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText register_phone;//手机号码
    private EditText register_key;//验证码
    private EditText register_password;//密码
    private Button register_get_key;//获取验证码按钮
    private CheckBox register_remember;
    private TextView register_agree;
    private Button register;//注册
    /**
     * 倒计时
     */
    public boolean countingDown = false;

    /**
     * 注册
     */
    public static final int REFISTER = 9;

    private LinearLayout root_layout;

    /**
     * Created in onCreate and stopped in onDestroy; drives the resend countdown shown on the code
     * button.
     */
    private TimeHandler timeHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleImg(0, getString(R.string.register), 0);
        // Must exist before any reply reaches successHandle case 0, which calls start on it.
        timeHandler = new TimeHandler();
        initContext();
    }

    @Override
    public void onDestroy() {
        // end() first clears timeFlag so a tick already running will not post another;
        // removeCallbacksAndMessages then drops the queued tick, so no tick touches the views
        // after the activity is gone.
        if (timeHandler != null) {
            timeHandler.end();
            timeHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void initContext() {
        register_phone = (EditText) findViewById(R.id.register_phone);
        register_key = (EditText) findViewById(R.id.register_key);
        register_password = (EditText) findViewById(R.id.register_password);
        register_get_key = (Button) findViewById(R.id.register_get_key);
        register_remember = (CheckBox) findViewById(R.id.register_remember);
        register_agree = (TextView) findViewById(R.id.register_agree);
        register = (Button) findViewById(R.id.register);

        register_get_key.setOnClickListener(this);
        register.setOnClickListener(this);
        register_agree.setOnClickListener(this);
        root_layout = (LinearLayout) findViewById(R.id.root_layout);
        try {
            // Touching the background hides the soft keyboard; the touch counts as consumed only
            // when hideSoftInputFromWindow reports it hid one, otherwise it falls through.
            root_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                        return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    else
                        return false;
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // The progress dialog is dismissed for every reply, whichever request it answers.
        ProgressDialogUtil.dismiss(RegisterActivity.this);

        switch (netNum) {
            case 0:
                // The server accepted the code request, so the 60-second countdown begins; see
                // TimeHandler for the exact timing.
                countingDown = true;
                timeHandler.start(60);
                break;
            case 3:
                // obj is the nonce returned by getSignCode and goes into codeSign; the body uses
                // phoneNumber as captured at the code-button click, not the field's current text.
                String nonce = (String) obj;
                String key = "AES_KEY_PLACEHOLDER";

                JsonRequestParams jsonRequestParams = new JsonRequestParams();
                jsonRequestParams.mobile = phoneNumber;
                jsonRequestParams.codeSign = nonce;
                jsonRequestParams.type = "1";
                jsonRequestParams.source = "android";
                Gson gson = new Gson();
                String jsonRequestParamsString = gson.toJson(jsonRequestParams);
                try {
                    // The JSON is AES-encrypted with the key, then URL-encoded to travel as a
                    // request parameter; if either step throws, only a stack trace is printed, no
                    // code request is sent and the countdown never starts.
                    String inputData = AES.encrypt(jsonRequestParamsString, key);
                    UserModule.getInstance().getCheckCode(new ResultHandler(0), URLEncoder.encode(inputData.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 注册
            case REFISTER:
                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                // Registration done: open the login screen and close this one.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                register.setClickable(true);
                register.setClickable(true);
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);

        ProgressDialogUtil.dismiss(this);
        // Any failed request resets Click_count and restores the green background and
        // clickability, so register() may send again; obj is cast to VolleyError, so failures must
        // arrive as that type.
        Click_count = 0;
        register.setBackgroundResource(R.drawable.rect_green);
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
        register.setClickable(true);
        register.setClickable(true);
    }

    /**
     * Phone number from the last code-button click; read later by successHandle case 3.
     */
    private String phoneNumber;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_key://获取验证码
                phoneNumber = register_phone.getText().toString().trim();
                // An empty or whitespace-only number shows a message and sends no request.
                if (TextUtils.isEmpty(phoneNumber)) {
                    showText(getString(R.string.register_phone_empty));
                } else
                    UserModule.getInstance().getSignCode(new ResultHandler(3), phoneNumber);
                break;
            case R.id.register://注册
                // The button is made unclickable before validation; every early return in
                // register() and every failure make it clickable again.
                register.setClickable(false);
                register.setClickable(false);
                register();
                break;
            case R.id.register_agree:
                Intent intent = new Intent(this, WebAcivity.class);
                intent.putExtra("title", getString(R.string.zhuce));
                // Extras read by WebAcivity: a title string and the int 1 under webUrl.
                intent.putExtra("webUrl", 1);
                startActivity(intent);
                break;
        }
    }

    private String phone;
    private String password;
    /**
     * Counts validated register taps since the last failure; only the tap that makes it 1 sends a
     * request, so taps while a request is pending send nothing. faieldHandle sets it back to 0.
     */
    int Click_count = 0;

    /**
     * Checks phone, code, password and the terms checkbox in that order, stopping at the first
     * failure with a message and a clickable button again.
     */
    private void register() {
        phone = register_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showText(getString(R.string.register_phone_empty));
            register.setClickable(true);
            register.setClickable(true);
            return;
        }

        phone = register_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showText(getString(R.string.register_phone_empty));
            register.setClickable(true);
            register.setClickable(true);
            return;
        }

        String key = register_key.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showText(getString(R.string.register_key_empty));
            register.setClickable(true);
            register.setClickable(true);
            return;
        }
        // 获取你输入的密码
        password = register_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showText(getString(R.string.password_empty));
            register.setClickable(true);
            register.setClickable(true);
            return;
        }

        // 判断是否同意条例
        if (!register_remember.isChecked()) {
            showText(getString(R.string.regiseter_read));
            register.setClickable(true);
            register.setClickable(true);
            return;
        }
        // Example: the first valid tap makes Click_count 1 and sends; a second tap before any
        // reply makes it 2 and sends nothing.
        Click_count++;
        if (Click_count == 1) {
            register.setBackgroundResource(R.drawable.rect_gray);
            ProgressDialogUtil.showLoading(this);
            // Empty strings go in the first and last positions; the reply comes back tagged
            // REFISTER.
            UserModule.getInstance().register(new ResultHandler(REFISTER), "", phone, key, password, "");
        }
    }

    /**
     * Counts down once per second on the thread that created it, the main thread here, by posting
     * message 0 to itself again.
     */
    public class TimeHandler extends Handler {

        /**
         * Seconds still shown on the code button.
         */
        public int altime = 0;
        private boolean timeFlag = true;

        @Override
        public void handleMessage(Message msg) {
            // Trace for start(60): each tick lowers altime and shows it, 59 down to 0; the tick
            // after the one showing 0 finds altime at 0, restores the label and enables the
            // button, about 61 seconds after start.
            if (altime == 0) {

                countingDown = false;
                register_get_key.setText(getString(R.string.register_check_repeat));
                register_get_key.setEnabled(true);
            } else {
                altime--;
                register_get_key.setText("重新获取(" + altime + "s)");
                // After end(), timeFlag is false and the chain stops without enabling the button
                // again.
                if (timeFlag)
                    sleep(1000);
            }
        }

        public void start(int t) {
            timeFlag = true;
            altime = t;
            // The first tick is queued before the label is set; both run on the same thread, so
            // the label changes before that tick can run.
            sleep(1000);
            register_get_key.setEnabled(false);
            register_get_key.setText("重新获取(" + altime + "s)");
        }

        public void sleep(long delayMills) {
            // Removing any queued message 0 first keeps at most one tick pending, so calling start
            // again restarts the count instead of running two chains at double speed.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMills);
        }

        public void end() {
            // Only stops further posting; a tick already queued still runs unless it is removed,
            // as onDestroy does.
            timeFlag = false;
        }
    }

    /**
     * Gson writes these field names as the JSON keys of the code request, so renaming a field
     * changes the request body.
     */
    static class JsonRequestParams {
        String codeSign;
        String mobile;
        String source;
        String type;
    }

}
