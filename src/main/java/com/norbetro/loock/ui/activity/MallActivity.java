/*
 * Shows the mall web page inside the app under a title bar whose left icon closes the activity.
 * ButterKnife injects the views into the annotated fields, and this must happen before the title
 * bar or web view is used.
 */
package com.norbetro.loock.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.utils.StatusBarCompat;

public class MallActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.webview_mall)
    WebView       webview_mall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_mall);
        // Must follow setContentView so the annotated fields can find their views, since titlebar
        // is used right after.
        ButterKnife.bind(this);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });

        // The address is the mall server root plus a fixed query string.
        webview_mall.loadUrl(HttpUrl.MALL_SERVER_URL + "/?spm=687.8433302.40002.1.qCatCz");
        webview_mall.getSettings().setJavaScriptEnabled(true);
        webview_mall.getSettings().setDomStorageEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this web view instead of handing
        // it to another app.
        webview_mall.setWebViewClient(new WebViewClient() {
            // Not an override of onReceivedSslError, so SSL errors keep the default handling.
            public void voidonReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.proceed();
            }
        });

    }
}
