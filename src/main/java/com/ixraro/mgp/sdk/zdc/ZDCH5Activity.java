/*
 * Hosts the survey web page whose address arrives in the EXTRA_URL extra, inside a title-less
 * window with its own title bar showing zdc_app_name. JavaScript is enabled for the page. load()
 * checks connectivity on each call and shows exactly one of the web view or the error view. It
 * runs once from onCreate and again from the error view's refresh button, so a page missed while
 * offline loads once the network is back.
 */
package com.ixraro.mgp.sdk.zdc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.by.dj.resources.R;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.zdc.widget.CyWebView;
import com.ixraro.mgp.sdk.zdc.widget.NetErrorView;

/**
 * 问卷页面：标题栏的返回关闭页面；没有网络时显示网络缺省页，刷新时重新加载
 */
public class ZDCH5Activity extends Activity {
    public static final String EXTRA_URL = "url";
    private CyWebView webView;
    private NetErrorView errorView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zdc_h5);
        ((TextView) findViewById(R.id.zdc_title_tv)).setText(R.string.zdc_app_name);
        findViewById(R.id.zdc_title_left_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (CyWebView) findViewById(R.id.zdc_onlineserver_H5_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this web view instead of leaving the app
        // for a browser.
        webView.setWebViewClient(new WebViewClient());
        errorView = (NetErrorView) findViewById(R.id.zdc_onlineserver_H5_error_ll);
        errorView.getRefreshBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
    }

    private void load() {
        boolean connected = NetWorkUtils.isNetworkConnected(this);
        errorView.setVisibility(connected ? View.GONE : View.VISIBLE);
        webView.setVisibility(connected ? View.VISIBLE : View.GONE);
        // Offline, nothing is loaded; the address is read again from the launching intent on every
        // try.
        if (connected) {
            webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        }
    }
}
