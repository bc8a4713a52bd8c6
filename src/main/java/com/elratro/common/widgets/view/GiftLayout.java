/*
 * Full-screen red-packet overlay. The constructor inflates gift_layout at the window size stored
 * in App, over a half-transparent black background, and routes clicks on the close image and the
 * open button to onClick. Callers pass in a WindowManager through setDesktopLayout, and the close
 * click removes this view through it. Replies arrive on the handler: a SUCCESS message puts the
 * amount on the button and plays a sound from assets. Any other message goes to checkError, which
 * turns the Volley error type into a short toast at the bottom.
 */
package com.elratro.common.widgets.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.elratro.common.widgets.dialog.ToastDialog;

/**
 * 铺满屏幕的红包弹层
 */
public class GiftLayout extends LinearLayout implements View.OnClickListener {


    WindowManager mWindowManager;

    private ImageView gift_close;

    private boolean isOpen = false;
    private LinearLayout.LayoutParams params;

    private MediaPlayer mMediaPlayer;
    private final int SUCCESS = 0;
    private final int FAILED = 1;

    /**
     * Message what SUCCESS carries the amount string shown on the button, followed by a sound. Any
     * other what must carry a VolleyError.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SUCCESS) {
                String money = (String) msg.obj;
                btn_open_gift.setText(money);
                playMusic("get.wav");
            } else {
                checkError((VolleyError) msg.obj);
            }
        }
    };

    private TextView btn_open_gift;

    public GiftLayout(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.gift_layout, null);

        // The layout is inflated with a null parent, so its XML root size is not applied; explicit
        // params are built here and then overwritten with the stored window width and height.
        this.params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // 指定与屏幕一样宽高
        this.params.height = App.windowHeight;
        this.params.width = App.windowWidth;
        this.gift_close = (ImageView) view.findViewById(R.id.gift_close);
        this.btn_open_gift = (TextView) view.findViewById(R.id.btn_open_gift);

        btn_open_gift.setOnClickListener(this);
        gift_close.setOnClickListener(this);

        view.setLayoutParams(params);
        this.isOpen = false;
        // One MediaPlayer is reused for every playMusic call.
        mMediaPlayer = new MediaPlayer();
        // Alpha 125 of 255 gives roughly half-opaque black behind the inflated content.
        setBackgroundColor(Color.argb(125, 0, 0, 0));
        this.addView(view);
    }

    /**
     * files is a path inside the app's assets. Calling stop and then reset returns the player to
     * idle, so a new data source can be set even while an earlier sound is still playing. prepare
     * runs synchronously. A missing asset or a bad player state is printed and swallowed, so the
     * caller gets no error and hears no sound.
     */
    public void playMusic(String files) {
        mMediaPlayer.stop();
        try {
            mMediaPlayer.reset();
            AssetManager am = App.getInstance().getAssets();
            AssetFileDescriptor fileDescriptor = am.openFd(files);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor
                    .getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns true only when a known error type was reported: timeout, server and network errors
     * share one connection message, and a parse error shows a format message. A null error returns
     * false with no toast. Any other error shows its own message and also returns false.
     */
    public boolean checkError(VolleyError error) {
        if (error == null) {
            return false;
        } else if (error instanceof TimeoutError) {
            showText("网络连接不可用");
        } else if (error instanceof ServerError) {
            showText("网络连接不可用");
        } else if (error instanceof NetworkError) {
            showText("网络连接不可用");
        } else if (error instanceof ParseError) {
            showText("数据格式错误");
        } else {
            showText(error.getMessage());
            return false;
        }
        return true;
    }

    public void setDesktopLayout(WindowManager windowManager) {
        mWindowManager = windowManager;
    }

    /**
     * Each call builds a new ToastDialog pinned to the bottom and dismisses it after 1000 ms. The
     * dismiss runs through a Handler bound to the calling thread's looper, so the caller needs a
     * looper thread such as the main thread.
     */
    public void showText(String msg) {
        final ToastDialog toastDialog = new ToastDialog(
                getContext(), msg);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        toastDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                toastDialog.dismiss();
            }
        }, 1000);
    }
    @Override
    public void onClick(View view) {
        // Only the close image is handled. mWindowManager must already be set through
        // setDesktopLayout; while it is null, removeView throws.
        switch (view.getId()) {
            case R.id.gift_close:
                mWindowManager.removeView(this);
                break;
        }
    }

}
