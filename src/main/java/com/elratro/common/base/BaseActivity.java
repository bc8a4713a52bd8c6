package com.elratro.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.elratro.R;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;
import com.elratro.common.widgets.dialog.ToastDialog;

/**
 * Base of the app's screens: the title bar (layout base_title), replies of network calls routed
 * to successHandle / faieldHandle, and short messages to the user.
 */
public class BaseActivity extends Activity {

    /** Message the server sends when the session token is no longer valid. */
    static final String LOGIN_EXPIRED = "账号无效，请重新登录";

    // The last error shown, so a screen that checks the same error twice shows it once
    private static VolleyError shownError;
    private static boolean shownResult;

    /** Root of the title bar (R.id.rl_title); null when the screen's layout has none. */
    protected View titleParent;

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
        titleParent = findViewById(R.id.rl_title);
        bindTitleClicks(this, new View.OnClickListener() {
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

    /** Tap on the title bar's left button: closes the screen. */
    protected void leftClick() {
        finish();
    }

    /** Tap on the title bar's right button; nothing by default. */
    protected void rightClick() {
    }

    /**
     * Title bar with images: leftRes on the left button (0 = the back arrow), the title, and
     * rightRes on the right button (0 leaves the right button as it is).
     */
    protected void setTitleImg(int leftRes, String title, int rightRes) {
        setLeftImg(leftRes, titleText(R.id.tv_title_left));
        setMidTitle(title);
        TextView right = titleText(R.id.tv_title_right);
        if (right != null && rightRes != 0) {
            right.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightRes, 0);
        }
    }

    /** Title bar with an image on the left (0 = the back arrow), the title and a right text. */
    protected void setTitleContent(int leftRes, String title, String right) {
        setLeftImg(leftRes, titleText(R.id.tv_title_left));
        setMidTitle(title);
        setTitles(right, titleText(R.id.tv_title_right));
    }

    /** Title bar of texts only: left text, title and right text (null = none); no images. */
    protected void setTitleNames(String left, String title, String right) {
        View root = titleParent != null ? titleParent : getWindow().getDecorView();
        setTextTitle(root, left, title, right);
    }

    /** Sets the title in the middle of the title bar. */
    protected void setMidTitle(String title) {
        TextView view = titleText(R.id.tv_title);
        if (view != null) {
            view.setText(title);
        }
    }

    /** Puts image res (0 = the back arrow) at the left of a title-bar text. */
    protected void setLeftImg(int res, TextView view) {
        if (view != null) {
            int image = res == 0 ? R.drawable.base_title_back : res;
            view.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
        }
    }

    /** Sets the text of a title-bar button. */
    protected void setTitles(String text, TextView view) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** The signed-in user's saved session. */
    protected UserPrivacy getUserPrivacy() {
        return new UserPrivacyModule(null).Load();
    }

    /** A short toast. */
    protected void makeText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** A message at the bottom of the screen for one second. */
    protected void showText(String text) {
        showToastDialog(this, text);
    }

    /**
     * Tells the user what went wrong. Returns true for a transport or parse error (a fixed text),
     * false for an error from the server, whose message is shown as it is.
     */
    protected boolean checkError(VolleyError error) {
        return reportError(this, error);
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

    // Shared with BaseFragmentActivity and BaseFragment

    /** Sends taps on tv_title_left / tv_title_right (of any view type) to left / right. */
    static void bindTitleClicks(Activity activity, View.OnClickListener left,
                                View.OnClickListener right) {
        View leftView = activity.findViewById(R.id.tv_title_left);
        if (leftView != null) {
            leftView.setOnClickListener(left);
        }
        View rightView = activity.findViewById(R.id.tv_title_right);
        if (rightView != null) {
            rightView.setOnClickListener(right);
        }
    }

    /** Texts of the title bar under root; null texts become empty, images are removed. */
    static void setTextTitle(View root, String left, String title, String right) {
        if (root == null) {
            return;
        }
        View leftView = root.findViewById(R.id.tv_title_left);
        if (leftView instanceof TextView) {
            ((TextView) leftView).setText(left == null ? "" : left);
            ((TextView) leftView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        View titleView = root.findViewById(R.id.tv_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title == null ? "" : title);
        }
        View rightView = root.findViewById(R.id.tv_title_right);
        if (rightView instanceof TextView) {
            ((TextView) rightView).setText(right == null ? "" : right);
            ((TextView) rightView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /** Text in a ToastDialog at the bottom for one second; a toast once the screen is closing. */
    static void showToastDialog(final Activity activity, String text) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        final ToastDialog dialog = new ToastDialog(activity, text);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A destroyed screen has already taken its windows away
                if (dialog.isShowing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            }
        }, 1000);
    }

    /** checkError of the base screens; activity may be null (then a plain toast). */
    static boolean reportError(Activity activity, VolleyError error) {
        if (error == null) {
            return false;
        }
        if (error.getCause() instanceof VolleyError) {
            // the request wrappers hand a failure on the way inside the app's VolleyError
            error = (VolleyError) error.getCause();
        }
        if (error == shownError) {
            return shownResult;
        }
        boolean transport = true;
        String text;
        if (error instanceof TimeoutError || error instanceof ServerError
                || error instanceof NetworkError) {
            text = "网络连接不可用";
        } else if (error instanceof ParseError) {
            text = "数据格式错误";
        } else {
            transport = false;
            text = error.getMessage();
            if (LOGIN_EXPIRED.equals(text)) {
                // The session is over: forget it, so the screens ask for a login again
                new UserPrivacyModule(null).execute(UserPrivacyModule.LOGOUT);
            }
        }
        shownError = error;
        shownResult = transport;
        if (!TextUtils.isEmpty(text)) {
            showToastDialog(activity, text);
        }
        return transport;
    }

    /** The text view of the title bar with that id, if it is one. */
    private TextView titleText(int id) {
        View view = titleParent != null ? titleParent.findViewById(id) : findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }
}
