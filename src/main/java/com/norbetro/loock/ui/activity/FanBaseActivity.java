/*
 * Shows a follow prompt, a customer-service phone link and a button that saves a bundled image to
 * the device gallery. Tapping the phone link opens a confirmation dialog that starts the dialer.
 * The save button opens a bottom popup whose action saves at once if both storage permissions are
 * granted. Otherwise it asks PermissionHelper for them, and onRequestPermissionsResult then
 * repeats the save. onResume and onPause report page start and end to the analytics agent under
 * TAG.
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
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class FanBaseActivity extends BaseActivity {
    /**
     * The same name goes to onPageStart and onPageEnd, marking this screen's visible span for
     * analytics.
     */
    private static final String TAG = "FanBaseActivity";
    /**
     * Declared here, this field hides the mToastCommon that DevelopActivity uses from
     * BaseActivity; it is set in onCreate, so saveImageToGallery's toasts depend on onCreate
     * having run.
     */
    private ToastCommon mToastCommon;

    @BindView(R.id.tv_loock_official_accounts)
    TextView tv_loock_official_accounts;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_phone_call)
    TextView tv_phone_call;

    /**
     * When non-null, it is started once a CALL_PHONE result comes back fully granted, then cleared
     * so it cannot start twice.
     */
    private Intent mPermissionIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_fan_base);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Any title-bar action finishes this screen, not only the left icon as in the
                // other activities here.
                finish();
            }
        });

        // fromHtml renders the font tag, so only the quoted account name is colored #FF8C00.
        tv_loock_official_accounts.setText(Html.fromHtml("欢迎关注\"<font color= \"#FF8C00\">鹿客智能锁</font>\"" + "公众号，获取更多服务，奖品多多！"));

        tv_phone_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDialog();
            }
        });

    }

    private void showCallDialog() {
        DialogUtils dialogUtils = new DialogUtils(FanBaseActivity.this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("确定要拨打 " + getResources().getString(R.string.client_service_phone) + " 吗");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no phone permission is requested here.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.client_service_phone)));
                startActivity(intent);
            }
        });
        dialogUtils.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        // Paired with onPause below, which ends the same page name and session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    @OnClick(R.id.tv_save_weixin)
    public void saveWeixinIcon() {
        new BottomPopupWnd(this).showWnd("", "保存图片到本地", "", new BottomPopupWnd.actionListener() {
            @Override
            public void onActionClicked() {
                // The bitmap is decoded on each action tap; the direct save happens only when both
                // storage permissions are already granted.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.loock_official_accounts);
                if (ActivityCompat.checkSelfPermission(FanBaseActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FanBaseActivity.this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    saveImageToGallery(FanBaseActivity.this, bmp);
                } else {
                    // Without both permissions the request goes to PermissionHelper, and the save
                    // is retried from onRequestPermissionsResult when WRITE_EXTERNAL_STORAGE
                    // appears in the results.
                    PermissionHelper.checkPermission(FanBaseActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE});
                }
            }

            @Override
            public void onSecondActionClicked() {

            }

            @Override
            public void onCancelClicked() {

            }
        });
    }

    // Writes the bitmap into the camera folder and registers it with the gallery.
    public void saveImageToGallery(Context context, Bitmap mBitmap) {
        // mkdir creates only the last folder, so if DCIM itself is missing the write below fails
        // and the save is reported as failed.
        File appDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Fixed name, so each save overwrites the previous copy in the same folder.
        String fileName = "loock_offical_weixin.jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "保存失败");
            return;
        }
        //保存图片后发送广播通知更新数据库
        try {
            // Also inserts the file into the media store; a FileNotFoundException here is only
            // logged and the method carries on.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent whether or not the insert above succeeded.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));
        // The success toast is shown only once the write above has completed.
        mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "已保存到相册");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Decoded before the callback because the anonymous listener below captures it for the
        // retried save.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.loock_official_accounts);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionHelper.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean allHavePermission, Map<String, Integer> permissionsResult) {
                // Each permission group is handled by looking for its key in the results, with
                // allHavePermission taken as the verdict for whichever group is present.
                if (permissionsResult.containsKey(Manifest.permission.CALL_PHONE)) {
                    if (allHavePermission) {
                        if (mPermissionIntent != null) {
                            startActivity(mPermissionIntent);
                            mPermissionIntent = null;
                        }
                    } else {
                        ydShowToast(2, "未授权，无法正常使用，请到我的-权限管理中设置");
                    }
                }
                // Only the WRITE key is tested, but saveWeixinIcon requests both storage
                // permissions together, so this branch covers that request.
                if (permissionsResult.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (allHavePermission) {
                        saveImageToGallery(FanBaseActivity.this, bmp);
                    } else {
                        ydShowToast(2, "未授权，无法正常使用，请到我的-权限管理中设置");
                    }
                }
            }
        });
    }
}
