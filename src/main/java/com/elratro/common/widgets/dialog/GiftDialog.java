package com.elratro.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elratro.R;

/**
 * Dialog that shows a won gift with a button that closes it.
 */
public class GiftDialog extends Dialog {

    public GiftDialog(Context context) {
        super(context, R.style.DlgCommenTheme);
        setContentView(R.layout.dialog_gift);
        findViewById(R.id.tv_dlg_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
