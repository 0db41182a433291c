/*
 * Shows a full-screen popup of device-type entries that slide up one after another with a
 * kick-back evaluator, and slide back down before the window is dismissed. init must be called
 * first: it sizes the window to the real display and sets the status bar offset and the toast
 * helper used by the click handlers. Tapping the sensor or peephole entry fetches policy info
 * through PrivacyManager and shows an agreement dialog; agreeing starts the matching setup
 * activity and runs the closing animation. The lock path checks for BLE and location permission,
 * and keeps the target intent in a field while permission is requested. mHandler carries every
 * delayed show, hide and dismiss step.
 */
package com.norbetro.loock.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.ui.activity.AddCatCameraStep1Activity;
import com.norbetro.loock.ui.activity.AddCenterStep1Activity;
import com.norbetro.loock.ui.activity.BaseActivity;
import com.norbetro.loock.ui.activity.ChooseCenterActivity;
import com.norbetro.loock.ui.activity.LockTypeListActivity;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.NavigationBarUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.ydbleapi.manager.YDBleManager;

public class MoreWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Id of the anchor passed to showMoreWindow; when it equals view_list_fragment_add_device, the
     * show and close animations skip the title entry and closeAnimation rotates mAddDeviceIV back.
     */
    private int mViewID;

    /**
     * Drawing cache of the decor view captured by blur; released by destroy.
     */
    private Bitmap mBitmap = null;

    //模糊图片
    private Bitmap overlay = null;

    /**
     * The click handlers cast it to BaseActivity to show network-error toasts, so it must be one.
     */
    Activity mContext;

    private int mWidth;

    private int mHeight;

    //手机状态栏的高度
    private int statusBarHeight;

    private String TAG = "MoreWindow";

    private boolean mIsShowPrivacyDialog;

    /**
     * Created on the constructing thread's looper; every staggered animation and the dismiss calls
     * are posted to it.
     */
    private Handler mHandler = new Handler();

    /**
     * Set only when location permission is missing after the lock agreement; requestSuccess starts
     * it and clears it.
     */
    private Intent mIntentAfterPermission = null;

    /**
     * Content inflated by showMoreWindow; closeAnimation reads it, so nothing can close the window
     * before it has been shown.
     */
    RelativeLayout layout;

    /**
     * Given only through closeWindow; closeAnimation rotates it from 45 back to 0 degrees in
     * add-device mode.
     */
    private ImageView mAddDeviceIV;

    /**
     * Last agreement dialog created; both dialog builders check it so that a second dialog is not
     * stacked on one still showing.
     */
    private DialogUtils mPrivacyDialog;


    private ToastCommon mToastCommon;

    /**
     * Must run before any show or click: it sets the window to the full real display size, and
     * onClick uses mToastCommon without a null check.
     */
    public void init() {
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        mToastCommon = ToastCommon.createToastConfig();
        // Top of the visible display frame, used as the status bar height in the showAtLocation y
        // offset.
        statusBarHeight = frame.top;
        DisplayMetrics metric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        mWidth = metric.widthPixels;
        mHeight = metric.heightPixels;
        setWidth(mWidth);
        setHeight(mHeight);
    }

    /**
     * With this constructor titleHeight stays 0, so showAsDropDown subtracts only the navigation
     * bar height.
     */
    public MoreWindow(Activity context) {
        this.mContext = context;
    }

    private int titleHeight;

    public MoreWindow(Activity context, int titleHeight) {
        this.mContext = context;
        this.titleHeight = titleHeight;
    }

    /**
     * 模糊背景
     */
    private Bitmap blur() {
        // The blurred bitmap is cached, so later calls return it without capturing again until
        // destroy clears it.
        if (null != overlay) {
            return overlay;
        }
        long startMs = System.currentTimeMillis();

        View view = mContext.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();

        // Drawing through a canvas scaled by 1/8 shrinks the capture before blurring. For example,
        // a 1080x2340 decor gives a 135x292 overlay, since the int cast drops the .5 of 292.5.
        // FastBlur then works on far fewer pixels with radius 10.
        float scaleFactor = 8;
        int radius = 10;

        overlay = Bitmap.createBitmap((int) (mBitmap.getWidth() / scaleFactor),
                (int) (mBitmap.getHeight() / scaleFactor), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, radius, true);

        Log.i(TAG, "blur time is:" + (System.currentTimeMillis() - startMs));
        return overlay;
    }

    /**
     * Builds a set that translates from fromY to px over 300 ms, plus a short -10 to 2 px nudge
     * that starts at 250 ms and lasts 100 ms; the true argument makes the two share one
     * interpolator.
     */
    private Animation showAnimation1(View parent, int fromY,
                                      int px) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation animationDown = new TranslateAnimation(0,0,fromY,px);
        animationDown.setDuration(300);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -10, 2);
        animation.setDuration(100);
        animation.setStartOffset(250);
        set.addAnimation(animation);
        set.addAnimation(animationDown);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        return set;
    }

    public void showMoreWindow(View parent, int fromY) {

        // The cancel handler of the newer dialog also sets this field.
        mIsShowPrivacyDialog = true;

        mViewID = parent.getId();

        layout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.device_type_view, null);
        ImageView close = (ImageView) layout.findViewById(R.id.center_music_window_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    closeAnimation(layout);
                }
            }
        });
        // The content must be set, and showAnimation must post its steps, before the window shows;
        // otherwise the entries would appear in place before sliding.
        this.setContentView(layout);
        showAnimation(layout);
        // The window is neither focusable nor outside-touchable, so touches outside do not dismiss
        // it. Closing goes through the close icon or the entry handlers.
        this.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        this.setOutsideTouchable(false);
        this.setFocusable(false);

        // In add-device mode, the title and close icon are hidden and the popup drops down below
        // the anchor, using the height rule in showAsDropDown.
        if (mViewID == R.id.view_list_fragment_add_device) {
            TextView tvAddDevice = (TextView) layout.findViewById(R.id.tv_add_device);
            ImageView closeWindow = (ImageView) layout.findViewById(R.id.center_music_window_close);
            tvAddDevice.setVisibility(View.GONE);
            closeWindow.setVisibility(View.GONE);

            showAsDropDown(parent);
        }
        // With BOTTOM gravity, the y offset raises the window from the bottom edge; for example, a
        // 63 px status bar gives 163 px.
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight + 100);
    }

    /**
     * Each animated child gets this window as its click listener and starts invisible. Skipped
     * children still use up an index, so delays follow the child's position: index 3 starts at 150
     * ms and slides from 600 px below to 0 over 300 ms.
     */
    private void showAnimation(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View view = layout.getChildAt(i);
            if (view.getId() == R.id.center_music_window_close) {
                continue;
            }
            if (view.getId() == R.id.tv_add_device  && mViewID == R.id.view_list_fragment_add_device){
                continue;
            }
            view.setOnClickListener(this);
            view.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translationY", 600, 0);
                    valueAnimator.setDuration(300);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(150);
                    valueAnimator.setEvaluator(kickAnimator);
                    valueAnimator.start();
                }
            }, 50 * i);
        }
    }

    /**
     * Runs the show steps in reverse: child i starts after (count - i - 1) * 30 ms, so the last
     * child moves first. With 5 children, index 4 starts at 0 ms and index 0 at 120 ms. Each
     * animated child also posts a dismiss at (count - i) * 30 + 80 ms, which is 230 ms for index
     * 0.
     */
    private void closeAnimation(ViewGroup layout) {
        if (mViewID == R.id.view_list_fragment_add_device){

            if (mAddDeviceIV != null){
                setRotateAnimation(mAddDeviceIV, 45, 0);
            }

        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View view = layout.getChildAt(i);
            if (view.getId() == R.id.center_music_window_close) {
                continue;
            }
            if (view.getId() == R.id.tv_add_device  && mViewID == R.id.view_list_fragment_add_device){
                continue;
            }
            // Listeners are set again here, so the entries stay clickable while they slide out.
            view.setOnClickListener(this);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, 600);
                    valueAnimator.setDuration(200);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(100);
                    valueAnimator.setEvaluator(kickAnimator);
                    valueAnimator.start();
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hiding at the end leaves the child invisible at 600 px offset, so a
                            // later showAnimation starts from the same hidden state.
                            view.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }, (layout.getChildCount() - i - 1) * 30);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dismiss();
                }
            }, (layout.getChildCount() - i) * 30 + 80);
        }
    }

    @Override
    public void onClick(final View v) {
        // The sensor and peephole entries first fetch policy info, using codes "40" and "30" with
        // their model strings, and only open the agreement dialog once the callback returns. A
        // failed fetch shows a toast and leaves the window open.
        switch (v.getId()) {
            case R.id.rl_device_type_sensor:
                //猫咪摄像头
                PrivacyManager.getInstance().checkAppPrivacy(mContext, "40", "", "LSC-C01", "", new PrivacyManager.Callback() {
                    @Override
                    public void onResult(String result, PPInfo ppInfo) {
                        showPrivacyPoliciesNew(R.id.rl_device_type_sensor,ppInfo);
                    }

                    @Override
                    public void onWrong() {
                        ((BaseActivity) mContext).ydShowToast(1, "网络错误，请检查网络");
                    }
                });

                break;
            case R.id.rl_device_type_peephole:
                //猫眼
                PrivacyManager.getInstance().checkAppPrivacy(mContext, "30", "", "DDS-02", "", new PrivacyManager.Callback() {
                    @Override
                    public void onResult(String result, PPInfo ppInfo) {
                        showPrivacyPoliciesNew(R.id.rl_device_type_peephole,ppInfo);
                    }

                    @Override
                    public void onWrong() {
                        ((BaseActivity) mContext).ydShowToast(1, "网络错误，请检查网络");
                    }
                });

                break;
            // The lock entry skips both the agreement and the permission check and starts the lock
            // type list directly, but only on devices with BLE.
            case R.id.rl_more_window_local:
                //防盗门锁
                if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "该设备暂不支持低功耗蓝牙");
                } else {
                    mContext.startActivity(new Intent(mContext, LockTypeListActivity.class));
                    if (isShowing()) {
                        closeAnimation(layout);
                    }
                }
                break;
        }
    }

    /**
     * Both bitmaps are set to null after recycling, so a later blur builds a fresh overlay instead
     * of returning a recycled one.
     */
    public void destroy() {
        if (null != overlay) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }
        if (null != mBitmap) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }


    /**
     * Height is the real screen height minus titleHeight minus the navigation bar height, when
     * there is room for one; for example 2340 - 150 - 130 = 2060 px.
     */
    @Override
    public void showAsDropDown(View anchor) {
        int navigationBarHeight = NavigationBarUtils.getNavigationBarHeightIfRoom(mContext);
        //自适应设置popupwindow高度 = 屏幕高度-ToolBar高度-底部导航栏高度

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) anchor.getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(dm);//获取屏幕真实尺寸
        this.setHeight(dm.heightPixels - titleHeight - navigationBarHeight);
        super.showAsDropDown(anchor);
    }

    /**
     * 获取当前页面显示状态
     *
     * @return
     */
    public boolean getIsShowing() {
        return this.isShowing();
    }

    /**
     * Stores the icon so that closeAnimation can rotate it back. The window closes only if it is
     * showing, so this is harmless before showMoreWindow.
     */
    public void closeWindow(ImageView imageView){
        mAddDeviceIV = imageView;
        if (isShowing()) {
            closeAnimation(layout);
        }
    }

    /**
     * Rotates the view from viewFrom to viewTo degrees over 500 ms; closeAnimation uses 45 to 0.
     */
    private void setRotateAnimation(final ImageView view, float viewFrom, float viewTo) {
        /*
         * values是可变长参数 根据参数个数量，确定View的rotate
         */
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", viewFrom, viewTo);

        animator.setDuration(500);
        animator.start();
        animator.setAutoCancel(true);
    }

    /**
     * 声明政策
     */
    private void showPrivacyPolicies(final PPInfo ppInfo) {

        // An agreement dialog that is still open blocks a new one, so repeated taps do not stack
        // dialogs.
        if (null!=mPrivacyDialog&&mPrivacyDialog.isShowing()){
            return;
        }

        mPrivacyDialog = new DialogUtils(mContext);
        // 设置对话框
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("取消");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {

            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

                // After agreeing, a device without BLE gets only a toast. Without location
                // permission, the intent is kept in mIntentAfterPermission and the permission is
                // asked for with the window's own request code 333; once granted, the fragment
                // hands the result to requestSuccess, which starts the kept intent.
                if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "该设备暂不支持低功耗蓝牙");
                }else {
                    // The lock list starts at once only when no entry in the returned state map is
                    // false, so both coarse and fine location must be granted.
                    if (!PermissionHelper.getPermissionState(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}).containsValue(false)) {
                        //已经获得位置权限
                        mContext.startActivity(new Intent(mContext, LockTypeListActivity.class));
                        if (isShowing()) {
                            closeAnimation(layout);
                        }
                    } else {
                        //没有获得位置权限
                        mIntentAfterPermission = new Intent(mContext, LockTypeListActivity.class);
                        // Request code 333 is what the result handler must match to route the
                        // answer to requestSuccess.
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 333);
                    }
                }

            }
        });
        // 设置用户协议
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(mContext, ppInfo.agreementHtmlUrl, ppInfo.agreementPdfUrl, ppInfo.agreeName + ".pdf", "用户协议");
            }
        });
        // 设置隐私政策
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(mContext, ppInfo.privacyHtmlUrl, ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);

    }


    /**
     * type is the id of the tapped entry. Only the peephole and sensor ids do anything on
     * agreement; any other id just dismisses the dialog.
     */
    private void showPrivacyPoliciesNew(final int type,final PPInfo ppInfo) {
        //上次的声明与条款对话框仍在显示时，不再重复弹出
        if (null!=mPrivacyDialog&&mPrivacyDialog.isShowing()){
            return;
        }

        mPrivacyDialog = new DialogUtils(mContext);
        // 设置对话框
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("不同意");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                mIsShowPrivacyDialog = true;
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                if (type == R.id.rl_device_type_peephole){
                    // A peephole needs a center. If at least one center exists, the user picks
                    // one; otherwise, center setup starts first. Both routes carry
                    // JUMP_FROM_ADD_SENSOR.
                    if (DeviceInfoManager.getInstance(mContext).getCenterCount() > 0) {
                        Intent intent = new Intent(mContext, ChooseCenterActivity.class);
                        intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_SENSOR);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, AddCenterStep1Activity.class);
                        intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_SENSOR);
                        mContext.startActivity(intent);
                    }

                    if (isShowing()) {
                        closeAnimation(layout);
                    }
                }else if (type == R.id.rl_device_type_sensor) {

                    // For the cat camera, the closing animation is posted before the setup
                    // activity starts. bindCatCameraType 0 matches the default in requestSuccess.
                    if (isShowing()) {
                        closeAnimation(layout);
                    }
                    Intent intent = new Intent(mContext, AddCatCameraStep1Activity.class);
                    intent.putExtra("bindCatCameraType", 0);
                    mContext.startActivity(intent);
                }

            }
        });
        // 设置用户协议
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(mContext, ppInfo.agreementHtmlUrl, ppInfo.agreementPdfUrl, ppInfo.agreeName+".pdf", "用户协议");
            }
        });
        // 设置隐私政策
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(mContext, ppInfo.privacyHtmlUrl, ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);

    }


    /**
     * Maps each known YDBleManager lock-type constant to a model string, compared with
     * TextUtils.equals. Any value that matches none of the constants, for example an unknown type,
     * returns "". The input is logged before matching.
     */
    private String typeToModel(String mLockTypeStr) {
        MyLogger.ddLog(TAG).d("mLockTypeStr: "+mLockTypeStr);
        if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2)) {
            return "DSL-C05";
        } else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE1S)) {
            return "DSL-C04";
        } else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2S)) {
            return "DSL-C07A";
        } else if (TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPE2P)) {
            return "DSL-C09";
        } else if(TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPECHEVY)){
            return "TFPL801";
        }else if(TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPEP3)){
            return "PFPL803";
        }else if(TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPEREDCARD)){
            return "TFPL911";
        }else if(TextUtils.equals(mLockTypeStr, YDBleManager.LOCKTYPETESLA)){
            return "PFPL905";
        }else {
            return "";
        }
    }

    /**
     * Fetches policy info under code "11" with no model. On success, it opens the lock agreement
     * dialog, whose agree path leads to the permission request.
     */
    public void showLockPPDlg() {

        PrivacyManager.getInstance().checkAppPrivacy(mContext, "11", "", "", "", new PrivacyManager.Callback() {
            @Override
            public void onResult(String result, PPInfo ppInfo) {
                showPrivacyPolicies(ppInfo);
            }

            @Override
            public void onWrong() {
                ((BaseActivity) mContext).ydShowToast(1, "网络错误，请检查网络");
            }
        });

    }

    /**
     * Closes the window if it is showing, then opens the intent kept until the permission was
     * granted, else cat camera setup with bindCatCameraType 0, the same as agreeing on the sensor
     * entry.
     */
    public void requestSuccess(){

        if (isShowing()) {
            closeAnimation(layout);
        }
        // The cat camera intent is the fallback. A kept intent replaces it and the field is
        // cleared, so a second call without a new request opens cat camera setup.
        Intent intent = new Intent(mContext, AddCatCameraStep1Activity.class);
        intent.putExtra("bindCatCameraType", 0);
        if (mIntentAfterPermission != null) {
            intent = mIntentAfterPermission;
            mIntentAfterPermission = null;
        }
        mContext.startActivity(intent);

    }
}
