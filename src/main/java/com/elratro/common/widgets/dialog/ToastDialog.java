/*
 * Displays the given text in the toast layout but has no timer of its own, so callers show it and
 * schedule the dismiss themselves, as showText does after 1000 ms.
 */
package com.elratro.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elratro.R;

public class ToastDialog extends Dialog {
	private static int theme = R.style.ToastDialog;


	public ToastDialog(Context context, String toastText) {
		super(context, theme);
        setContentView(R.layout.dialog_toast);
        TextView toast = (TextView) findViewById(R.id.tv_toast_text);
		toast.setText(toastText);
	}

}
