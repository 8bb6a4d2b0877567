package com.teldadex.remote.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

    /** A spinning progress dialog with the message, which only the caller dismisses. */
    public static ProgressDialog getProgressDialogMsg(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
