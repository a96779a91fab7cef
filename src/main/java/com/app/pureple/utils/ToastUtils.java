/*
 * Shows short or long toasts on the application context, so callers need no activity; the App
 * instance must already be set.
 */
package com.app.pureple.utils;

import android.widget.Toast;

/**
 * Toasts on the application's context.
 */
public class ToastUtils {

    public static void shortToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
