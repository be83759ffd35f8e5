/*
 * Shows the draw rules page in a WebView and lets that page ask the app to check the member's draw
 * status. The page calls into lottery() through the AndroidtoJs bridge, which sends member_id in
 * lotteryPost. The result then picks one of three outcomes: no draws left, a not-yet-open draw, or
 * the registration screen. Back steps through the page history before it leaves the activity.
 */
package donkey.little.com.littledonkey.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.LotteryBean;
import donkey.little.com.littledonkey.conn.LotteryPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.widget.AndroidtoJs;

public class LuckyDrawNotesActivity extends BaseActivity {
    @BoundView(value = R.id.webview_wb)
    WebView webview_wb;

    /**
     * Checks in this order: zero draws gives a toast; otherwise an empty name opens
     * DrawRegistrationActivity, but only when the saved lottery flag is "Y"; a non-empty name
     * gives the already-registered message.
     */
    private LotteryPost lotteryPost = new LotteryPost(new AsyCallBack<LotteryBean>() {
        @Override
        public void onSuccess(String toast, int type, LotteryBean lotteryBean) throws Exception {
            super.onSuccess(toast, type, lotteryBean);
            if (lotteryBean.getCount() == 0) {
                UtilToast.show("您还没有抽奖次数,请购买礼包获得抽奖次数");
            } else {
                // An empty name from the server sends the user toward registration, and a
                // non-empty one is treated as already registered.
                if (TextUtils.isEmpty(lotteryBean.getName())) {
                    if (SharedPreferencesHelper.getLottery(LuckyDrawNotesActivity.this).equals("Y")) {
                        startActivity(new Intent(LuckyDrawNotesActivity.this, DrawRegistrationActivity.class));
                    } else {
                        UtilToast.show("未到抽奖时间,敬请期待!");
                    }
                } else {
                    UtilToast.show("您已报名,敬请期待开奖!");
                }
            }


        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_draw_note);
        setBack();
        setTitle("抽奖说明");
        init();
    }

    private void init() {
        WebSettings webSettings = webview_wb.getSettings();
        // A null settings object leaves the WebView unconfigured and no page is loaded.
        if (webSettings == null) {
            return;
        }

        webSettings.setJavaScriptEnabled(true);


        // 开启 database storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The app's cache directory is used as the WebView app-cache path set below.
        String cacheDirPath = getCacheDir().getAbsolutePath();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setAppCacheEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MiB cap on the app cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAppCachePath(cacheDirPath);

        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        webSettings.setUserAgentString("");
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        webview_wb.setWebViewClient(new WebViewClient());
        String url = "http://app.example/index.php/index/draw/detail";
        webview_wb.loadUrl(url);
        // Exposes an AndroidtoJs object to page scripts under the name "android"; it is registered
        // here after loadUrl.
        webview_wb.addJavascriptInterface(new AndroidtoJs(this), "android");
    }

    /**
     * Checks the member's draws with the server; the page starts it through AndroidtoJs.
     */
    public void lottery() {
        // The member id is read from saved preferences each time, so it follows whichever user
        // logged in last.
        lotteryPost.member_id = SharedPreferencesHelper.getUserId(this);
        lotteryPost.execute();
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back first walks the WebView history, and only closes the activity when there is no page
        // to go back to.
        if (keyCoder == KeyEvent.KEYCODE_BACK && webview_wb.canGoBack()) {
            webview_wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }

}
