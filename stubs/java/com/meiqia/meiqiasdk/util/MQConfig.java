// Stand-in for the Meiqia chat SDK (com.meiqia.meiqiasdk): the chat service is not rebuilt and
// cannot be reached from here, so init always reports a failure (on the main thread).
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

public class MQConfig {
    private static final int ERROR_CODE_UNREACHABLE = 1;

    public static void init(Context context, String appKey, final OnInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(ERROR_CODE_UNREACHABLE, "chat service not reachable here");
            }
        });
    }
}
