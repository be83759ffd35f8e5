/*
 * Posts a short toast to the main looper with the application instance as context, so any thread
 * can call show.
 */
package com.fenrilio.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrilio.helper.app.AppApplication;

public class UtilToast {
    /**
     * A short toast with the application context, from any thread; empty text is not shown.
     */
    public static void show(final String msg) {
        // Without the application instance there is no context for the toast, so the message is
        // dropped.
        if (TextUtils.isEmpty(msg) || AppApplication.INSTANCE == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
