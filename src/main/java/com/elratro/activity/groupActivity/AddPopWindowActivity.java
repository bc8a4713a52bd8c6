/*
 * Shows a small menu screen with two rows that each start another screen. A tap on its backdrop
 * only dismisses it. onClick handles all three views, starts at most one screen, and then always
 * finishes, so the menu never stays open behind what it started.
 */
package com.elratro.activity.groupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.BaseActivity;
import com.elratro.module.main.login.LoginAndRegisterActivity;
import com.elratro.module.manage.SharesActivity;

/**
 * The "+" menu of the community, local-benefit and cart pages: post to the friends circle, or
 * invite friends. A tap beside the menu closes it.
 */
public class AddPopWindowActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_popwindow);
        // The outer layout takes the same listener, so a tap outside both rows falls to the
        // default branch and only closes the menu.
        findViewById(R.id.ll_add_popweindow).setOnClickListener(this);
        findViewById(R.id.re_send_talk).setOnClickListener(this);
        findViewById(R.id.re_addfriends).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_send_talk:
                // An empty token means nobody is signed in, so the sign-in screen opens instead of
                // the post screen.
                if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    startActivity(new Intent(this, LoginAndRegisterActivity.class));
                } else {
                    // no community: the post goes to the friends circle (publish_type "2")
                    Bundle bundle = new Bundle();
                    bundle.putString("communityId", "");
                    bundle.putString("publish_type", "2");
                    startActivity(new Intent(this, SendMessageActivity.class).putExtras(bundle));
                }
                break;
            case R.id.re_addfriends:
                startActivity(new Intent(this, SharesActivity.class));
                break;
            default:
                break;
        }
        // Every branch reaches this, the backdrop tap included, so the menu closes whether or not
        // another screen was started.
        finish();
    }
}
