/*
 * Shows whether storage, location, camera and audio permissions are granted, one list row each,
 * and sends the user to the system app-details settings screen to change them. onCreate loads the
 * layout and finds the four rows. onResume runs after onCreate and again on each return from
 * settings. It first attaches a flag listener to every row, then reads the current permission
 * states through PermissionHelper and pushes each state into its row with setFlag, so the rows
 * refresh whenever the screen comes back.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.view.ListItemView;

import java.util.Map;

/**
 * permission show activity
 *
 */

public class SysPermissionActivity extends BaseActivity {

    /**
     * Row views looked up in onCreate and used in onResume, so they must be bound before the first
     * resume.
     */
    ListItemView storageItem;
    ListItemView locationItem;
    ListItemView cameraItem;
    ListItemView audioItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        CustomTitlebar titlebar = findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {

                // Only the left title-bar icon is handled, and it closes the screen; other
                // title-bar actions do nothing.
                switch (view.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                }

            }
        });
        storageItem =  findViewById(R.id.item_storge);
        locationItem =  findViewById(R.id.item_location);
        cameraItem =  findViewById(R.id.item_camera);
        audioItem =  findViewById(R.id.item_audio);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached on every resume, always before the states below are pushed into
        // the rows.
        setAllListener( storageItem,locationItem,cameraItem,audioItem);
        // Eight permissions are queried, but only four keys in the switch drive a row; the other
        // four match no case and are dropped, so each row follows one permission, e.g. the
        // location row reflects ACCESS_COARSE_LOCATION only.
        Map<String,Boolean> map= PermissionHelper.getPermissionState(SysPermissionActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.RECORD_AUDIO});
        for (Map.Entry<String,Boolean> entry:map.entrySet() ) {
            switch (entry.getKey()){
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    storageItem.setFlag(entry.getValue());
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    locationItem.setFlag(entry.getValue());
                    break;
                case Manifest.permission.CAMERA:
                    cameraItem.setFlag(entry.getValue());
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    audioItem.setFlag(entry.getValue());
                    break;
            }
        }

    }

    /**
     * For each row, the flag listener sets the click handler and the value text, so what a row
     * shows and does depends only on the last flag it received.
     */
    private void setAllListener(ListItemView... views) {
        for (ListItemView view : views
                ) {
            view.setFlagListener(new ListItemView.FlagChangeListener() {
                @Override
                public void onChange(boolean flag) {
                    // The click handler is installed inside the flag callback, so a row only
                    // becomes clickable once a flag has reached it; granted and ungranted rows
                    // both open settings.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startAppSettingDetail();
                        }
                    });
                    // Granted rows get dark grey text, ungranted rows orange, and the label
                    // changes with the same flag.
                    view.tv_value.setTextColor(Color.parseColor(flag ? "#444444" : "#ED8A21"));
                    view.tv_value.setText(flag ? "已授权" : "去授权");
                }
            });
        }

    }
    /**
     * Opens the app-details settings page for this package through a "package:<name>" URI; when
     * the user returns, onResume re-reads the permission states.
     */
    public void startAppSettingDetail (){
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(packageUri);
        startActivity(intent);
    }


}
