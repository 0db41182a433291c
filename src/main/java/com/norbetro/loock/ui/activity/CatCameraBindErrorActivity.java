/*
 * Error page with a title bar and a retry button. It keeps no state and sets no result, so
 * whichever page started it sees only a plain close.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * 猫眼绑定出错：提示原因，返回配网页重新添加
 */
public class CatCameraBindErrorActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_bind_error);
        ButterKnife.bind(this);

        titlebar.setTilte("绑定失败");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.btn_retry)
    public void onRetryClicked() {
        // Retry does the same as the back arrow: finishing reveals the page below, where adding
        // can start again.
        finish();
    }
}
