/*
 * Bridge object exposed to the page's JavaScript. Its one annotated method forwards the page's
 * call to the activity's lottery on the UI thread.
 */
package donkey.little.com.littledonkey.widget;

import android.webkit.JavascriptInterface;

import donkey.little.com.littledonkey.activity.LuckyDrawNotesActivity;

/**
 * The object the lucky-draw page reaches as "android". Its sign-up button calls
 * android.lottery(), which asks the server for the member's draws and, when allowed, opens the
 * registration form.
 */
public class AndroidtoJs {
    private final LuckyDrawNotesActivity activity;

    public AndroidtoJs(LuckyDrawNotesActivity activity) {
        this.activity = activity;
    }

    /**
     * Called by the page on the WebView's own thread, so the request starts on the main thread.
     */
    @JavascriptInterface
    public void lottery() {
        // runOnUiThread posts the work, so the page's call returns at once without waiting for the
        // activity's request.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.lottery();
            }
        });
    }
}
