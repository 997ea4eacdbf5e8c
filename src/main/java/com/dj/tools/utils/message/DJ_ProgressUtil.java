/*
 * Shows a cancelable progress dialog and hides it; dismiss accepts null or already-hidden dialogs.
 */
package com.dj.tools.utils.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DJ_ProgressUtil {
    /** Shows a cancelable progress dialog with msg; cancelListener hears when the user cancels it. */
    public static ProgressDialog showByString(Context context, String msg, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        // A cancel reaches this listener, while a plain dismiss does not trigger it.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
