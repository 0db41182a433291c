/*
 * Shows the cat-camera safe-use help screen: onCreate sets the layout, binds the title bar, sets
 * its title, and closes the activity when the left title-bar icon is tapped.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * 猫眼安全使用帮助
 */
public class CatCameraUserHelperActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_user_helper);
        // Binding must come after setContentView, because the title bar is looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        titlebar.setTilte("安全使用帮助");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
    }
}
