/*
 * Shows either a given address or server-provided HTML in one WebView. init reads the extras and
 * sets up the WebView. initData then picks the source: a non-null weburl is loaded directly,
 * otherwise getConfigContent(type) is requested and its extra is wrapped in a small HTML page.
 * onDestroy detaches and destroys the WebView.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.Config;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.utils.RetrofitUtil;

/**
 * Shows a web page. With "weburl" it loads that address; otherwise it loads the server's config of
 * the given type (15 privacy policy, 17 terms of use) and shows its extra as HTML.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private LinearLayout rootView;
    /**
     * This is 0 when the screen was started with an address instead of a type.
     */
    private int type;
    private String url;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected String getPagerTitle() {
        // A push starts this screen with no title extra.
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? getString(R.string.webview) : title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        rootView = findViewById(R.id.root_view);
        type = getIntent().getIntExtra("type", 0);
        url = getIntent().getStringExtra("weburl");
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for pages that need them. Wide viewport together with
        // overview mode fits the page's width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Only the address start sets weburl, and the type start leaves it null. An empty string
        // would still be loaded as an address.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            getContentData();
        }
    }

    private void getContentData() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getConfigContent(type)
                .compose(new SimpleTransFormer<Config>(Config.class))
                .subscribeWith(new DisposableWrapper<Config>(LoadingDialog.show(this, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(Config data) {
                        // The title is known only now, after BaseActivity set the default one.
                        if (!TextUtils.isEmpty(data.title)) {
                            toolbar.setTitle(data.title);
                        }
                        // The viewport meta makes the fragment render at device width with zoom
                        // disabled. extra is inserted unescaped as the body markup.
                        String html = "<!DOCTYPE html>" +
                                "\n<html>" +
                                "\n  <head>" +
                                "\n    <meta charset=\"utf-8\">" +
                                "\n    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=0\">" +
                                "\n  </head>" +
                                "\n  <body>" +
                                "\n" + data.extra +
                                "\n  </body>" +
                                "\n</html>";
                        // The base URL is null, so relative links or images inside extra have no
                        // base to resolve against.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The WebView is detached before destroy(), as destroy() expects.
        rootView.removeAllViews();
        // The WebView is emptied and destroyed before super.onDestroy runs.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
