package com.elratro.common.widgets.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elratro.R;

/**
 * Confirm dialog: an optional title, a message and two buttons that report to a DialogClick.
 */
public class DialogCommen extends BaseConfirmDialog<DialogCommen> {

    private TextView tvTitle;

    public DialogCommen(Context context) {
        super(context);
        tvTitle = (TextView) findViewById(R.id.tv_dlg_title);
    }

    /** Shows the title line; without a call the dialog has none. */
    public DialogCommen setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The two buttons of the dialog. */
    public interface DialogClick extends ButtonClick<DialogCommen> {
    }
}
