/*
 * Displays a fixed-layout dialog at screen width minus 60 dip, and its two buttons act only
 * through listeners the caller sets with setConfirm and setCancel.
 */
package com.elratro.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elratro.R;
import com.elratro.common.base.App;

public class WordUnLockingDialog extends Dialog {
	private static int theme = R.style.Dialog;
	private TextView title;
    private final Button cancel;
    private final Button confirm;
    public WordUnLockingDialog(Context context, String titleStr) {
		super(context, theme);
        setContentView(R.layout.dialog_word_unblocking);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (App.windowWidth - 60 * App.dip);
        getWindow().setAttributes(p);

        cancel = (Button) findViewById(R.id.cancel);
        confirm = (Button) findViewById(R.id.confirm);

	}
    /**
     * Each call replaces any earlier listener. The class never dismisses itself, so the listener
     * decides whether the dialog closes.
     */
    public void setConfirm(View.OnClickListener onClickListener) {
        confirm.setOnClickListener(onClickListener);
    }

    public void setCancel(View.OnClickListener onClickListener) {
        cancel.setOnClickListener(onClickListener);
    }
}
