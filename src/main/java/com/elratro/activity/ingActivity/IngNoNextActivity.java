/*
 * Offers take-photo, pick-photo and video choices. Each tap queues a message, and the handler
 * answers it by closing the screen with that code as the result. A launch whose single extra
 * equals pick chooses pick at once, so the caller gets code 3 without any user input.
 */
package com.elratro.activity.ingActivity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;

/**
 * Picker screen whose buttons post message codes to handler, which hands them back as the
 * result code. The cancel button only closes the screen.
 */
public class IngNoNextActivity extends BaseActivity implements View.OnClickListener {
    private String picPath;
    private TextView select_from_pick,select_cancel,select_vedio,select_from_take;
    private static int theme = R.style.mypopwindow_anim_style;
    private String single;
    private Uri photoUri;
    /**
     * Holds this same activity. initView reads the launching intent through it.
     */
    private Activity mActivity;
    private LinearLayout select_photo_layout;
    private Handler handler;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_from_take:
                handler.sendEmptyMessage(2);
                break;
            case R.id.select_from_pick:
                handler.sendEmptyMessage(3);
                break;
                /**视频*/
            case R.id.select_vedio:
                handler.sendEmptyMessage(5);
                break;
            // Finishing without setResult leaves the default cancelled result for the caller.
            case R.id.select_cancel:
                finish();
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The chosen option (2 take, 3 pick, 5 video) goes back to the starter as the result code.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setResult(msg.what);
                finish();
            }
        };
        // initView may post to handler, so handler must exist first. Since the message is queued
        // on this thread's looper, it is handled only after onCreate returns.
        setContentView(R.layout.no_next_layout);
        initView();
    }
    public void initView()
    {
        select_from_take=(TextView) findViewById(R.id.select_from_take);
        select_from_pick=(TextView) findViewById(R.id.select_from_pick);
        /**视频*/
        select_vedio=(TextView) findViewById(R.id.select_vedio);
        select_cancel=(TextView) findViewById(R.id.select_cancel);
        select_photo_layout=(LinearLayout)findViewById(R.id.select_photo_layout);
        select_from_take.setOnClickListener(this);
        select_cancel.setOnClickListener(this);
        select_from_pick.setOnClickListener(this);
        select_vedio.setOnClickListener(this);
        single = mActivity.getIntent().getStringExtra("single");
        // For a pick-only launch, posts code 3 straight away instead of waiting for a tap.
        if (single != null && "pick".equals(single)) {
            handler.sendEmptyMessage(3);
        }
    }

}
