/*
 * Lets the user pick one of two rows and returns the pick to the caller. onCreate marks the
 * current choice from the "sex" extra: "1" marks the first row, "2" the second, and any other
 * value, including a missing extra, marks the first row. A tap on either row updates the marks
 * through setSex, puts that row's label string under "sex" with RESULT_OK, and finishes. The
 * incoming extra is a numeric code while the result is a text label, so callers must read the two
 * in different forms.
 */
package com.elratro.module.manage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elratro.R;
import com.elratro.common.base.mode.UserPrivacyModule;

public class SexCheckActivity extends Activity implements View.OnClickListener {

    private RelativeLayout user_chexk_man_layout;
    private RelativeLayout user_chexk_girl_layout;
    private ImageView man_check;
    private ImageView girl_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sexcheck);
        user_chexk_man_layout = (RelativeLayout) findViewById(R.id.user_chexk_man_layout);
        user_chexk_man_layout.setOnClickListener(this);
        user_chexk_girl_layout = (RelativeLayout) findViewById(R.id.user_chexk_girl_layout);
        user_chexk_girl_layout.setOnClickListener(this);
        // man_check is bound to the id sex_ischecked and girl_check to sex_unchecked; setSex
        // decides which of the two shows the selected drawable.
        man_check = (ImageView) findViewById(R.id.sex_ischecked);
        girl_check = (ImageView) findViewById(R.id.sex_unchecked);
        if ("1".equals(getIntent().getStringExtra("sex"))) {
            setSex(0);
        } else if ("2".equals(getIntent().getStringExtra("sex"))) {
            setSex(1);
        } else {
            // Same drawables as setSex(0), so an unknown or missing extra looks like the first row
            // is chosen.
            man_check.setBackgroundResource(R.drawable.branch_select);
            girl_check.setBackgroundResource(R.drawable.branch_default);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.user_chexk_man_layout:
                setSex(0);
                intent.putExtra("sex", "男");
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
            case R.id.user_chexk_girl_layout:
                setSex(1);
                intent.putExtra("sex", "女");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the first label for 0 and the second label for any other value under "sex_check" in
     * the "user_sex" preferences; commit writes synchronously.
     */
    private void savePreferences(int sex_check) {
        SharedPreferences preferences = getSharedPreferences("user_sex", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (sex_check == 0) {
            editor.putString("sex_check", "男");
            editor.commit();
        } else {
            editor.putString("sex_check", "女");
            editor.commit();
        }
    }

    private String readPreferences() {
        UserPrivacyModule mode = new UserPrivacyModule(new Handler());
        return mode.Load().getSex();
    }

    /**
     * For 0, man_check gets the selected drawable; for 1, girl_check gets it. Any other value
     * changes nothing.
     */
    private void setSex(int sex) {
        if (sex == 0) {
            man_check.setBackgroundResource(R.drawable.branch_select);
            girl_check.setBackgroundResource(R.drawable.branch_default);
        } else if (sex == 1) {
            girl_check.setBackgroundResource(R.drawable.branch_select);
            man_check.setBackgroundResource(R.drawable.branch_default);
        }
    }
}
