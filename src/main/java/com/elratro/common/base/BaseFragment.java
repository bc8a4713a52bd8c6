package com.elratro.common.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;

/**
 * Base of the app's fragments: inflates getLayoutId(), then runs initView and initData each time
 * the view is made; routes network replies to successHandle / faieldHandle.
 */
public abstract class BaseFragment extends Fragment {

    // The view made by the last onCreateView
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    /** The fragment's layout. */
    public abstract int getLayoutId();

    /** Finds the views of the freshly inflated layout. */
    protected abstract void initView(View rootView);

    /** Loads the data, after initView. */
    protected abstract void initData();

    /** A view of this fragment's layout, also while onCreateView runs. */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** Title bar of texts only (ids tv_title_left, tv_title, tv_title_right in the layout). */
    protected void setTitleNames(String left, String title, String right) {
        BaseActivity.setTextTitle(rootView, left, title, right);
    }

    /** A short toast. */
    protected void makeText(String text) {
        Context context = getActivity() != null ? getActivity() : App.getInstance();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A message at the bottom of the screen for one second. */
    protected void showText(String text) {
        BaseActivity.showToastDialog(getActivity(), text);
    }

    /**
     * Tells the user what went wrong. Returns true for a transport or parse error (a fixed text),
     * false for an error from the server, whose message is shown as it is.
     */
    protected boolean checkError(VolleyError error) {
        return BaseActivity.reportError(getActivity(), error);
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
