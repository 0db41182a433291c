/*
 * Shows an agreement or policy web page in a WebView and lets the user save a companion PDF to the
 * shared Downloads folder. onCreate reads the page URL, the title and the PDF URL and name from
 * the launching Intent, configures the WebView and installs a client that routes taps by URL and
 * toggles the title bar's right-hand download button. The back arrow and the hardware Back key
 * share the same history-walking logic, tracked through oldUrl. Downloads start from the button,
 * the permission dialog or the permission result callback, all reading the shared pdfUrl and
 * pdfFileName fields, and run on an AsyncTask that reports back through a toast.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.StatusBarCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RegistProtocolActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.webview_protocol)
    WebView webview_protocol;

    /**
     * Replaced in onCreate by the html_url extra, or by a fixed agreement page when that extra is
     * empty; shouldOverrideUrlLoading compares tapped URLs against the final value.
     */
    private String mloadUrl = "http://vendor.example/protocal.html";
    private String mloadUrlTitle;
    /**
     * URL of the page that was current before the last Back step; a later Back that leaves that
     * same page again steps back one extra entry.
     */
    private String oldUrl;

    /**
     * Both come from Intent extras in onCreate and are read later by the download button and the
     * permission callback; a null or empty pdfUrl makes the button show a toast instead of
     * downloading.
     */
    private String pdfUrl, pdfFileName;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download is retried only when PermissionHelper reports the request handled;
        // otherwise a toast points the user to the system settings.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionHelper.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean isHandOver, Map<String, Integer> resultMap) {
                if (isHandOver) {
                    downloadPDFFile(pdfUrl, pdfFileName);
                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到设置-示例应用-权限中设置");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);

        // The activity_title extra is applied first, so a non-empty html_url_name read further
        // down overrides it.
        String activityTilte = getIntent().getStringExtra("activity_title");
        if (activityTilte != null && activityTilte.length() > 0) {
            titlebar.setTilte(activityTilte);
        }
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        // The copy is taken before goBack, so getCurrentItem below still returns
                        // the page that was showing when Back was tapped, not the one goBack moves
                        // to.
                        WebBackForwardList mWebBackForwardList = webview_protocol.copyBackForwardList();
                        if (webview_protocol.canGoBack()) {
                            webview_protocol.goBack();
                            // A second goBack is made when the page being left equals oldUrl or
                            // one of two fixed external pages, provided the history still allows
                            // it.
                            if (mWebBackForwardList.getCurrentItem().getUrl().equals(oldUrl) ||
                                    mWebBackForwardList.getCurrentItem().getUrl().equals("https://kf.qq.com/touch/") ||
                                    mWebBackForwardList.getCurrentItem().getUrl().equals("https://push.baidu.com/doc/guide/baidu_legal")) {
                                if (webview_protocol.canGoBack()) {
                                    webview_protocol.goBack();
                                }
                            }
                            if (!webview_protocol.canGoBack()) { //webview不能返回,更换按键
                                // Once at the first history entry the download button is
                                // re-enabled, because shouldOverrideUrlLoading blanks it on every
                                // other page when a PDF is available.
                                titlebar.setRightTvClickable(true);
                                titlebar.setTvRight("下载");
                                titlebar.setTvRightTextColor(Color.parseColor("#ED8416"));
                            }
                            oldUrl = mWebBackForwardList.getCurrentItem().getUrl();
                        } else {
                            // With no history left, Back closes the activity.
                            finish();
                        }
                        break;
                    case R.id.tv_right:
                        if (!TextUtils.isEmpty(pdfUrl)) {
                            // Both storage permissions must already be granted for an immediate
                            // download; otherwise an explanation dialog is shown first.
                            if (ActivityCompat.checkSelfPermission(RegistProtocolActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(RegistProtocolActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                downloadPDFFile(pdfUrl, pdfFileName);
                            } else {
                                DialogUtils dialogUtils = new DialogUtils(RegistProtocolActivity.this);
                                dialogUtils.setTitle(getString(R.string.storage_permission_request_title));
                                dialogUtils.setContent(getString(R.string.download_storage_permission_request_content));
                                dialogUtils.setOkBtnText(getString(R.string.known));
                                dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                    @Override
                                    public void onOKClicked() {
                                        // When checkPermission returns true the download starts
                                        // here; otherwise it is started only from
                                        // onRequestPermissionsResult.
                                        if (PermissionHelper.checkPermission(RegistProtocolActivity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE})) {
                                            downloadPDFFile(pdfUrl, pdfFileName);
                                        }
                                    }
                                });
                                dialogUtils.show();
                            }

                        } else {
                            ydShowToast(1, "未找到下载链接");
                        }
                        break;
                }
            }
        });
        mloadUrl = getIntent().getStringExtra("html_url");
        pdfUrl = getIntent().getStringExtra("pdf_url");
        pdfFileName = getIntent().getStringExtra("pdf_file_name");
        // The button starts visible and orange whether or not pdfUrl is set; a click with no
        // pdfUrl only shows a toast.
        titlebar.setTvRight("下载");
        titlebar.setTvRightTextColor(Color.parseColor("#ED8416"));

        if (TextUtils.isEmpty(mloadUrl)) {
            mloadUrl = "https://privacy.vendor.example/privacy/v1/page/agreement";
        }

        mloadUrlTitle = getIntent().getStringExtra("html_url_name");
        if (!TextUtils.isEmpty(mloadUrlTitle)) {
            titlebar.setTilte(mloadUrlTitle);
        }

        WebSettings settings = webview_protocol.getSettings();
        // Caching is disabled so each load fetches the page from the network; DOM storage and
        // JavaScript are enabled for pages that rely on them.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        /**
         * 设置自适应屏幕，两者合用
         * setUseWideViewPort(true)
         * 将图片调整到适合WebView的大小
         * setLoadWithOverviewMode(true)
         * 缩放至屏幕的大小
         */
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);//支持缩放
        settings.setJavaScriptEnabled(true);

        webview_protocol.loadUrl(mloadUrl);
        webview_protocol.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLogger.ddLog("RegistProtocolActivity").d("privacy policy url: " + url);
                // The button is kept only on the starting page: with pdfUrl set, a tap to a linked
                // page disables it and clears its text, and a tap back to mloadUrl restores it.
                // When pdfUrl is null it always stays visible.
                if (pdfUrl != null && !TextUtils.equals(url, mloadUrl)) {
                    titlebar.setRightTvClickable(false);
                    titlebar.setTvRight("");
                } else {
                    titlebar.setRightTvClickable(true);
                    titlebar.setTvRight("下载");
                    titlebar.setTvRightTextColor(Color.parseColor("#ED8416"));
                }
                // Order matters: any URL containing pdf anywhere goes to an external viewer before
                // the http check, so an http PDF link is never loaded inside the WebView.
                if (url.contains("pdf")) { //打开的是pdf文件，跳转到外部去打开
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else if (url.startsWith("mailto:")) { //点击邮箱
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    // resolveActivity guards startActivity, which would throw when no app handles
                    // mailto; the button is re-shown because the earlier branch cleared it for
                    // this non-start URL.
                    if (null != intent.resolveActivity(getPackageManager())) {
                        startActivity(intent);
                    } else {
                        ydShowToast(2, "请检查手机邮箱软件是否正常");
                        titlebar.setRightTvClickable(true);
                        titlebar.setTvRight("下载");
                        titlebar.setTvRightTextColor(Color.parseColor("#ED8416"));
                    }
                }
                // Returning true for every URL means the WebView never navigates on its own; URLs
                // matching none of the branches, such as other schemes, are dropped without any
                // feedback.
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the button each time the activity returns to the foreground, for example after an
        // external PDF viewer or mail app, even if the WebView is on a page where it was hidden.
        titlebar.setRightTvClickable(true);
        titlebar.setTvRight("下载");
        titlebar.setTvRightTextColor(Color.parseColor("#ED8416"));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back-navigation logic as the title bar's left icon; the list copy is taken before
        // goBack so it still reflects the page being left.
        WebBackForwardList mWebBackForwardList = webview_protocol.copyBackForwardList();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (webview_protocol.canGoBack()) {
                    webview_protocol.goBack();
                    if (mWebBackForwardList.getCurrentItem().getUrl().equals(oldUrl) ||
                            mWebBackForwardList.getCurrentItem().getUrl().equals("https://kf.qq.com/touch/") ||
                            mWebBackForwardList.getCurrentItem().getUrl().equals("https://push.baidu.com/doc/guide/baidu_legal")) {
                        if (webview_protocol.canGoBack()) {
                            webview_protocol.goBack();
                        }
                    }
                    if (!webview_protocol.canGoBack()) { //webview不能返回,更换按键
                        titlebar.setRightTvClickable(true);
                        titlebar.setTvRight("下载");
                        titlebar.setTvRightTextColor(Color.parseColor("#ED8416"));
                    }
                    oldUrl = mWebBackForwardList.getCurrentItem().getUrl();
                } else {
                    finish();
                }
                // Back is always consumed here, so the default handler never runs for it; other
                // keys fall through to super.
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Saves pdfUrl to fileName under Downloads on external storage; path is captured by the task
     * so onPostExecute can tell success, which returns exactly path, from any error string.
     */
    public void downloadPDFFile(String pdfUrl, final String fileName) {
        // For example, fileName terms.pdf gives the external storage root followed by
        // /Download/terms.pdf.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fileName;
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;
                try {
                    File downloadDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
                    // Canonical paths resolve .. segments and links, so a fileName like ../x.pdf
                    // resolves outside Downloads and is rejected before any network traffic.
                    if (!new File(params[1]).getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                        return "Invalid file name: " + params[1];
                    }

                    URL url = new URL(params[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report
                    // instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    connection.getContentLength();

                    File file = new File(params[1]);
                    // Creates missing parent directories; FileOutputStream then creates or
                    // truncates the file itself.
                    if (!file.exists()) {
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                    }

                    // download the file
                    input = connection.getInputStream();
                    output = new FileOutputStream(file);

                    byte data[] = new byte[4096];
                    int count;
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    while ((count = input.read(data)) != -1) {
                        // stop when the task is cancelled
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        output.write(data, 0, count);
                    }
                    return params[1];
                } catch (Exception e) {
                    // Any exception becomes its text, which never equals path, so onPostExecute
                    // reports failure.
                    return e.toString();
                } finally {
                    // Streams are closed and the connection released on every exit path, including
                    // the cancel and error returns.
                    try {
                        if (output != null)
                            output.close();
                        if (input != null)
                            input.close();
                    } catch (IOException ignored) {
                    }

                    if (connection != null)
                        connection.disconnect();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Only an exact match with path counts as success.
                if (path.equals(result)) {
                    ydShowToast(0, "文件已保存到" + path);
                } else {
                    ydShowToast(1, "下载失败");
                }
            }
        }.execute(pdfUrl, path);
    }

}
