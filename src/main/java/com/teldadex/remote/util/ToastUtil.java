/*
 * Shows the text as a long Android toast from whatever context the caller passes.
 */
package com.teldadex.remote.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
