/*
 * Opens a web page in a WebView with JavaScript and DOM storage turned on, taking the address and
 * the title from the starting Intent. The WebView is set up only after setContentView, so the
 * layout it belongs to is already in place. Back presses walk the page history before the screen
 * closes.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrilio.helper.bound.BoundView;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;

/**
 * Shows the page of the "url" extra under the title of the "title" extra. Links open inside the
 * same view, and the back key steps back through them before closing the screen.
 */
public class WebViewActivity extends BaseActivity {
    @BoundView(R.id.web_view_wb)
    WebView web_view_wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setBack();
        String title = getIntent().getStringExtra("title");
        // A missing title extra is shown as an empty title instead of being passed on as null.
        setTitle(title == null ? "" : title);
        WebSettings webSettings = web_view_wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps clicked links loading in this WebView instead of
        // handing them to another app.
        web_view_wb.setWebViewClient(new WebViewClient());
        // A missing url leaves the page blank.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url))
            web_view_wb.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back returns one page; only on the first page does it
        // fall through to closing the screen.
        if (web_view_wb.canGoBack()) {
            web_view_wb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
