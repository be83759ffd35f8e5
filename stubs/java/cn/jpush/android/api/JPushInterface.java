// Stand-in for JPush (cn.jpush.android.api): the push service is not rebuilt here, so this only
// keeps the alias the app gives for this device.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** What the push service broadcasts to the app when the user opens one of its notifications. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static String alias;

    /**
     * Nothing to start: there is no push service to connect to.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // The alias is stored at once and the sequence is ignored; JPush sets it asynchronously
        // and reports the result to a receiver.
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * The alias last set, or null after deleteAlias or when none was set.
     */
    public static String getAlias() {
        return alias;
    }
}
