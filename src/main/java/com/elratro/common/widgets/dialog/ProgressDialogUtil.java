package com.elratro.common.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elratro.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loading dialog helper: at most one loading dialog per activity, shown and closed by static calls.
 */
public class ProgressDialogUtil {

    // The dialog each activity shows now; weak keys and values so a finished activity is not kept
    private static final Map<Activity, WeakReference<Dialog>> DIALOGS = new WeakHashMap<Activity, WeakReference<Dialog>>();

    private ProgressDialogUtil() {
    }

    /** Shows the loading dialog with the default text. */
    public static void showLoading(Activity activity) {
        showWaiting(activity, activity.getString(R.string.dlg_loading));
    }

    /** Shows the loading dialog with the given text; an open one only takes the new text. */
    public static void showWaiting(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<Dialog> ref = DIALOGS.get(activity);
        Dialog dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = create(activity);
            DIALOGS.put(activity, new WeakReference<Dialog>(dialog));
        }
        TextView text = (TextView) dialog.findViewById(R.id.tv_dlg_loading);
        text.setText(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Closes the activity's loading dialog, if one is open. */
    public static void dismiss(Activity activity) {
        if (activity == null) {
            return;
        }
        WeakReference<Dialog> ref = DIALOGS.remove(activity);
        Dialog dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the loading dialog of the fragment's activity. */
    public static void dismiss(Fragment fragment) {
        if (fragment != null) {
            dismiss(fragment.getActivity());
        }
    }

    private static Dialog create(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.DlgLoadingTheme);
        dialog.setContentView(R.layout.dialog_loading_progress);
        // Back closes it; a touch outside does not
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Forget it when closed by back, unless a newer dialog took its place
                WeakReference<Dialog> ref = DIALOGS.get(activity);
                if (ref != null && ref.get() == dialog) {
                    DIALOGS.remove(activity);
                }
            }
        });
        return dialog;
    }
}
