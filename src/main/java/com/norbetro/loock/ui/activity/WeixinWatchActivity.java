/*
 * Saves a bundled image resource as a JPEG in a folder on external storage, then registers it with
 * the device gallery. Tapping the save view decodes the image and saves it at once if both storage
 * permissions are already granted; otherwise it asks for them through PermissionHelper. In that
 * case onRequestPermissionsResult decodes the image again and saves it only when every requested
 * permission came back granted. saveImageToGallery writes the file, inserts it into MediaStore,
 * broadcasts a media scan, shows a toast and closes the activity. The title bar's left icon also
 * closes it.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class WeixinWatchActivity extends BaseActivity {

    @BindView(R.id.ct_modify_username_titilebar)
    CustomTitlebar ct_modify_username_titilebar;
    /**
     * Created in onCreate and used by every save path, so saveImageToGallery must not run before
     * onCreate.
     */
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_weixin_watch);
        // Binding must follow setContentView because the views are looked up in the window's decor
        // view, and initView must follow binding because it uses the bound title bar.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        ct_modify_username_titilebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left icon is handled; clicks on any other title bar id do nothing.
                switch (view.getId()) {
                    case R.id.iv_left:
                        WeixinWatchActivity.this.finish();
                }
            }
        });
    }

    @OnClick(R.id.view_save_weixin)
    public void saveWeixinIcon(){
        // Decoded before the permission check, so when a permission is missing this bitmap is
        // dropped and onRequestPermissionsResult decodes it again.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.loock_official_accounts);
        int writePermission = ActivityCompat.checkSelfPermission(WeixinWatchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(WeixinWatchActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both permissions must be granted; if either is missing, both are requested together.
        if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            saveImageToGallery(WeixinWatchActivity.this, bmp);

        } else {
            PermissionHelper.checkPermission(WeixinWatchActivity.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Decoded before the outcome is known so the final bitmap can be captured by the callback
        // below.
        final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.loock_official_accounts);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionHelper.OnPermissionHandleOverListener() {
                    @Override
                    public void onHandleOver(boolean isAllGranted, Map<String, Integer> permissionToResult) {
                        // Saves only when every requested permission was granted; a partial grant
                        // falls to the toast telling the user to set permissions in the app's
                        // settings.
                        if (isAllGranted) {
                            saveImageToGallery(WeixinWatchActivity.this, bmp);
                        } else {
                            ydShowToast(2, "未授权，无法正常使用，请到我的-权限管理中设置");
                        }
                    }
                });
    }

    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "loock_weixin");
        // The mkdir result is not checked; if the folder cannot be made, opening the stream throws
        // FileNotFoundException and the failure toast below is shown.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names the file by the current time in milliseconds, e.g. 1234567890123.jpg, so saves
        // made in different milliseconds do not overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; the boolean returned by compress is not
            // checked.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips the gallery insert and the scan, and the activity stays open so
            // the user can try again.
            mToastCommon.ToastShow(WeixinWatchActivity.this, R.drawable.toast_style, -1, "保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mToastCommon.ToastShow(WeixinWatchActivity.this, R.drawable.toast_style, -1, "保存失败");
            return;
        }
        // 其次把文件插入到系统图库
        try {
            // Copies the saved file into the media store under fileName as its title; a failure is
            // only logged and the flow carries on.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));
        // Reached only after the file was written, even if the media store insert failed, so the
        // toast and finish follow a successful write.
        mToastCommon.ToastShow(WeixinWatchActivity.this, R.drawable.toast_style, -1, "已保存到相册");
        finish();
    }
}
