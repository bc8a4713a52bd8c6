package com.elratro.common.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elratro.R;

/**
 * Base of the confirm dialogs (layout dialog_commen): a message and two buttons that report to a
 * ButtonClick; D is the dialog's own class, so the setters chain on it.
 */
public abstract class BaseConfirmDialog<D extends BaseConfirmDialog<D>> extends Dialog
        implements View.OnClickListener {

    private final TextView tvMessage;
    private final TextView tvOk;
    private final TextView tvCancel;
    private ButtonClick<D> dialogClick;

    protected BaseConfirmDialog(Context context) {
        super(context, R.style.DlgCommenTheme);
        setContentView(R.layout.dialog_commen);
        tvMessage = (TextView) findViewById(R.id.tv_dlg_message);
        tvOk = (TextView) findViewById(R.id.tv_dlg_ok);
        tvCancel = (TextView) findViewById(R.id.tv_dlg_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public D setMessage(String message) {
        tvMessage.setText(message);
        return self();
    }

    /**
     * Sets the button words and the callback: the first word is the button that calls okClick,
     * the second the one that calls calcelClick. The callback decides whether to dismiss.
     */
    public D setDialogClick(String okText, String cancelText, ButtonClick<D> click) {
        tvOk.setText(okText);
        tvCancel.setText(cancelText);
        this.dialogClick = click;
        return self();
    }

    @Override
    public void onClick(View v) {
        if (v == tvOk) {
            if (dialogClick != null) {
                dialogClick.okClick(self());
            } else {
                dismiss();
            }
        } else if (v == tvCancel) {
            if (dialogClick != null) {
                dialogClick.calcelClick(self());
            } else {
                dismiss();
            }
        }
    }

    /** This dialog as its own class. */
    @SuppressWarnings("unchecked")
    private D self() {
        return (D) this;
    }

    /** The two buttons of a dialog of class D. */
    public interface ButtonClick<D> {
        void okClick(D dialogCommen);

        void calcelClick(D dialogCommen);
    }
}
