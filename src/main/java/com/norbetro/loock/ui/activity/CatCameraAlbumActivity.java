/*
 * Hosts a CloudAlbumFragment in fl_album_container under a title bar whose back arrow closes the
 * page. The activity itself holds no other state.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.ui.fragment.CloudAlbumFragment;

/**
 * 猫眼相册：承载云相册页，云相册从本页 intent 的 "uuid" 取设备
 */
public class CatCameraAlbumActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_album);
        ButterKnife.bind(this);

        titlebar.setTilte("相册");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        // On recreation the fragment manager restores the fragment already added, so adding only
        // when there is no saved state keeps a single album fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_album_container, new CloudAlbumFragment())
                    .commit();
        }
    }
}
