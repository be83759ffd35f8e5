/*
 * Lazy singleton made on the first getInstance call. Later calls ignore their context argument and
 * return that first instance. It keeps only the application context, so no activity stays
 * referenced.
 */
package donkey.little.com.littledonkey.utils.share;

import android.content.Context;

/**
 * One shared manager per process, holding the application context; the sharing itself is done by
 * WXShare over BaseApplication.mWxApi.
 */
public class WechatShareManager {

    private static WechatShareManager instance;
    private final Context context;

    private WechatShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WechatShareManager getInstance(Context context) {
        if (instance == null) instance = new WechatShareManager(context);
        return instance;
    }
}
