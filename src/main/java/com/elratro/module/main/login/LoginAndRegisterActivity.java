/*
 * Entry screen with two buttons: one opens registration, the other opens sign-in, and each then
 * finishes this screen so back from the opened screen does not return here.
 */
package com.elratro.module.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elratro.R;
import com.elratro.common.base.BaseActivity;

public class LoginAndRegisterActivity extends BaseActivity {

    private Button button_regist;
    private Button button_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_register);
        setTitleImg(R.drawable.ali_feedback_common_back_btn_pressed, "登录", 0);

        button_regist = (Button) findViewById(R.id.button_regist);
        button_login = (Button) findViewById(R.id.button_login);

        // finish runs right after startActivity, so this screen leaves the back stack.
        button_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginAndRegisterActivity.this, RegisterActivity.class));
                finish();
            }
        });
        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginAndRegisterActivity.this, LoginActivity.class));
                finish();
            }
        });

    }


}
