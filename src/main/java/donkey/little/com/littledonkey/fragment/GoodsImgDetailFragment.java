/*
 * Shows one web page inside a tab. The layout supplies the WebView, onActivityCreated configures
 * it and then loads the URL passed in the arguments; without a "url" argument the view stays
 * blank.
 */
package donkey.little.com.littledonkey.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;

import donkey.little.com.littledonkey.R;

/**
 * A detail tab (pictures, notes) that shows the page at its "url" argument.
 */
public class GoodsImgDetailFragment extends AppV4Fragment {

    @BoundView(R.id.goods_img_detail_web)
    WebView goods_img_detail_web;

    @Override
    protected int layoutId() {
        return R.layout.fragment_goods_img_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WebSettings webSettings = goods_img_detail_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales pages written for desktop widths down
        // to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Links open inside this view rather than in a browser.
        goods_img_detail_web.setWebViewClient(new WebViewClient());
        // The settings must be in place before loadUrl, or the first page would load without
        // JavaScript and DOM storage.
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (!TextUtils.isEmpty(url)) {
            goods_img_detail_web.loadUrl(url);
        }
    }
}
