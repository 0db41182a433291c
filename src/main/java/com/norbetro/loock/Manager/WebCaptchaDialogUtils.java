/*
 * Shows a full-screen transparent dialog whose WebView runs the bundled captcha page and passes
 * the page's result string back to the caller. showWebCaptchaDialog builds the dialog, enables
 * JavaScript and exposes this singleton to the page as "jsBridge"; the page then calls getData,
 * which forwards the data to the listener and cancels the dialog. Each show replaces the stored
 * dialog and listener, so getData acts on the most recent pair.
 */
package com.norbetro.loock.Manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbetro.loock.R;

public class WebCaptchaDialogUtils {
    private Dialog webViewDialog; // WebView 弹窗
    public interface IAccessCaptchaDataListener {
        void onAccessData(String capchaResultJson);
    }
    private IAccessCaptchaDataListener mListener;

    private WebCaptchaDialogUtils() {
    }

    private static class WebCaptchaDialogHolder {
        private static final WebCaptchaDialogUtils instance = new WebCaptchaDialogUtils();
    }

    public static WebCaptchaDialogUtils getInstance() {
        return WebCaptchaDialogHolder.instance;
    }

    public void showWebCaptchaDialog(Context mContext, IAccessCaptchaDataListener listener) {
        if (mContext == null) {
            return;
        }
        // Kept in a field because the result arrives later through getData.
        this.mListener = listener;

        webViewDialog = new Dialog(mContext);
        webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webViewDialog.setContentView(R.layout.dialog_webview);
        Window window = webViewDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 透明背景
            // Zero dim leaves the screen behind the dialog uncovered.
            window.getAttributes().dimAmount = 0f; // 去除蒙层
        }

        WebView webView = webViewDialog.findViewById(R.id.dialogWebView);
        webView.setBackgroundColor(Color.TRANSPARENT); // WebView 背景透明
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside this WebView instead of leaving the dialog.
                view.loadUrl(url);
                return true;
            }
        });
        settings.setJavaScriptEnabled(true);// 验证码页面需要运行 JS
        // Page scripts reach getData through the name "jsBridge".
        webView.addJavascriptInterface(this, "jsBridge");

        webView.loadUrl("file:///android_asset/captcha.html");

        webViewDialog.show();
    }

    /**
     * Called from page JavaScript, on a thread other than the UI thread; with no listener the data
     * is only logged.
     */
    @JavascriptInterface
    public void getData(String data) {
        // 此方法将被 JavaScript 调用
        Log.d("CaptchaLog", "getData: webview 验证码回调结果:" + data);
        // 在这里处理从网页传递过来的数据

        if (mListener != null) {
            mListener.onAccessData(data);
        }

        // Closes the dialog after every result, whether or not a listener was set.
        webViewDialog.cancel();
    }
}
