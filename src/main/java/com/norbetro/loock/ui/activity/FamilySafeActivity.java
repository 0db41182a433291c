/*
 * Shows one web page inside the activity under a custom title bar. A progress bar is visible while
 * a page loads and hidden when it finishes. onCreate sets the layout, binds the fields with
 * ButterKnife and only then calls initView. initView makes the title bar's left icon close the
 * screen and starts loading url.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;

public class FamilySafeActivity extends BaseActivity {
    @BindView(R.id.ct_familysafeactivity_titilebar)
    CustomTitlebar ct_familysafeactivity_titilebar;
    @BindView(R.id.wb_mysetting_webview)
    WebView mWbMysettingWebview;
    @BindView(R.id.pb_mysetting_progressbar)
    ProgressBar mPbMysettingProgressbar;
    @BindView(R.id.activity_family_safe)
    LinearLayout mActivityFamilySafe;
    private String url = "https://www.baidu.com/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_family_safe);
        // Must come after setContentView and before initView, because the @BindView fields stay
        // null until this runs.
        ButterKnife.bind(this);
        initView();
    }
    private void initView() {
        ct_familysafeactivity_titilebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left icon closes the screen; other title-bar taps do nothing.
                if (view.getId()== R.id.iv_left){
                    finish();
                }
            }
        });
        mWbMysettingWebview.loadUrl(url);
        // The progress bar tracks each page load: it is made visible in onPageStarted and removed
        // from layout (GONE) in onPageFinished.
        mWbMysettingWebview.setWebViewClient(new WebViewClient(){
            //必须要有，不然会回调系统浏览器
                            //设置开始和完成的progressbar显示，关闭
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    mPbMysettingProgressbar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    mPbMysettingProgressbar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }
            }
        );
    }
}
