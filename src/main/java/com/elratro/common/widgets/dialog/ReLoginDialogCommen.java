package com.elratro.common.widgets.dialog;

import android.content.Context;

/**
 * Confirm dialog shown when the account has dropped out: message, OK (log in again) and cancel.
 */
public class ReLoginDialogCommen extends BaseConfirmDialog<ReLoginDialogCommen> {

    public ReLoginDialogCommen(Context context) {
        super(context);
    }

    /** The two buttons of the dialog. */
    public interface DialogClick extends ButtonClick<ReLoginDialogCommen> {
    }
}
