package com.teldadex.remote.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    /** Shows a message with a title and an OK button that closes it. */
    public static void showDialogMsg(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
