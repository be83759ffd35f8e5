/*
 * Callback base with empty defaults, so a subclass overrides only the stages it needs.
 */
package com.fenrilio.helper.http;

/**
 * Results of a request, all delivered on the main thread: onSuccess or onFail, then onEnd.
 * Override either onSuccess form; the framework calls the four-argument one.
 */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    /**
     * o is the reply as a JSONObject.
     */
    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
        // The default forwards to the three-argument form and drops the reply object.
        onSuccess(toast, type, t);
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
