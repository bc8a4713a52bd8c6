package com.elratro.common.widgets.dialog;

import android.content.Context;

/**
 * Confirm dialog of the shopping cart (delete goods): message, OK and cancel.
 */
public class DialogCommencart extends BaseConfirmDialog<DialogCommencart> {

    public DialogCommencart(Context context) {
        super(context);
    }

    /** The two buttons of the dialog. */
    public interface DialogClick extends ButtonClick<DialogCommencart> {
    }
}
