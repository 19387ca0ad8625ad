/*
 * Stand-in for the com.iss vendor library (com.iss.view.common): one toast at a time; a new message
 * replaces the one still showing.
 */
package com.iss.view.common;

import android.content.Context;
import android.widget.Toast;

public class ToastAlone {

    private static Toast toast;

    public static void showToast(Context context, String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }
}
