/*
 * Lets the signed-in user change their avatar, open the name, password and gesture screens, turn
 * the wx_notify setting on or off, and log out. Avatar changes run as a chain of activity results:
 * the camera (request code 1) or album (code 2) result is handed to a system crop screen (code 3),
 * and the cropped file is uploaded. mPhotoUri and mTempOutputPath carry file locations across
 * those steps and are saved and restored with the instance state. Permission prompts that need a
 * second pass leave a PermissionListener that onRequestPermissionsResult runs once every requested
 * permission is granted. onResume reloads the name, the avatar and the notify status each time the
 * screen returns.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.PushUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CustomDialog;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ct_mysetting_titilebar)
    CustomTitlebar mCtMysettingTitilebar;
    @BindView(R.id.rl_mysetting_image)
    RelativeLayout mRlMysettingImage;
    @BindView(R.id.rl_mysetting_modifyname)
    RelativeLayout mRlMysettingModifyname;
    @BindView(R.id.rl_mysetting_modifypwd)
    RelativeLayout mRlMysettingModifypwd;
    @BindView(R.id.rl_mysetting_modifygesturepwd)
    RelativeLayout mRlMysettingModifygesturepwd;
    @BindView(R.id.rl_mysetting_exit)
    RelativeLayout mRlMysettingExit;
    @BindView(R.id.activity_user_setting)
    LinearLayout mActivityUserSetting;
    @BindView(R.id.iv_mysetting_image)
    CircleImageView mIvMysettingImage;
    @BindView(R.id.tv_mysetting_name)
    TextView mTvMysettingName;
    /**
     * Shared by the logout dialog and the avatar dialog, so it always refers to whichever of the
     * two was built last; each button handler dismisses through this field.
     */
    private Dialog dialog;
    private CustomDialog.Builder builder;
    /**
     * FileProvider URI of head.jpg. The camera writes into it, and the camera result reads it back
     * as the crop input.
     */
    private Uri mPhotoUri;
    private Uri uritempFile;
    @BindView(R.id.tv_mysetting_exit)
    TextView tv_mysetting_exit;
    private ToastCommon mToastCommon;
    private String mFilePath;
    private String mFileName;
    /**
     * Absolute path of the crop output file. It is set before the crop screen starts and checked
     * when result code 3 arrives.
     */
    private String mTempOutputPath;

    @BindView(R.id.toggle_wexxin_notify)
    ToggleButton toggle_wexxin_notify;

    @BindView(R.id.rl_user_setting_bind_weixin)
    RelativeLayout         rl_user_setting_bind_weixin;
    @BindView(R.id.rl_user_setting_weixin_notify)
    RelativeLayout         rl_user_setting_weixin_notify;
    @BindView(R.id.tv_user_setting_weixin_notify_des)
    TextView               tv_user_setting_weixin_notify_des;
    /**
     * Notify status as the server encodes it: 1 means on and 2 means off. It starts at 2, so the
     * toggle shows off until the server answers.
     */
    private   int          mBindWeixinStatus = 2;
    /**
     * Created when the activity is constructed on the main thread, so status messages are handled
     * on the UI thread whichever thread the HTTP callback uses.
     */
    private   Handler      mUIHandler        = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Redraws the toggle from mBindWeixinStatus. Any value other than 1 or 2 leaves
                // the toggle unchanged.
                case MSG_UI_UPDATE_BIND_STATUS:
                    // 微信绑定状态
                    if (mBindWeixinStatus == 1) {
                        toggle_wexxin_notify.setToggleOn();
                    } else if (mBindWeixinStatus == 2) {
                        toggle_wexxin_notify.setToggleOff();
                    }
                    break;
            }
        }
    };
    //用户名称
    private String NikeName;
    //保存在路径
    private String img_path;
    private static final int MSG_UI_UPDATE_BIND_STATUS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    /**
     * Connects the title bar back action and routes every clickable row and the toggle to onClick.
     */
    private void initView() {
        colseActivity();
        mRlMysettingImage.setOnClickListener(this);
        mRlMysettingModifyname.setOnClickListener(this);
        mRlMysettingModifypwd.setOnClickListener(this);
        mRlMysettingModifygesturepwd.setOnClickListener(this);
        mRlMysettingExit.setOnClickListener(this);
        tv_mysetting_exit.setOnClickListener(this);
        toggle_wexxin_notify.setOnClickListener(this);
        rl_user_setting_weixin_notify.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_mysetting_image:
                setImage();
                break;
            case R.id.rl_mysetting_modifyname:
                intent = new Intent(UserSettingActivity.this, ModifyUserNameActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mysetting_modifypwd:
                intent = new Intent(UserSettingActivity.this, ReSetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mysetting_modifygesturepwd:
                intent = new Intent(UserSettingActivity.this, GestureActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mysetting_exit:
                exitLogin();
                break;
            case R.id.tv_mysetting_exit:
                exitLogin();
                break;
            case R.id.toggle_wexxin_notify:
                // Takes the opposite of what the toggle shows: if it is on, 2 (off) is sent; if it
                // is off, 1 (on) is sent. The toggle itself is redrawn only after the server
                // accepts.
                mBindWeixinStatus = toggle_wexxin_notify.isToggleOn() ? 2 : 1;
                setWeiXinNotifyStatus();
                break;
            case R.id.rl_user_setting_weixin_notify:
                enterWeixinNotify();
                break;
        }
    }


    /**
     * Builds a bottom-anchored confirm dialog. Pressing exit stops push, clears the stored
     * privacy-prompt key for this phone and calls the logout API. Cancel, or a touch outside, only
     * closes the dialog.
     */
    private void exitLogin() {
        dialog = new Dialog(this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_exit, null);
        layout.setMinimumWidth(10000);
        Button bt_exitdialog_exit = (Button) layout.findViewById(R.id.bt_exitdialog_exit);
        Button bt_exitdialog_cancel = (Button) layout.findViewById(R.id.bt_exitdialog_cancel);
        bt_exitdialog_exit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PushUtils.stopPush(mContext);
                RequestParams params = HttpManager.getGeneralParam(mContext, HttpUrl.METHOD_LOGOUT);
                // Taken from the in-memory user, so GlobalParam.mUserInfo must still be set when
                // exit is pressed.
                params.put("AccessToken", GlobalParam.mUserInfo.getAccessToken());

                //  退出登录后 取消隐私协议弹框政策的提示
                SPUtil.getInstance(UserSettingActivity.this).remove("global-PriAgre_"+GlobalParam.mUserInfo.getPhone());

                GlobalParam.gHttpMethod.logout(params,new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        // 请求广告页
                        HttpRequestUtils.getAdvertisementList(UserSettingActivity.this, "", "");

                        // 停止 BLE 连接
                        YDBleManager.getInstance().stopConnect();

                        // Removing the saved login before StartupActivity starts means the next
                        // launch does not restore this session. MainActivity and this screen are
                        // then finished, so back cannot return into the logged-out app.
                        SPUtil.getInstance(mContext).remove("loginInfo");
                        startActivity(new Intent(mContext, StartupActivity.class));
                        if (MainActivity.instance != null) {
                            MainActivity.instance.finish();
                        }
                        UserSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The saved login is cleared on a failed logout too, but the user stays on
                        // this screen and sees the error toast.
                        SPUtil.getInstance(mContext).remove("loginInfo");
                        DingUtils.showErrorAndWrongToastCommon(UserSettingActivity.this,
                                errorCode, errorMsg);
                    }

                    @Override
                    public void onWrong(int wrongCode, String errorMsg) {
                        SPUtil.getInstance(mContext).remove("loginInfo");
                        DingUtils.showErrorAndWrongToastCommon(UserSettingActivity.this,
                                wrongCode, errorMsg);
                    }
                });
                // Dismissed right after the request is sent, without waiting for its callback.
                dialog.dismiss();
            }
        });
        bt_exitdialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Anchors the dialog window at the bottom of the screen before the content is set and it
        // is shown.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 设置成员头像
     */
    private void setImage() {
        // Bottom sheet with three actions. Camera goes straight to takePicture. Album first passes
        // the storage permission check with type 2, which leads to selectPicture.
        dialog = new Dialog(this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout =
                (LinearLayout) inflater.inflate(R.layout.customdialog_photo_layout, null);
        layout.setMinimumWidth(10000);
        TextView titleView = (TextView) layout.findViewById(R.id.text);
        titleView.setText("设置成员头像");
        titleView.setTextColor(getResources().getColor(R.color.photo_text_color));
        net.qiujuer.genius.ui.widget.Button takePhotoBtn = (net.qiujuer.genius.ui.widget.Button) layout.findViewById(R.id.item_popupwindows_camera);
        net.qiujuer.genius.ui.widget.Button pickPhotoBtn = (net.qiujuer.genius.ui.widget.Button) layout.findViewById(R.id.item_popupwindows_Photo);
        net.qiujuer.genius.ui.widget.Button cancelBtn = (net.qiujuer.genius.ui.widget.Button) layout.findViewById(R.id.item_popupwindows_cancel);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                takePicture();

                dialog.dismiss();
            }
        });
        pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 动态权限检测
                requestReadWriteExternalStoragePermission(2);

                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // 检查外部存储是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (TextUtils.isEmpty(getRootPath())) {
                Toast.makeText(mContext, "没有可用的存储器", Toast.LENGTH_SHORT).show();
                return;
            }
            mFilePath = getRootPath() + File.separator;
            File file = new File(mFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name is fixed, so each shot replaces the last one. Deleting any old copy keeps a
            // stale image from being used as the crop input if the camera writes nothing.
            mFileName = "head.jpg";
            File fileName = new File(file, mFileName);
            if (fileName.exists()) {
                fileName.delete();
            }

            // Uses a content URI instead of a file path so the external camera app can be granted
            // access to the file.
            mPhotoUri = getUriForFile(mContext, fileName);

            // 调用照相程序
            requestCameraPermission();
        } else {
            Toast.makeText(mContext, "请安装SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选取相册
     */
    private void selectPicture() {
        // Resets head.jpg the same way takePicture does and launches the image picker with request
        // code 2. The picked image comes back as data.getData(), not through the output extra.
        mFilePath = getRootPath() + File.separator;
        File file = new File(mFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mFileName = "head.jpg";
        File fileName = new File(file, mFileName);
        if (fileName.exists()) {
            fileName.delete();
        }

        mPhotoUri = getUriForFile(mContext, fileName);

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);

        startActivityForResult(intent, 2);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mPhotoUri", mPhotoUri);
        outState.putParcelable("uritempFile", uritempFile);
        outState.putString("mTempOutputPath", mTempOutputPath);
    }

    /**
     * The persistable overload stores the same three values, so they survive whichever save path
     * the platform uses.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable("mPhotoUri", mPhotoUri);
        outState.putParcelable("uritempFile", uritempFile);
        outState.putString("mTempOutputPath", mTempOutputPath);
        Log.d("tag1", "onSaveInstanceState ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPhotoUri = (Uri) savedInstanceState.get("mPhotoUri");
        uritempFile = (Uri) savedInstanceState.get("uritempFile");
        mTempOutputPath = (String) savedInstanceState.get("mTempOutputPath");
        Log.d("tag1", "onRestoreInstanceState.. ");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        Log.d("tag1", "onDestroy.. ");
    }

    /**
     * On the very first call it records that the prompt was shown and asks for the camera. Later
     * calls ask again. If the system will not show a rationale, it also shows a toast pointing the
     * user to the system settings, since the dialog may no longer appear.
     */
    protected void requestCameraPermissions(final View view) {
        if ((Boolean) SPUtil.getInstance(this).get("firstRequestCamera", true)) {
            SPUtil.getInstance(this).put("firstRequestCamera", false);
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUESTCODE);
            return;
        } else {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, REQUESTCODE);
            if(!ActivityCompat.shouldShowRequestPermissionRationale(UserSettingActivity.this,Manifest.permission.CAMERA)){
                ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                return;
            }
        }
    }

    /**
     * Request code of the camera permission requests in requestCameraPermissions.
     */
    public static final int REQUESTCODE = 8;

    /**
     * PermissionHelper collects the grant results. Only when every permission is granted does the
     * pending permissionListener, left by the storage or camera flow, run. Otherwise a settings
     * hint toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionHelper.OnPermissionHandleOverListener() {
                    @Override
                    public void onHandleOver(boolean allGranted, Map<String, Integer> resultMap) {
                        if (allGranted) {
                            if (permissionListener != null) {
                                permissionListener.onOk();
                            }
                        } else {
                            ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                        }
                    }
                });
    }

    /**
     * Deferred action run once the permission results come back all granted.
     */
    interface PermissionListener {
        void onOk();
    }

    /**
     * Holds at most one pending action; a newer permission flow replaces an older one.
     */
    private PermissionListener permissionListener;

    /**
     * Result codes chain the avatar flow. 1 (camera) crops mPhotoUri, 2 (album) crops the picked
     * URI, and 3 (crop) uploads and displays the file at mTempOutputPath. Results that are not
     * RESULT_OK are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("tag", "requestCode:" + requestCode + "resultCode:" + resultCode);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                startPhotoZoomTX(mPhotoUri, false);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // For code 2, data carries the picked image. For code 1 the image is already in
                // the file behind mPhotoUri.
                Uri uri = data.getData();
                startPhotoZoomTX(uri,true);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                // Both the path and the file are checked, so a cancelled or empty crop neither
                // uploads nor changes the avatar view.
                if (!TextUtils.isEmpty(mTempOutputPath)){
                    File cropPhotoFile = new File(mTempOutputPath);
                    if (cropPhotoFile.exists()) {
                        GoSave(mTempOutputPath);
                        //修改图片框显示
                        ImageLoader.getInstance().displayImage("file://" + mTempOutputPath, mIvMysettingImage);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交服务器
     */
    private void GoSave(String savePath) {
        // Stays null when savePath does not exist. FileNotFoundException from the put is caught
        // and printed, and the request is still sent.
        File image = null;
        if (new File(savePath).exists()) {
            String filePath = new File(savePath).getAbsolutePath();
            image = new File(filePath);
        }
        RequestParams params = new RequestParams();
        try {
            params.put("image", image,"image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        GlobalParam.gHttpMethod.submitHeadImage(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                String url = (String) objects[0];
                // An empty or null URL means no toast and no change to the stored user.
                if (!TextUtils.isEmpty(url)) {
                    mToastCommon.ToastShow(UserSettingActivity.this, R.drawable.toast_style, -1,
                            "修改头像成功");
                    GlobalParam.mUserInfo.setOriginal_avatar_url(url);
                    // 把用户信息存储到本地
                    SPUtil.getInstance(mContext)
                            .put("loginInfo", GlobalParam.mGson.toJson(GlobalParam.mUserInfo));
                    setImageView();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(UserSettingActivity.this, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int wrongCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(UserSettingActivity.this, wrongCode, errorMsg);
            }
        });
    }

    /**
     * Runs on first show and after returning from the name, password, notify or picker screens, so
     * edits made elsewhere appear here.
     */
    @Override protected void onResume() {
        super.onResume();
        Log.d("tag1", "onResume.... ");
        setNikeName();
        setImageView();
        checkBindWeixinAndWatch();
    }

    private void setImageView() {
        String path = GlobalParam.mUserInfo.getOriginal_avatar_url();
        ImageLoader.getInstance().displayImage(path, mIvMysettingImage);
    }

    /**
     * A non-empty name in the sp_nikename preference wins. For example, if it holds an empty
     * string, the nickname from GlobalParam.mUserInfo is shown instead.
     */
    private void setNikeName() {
        String name = (String) SPUtil.getInstance(mContext).get("sp_nikename", "");

        Log.d("sp_nikename", name);
        if (TextUtils.isEmpty(name)) {
            name = GlobalParam.mUserInfo.getNickname();
        }
        mTvMysettingName.setText(name);
    }

    /**
     * Looks up the MediaStore DATA column for the URI. It returns null when the query gives no
     * cursor or no rows, and in that case the cursor is not closed here.
     */
    public static String getRealPathByURI(Uri uri, Context context) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualImageCursor =context.getContentResolver()
                .query(uri, proj, null, null, null);
        String actualImagePath = null;
        if(actualImageCursor!=null&&actualImageCursor.moveToFirst()) {
            int actual_image_column_index =actualImageCursor.getColumnIndexOrThrow(proj[0]);
            actualImagePath =actualImageCursor.getString(actual_image_column_index);
            actualImageCursor.close();
        }
        return actualImagePath;
    }

    /**
     * Starts the system crop action on a square 1:1 region scaled to 180x180 JPEG. With
     * return-data false, the crop app writes into temp_head.jpg through a FileProvider URI instead
     * of returning a bitmap. If no crop app exists, a toast is shown.
     */
    public void startPhotoZoomTX(Uri inputPhotoUri, boolean isAlbum) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置输入图片的路径路径
        intent.setDataAndType(inputPhotoUri, "image/*");
        //添加可以裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        // return-data为true时，会直接返回bitmap对象，false时，不会返回bitmap对象，要通过intent传入输出路径
        intent.putExtra("return-data", false);

        // 指定输出照片路径
        File cropPhotoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");
        if (!cropPhotoFile.exists()) {
            cropPhotoFile.mkdirs();
        }

        File file = new File(cropPhotoFile, "temp_head.jpg");
        // Stored before the crop starts, because the result intent does not return the output
        // location and result code 3 reads this field.
        mTempOutputPath = file.getAbsolutePath();
        Uri outputUri = getUriForFile(mContext, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The crop app must be able to write the output URI, so write and read grants go to every
        // package that resolves the intent before it is launched.
        grantPermission(intent, outputUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "没有可用的裁剪应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Grants read and write on outputUri to each activity that can handle the intent. If none
     * match, nothing is granted, and startActivityForResult then raises ActivityNotFoundException.
     */
    private void grantPermission(Intent intent, Uri outputUri) {
        // 授权给所有可能处理该 Intent 的程序
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            int flag = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
            grantUriPermission(packageName, outputUri, flag);
        }
    }

    /**
     * 关闭Activity
     */
    private void colseActivity() {
        mCtMysettingTitilebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
    }

    /**
     * 工具类：通过 FileProvider 获取文件的 Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        return FileProvider.getUriForFile(context.getApplicationContext(),
                "com.norbetro.loock.fileprovider", file);
    }

    /**
     * 工具类：获取数据根路径
     */
    public String getRootPath() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * 查询微信通知绑定状态
     */
    private void checkBindWeixinAndWatch() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/wx_notify");
        GlobalParam.gHttpMethod.checkBindWeixinAndWatch(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // 1是开启，2是关闭
                mBindWeixinStatus = (int) objects[0];
                mUIHandler.sendEmptyMessage(MSG_UI_UPDATE_BIND_STATUS);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onWrong(int wrongCode, String errorMsg) {

            }
        });
    }

    private void enterWeixinNotify() {
        startActivity(new Intent(this, WeixinWatchActivity.class));
    }

    /**
     * 设置微信通知开关状态
     */
    private void setWeiXinNotifyStatus() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/wx_notify");
        params.put("status", mBindWeixinStatus);
        GlobalParam.gHttpMethod.setWeixinNotify(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mUIHandler.sendEmptyMessage(MSG_UI_UPDATE_BIND_STATUS);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(UserSettingActivity.this, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int wrongCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(UserSettingActivity.this, wrongCode, errorMsg);
            }
        });
    }

    /**
     * If both storage permissions are already held, it runs the photo action at once: type 1 is
     * the camera and any other value is the album. Otherwise it first shows an explanation dialog.
     */
    private void requestReadWriteExternalStoragePermission(int type) {
        // 动态权限检测
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
            if (type == 1) {
                takePicture();
            } else {
                selectPicture();
            }
            return;
        }
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.storage_permission_request_title));
        dialogUtils.setContent(getString(R.string.storage_permission_request_content));
        dialogUtils.setOkBtnText(getString(R.string.known));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // Checks again after the user reads the dialog. If permission is still missing, it
                // stores the action in permissionListener so onRequestPermissionsResult can run it
                // after an all-granted reply.
                if (PermissionHelper.checkPermission(UserSettingActivity.this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    if (type == 1) {
                        takePicture();
                    } else {
                        selectPicture();
                    }
                    return;
                } else {
                    permissionListener = new PermissionListener() {
                        @Override
                        public void onOk() {
                            if (type == 1) {
                                takePicture();
                            } else {
                                selectPicture();
                            }
                        }
                    };
                }
            }
        });
        dialogUtils.setOnKeyListener(true);
        dialogUtils.show();
    }

    /**
     * Opens the camera with request code 1 and mPhotoUri as the output when permission is held.
     * Otherwise it shows an explanation dialog that either launches the camera or leaves the same
     * launch as the pending permissionListener.
     */
    private void requestCameraPermission () {
        // 已授予拍照权限，直接打开相机
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            startActivityForResult(intent, 1);
            return;
        }

        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.camera_permission_request_title));
        dialogUtils.setContent(getString(R.string.camera_permission_request_content));
        dialogUtils.setOkBtnText(getString(R.string.known));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // 已经授予相机权限，打开相机拍照
                if (PermissionHelper.checkPermission(UserSettingActivity.this, new String[] {Manifest.permission.CAMERA})) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    startActivityForResult(intent, 1);
                    return;
                } else {
                    permissionListener = new PermissionListener() {
                        @Override
                        public void onOk() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                            startActivityForResult(intent, 1);
                        }
                    };
                }
            }
        });
        dialogUtils.setOnKeyListener(true);
        dialogUtils.show();
    }
}
