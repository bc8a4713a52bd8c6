/*
 * Builds a settings screen: sets a back image and title on the title bar, recolours it, then finds
 * the sound and vibrate rows and their open-state icons and routes row clicks to onClick.
 */
package com.elratro.activity.groupActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Of these fields, only the sound and vibrate rows and their open icons are assigned, in
     * onCreate.
     */
    private RelativeLayout rl_switch_notification;
    private RelativeLayout rl_switch_sound;
    private RelativeLayout rl_switch_vibrate;
    private RelativeLayout rl_switch_speaker;
    private ImageView iv_switch_open_notification;
    private ImageView iv_switch_close_notification;
    private ImageView iv_switch_open_sound;
    private ImageView iv_switch_close_sound;
    private ImageView iv_switch_open_vibrate;
    private ImageView iv_switch_close_vibrate;
    private ImageView iv_switch_open_speaker;
    private ImageView iv_switch_close_speaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleImg(R.drawable.ali_feedback_common_back_btn_pressed, "设置", 0);
        // titleParent, inherited from BaseActivity, is styled only after setTitleImg has run.
        titleParent.setBackgroundResource(R.color.main_black_2);
        TextView titleView = (TextView) titleParent.findViewById(R.id.tv_title);
        titleView.setTextColor(getResources().getColor(R.color.title_black));
        // When the saved state carries isConflict as true, onCreate stops here: the title bar is
        // shown but no row is looked up or given a click listener.
        if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;

        rl_switch_sound = (RelativeLayout) findViewById(R.id.rl_switch_sound);
        rl_switch_vibrate = (RelativeLayout) findViewById(R.id.rl_switch_vibrate);
        iv_switch_open_sound = (ImageView) findViewById(R.id.iv_switch_open_sound);
        iv_switch_open_vibrate = (ImageView) findViewById(R.id.iv_switch_open_vibrate);
        rl_switch_sound.setOnClickListener(this);
        rl_switch_vibrate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            default:
                return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
