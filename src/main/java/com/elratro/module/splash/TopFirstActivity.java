/*
 * Shows a single overlay screen that closes when its bottom image is tapped. Its handler, on a
 * SUCCESS message, checks the cached first-open flag. It routes to SplashActivity on first launch
 * or to MainActivity otherwise, finishing this screen either way.
 */
package com.elratro.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.elratro.R;
import com.elratro.common.utils.CacheUtils;
import com.elratro.module.main.MainActivity;

public class TopFirstActivity extends Activity {
    public static final String IS_FIRST_OPEN = "is_first_open";
    private ImageView iv_tran_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_first);
        init(); // 初始化页面
        initData();
    }

    private void initData() {
    }

    private void init() {

        // Tapping this image only closes the screen, with no navigation.
        iv_tran_bottom = (ImageView) findViewById(R.id.iv_tran_bottom);

        iv_tran_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only SUCCESS is handled, so FAIELD and any other code are ignored.
            switch (msg.what) {
                case SUCCESS:
                    // The flag defaults to true, so a device with no cached value is treated as a
                    // first launch and sent to SplashActivity.
                    boolean isFirstOpen = CacheUtils.getBoolean(getApplicationContext(), IS_FIRST_OPEN, true);
                    if (isFirstOpen) {
                        toGuide();//第一次进入，跳转到引导页面
                        finish();
                    } else {
                        toMain();//不是第一次进入，跳转到主界面
                    }
                    break;
            }
        }
    };

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void toGuide() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
}
