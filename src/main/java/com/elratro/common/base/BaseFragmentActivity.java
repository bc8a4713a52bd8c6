package com.elratro.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;

/**
 * Base of the screens that hold support fragments: the same reply routing, messages and
 * title-bar taps as BaseActivity, on a FragmentActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().pushOneActivity(this);
    }

    @Override
    protected void onDestroy() {
        App.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        BaseActivity.bindTitleClicks(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /** Back key: closes the screen. */
    protected void back() {
        finish();
    }

    /** Ends the app: closes this screen and the process. */
    protected void exit() {
        finish();
        Process.killProcess(Process.myPid());
    }

    /** Tap on the title bar's left button: closes the screen. */
    protected void leftClick() {
        finish();
    }

    /** Tap on the title bar's right button; nothing by default. */
    protected void rightClick() {
    }

    /** A short toast. */
    protected void makeText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** A message at the bottom of the screen for one second. */
    protected void showText(String text) {
        BaseActivity.showToastDialog(this, text);
    }

    /**
     * Tells the user what went wrong. Returns true for a transport or parse error (a fixed text),
     * false for an error from the server, whose message is shown as it is.
     */
    protected boolean checkError(VolleyError error) {
        return BaseActivity.reportError(this, error);
    }

    /** A reply with what 1; obj is what the request's callback made of the response. */
    protected void successHandle(Object obj, int netNum) throws Exception {
    }

    /** A reply with what 2; obj is a VolleyError, whose message reaches the user. */
    protected void faieldHandle(Object obj, int netNum) {
        if (obj instanceof VolleyError) {
            checkError((VolleyError) obj);
        }
    }

    /** Handler for a network call: routes the reply to successHandle / faieldHandle with netNum. */
    public class ResultHandler extends Handler {
        private final int netNum;

        public ResultHandler(int netNum) {
            super(Looper.getMainLooper());
            this.netNum = netNum;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    successHandle(msg.obj, netNum);
                } catch (Exception e) {
                    e.printStackTrace();
                    faieldHandle(new ParseError(e), netNum);
                }
            } else if (msg.what == 2) {
                faieldHandle(msg.obj, netNum);
            }
        }
    }
}
