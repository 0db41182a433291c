/*
 * A screen showing the app version, with rows that open the user agreement and the privacy policy
 * as web pages. onCreate colours the status bar, inflates the layout and then binds the views,
 * since binding needs the inflated layout.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.StatusBarCompat;

/**
 * 关于 (from the Me tab): the app's version, and the app's user agreement and privacy policy.
 */
public class AboutLoockActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_about_loock);
        // Must follow setContentView, or the required-view lookups throw.
        ButterKnife.bind(this);

        titlebar.setTilte("关于鹿客");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        tv_version.setText("版本号 V" + DingUtils.getVersionName(this));
    }

    // 用户协议 (app-level type "01")
    @OnClick(R.id.rl_user_agreement)
    public void onUserAgreementClicked() {
        // Only the second argument differs from the privacy call: 1 here, 2 there.
        HttpRequestUtils.enterHtmlPage(this, 1, "01", "");
    }

    // 隐私政策
    @OnClick(R.id.rl_privacy_policy)
    public void onPrivacyPolicyClicked() {
        HttpRequestUtils.enterHtmlPage(this, 2, "01", "");
    }
}
