/*
 * Shows a confirmation dialog that reads the user's data through UserPrivacyModule while it is
 * being built. It displays the mobile number with its middle digits hidden, and the caller wires
 * both buttons through setConfirm and setCancel.
 */
package com.elratro.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.UserPrivacyModule;
import com.elratro.common.base.mode.intercepter.UserPrivacy;

public class ShortMessageConfirmationDialog extends Dialog {
	private static int theme = R.style.Dialog;
	private TextView title;
    private final TextView talk_short_message_confirmation;
    private final Button cancel;
    private final Button confirm;
    public ShortMessageConfirmationDialog(Context context, String titleStr) {
		super(context, theme);
        setContentView(R.layout.dialog_short_message_confirmation);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (App.windowWidth - 60 * App.dip);
        getWindow().setAttributes(p);


        UserPrivacyModule modle = new UserPrivacyModule(new Handler());
        // The returned object is read straight away below, so Load must return it here with a
        // mobile value already set.
        UserPrivacy user = modle.Load();

        // Mask the middle digits of the phone number
        talk_short_message_confirmation = (TextView) findViewById(R.id.talk_short_message_confirmation);
        // Keeps characters 0 to 2 and everything from index 7 on, so 13812345678 becomes
        // 138****5678. A mobile shorter than 7 characters makes substring throw.
        talk_short_message_confirmation.setText(user.getMobile().substring(0,3)+"****"+user.getMobile().substring(7,user.getMobile().length()));
        cancel = (Button) findViewById(R.id.cancel);
        confirm = (Button) findViewById(R.id.confirm);

	}
    /**
     * Each call replaces any earlier listener; the dialog does not dismiss itself.
     */
    public void setConfirm(View.OnClickListener onClickListener) {
        confirm.setOnClickListener(onClickListener);
    }

    public void setCancel(View.OnClickListener onClickListener) {
        cancel.setOnClickListener(onClickListener);
    }
}
