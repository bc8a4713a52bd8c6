/*
 * Resets a forgotten password in two network rounds. Asking for a code first sends a nonce request
 * (NONCE). Its reply is packed with mobile, type and source into JSON, encrypted, URL-encoded and
 * sent as the code request (SEND_CODE), whose success starts a 60-second countdown on the code
 * button. Submitting checks the three fields in order and sends the reset (RESET), which on
 * success finishes the screen. timeHandler drives the countdown and is cleared when the screen is
 * destroyed.
 */
package com.elratro.module.main.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;
import com.elratro.common.base.mode.UserModule;
import com.elratro.common.utils.AES;
import com.elratro.common.widgets.dialog.ProgressDialogUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Resets a forgotten password: phone (extra "userName" prefills it), SMS code, new password.
 * The code is asked for as on the register screen (nonce, then the signed code request).
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags of the ResultHandler requests, switched on in successHandle.
     */
    private static final int SEND_CODE = 0;
    private static final int NONCE = 3;
    private static final int RESET = 9;

    private EditText forget_phone, forget_key, forget_password;
    private Button forget_get_key;
    /**
     * Saved at the code click so the later NONCE reply uses the number that was asked for, even if
     * the field has changed since.
     */
    private String phoneNumber;
    /**
     * Seconds left on the countdown; the runnable shows and then decrements it.
     */
    private int seconds;
    private final Handler timeHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        setTitleImg(0, getString(R.string.misc_forget_title), 0);
        forget_phone = (EditText) findViewById(R.id.forget_phone);
        forget_key = (EditText) findViewById(R.id.forget_key);
        forget_password = (EditText) findViewById(R.id.forget_password);
        forget_get_key = (Button) findViewById(R.id.forget_get_key);
        forget_get_key.setOnClickListener(this);
        findViewById(R.id.forget_submit).setOnClickListener(this);
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            forget_phone.setText(userName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_get_key:
                // Trimmed, so a phone of only spaces counts as empty and sends nothing.
                phoneNumber = forget_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showText(getString(R.string.register_phone_empty));
                } else {
                    UserModule.getInstance().getSignCode(new ResultHandler(NONCE), phoneNumber);
                }
                break;
            case R.id.forget_submit:
                reset();
                break;
            default:
                break;
        }
    }

    private void reset() {
        String phone = forget_phone.getText().toString().trim();
        String code = forget_key.getText().toString().trim();
        String password = forget_password.getText().toString().trim();
        // Checks run in field order, so only the first empty field is reported.
        if (TextUtils.isEmpty(phone)) {
            showText(getString(R.string.register_phone_empty));
        } else if (TextUtils.isEmpty(code)) {
            showText(getString(R.string.register_key_empty));
        } else if (TextUtils.isEmpty(password)) {
            showText(getString(R.string.password_empty));
        } else {
            // The loading dialog is shown only for the reset; both handlers dismiss it on every
            // reply, including NONCE and SEND_CODE.
            ProgressDialogUtil.showLoading(this);
            UserModule.getInstance().resetPassword(new ResultHandler(RESET), phone, code, password);
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        switch (netNum) {
            case NONCE:
                // The code request is signed as on the register screen; type "2" = reset
                RegisterActivity.JsonRequestParams params = new RegisterActivity.JsonRequestParams();
                params.mobile = phoneNumber;
                // The NONCE reply is the sign string that goes into the code request.
                params.codeSign = (String) obj;
                params.type = "2";
                params.source = "android";
                try {
                    // If encrypting or encoding throws, the trace is printed and no code request
                    // goes out; the button stays enabled because it is only disabled on SEND_CODE
                    // success.
                    String inputData = AES.encrypt(new Gson().toJson(params), "AES_KEY_PLACEHOLDER");
                    UserModule.getInstance().getCheckCode(new ResultHandler(SEND_CODE), URLEncoder.encode(inputData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEND_CODE:
                startCountDown(60);
                break;
            case RESET:
                makeText("密码修改成功，请重新登录");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        super.faieldHandle(obj, netNum);
    }

    /** The code button stays off, counting down, until another code may be asked for. */
    private void startCountDown(int from) {
        // Clears any running countdown first, so repeated code requests never leave two runnables
        // decrementing the same seconds.
        timeHandler.removeCallbacksAndMessages(null);
        seconds = from;
        forget_get_key.setEnabled(false);
        timeHandler.post(new Runnable() {
            @Override
            public void run() {
                // From 60 the button reads 重新获取(60s), then 59s down to 1s, one step a second; the
                // next tick, at 0, shows the retry text and enables it again.
                if (seconds == 0) {
                    forget_get_key.setText(getString(R.string.register_check_repeat));
                    forget_get_key.setEnabled(true);
                } else {
                    forget_get_key.setText("重新获取(" + seconds + "s)");
                    seconds--;
                    timeHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the runnable no longer touches the button after the screen is
        // gone.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
