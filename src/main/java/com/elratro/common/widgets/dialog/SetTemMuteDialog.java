/*
 * Shows a two-button dialog, sized to the screen width minus 60 dip. The first button's label and
 * the optvalue flag depend on whether isAdminTwo is exactly "true". Clicking either button builds
 * a UserPrivacyModule with a fresh Handler and calls its Load. A private Handler turns four result
 * codes into a brief toast at the bottom of the screen and then closes this dialog.
 */
package com.elratro.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.UserPrivacyModule;

public class SetTemMuteDialog extends Dialog implements View.OnClickListener{
	private static int theme = R.style.Dialog;
	private String optvalue;
	private String fromAccount;
	private String isAdminTwo;
    /**
     * These are the msg.what values matched in the private handler's switch, and each code has its
     * own toast text.
     */
    public static final int SETADMIN_SUCCESS = 0;
    public static final int SETADMIN_FAIELD =1;
    public static final int SETTEMMUTE_SUCCESS = 2;
    public static final int SETTEMMUTE_FAIELD=3;
	public SetTemMuteDialog(Context context,String fromAccount,String isAdminTwo) {
		super(context, theme);
		this.fromAccount=fromAccount;
		this.isAdminTwo=isAdminTwo;
        setContentView(R.layout.dialog_settemmute);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For example, with App.windowWidth 1080 and App.dip 3, the width is 1080 - 180 = 900.
        p.width = (int) (App.windowWidth - 60 * App.dip);
        getWindow().setAttributes(p);

        Button cancel = (Button) findViewById(R.id.re_login);
        Button respond = (Button) findViewById(R.id.exit_login);
        // Comparing from the literal means a null isAdminTwo cannot cause a NullPointerException.
        // Null, "TRUE" or any other text take the else branch, where optvalue becomes "True"
        // instead of "False".
        if ("true".equals(isAdminTwo)){
            cancel.setText("取消管理员");
            respond.setText("禁言");
            optvalue="False";
        }else {
            cancel.setText("设置管理员");
            respond.setText("禁言");
            optvalue="True";
        }

        cancel.setOnClickListener(this);
        respond.setOnClickListener(this);
	}
    /**
     * The toast closes itself 1000 ms later through a Handler created here, so this must run on a
     * thread with a Looper, such as the main thread.
     */
    public void showText(String msg) {
        final ToastDialog toastDialog = new ToastDialog(getContext(), msg);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        toastDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastDialog.dismiss();
            }
        }, 1000);
    }
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each listed code shows its own text and then dismisses this dialog, and other codes
            // do nothing. The toast is a separate dialog, so it stays up after this one closes.
            switch (msg.what){

                case SETADMIN_SUCCESS:
                    showText("设置管理员成功");
                    dismiss();
                    break;
                case SETADMIN_FAIELD:
                    showText("设置管理员失败");
                    dismiss();
                    break;
                case SETTEMMUTE_SUCCESS:
                    showText("禁言成功");
                    dismiss();
                    break;
                case SETTEMMUTE_FAIELD:
                    showText("禁言失败");
                    dismiss();
                    break;
            }
        }
    };
    private UserPrivacyModule modle;
    @Override
    public void onClick(View view) {
        // Both buttons run the same steps; only the view id picks the branch.
        switch (view.getId()) {
            case R.id.re_login:
                UserPrivacyModule modle = new UserPrivacyModule(new Handler());
                modle.Load();

                break;
            case R.id.exit_login:
                UserPrivacyModule modle1 = new UserPrivacyModule(new Handler());
                modle1.Load();

                break;

        }
    }
}
