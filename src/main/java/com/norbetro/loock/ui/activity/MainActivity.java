/*
 * Hosts the three-tab main screen and, on every resume, pulls the user's device list from the
 * server to find shared devices that still wait for the user to accept them. onCreate registers
 * screen-off and connectivity receivers, fetches a crypt secret for the BLE manager, creates or
 * restores the tab fragments and builds the bottom bar. onResume refreshes the fragments, empties
 * the pending-accept queue and calls getUserDeviceList. That call merges device states into the
 * lists and stores them in the shared device-info manager, then messages mUIHandler, which
 * rebuilds the queue and shows its head in a popup. Accept and refuse results also come back as
 * handler messages that dequeue the head and show the next entry.
 */
package com.norbetro.loock.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.Manager.AppManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.event.AcceptAuthEvent;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.model.Author;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.model.advertisementMode.DeviceAdvertiseInfo;
import com.norbetro.loock.ui.fragment.account.LoockFourFragment;
import com.norbetro.loock.ui.fragment.home.LoockFirstFragment;
import com.norbetro.loock.ui.fragment.list.LoockSecondFragment;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.BottomBar;
import com.norbetro.loock.view.BottomBarTab;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import net.qiujuer.genius.ui.widget.Button;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends SupportActivity {

    private static final String TAG = "MainActivity";
    /**
     * Tab fragments indexed by FIRST, SECOND and THIRD, in the same order as the bottom-bar tabs,
     * so a tab position can be used directly as an index; filled by loadFragment or by the restore
     * branch of onCreate.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    public static final int REQUESTCODE = 8;

    public String mHeadUrl;
    private BottomBar mBottomBar;
    private ToastCommon mToastCommon;
    /**
     * Indices into mFragments and tab positions; FIRST is also the tab loadMultipleRootFragment
     * shows at start.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;

    private com.norbetro.loock.Manager.DeviceInfoManager mDeviceInfoManager;
    private DeviceInfoManager mBleDeviceInfoManager;
    private HttpMethod4C mHttpMethod4C = new HttpMethod4C();

    private PopupWindow popupWindow;

    /**
     * Replaced with the manager's current lists on each updateAcceptList call, so these hold the
     * latest server data rather than growing.
     */
    private ArrayList<LockInfo> lockInfos = new ArrayList<>();
    private ArrayList<SensorInfo> sensorInfos = new ArrayList<>();
    private ArrayList<CatCameraInfo> catCameraInfos = new ArrayList<>();
    /**
     * FIFO queue of devices awaiting accept or refuse; element 0 is the one in the popup, and the
     * handler removes it once the server confirms.
     */
    private ArrayList<DeviceBaseInfo> needAcceptDeviceInfos = new ArrayList<>();
    /**
     * Uuids already queued, so repeated updateAcceptList calls don't enqueue a device twice;
     * entries are not removed on dequeue, so a handled device stays out of the queue until
     * onResume clears both lists.
     */
    private ArrayList<String> needAcceptUuids= new ArrayList<>();

    /**
     * Set in onCreate, so it refers to the most recently created MainActivity.
     */
    public static MainActivity instance;

    /**
     * Message codes for mUIHandler; network callbacks only send these, and the handler does all
     * popup and toast work.
     */
    private static final int UI_MSG_GET_DEVICE_LIST_SUCCESS = 0;
    private static final int UI_MSG_ACCEPT_SUCCESS = 1;
    private static final int UI_MSG_REFUSE_SUCCESS = 2;
    private static final int UI_MSG_NET_PROBLEM = 3;
    private static final int UI_MSG_ACCEPT_OR_REFUSE_WRONG = 4;


    /**
     * Besides switching visibility, refreshes whichever tab fragment becomes visible; the fragment
     * is identified by its simple class name and then cast to that class.
     */
    @Override
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        super.showHideFragment(showFragment, hideFragment);
        if (showFragment.getClass().getSimpleName().equals("LoockFirstFragment")) {
            ((LoockFirstFragment) showFragment).onRefresh(1);
        }
        if (showFragment.getClass().getSimpleName().equals("LoockSecondFragment")) {
            ((LoockSecondFragment) showFragment).onRefresh(1);
        }
        if (showFragment.getClass().getSimpleName().equals("LoockFourFragment")) {
            ((LoockFourFragment) showFragment).onRefresh();
        }
    }

    /**
     * Type 1 selects the red style, 2 the yellow one, and any other value the default style;
     * nothing is shown if called before onCreate has created mToastCommon.
     */
    public void ydShowToast(int type, String msg) {
        int toastType;
        switch (type) {
            case 1:
                toastType = R.drawable.toast_style_red;
                break;
            case 2:
                toastType = R.drawable.toast_style_yellow;
                break;
            default:
                toastType = R.drawable.toast_style;
        }
        if (mToastCommon != null) {
            mToastCommon.ToastShow(this, toastType, -1, msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarCompat.compat(this, getResources().getColor(
                com.norbetro.loock.R.color.colorBaseTitle));
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered first thing, so the offline flag in preferences tracks connectivity for the
        // whole life of the activity; onDestroy unregisters it.
        registerNetWorkChange();

        // Adds this activity to the app-wide activity stack kept by AppManager.
        AppManager.getAppManager().addActivity(this);

        mToastCommon = ToastCommon.createToastConfig();

        mDeviceInfoManager = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(this);
        // The screen-off receiver and BLE device manager exist only on devices with Bluetooth LE;
        // onDestroy repeats this same check so it unregisters only what was registered here.
        if(this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mBleDeviceInfoManager = DeviceInfoManager.getInstance(this);
            IntentFilter screenOffFilter = new IntentFilter();
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            this.registerReceiver(broadcastReceiver, screenOffFilter);
        }
        instance = this;
        // Starts the crypt-secret request early so the BLE manager can get its secret while the
        // fragments are still being set up.
        getSecret();

        // On a fresh start the fragments are created; after recreation the framework has already
        // restored them, so they are looked up by class instead of being added a second time.
        if (savedInstanceState == null) {
            loadFragment();
        } else {
            mFragments[FIRST] = findFragment(LoockFirstFragment.class);
            mFragments[SECOND] = findFragment(LoockSecondFragment.class);
            mFragments[THIRD] = findFragment(LoockFourFragment.class);
        }

        // Runs after mFragments is filled because the tab listener indexes into it.
        initView();
        // Sends the push id stored under ali_device_id, or an empty string when none is saved.
        HttpRequestUtils.uploadPushInfo(this, (String) com.norbetro.loock.utils.SPUtil.getInstance(this).get("ali_device_id", ""));
        getPhoneLocation();
    }

    /**
     * Creates the three tab fragments and loads them all as root fragments in fl_container, with
     * the FIRST one visible.
     */
    private void loadFragment() {
        mFragments[FIRST] = LoockFirstFragment.newInstance();
        mFragments[SECOND] = LoockSecondFragment.newInstance();
        mFragments[THIRD] = LoockFourFragment.newInstance();

        // A separate three-slot array so loadMultipleRootFragment gets exactly the three tab
        // fragments.
        SupportFragment[] fragments = new SupportFragment[3];
        fragments[FIRST] = mFragments[FIRST];
        fragments[SECOND] = mFragments[SECOND];
        fragments[THIRD] = mFragments[THIRD];

        loadMultipleRootFragment(R.id.fl_container, FIRST,
                fragments);
    }

    /**
     * Each return to the screen refreshes all three tabs, drops the old pending-accept queue and
     * asks the server again, so the popup queue is rebuilt from fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page and session timing for analytics; onPause ends both.
        MobclickAgent.onPageStart("MainActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        MyLogger.ddLog(TAG).e("MainActivity onResume");
        ((LoockFirstFragment)mFragments[FIRST]).onRefresh(0);
        ((LoockSecondFragment)mFragments[SECOND]).onRefresh(0);
        ((LoockFourFragment)mFragments[THIRD]).onRefresh();

        // Both lists are cleared together so the duplicate check in updateAcceptList starts empty,
        // matching an empty queue.
        needAcceptUuids.clear();
        needAcceptDeviceInfos.clear();

        getUserDeviceList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the lists getUserDeviceList just stored and appends every lock, then sensor, then cat
     * camera whose accepted flag is 1 and whose uuid is not queued yet. For example, lock A and
     * sensor B both flagged give the queue [A, B]; a second call with the same data adds nothing.
     * If the queue is not empty its head is shown after a delay, and further entries are shown one
     * by one as accept or refuse succeeds.
     */
    private void updateAcceptList() {
        this.lockInfos = mDeviceInfoManager.getmLockers();
        this.sensorInfos = mDeviceInfoManager.getmSensors();
        this.catCameraInfos = mDeviceInfoManager.getCatCameras();
        for(LockInfo lockInfo : lockInfos) {
            MyLogger.ddLog(TAG).e("uuid:" + lockInfo.getUuid() + "lockInfo accept:" + lockInfo.getAccepted());
            if(lockInfo.getAccepted()==1 && !needAcceptUuids.contains(lockInfo.getUuid())) {
                final DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
                deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_LOCKER);
                deviceBaseInfo.setDeviceObj(lockInfo);
                needAcceptDeviceInfos.add(deviceBaseInfo);
                needAcceptUuids.add(lockInfo.getUuid());
            }
        }
        for (SensorInfo sensorInfo : sensorInfos) {
            MyLogger.ddLog(TAG).e("uuid:" + sensorInfo.getUuid() + "sensorInfo accept:" + sensorInfo.getAccepted());
            if (sensorInfo.getAccepted()==1 && !needAcceptUuids.contains(sensorInfo.getUuid())) {
                final DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
                deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_SENSOR);
                deviceBaseInfo.setDeviceObj(sensorInfo);
                needAcceptDeviceInfos.add(deviceBaseInfo);
                needAcceptUuids.add(sensorInfo.getUuid());
            }
        }
        for (CatCameraInfo catCameraInfo : catCameraInfos) {
            MyLogger.ddLog(TAG).e("uuid:" + catCameraInfo.getUuid() + "catCameraInfo accept:" + catCameraInfo.getAccepted());
            if (catCameraInfo.getAccepted()==1 && !needAcceptUuids.contains(catCameraInfo.getUuid())) {
                final DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
                deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_CAT_CAMERA);
                deviceBaseInfo.setDeviceObj(catCameraInfo);
                needAcceptDeviceInfos.add(deviceBaseInfo);
                needAcceptUuids.add(catCameraInfo.getUuid());
            }
        }
        MyLogger.ddLog(TAG).e("needAcceptDeviceInfos.size():" + needAcceptDeviceInfos.size());
        // The head is captured before posting, so the delayed popup shows that entry even if the
        // queue changes within the 1000 ms.
        if(needAcceptDeviceInfos.size()>0) {
            final DeviceBaseInfo needAcceptDeviceInfo = needAcceptDeviceInfos.get(0);
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPopupWindow(null, needAcceptDeviceInfo);
                }
            } ,1000);
        }
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    /**
     * Adds three tabs whose order matches the mFragments slots; selecting a tab goes through this
     * class's showHideFragment override, so the new tab is also refreshed.
     */
    private void initView() {
        mBottomBar = (BottomBar) findViewById(R.id.bottomBar);
        mBottomBar.addItem(new BottomBarTab(this, R.mipmap.icon_home_grey, R.mipmap.icon_home_color, "首页"))
                .addItem(new BottomBarTab(this, R.mipmap.icon_device_grey, R.mipmap.icon_device_color, "设备"))
                .addItem(new BottomBarTab(this, R.mipmap.icon_user_grey, R.mipmap.icon_user_color, "我的"));

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                SupportFragment currentFragment = mFragments[position];
                currentFragment.getChildFragmentManager().getBackStackEntryCount();
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    /**
     * Registered only on Bluetooth LE devices; when the screen turns off it stops any BLE
     * connection in progress.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                MyLogger.ddLog(TAG).e("screen off");
                YDBleManager.getInstance().stopConnect();
            }
        }
    };

    /**
     * Unregisters both receivers and dismisses an open popup, because a popup still attached when
     * the activity is destroyed leaks its window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same feature check as in onCreate; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if(this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            this.unregisterReceiver(broadcastReceiver);
        }
        this.unregisterReceiver(mNetworkChangeBroadcastReceiver);
        if(popupWindow!=null)
            popupWindow.dismiss();
    }

    /**
     * Opens the user settings screen for a result, with request code 1.
     */
    public void openUserSet(){
        Intent intent = new Intent(this, UserSettingActivity.class);
        startActivityForResult(intent,1);
    }

    /**
     * Requests the crypt secret and, on success, takes it from obj[1] and hands it to YDBleManager
     * on Bluetooth LE devices only. Returns silently when the general params cannot be built;
     * errors and wrong results are ignored, giving no user feedback.
     */
    void getSecret() {
        MyLogger.ddLog("111").e("getSecret");
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/crypt_secret");
        if(params==null)
            return;
        MyLogger.ddLog("111").e("getSecretv params:" + params.toString());
        GlobalParam.gHttpMethod.fetchCryptSecret(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(final Object... obj) {
                final String cryptSecret = (String) obj[1];
                if(MainActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    YDBleManager.getInstance().setCryptSecret(cryptSecret);
                    MyLogger.ddLog("111").e("cryptSecret set");
                }
            }

            @Override
            public void onError(final int errCode, final String status) {
            }

            @Override
            public void onWrong(final int ret, final String msg) {
            }
        });
    }

    /**
     * Builds the accept/refuse popup for one queued device: fills the master's name and the device
     * nickname, and wires both buttons to the device's uuid, the current user's name and the
     * device type. The three branches differ only in the model class the device object is cast to.
     * Callers pass null for view.
     */
    private void showPopupWindow(View view, final DeviceBaseInfo deviceBaseInfo) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.accepted_blekey_layout, null);
        TextView tvMaster = (TextView) contentView.findViewById(R.id.tv_master_name);
        TextView tvDeviceName = (TextView) contentView.findViewById(R.id.tv_lock_name);
        if (deviceBaseInfo.getDeviceType() == DeviceType.DEVICE_TYPE_LOCKER) {
            final LockInfo lockInfo = (LockInfo)deviceBaseInfo.getDeviceObj();
            tvMaster.setText(lockInfo.getMaster());
            tvDeviceName.setText(lockInfo.getSettings().getNickname());

            Button btnAccept = (Button) contentView.findViewById(R.id.btn_accept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptBleKey(lockInfo.getUuid(), GlobalParam.mUserInfo.getName(),deviceBaseInfo.getDeviceType());
                }
            });

            Button btnRefuse = (Button) contentView.findViewById(R.id.btn_refuse);
            btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuseBleKey(lockInfo.getUuid(), GlobalParam.mUserInfo.getName(),deviceBaseInfo.getDeviceType());
                }
            });
        } else if(deviceBaseInfo.getDeviceType() == DeviceType.DEVICE_TYPE_SENSOR) {

            final SensorInfo sensorInfo = (SensorInfo)deviceBaseInfo.getDeviceObj();
            tvMaster.setText(sensorInfo.getMaster());
            tvDeviceName.setText(sensorInfo.getSettings().getNickname());

            Button btnAccept = (Button) contentView.findViewById(R.id.btn_accept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptBleKey(sensorInfo.getUuid(), GlobalParam.mUserInfo.getName(),deviceBaseInfo.getDeviceType());
                }
            });

            Button btnRefuse = (Button) contentView.findViewById(R.id.btn_refuse);
            btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuseBleKey(sensorInfo.getUuid(), GlobalParam.mUserInfo.getName(),deviceBaseInfo.getDeviceType());
                }
            });
        } else if(deviceBaseInfo.getDeviceType() == DeviceType.DEVICE_TYPE_CAT_CAMERA) {
            final CatCameraInfo catCameraInfo = (CatCameraInfo)deviceBaseInfo.getDeviceObj();
            tvMaster.setText(catCameraInfo.getMaster());
            tvDeviceName.setText(catCameraInfo.getSettings().getNickname());

            Button btnAccept = (Button) contentView.findViewById(R.id.btn_accept);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptBleKey(catCameraInfo.getUuid(), GlobalParam.mUserInfo.getName(),deviceBaseInfo.getDeviceType());
                }
            });

            Button btnRefuse = (Button) contentView.findViewById(R.id.btn_refuse);
            btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuseBleKey(catCameraInfo.getUuid(), GlobalParam.mUserInfo.getName(),deviceBaseInfo.getDeviceType());
                }
            });
        }

        //创建并显示popWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable lets the layout's own background show through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        // Overrides the focusable true passed to the constructor above.
        popupWindow.setFocusable(false);
        // Returning false lets every touch go on to the popup's buttons; returning true would
        // swallow them.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
            }
        });

        // With outside touches off, tapping elsewhere does not close the popup; it is closed only
        // by the handler or onDestroy.
        popupWindow.setOutsideTouchable(false);
        // Anchored to the decor view at the top of the window; the view parameter is not used for
        // positioning.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
    }

    /**
     * Fetches the full device list (detail=1). The callback delivers locks, gateways, device
     * states, sensors and cat cameras at obj[0] to obj[4]. Each lock, sensor and camera takes its
     * state from the state entry whose uuid matches ignoring case. The merged lists replace the
     * manager's lists, BLE keys of locks no longer listed are removed, and
     * UI_MSG_GET_DEVICE_LIST_SUCCESS starts the queue rebuild.
     */
    private void getUserDeviceList(){
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/device");
        if(params==null)
            return;
        // Asks the server for the detailed device list rather than the short form.
        params.put("detail","1");
        HttpMethods.getUserDeviceList(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(final Object... obj) {
                final ArrayList<LockInfo> lockers = (ArrayList<LockInfo>)obj[0];
                ArrayList<CenterInfo> centers = (ArrayList<CenterInfo>)obj[1];
                ArrayList<DeviceStates> deviceStates = (ArrayList<DeviceStates>)obj[2];
                ArrayList<SensorInfo> sensors = (ArrayList<SensorInfo>)obj[3];
                ArrayList<CatCameraInfo> catCameras = (ArrayList<CatCameraInfo>)obj[4];
                // Nested scan, locks times states; a lock with no matching state keeps the values
                // the server sent for it.
                for(int i=0; i<lockers.size(); i++) {
                    for(int j=0; j<deviceStates.size(); j++) {
                        if(lockers.get(i).getUuid().equalsIgnoreCase(deviceStates.get(j).getUuid())) {

                            // Server entries may lack hardware info, so the cached entry with the
                            // same uuid supplies it; this must run before replaceLockList at 485
                            // overwrites that cache. For example, server lock ab12 with null
                            // hardware info and a cached ab12 that has it ends up with the cached
                            // value.
                            if(lockers.get(i).getHardwareInfo()==null) {
                                LockInfo lockInfo = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(MainActivity.this).getLockerInfo(lockers.get(i).getUuid());
                                if(lockInfo!=null)
                                    lockers.get(i).setHardwareInfo(lockInfo.getHardwareInfo());
                            }

                            lockers.get(i).setOnoff_line(deviceStates.get(j).getOnoff_line());
                            lockers.get(i).setPower(deviceStates.get(j).getPower());
                            lockers.get(i).setLockStatus(deviceStates.get(j).getLocker_status());
                        }
                    }
                }
                // Sensors take online state, power and parent from their matching state entry.
                for(int i=0; i<sensors.size(); i++) {
                    for(int j=0; j<deviceStates.size(); j++) {
                        if(sensors.get(i).getUuid().equalsIgnoreCase(deviceStates.get(j).getUuid())) {
                            sensors.get(i).setOnoff_line(deviceStates.get(j).getOnoff_line());
                            sensors.get(i).setPower(deviceStates.get(j).getPower());
                            sensors.get(i).setParent(deviceStates.get(j).getParent());
                        }
                    }
                }
                for(int i=0; i<catCameras.size(); i++){
                    for(int j=0; j<deviceStates.size(); j++){
                        if(catCameras.get(i).getUuid().equalsIgnoreCase(deviceStates.get(j).getUuid())) {
                            // Cameras get a fixed on/off value of 3L instead of the state's value;
                            // only power and parent come from the state.
                            catCameras.get(i).setOnoff_line(3L);
                            catCameras.get(i).setPower(deviceStates.get(j).getPower());
                            catCameras.get(i).setParent(deviceStates.get(j).getParent());
                        }
                    }
                }

                // The manager's lists are replaced before the success message is sent, so
                // updateAcceptList and initAdvertisementInfo read this data.
                mDeviceInfoManager.replaceLockList(lockers);
                mDeviceInfoManager.replaceCenterList(centers);
                mDeviceInfoManager.replaceSensorList(sensors);
                mDeviceInfoManager.replaceCatCameraList(catCameras);

                // Collects the uuids of locks still on the account; any stored BLE key whose uuid
                // is not among them is cleared. With keys u1 and u2 and locks [u1], u2's key is
                // removed.
                ArrayList<String> arrayListUuid = new ArrayList<>();
                for(int i=0;i<lockers.size();i++) {
                    arrayListUuid.add(lockers.get(i).getUuid());
                }
                if(mBleDeviceInfoManager!=null) {
                    ArrayList<BleKeyInfo> bleKeyInfos = mBleDeviceInfoManager.getmBleKeyList();
                    for (int i=0; i<bleKeyInfos.size(); i++) {
                        if(!arrayListUuid.contains(bleKeyInfos.get(i).getUuid())) {
                            String uuid = bleKeyInfos.get(i).getUuid();
                            mBleDeviceInfoManager.clearUpBleKey(uuid);
                            MyLogger.ddLog(TAG).e("清除blekey:" + uuid);
                        }
                    }
                }

                // Sent after the manager is updated, so the handler's queue rebuild works on the
                // new lists.
                mUIHandler.sendEmptyMessage(UI_MSG_GET_DEVICE_LIST_SUCCESS);
                // Analytics events fire only when the account has at least one lock or camera.
                if(lockers.size()>0) {
                    MobclickAgent.onEvent(MainActivity.this, "catpeople");
                }
                if(catCameras.size()>0) {
                    MobclickAgent.onEvent(MainActivity.this, "lockpeople");
                }
            }
            // A failed fetch sends no message, so after onResume cleared it the queue stays empty
            // and no popup appears.
            @Override
            public void onError(final int errCode, final String status) {
            }
            @Override
            public void onWrong(final int ret, final String msg) {

            }
        });
    }

    /**
     * Sends accept to the endpoint for the device type, compared ignoring case; an unknown type
     * sends nothing. On ret 0 the handler dequeues and shows the next entry, and an Author event
     * with its flag set is posted. A nonzero ret does nothing and leaves the popup open. A network
     * error only toasts, so the popup stays for a retry; a wrong result toasts the server's
     * message and closes the popup.
     */
    private void acceptBleKey(final String uuid, final String userName,String deviceType) {
        if(deviceType.equalsIgnoreCase(DeviceType.DEVICE_TYPE_LOCKER)) {
            GlobalParam.gHttpMethod.accept(this, uuid, userName, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... obj) {
                    int ret = (int) obj[0];
                    if (ret == 0) {
                        mUIHandler.sendEmptyMessage(UI_MSG_ACCEPT_SUCCESS);
                        final Author author = new Author();
                        author.setAuthur(true);
                        EventBus.getDefault().post(author);
                    }
                }

                @Override
                public void onError(final int errCode, final String status) {
                    mUIHandler.sendEmptyMessage(UI_MSG_NET_PROBLEM);
                }

                @Override
                public void onWrong(final int ret, final String msg) {
                    Message message = new Message();
                    message.what = UI_MSG_ACCEPT_OR_REFUSE_WRONG;
                    message.obj = msg;
                    mUIHandler.sendMessage(message);
                }
            });
        } else if(deviceType.equalsIgnoreCase(DeviceType.DEVICE_TYPE_SENSOR)) {
            GlobalParam.gHttpMethod.acceptSensor(this, uuid, userName, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... obj) {
                    int ret = (int) obj[0];
                    if (ret == 0) {
                        mUIHandler.sendEmptyMessage(UI_MSG_ACCEPT_SUCCESS);
                        final Author author = new Author();
                        author.setAuthur(true);
                        EventBus.getDefault().post(author);
                    }
                }

                @Override
                public void onError(final int errCode, final String status) {
                    mUIHandler.sendEmptyMessage(UI_MSG_NET_PROBLEM);
                }

                @Override
                public void onWrong(final int ret, final String msg) {
                    Message message = new Message();
                    message.what = UI_MSG_ACCEPT_OR_REFUSE_WRONG;
                    message.obj = msg;
                    mUIHandler.sendMessage(message);
                }
            });
        } else if(deviceType.equalsIgnoreCase(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
            GlobalParam.gHttpMethod.acceptCatCamera(this, uuid, userName, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... obj) {
                    int ret = (int) obj[0];
                    // For cameras, the device login password is requested before success is
                    // reported.
                    if (ret == 0) {
                        //获取猫眼摄像头设备登陆密码
                        HttpRequestUtils.getCatCameraDeviceLoginPassword(MainActivity.this, uuid);
                        mUIHandler.sendEmptyMessage(UI_MSG_ACCEPT_SUCCESS);
                        final Author author = new Author();
                        author.setAuthur(true);
                        EventBus.getDefault().post(author);
                    }
                }

                @Override
                public void onError(final int errCode, final String status) {
                    mUIHandler.sendEmptyMessage(UI_MSG_NET_PROBLEM);
                }

                @Override
                public void onWrong(final int ret, final String msg) {
                    Message message = new Message();
                    message.what = UI_MSG_ACCEPT_OR_REFUSE_WRONG;
                    message.obj = msg;
                    mUIHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Mirror of acceptBleKey using the refuse endpoints; success only dequeues and shows the next
     * entry, with no Author event and no fragment refresh.
     */
    private void refuseBleKey(final String uuid, final String userName,String deviceType) {
        if(deviceType.equalsIgnoreCase(DeviceType.DEVICE_TYPE_LOCKER)) {
            GlobalParam.gHttpMethod.refuse(this, uuid, userName, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... obj) {
                    int ret = (int) obj[0];
                    if (ret == 0) {
                        mUIHandler.sendEmptyMessage(UI_MSG_REFUSE_SUCCESS);
                    }
                }

                @Override
                public void onError(final int errCode, final String status) {
                    mUIHandler.sendEmptyMessage(UI_MSG_NET_PROBLEM);
                }

                @Override
                public void onWrong(final int ret, final String msg) {
                    Message message = new Message();
                    message.what = UI_MSG_ACCEPT_OR_REFUSE_WRONG;
                    message.obj = msg;
                    mUIHandler.sendMessage(message);
                }
            });
        } else if(deviceType.equalsIgnoreCase(DeviceType.DEVICE_TYPE_SENSOR)) {
            GlobalParam.gHttpMethod.refuseSensor(this, uuid, userName, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... obj) {
                    int ret = (int) obj[0];
                    if (ret == 0) {
                        mUIHandler.sendEmptyMessage(UI_MSG_REFUSE_SUCCESS);
                    }
                }

                @Override
                public void onError(final int errCode, final String status) {
                    mUIHandler.sendEmptyMessage(UI_MSG_NET_PROBLEM);
                }

                @Override
                public void onWrong(final int ret, final String msg) {
                    Message message = new Message();
                    message.what = UI_MSG_ACCEPT_OR_REFUSE_WRONG;
                    message.obj = msg;
                    mUIHandler.sendMessage(message);
                }
            });
        }else if(deviceType.equalsIgnoreCase(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
            GlobalParam.gHttpMethod.refuseCatCamera(this, uuid, userName, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... obj) {
                    int ret = (int) obj[0];
                    if (ret == 0) {
                        mUIHandler.sendEmptyMessage(UI_MSG_REFUSE_SUCCESS);
                    }
                }

                @Override
                public void onError(final int errCode, final String status) {
                    mUIHandler.sendEmptyMessage(UI_MSG_NET_PROBLEM);
                }

                @Override
                public void onWrong(final int ret, final String msg) {
                    Message message = new Message();
                    message.what = UI_MSG_ACCEPT_OR_REFUSE_WRONG;
                    message.obj = msg;
                    mUIHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Does all popup and toast work for the network callbacks; each result is a message here,
     * handled on the looper this handler was created on.
     */
    Handler mUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_GET_DEVICE_LIST_SUCCESS:
                    // A popup from an earlier list load is closed before the queue is rebuilt,
                    // because updateAcceptList shows a fresh popup for the head.
                    if(popupWindow!=null) {
                        if(popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                    updateAcceptList();
                    // Runs after the queue is rebuilt, on the same freshly stored device lists.
                    initAdvertisementInfo();
                    break;
                // Closes the popup, drops the head and shows the next entry. With queue [A, B],
                // accepting A leaves [B] and shows B; accepting B empties it, so the home and list
                // tabs are refreshed and AcceptAuthEvent is posted once.
                case UI_MSG_ACCEPT_SUCCESS:
                    MyLogger.ddLog(TAG).e("接受成功:"+needAcceptDeviceInfos.size());
                    mToastCommon.ToastShow(MainActivity.this, R.drawable.toast_style, -1, "已接受设备授权");
                    popupWindow.dismiss();
                    if(needAcceptDeviceInfos.size()>0)
                        needAcceptDeviceInfos.remove(0);
                    if(needAcceptDeviceInfos.size()>0)
                        showPopupWindow(null, needAcceptDeviceInfos.get(0));
                    if(needAcceptDeviceInfos.size()==0){
                        ((LoockFirstFragment)mFragments[FIRST]).onRefresh(0);
                        ((LoockSecondFragment)mFragments[SECOND]).onRefresh(0);
                        EventBus.getDefault().post(new AcceptAuthEvent());
                    }
                    break;
                // Same dequeue-and-show-next as accepting, but an empty queue triggers no refresh
                // and no event.
                case UI_MSG_REFUSE_SUCCESS:
                    MyLogger.ddLog(TAG).e("拒绝授权:"+needAcceptDeviceInfos.size());
                    mToastCommon.ToastShow(MainActivity.this, R.drawable.toast_style, -1, "已拒绝设备授权");
                    popupWindow.dismiss();
                    if(needAcceptDeviceInfos.size()>0)
                        needAcceptDeviceInfos.remove(0);
                    if(needAcceptDeviceInfos.size()>0)
                        showPopupWindow(null, needAcceptDeviceInfos.get(0));
                    break;
                // Toast only; the popup stays open so the user can press accept or refuse again.
                case UI_MSG_NET_PROBLEM:
                    mToastCommon.ToastShow(MainActivity.this, R.drawable.toast_style, -1, "网络错误，请检查网络");
                    break;
                // Shows the server's message and closes the popup; the head stays in the queue and
                // is shown again the next time the device list loads successfully.
                case UI_MSG_ACCEPT_OR_REFUSE_WRONG:
                    String message = (String) msg.obj;
                    mToastCommon.ToastShow(MainActivity.this, R.drawable.toast_style, -1, message);
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * Keeps the home_showing_not_network_dialog preference true whenever there is no connectivity
     * manager, no active network, or the active network is not connected, and false only when it
     * is connected.
     */
    private BroadcastReceiver mNetworkChangeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = null;
            if (connectivityManager == null) {
                info = null;
            } else {
                info = connectivityManager.getActiveNetworkInfo();
            }


            if (info != null) {
                if (info.isConnected()) {
                    SPUtil.getInstance(MainActivity.this).put("home_showing_not_network_dialog", false);
                } else {
                    SPUtil.getInstance(MainActivity.this).put("home_showing_not_network_dialog", true);
                }
            } else {
                SPUtil.getInstance(MainActivity.this).put("home_showing_not_network_dialog", true);
            }
        }
    };

    /**
     * Listens for connectivity broadcasts so the offline flag is updated whenever the network
     * changes.
     */
    private void registerNetWorkChange() {
        /** 监听网络状态 */
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeBroadcastReceiver, intentFilter);
    }

    /**
     * Forwards the result to the first visible fragment and stops there, so the request-code
     * handling below runs only when no fragment is visible. For request code 18 it checks every
     * grant and stops at the first denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // getFragments may give null here, in which case nothing is forwarded or handled.
        if (null == fragments){
            return;
        }

        for (Fragment fragment : fragments){
            if(fragment == null || !fragment.isVisible())
                continue;
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        switch (requestCode) {
            default:
                break;
            case 18: {
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int i = 0; i < grantResults.length; i++) {
                    Log.d("jzhao", permissions[i]);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                // An empty results array counts as not granted, so it gets the failure toast as
                // well.
                if (grantResults.length > 0 && isAllGranted) {
                    Toast.makeText(MainActivity.this, "授权成功", Toast.LENGTH_LONG).show();
                    Log.i("saveUserIcon", "3");
                } else {
                    Toast.makeText(MainActivity.this,"很抱歉，本应用没有得到授权，不能正确运行，请授权后再使用",Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Posts the OS id, the given push token and a fixed app id to the push_info endpoint; all
     * outcomes of the request are ignored.
     */
    private void uploadPushInfo(final Context context, final String deviceToken){
        RequestParams params = HttpManager.getGeneralParam(context, "/api/v1/push_info");
        params.put("osid", DingUtils.getOsId());
        params.put("pushtoken",deviceToken);
        params.put("xinge_appid", "YOUR_XINGE_APP_ID");
        GlobalParam.gHttpMethod.uploadPushInfo(context,params,new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {

            }

            @Override
            public void onError(int errCode, String status) {

            }

            @Override
            public void onWrong(int ret, String msg) {

            }
        });
    }

    /**
     * Collects serial number and model for every lock, cat camera, gateway and sensor in the
     * manager, in that order, skipping null lists. The list is sent as one JSON array with the
     * user's phone number to request advertisements; with no devices it serializes to an empty
     * array "[]".
     */
    private void initAdvertisementInfo(){
        List<DeviceAdvertiseInfo> deviceAdvertiseInfos = new ArrayList<>();
        List<LockInfo> lockInfos = mDeviceInfoManager.getmLockers();
        List<CatCameraInfo> catCameraInfos = mDeviceInfoManager.getCatCameras();
        List<CenterInfo> centerInfos =mDeviceInfoManager.getmCenters();
        List<SensorInfo> sensorInfos = mDeviceInfoManager.getmSensors();
        // 锁
        if(lockInfos!=null){
            for(int i=0;i<lockInfos.size();i++){
                DeviceAdvertiseInfo deviceAdvertiseInfo = new DeviceAdvertiseInfo();
                deviceAdvertiseInfo.setSn(lockInfos.get(i).getSn());
                deviceAdvertiseInfo.setDeviceType(lockInfos.get(i).getModel());
                deviceAdvertiseInfos.add(deviceAdvertiseInfo);
            }
        }
        // 猫眼
        if(catCameraInfos!=null){
            for(int i=0;i<catCameraInfos.size();i++){
                DeviceAdvertiseInfo deviceAdvertiseInfo = new DeviceAdvertiseInfo();
                deviceAdvertiseInfo.setSn(catCameraInfos.get(i).getSn());
                deviceAdvertiseInfo.setDeviceType(catCameraInfos.get(i).getModel());
                deviceAdvertiseInfos.add(deviceAdvertiseInfo);
            }
        }
        // 网关
        if(centerInfos!=null){
            for(int i=0;i<centerInfos.size();i++){
                DeviceAdvertiseInfo deviceAdvertiseInfo = new DeviceAdvertiseInfo();
                deviceAdvertiseInfo.setSn(centerInfos.get(i).getSn());
                deviceAdvertiseInfo.setDeviceType(centerInfos.get(i).getModel());
                deviceAdvertiseInfos.add(deviceAdvertiseInfo);
            }
        }
        // 传感器
        if(sensorInfos!=null){
            for(int i=0;i<sensorInfos.size();i++){
                DeviceAdvertiseInfo deviceAdvertiseInfo = new DeviceAdvertiseInfo();
                deviceAdvertiseInfo.setSn(sensorInfos.get(i).getSn());
                deviceAdvertiseInfo.setDeviceType(sensorInfos.get(i).getModel());
                deviceAdvertiseInfos.add(deviceAdvertiseInfo);
            }
        }
        String devices = GlobalParam.mGson.toJson(deviceAdvertiseInfos);
        HttpRequestUtils.getAdvertisementList(this,GlobalParam.mUserInfo.getPhone(),devices);
    }

    /**
     * Stores the current location string under user_position for other screens to read.
     */
    private void getPhoneLocation(){
        String userPosition = DingUtils.getPhoneCurrentLocation(MainActivity.this);
        SPUtil.getInstance(MainActivity.this).put("user_position",userPosition);
    }
}
