package com.elratro.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elratro.R;

/**
 * Confirm dialog of the shopping cart (delete goods): message, OK and cancel.
 */
public class DialogCommencart extends Dialog implements View.OnClickListener {

    private TextView tvMessage;
    private TextView tvOk;
    private TextView tvCancel;
    private DialogClick dialogClick;

    public DialogCommencart(Context context) {
        super(context, R.style.DlgCommenTheme);
        setContentView(R.layout.dialog_commen);
        tvMessage = (TextView) findViewById(R.id.tv_dlg_message);
        tvOk = (TextView) findViewById(R.id.tv_dlg_ok);
        tvCancel = (TextView) findViewById(R.id.tv_dlg_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public DialogCommencart setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    /**
     * Sets the button words and the callback: the first word is the button that calls okClick,
     * the second the one that calls calcelClick. The callback decides whether to dismiss.
     */
    public DialogCommencart setDialogClick(String okText, String cancelText, DialogClick click) {
        tvOk.setText(okText);
        tvCancel.setText(cancelText);
        this.dialogClick = click;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == tvOk) {
            if (dialogClick != null) {
                dialogClick.okClick(this);
            } else {
                dismiss();
            }
        } else if (v == tvCancel) {
            if (dialogClick != null) {
                dialogClick.calcelClick(this);
            } else {
                dismiss();
            }
        }
    }

    /** The two buttons of the dialog. */
    public interface DialogClick {
        void okClick(DialogCommencart dialogCommen);

        void calcelClick(DialogCommencart dialogCommen);
    }
}
