package com.elratro.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elratro.R;

/**
 * The launcher: a plain splash that starts LocationActivity and stays under it until
 * MainActivity (or LocationActivity when offline) finishes it through instance.
 */
public class WelcomeActivity extends Activity {
    public static WelcomeActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.welcome_layout);
        // A recreated splash finds LocationActivity already above it
        if (savedInstanceState == null) {
            startActivity(new Intent(this, LocationActivity.class));
        }
    }
}
