/*
 * Shows the user's locks, sensors, cameras and centers in a pull-to-refresh list and opens the
 * matching detail screen when a row is tapped. The first list is built in onCreateView from the
 * cached device manager; getUserDeviceList rebuilds it on resume, on pull-down and on a tab-0
 * event while at the top, merging status records into the device objects, updating the cache and
 * clearing BLE keys of locks no longer returned. Both paths keep devices whose accepted value is 2
 * and sort them with DeviceBaseInfoComparator. Camera online state is then probed one camera at a
 * time on a single-thread executor and pushed back to the adapter through mHandler. A tap that
 * carries a type code passes the privacy check, the dialog if needed, then the permission check,
 * parking the intent in mIntentAfterPermission until onRequestPermissionsResult reports success.
 */
package com.norbetro.loock.ui.fragment.list.child;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.cyberplayer.core.PPCSManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.DeviceListAdapter;
import com.norbetro.loock.adapter.EmptyListViewAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.event.TabSelectedEvent;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.listener.OnItemClickListener;
import com.norbetro.loock.model.Author;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.ui.activity.CatCameraDetailActivity;
import com.norbetro.loock.ui.activity.CenterDetailActivity;
import com.norbetro.loock.ui.activity.LockDetailActivity;
import com.norbetro.loock.ui.activity.LockRedCardDetailActivity;
import com.norbetro.loock.ui.activity.MainActivity;
import com.norbetro.loock.ui.activity.SensorDetailActivity;
import com.norbetro.loock.ui.fragment.list.LoockSecondFragment;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.PxUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.MoreWindow;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.loock.utils.MyLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.yokeyword.fragmentation.SupportFragment;

import net.qiujuer.genius.ui.widget.Button;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List界面设备列表
 */

public class DeviceListFragment extends SupportFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "DeviceListFragment";
    private TextView tv_list_fragment_title;
    private ImageView iv_list_fragment_add_device;
    private View view_list_fragment_add_device;

    private Toolbar mToolbar;// Title Bar

    private Button mBtnBuy;

    private FloatingActionButton mFab;// FAB浮动按钮

    private RecyclerView mRecy;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Receives the deviceBaseInfos list object in onCreateView; refreshes hand it the new filtered
     * list through update().
     */
    private DeviceListAdapter mAdapter;
    private EmptyListViewAdapter mEmptyListViewAdapter;
    MoreWindow mMoreWindow;

    /**
     * Running sum of vertical scroll deltas from the listener in initView; 0 or less counts as
     * being at the top. Example: scrolling down 300 then up 300 brings it back to 0, so mInAtTop
     * becomes true again.
     */
    private int mScrollTotal;
    /**
     * Read by onTabSelectedEvent to choose between refreshing and scrolling back up; starts true
     * because a new list begins unscrolled.
     */
    private boolean mInAtTop = true;

    private ArrayList<LockInfo> lockInfos;
    private ArrayList<CenterInfo> centerInfos;
    private ArrayList<SensorInfo> sensorInfos;
    private ArrayList<CatCameraInfo> catCameraInfos;
    /**
     * Rows in display order; the click handler reads it by adapter position, and a successful
     * refresh clears and refills it, ending with the accepted devices only.
     */
    private ArrayList<DeviceBaseInfo> deviceBaseInfos;

    private boolean isAuthor = false;
    /**
     * App-level cache read to build the first list; on refresh its lock and center lists are
     * replaced with the server's.
     */
    private com.norbetro.loock.Manager.DeviceInfoManager mDeviceInfoManager;
    private ToastCommon mToastCommon;
    /**
     * BLE-side manager whose stored keys are pruned after a successful refresh.
     */
    private DeviceInfoManager mBleDeviceInfoManager;

    /**
     * Creates the fragment with an empty argument bundle; all its data comes from the device
     * manager and the server.
     */
    public static DeviceListFragment newInstance() {

        Bundle args = new Bundle();

        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Built without a Looper, so it delivers on the looper of the thread that creates the
     * fragment; camera probes on mExecutor send their results here so the adapter is not updated
     * from the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled; getDeviceInfo sends it with the whole filtered list after
            // changing one camera's online state, so each probe redraws all rows.
            if (msg.what == 0) {
                mAdapter.update((ArrayList<DeviceBaseInfo>) msg.obj);
            }
        }
    };
    /**
     * Detail-screen intent held back while permissions are missing; started and cleared in
     * onRequestPermissionsResult once PermissionHelper reports success.
     */
    private Intent mIntentAfterPermission = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so Author and TabSelectedEvent events
        // reach this fragment only while its view exists.
        EventBus.getDefault().register(this);
        mToastCommon = ToastCommon.createToastConfig();
        deviceBaseInfos = new ArrayList<>();
        mDeviceInfoManager = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(getActivity());
        mBleDeviceInfoManager = DeviceInfoManager.getInstance(getActivity());

        // The first list comes from the cache, so rows show before the network answers; each
        // device is wrapped with its type tag and kept only if accepted equals 2.
        lockInfos = mDeviceInfoManager.getmLockers();
        for (LockInfo lockInfo : lockInfos) {
            DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
            if (lockInfo.getAccepted() == 2) {
                deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_LOCKER);
                deviceBaseInfo.setDeviceObj(lockInfo);
                deviceBaseInfos.add(deviceBaseInfo);
            }
        }
        sensorInfos = mDeviceInfoManager.getmSensors();
        for (SensorInfo sensorInfo : sensorInfos) {
            DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
            if (sensorInfo.getAccepted() == 2) {
                deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_SENSOR);
                deviceBaseInfo.setDeviceObj(sensorInfo);
                deviceBaseInfos.add(deviceBaseInfo);
            }
        }

        catCameraInfos = mDeviceInfoManager.getCatCameras();
        for (CatCameraInfo camera : catCameraInfos) {
            DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
            if (camera.getAccepted() == 2) {
                deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_CAT_CAMERA);
                // Cameras start at online state 3, the same value a refresh uses before
                // getDeviceInfo probes the real state, so no cached online flag is shown.
                camera.setOnoff_line(3L);
                deviceBaseInfo.setDeviceObj(camera);
                deviceBaseInfos.add(deviceBaseInfo);
            }
        }

        centerInfos = mDeviceInfoManager.getmCenters();
        for (CenterInfo centerInfo : centerInfos) {
            DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
            if (centerInfo.getAccepted() == 2) {
                deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_CENTER);
                deviceBaseInfo.setDeviceObj(centerInfo);
                deviceBaseInfos.add(deviceBaseInfo);
            }
        }
        // Uses the same comparator as a refresh, so the cached and refreshed lists order devices
        // the same way.
        Collections.sort(deviceBaseInfos, new DeviceBaseInfoComparator());
        View rootView = inflater.inflate(R.layout.loock_fragment_list_home, container, false);
        mRecy = (RecyclerView) rootView.findViewById(R.id.recy);
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        tv_list_fragment_title = (TextView) rootView.findViewById(R.id.tv_list_fragment_title);
        iv_list_fragment_add_device = (ImageView) rootView.findViewById(R.id.iv_list_fragment_add_device);
        view_list_fragment_add_device = rootView.findViewById(R.id.view_list_fragment_add_device);

        mRefreshLayout.setColorSchemeResources(R.color.loock_yellow);
        mRefreshLayout.setOnRefreshListener(this);

        // The adapter is given deviceBaseInfos itself; the click listener below reads that same
        // list by position.
        mAdapter = new DeviceListAdapter(getActivity(), getActivity(), deviceBaseInfos);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecy.setLayoutManager(mLayoutManager);
        mRecy.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, RecyclerView.ViewHolder vh) {
                // The position indexes deviceBaseInfos, the list built in onCreateView and rebuilt
                // on refresh. After a refresh it holds the same filtered list, in the same order,
                // that the adapter is updated with.
                DeviceBaseInfo deviceBaseInfo = deviceBaseInfos.get(position);
                // The typed objects are picked out first so the BLE check can end a lock tap
                // before any transition or intent is set up.
                SensorInfo sensorInfo = null;
                LockInfo lockInfo = null;
                CatCameraInfo catCameraInfo = null;
                CenterInfo centerInfo = null;
                if (deviceBaseInfo.getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_SENSOR)) {
                    sensorInfo = (SensorInfo) deviceBaseInfos.get(position).getDeviceObj();
                    MyLogger.ddLog(TAG).e("position:" + position + "deviceBaseInfo uuid:" + ((SensorInfo) deviceBaseInfos.get(position).getDeviceObj()).getUuid());
                } else if (deviceBaseInfo.getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_LOCKER)) {
                    // Locks need Bluetooth LE; on a phone without it the tap ends with a toast and
                    // no screen opens.
                    if (!getActivity().getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_BLUETOOTH_LE)) {
                        mToastCommon.ToastShow(getActivity(), R.drawable.toast_style, -1, "该设备暂不支持低功耗蓝牙");
                        return;
                    }
                    // The current location is stored under user_position before a lock screen
                    // opens; the add-device button stores it the same way.
                    String userLocation = DingUtils.getPhoneCurrentLocation(getContext());
                    SPUtil.getInstance(getContext()).put("user_position", userLocation);
                    lockInfo = (LockInfo) deviceBaseInfos.get(position).getDeviceObj();
                    MyLogger.ddLog(TAG).e("position:" + position + "deviceBaseInfo uuid:" + ((LockInfo) deviceBaseInfos.get(position).getDeviceObj()).getUuid());
                } else if (deviceBaseInfo.getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                    catCameraInfo = (CatCameraInfo) deviceBaseInfos.get(position).getDeviceObj();
                    MyLogger.ddLog(TAG).e("position:" + position + "deviceBaseInfo uuid:" +
                            ((CatCameraInfo) deviceBaseInfos.get(position).getDeviceObj()).getUuid());
                } else if (deviceBaseInfo.getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_CENTER)) {
                    centerInfo = (CenterInfo) deviceBaseInfos.get(position).getDeviceObj();
                    MyLogger.ddLog(TAG).e("position:" + position + "deviceBaseInfo uuid:" +
                            ((CenterInfo) deviceBaseInfos.get(position).getDeviceObj()).getUuid());
                }

                Intent intent = null;
                String type = "";
                String model = "";
                String sn = "";
                String[] permissions = null;
                // The fade and the shared element named aaa are set up on every tap, but
                // activityOptions is passed to startActivity only in the center branch below.
                setExitTransition(new Fade());
                final DeviceListAdapter.VH holder = (DeviceListAdapter.VH) vh;
                holder.TvName.setTransitionName("aaa");
                ActivityOptions activityOptions = ActivityOptions
                        .makeSceneTransitionAnimation(
                                getActivity(),
                                holder.TvName,
                                "aaa");
                // Second pass over the type picks the detail activity and, except for centers, a
                // type code plus model and sn for the privacy check: sensor 30, camera 40, lock 10
                // or 11.
                if (deviceBaseInfo.getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_SENSOR)) {
                    intent = new Intent(getActivity(), SensorDetailActivity.class);
                    intent.putExtra("uuid", ((SensorInfo) deviceBaseInfo.getDeviceObj()).getUuid());
                    intent.putExtra("device_id", sensorInfo.getUuid());
                    type = "30";
                    model = ((SensorInfo) deviceBaseInfo.getDeviceObj()).getModel();
                    sn = ((SensorInfo) deviceBaseInfo.getDeviceObj()).getSn();
                } else if (deviceBaseInfo.getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_LOCKER)) {
                    // Model TFPL911 opens LockRedCardDetailActivity; any other lock model opens
                    // LockDetailActivity.
                    if (lockInfo.getModel().equals("TFPL911")) {
                        intent = new Intent(getActivity(), LockRedCardDetailActivity.class);
                    } else {
                        intent = new Intent(getActivity(), LockDetailActivity.class);
                    }
                    // DSL-C04 gives type 10, every other lock model gives 11.
                    if (TextUtils.equals(lockInfo.getModel(), "DSL-C04")) {
                        type = "10";
                    } else {
                        type = "11";
                    }
                    model = lockInfo.getModel();
                    sn = lockInfo.getSn();
                    // Locks are the only type that asks for location permissions; sensors and
                    // cameras pass null to checkPPDlg.
                    permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    Bundle b = new Bundle();
                    // The wrapper itself, not only the LockInfo, goes under deviceobj, so the lock
                    // screen receives the type tag as well.
                    b.putSerializable("deviceobj", (Serializable) deviceBaseInfos.get(position));
                    intent.putExtras(b);
                    intent.putExtra("device_id", lockInfo.getUuid());
                } else if (deviceBaseInfo.getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                    model = ((CatCameraInfo) deviceBaseInfo.getDeviceObj()).getModel();
                    sn = ((CatCameraInfo) deviceBaseInfo.getDeviceObj()).getSn();
                    intent = new Intent(getActivity(), CatCameraDetailActivity.class);
                    intent.putExtra("uuid", ((CatCameraInfo) deviceBaseInfo.getDeviceObj()).getUuid());
                    intent.putExtra("device_id", catCameraInfo.getUuid());
                    type = "40";
                } else if (deviceBaseInfo.getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_CENTER)) {
                    intent = new Intent(getActivity(), CenterDetailActivity.class);
                    intent.putExtra("uuid", ((CenterInfo) deviceBaseInfo.getDeviceObj()).getUuid());
                    intent.putExtra("device_id", centerInfo.getUuid());
                    // Centers set no type, so they skip the privacy check and open at once with
                    // the shared-element transition.
                    startActivity(intent, activityOptions.toBundle());
                }
                // An empty type means the center branch already started its activity, or no branch
                // matched; in both cases no privacy check runs.
                if (type.length() > 0) {
                    checkPPDlg(type, model, sn, intent, permissions);
                }

            }
        });


        mAdapter.notifyDataSetChanged();
        initView(rootView);
        return rootView;
    }

    /**
     * Asks PrivacyManager whether the notice for this type, sn and model must be shown. If not, it
     * goes straight to the permission check; if so, it shows the dialog and, on confirm, records
     * consent with markDown before the permission check. Cancel does nothing, so no screen opens.
     */
    private void checkPPDlg(final String type, final String model, final String sn, final Intent intent, final String[] permissions) {
        PrivacyManager.getInstance().checkAppPrivacy(getContext(), type, sn, model, "",
                new PrivacyManager.Callback() {
                    @Override
                    public void onResult(String isNeedShow, PPInfo info) {
                        // type is the literal 40 only in the camera branch. For cameras the dialog
                        // text loses the part from the • 位置信息 marker through the 7-character
                        // phrase 连接附近的设备, since end + 7 skips past that phrase. Example: start 10
                        // and end 40 keep characters 0 to 9 and everything from index 47.
                        if (type == "40") {
                            int start = info.dlgContent.indexOf("• 位置信息");
                            int end = info.dlgContent.indexOf("连接附近的设备");

                            // If either marker is missing, indexOf gives -1 and the text is left
                            // whole.
                            if (start != -1 && end != -1) {
                                info.dlgContent = info.dlgContent.substring(0, start) +
                                        info.dlgContent.substring(end + 7);
                            }
                        }

                        // isNeedShow is a string flag; only the exact text false skips the dialog,
                        // anything else shows it.
                        if (isNeedShow.equals("false")) {
                            if (PermissionHelper.checkPermission(getActivity(), permissions)) {
                                startActivity(intent);
                            } else {
                                mIntentAfterPermission = intent;
                            }
                        } else {
                            // The confirm path checks permissions only for a non-empty array, so
                            // sensor and camera screens open right after consent.
                            showPrivacyPoliciesNew(info, new PPDlgBtnListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    // Consent is recorded with the same type, sn and model that
                                    // were checked, before the permission check or the start.
                                    PrivacyManager.getInstance().markDown(getContext(), type, sn, model, true, "");
                                    if (permissions != null && permissions.length > 0) {
                                        if (PermissionHelper.checkPermission(getActivity(), permissions)) {
                                            startActivity(intent);
                                        } else {
                                            mIntentAfterPermission = intent;
                                        }
                                    } else {
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }

                    // A failed privacy check opens nothing; the toast is shown by casting the host
                    // activity to MainActivity.
                    @Override
                    public void onWrong() {
                        ((MainActivity) getActivity()).ydShowToast(1, "网络错误，请检查网络");
                    }
                });
    }

    /**
     * Kept so showPrivacyPoliciesNew can tell whether a dialog is already on screen.
     */
    private DialogUtils mPrivacyDialog;

    private void showPrivacyPoliciesNew(PPInfo ppInfo, final PPDlgBtnListener listener) {
        // A second call while a dialog shows returns at once and its listener is dropped, so a
        // double tap cannot stack two dialogs.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing())
            return;

        mPrivacyDialog = new DialogUtils(getActivity());
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("取消");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                listener.onCancel();
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                listener.onConfirm();
            }
        });
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // Links open through HttpRequestUtils with both an HTML and a PDF URL, the file
                // name being the document name plus .pdf.
                HttpRequestUtils.toHtmlPage(getActivity(), ppInfo.agreementHtmlUrl,
                        ppInfo.agreementPdfUrl, ppInfo.agreeName + ".pdf", "用户协议");
            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(getActivity(), ppInfo.privacyHtmlUrl,
                        ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }

    /**
     * Lets checkPPDlg keep its next steps in a callback; showPrivacyPoliciesNew forwards the
     * dialog's cancel and OK buttons to it.
     */
    interface PPDlgBtnListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Orders rows by getTime() ascending, reading the time from the LockInfo, SensorInfo or
     * CatCameraInfo inside the wrapper; a type it does not handle counts as time 0. Example: a
     * lock at time 100 against a sensor at time 200 gives -1, so the lock comes first.
     */
    class DeviceBaseInfoComparator implements Comparator<DeviceBaseInfo> {
        @Override
        public int compare(DeviceBaseInfo o1, DeviceBaseInfo o2) {
            long time1 = 0;
            long time2 = 0;
            // Any comparison where o1 is a center returns 1 without reading a time.
            if (TextUtils.equals(o1.getDeviceType(), DeviceType.DEVICE_TYPE_CENTER)) {
                return 1;
            }
            if (TextUtils.equals(o1.getDeviceType(), DeviceType.DEVICE_TYPE_LOCKER)) {
                time1 = ((LockInfo) o1.getDeviceObj()).getTime();
            } else if (TextUtils.equals(o1.getDeviceType(), DeviceType.DEVICE_TYPE_SENSOR)) {
                time1 = ((SensorInfo) o1.getDeviceObj()).getTime();
            } else if (TextUtils.equals(o1.getDeviceType(), DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                time1 = ((CatCameraInfo) o1.getDeviceObj()).getTime();
            }
            // Likewise any comparison where o2 is a center returns 1, checked before o2's time is
            // read.
            if (TextUtils.equals(o2.getDeviceType(), DeviceType.DEVICE_TYPE_CENTER)) {
                return 1;
            }
            if (TextUtils.equals(o2.getDeviceType(), DeviceType.DEVICE_TYPE_LOCKER)) {
                time2 = ((LockInfo) o2.getDeviceObj()).getTime();
            } else if (TextUtils.equals(o2.getDeviceType(), DeviceType.DEVICE_TYPE_SENSOR)) {
                time2 = ((SensorInfo) o2.getDeviceObj()).getTime();
            } else if (TextUtils.equals(o2.getDeviceType(), DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                time2 = ((CatCameraInfo) o2.getDeviceObj()).getTime();
            }
            // Compares instead of subtracting, so the long timestamps cannot overflow the int
            // result.
            if (time1 > time2) {
                return 1;
            } else if (time1 < time2) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Delivered on the main thread; stores the flag carried by the Author event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Author author) {
        isAuthor = author.isAuthur();
    }

    /**
     * Every resume reloads from the server; the offline toast is shown as well but does not stop
     * the request.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        getUserDeviceList();
        if (getContext() != null && !NetUtils.isConnected(getContext())) {
            mToastCommon.ToastShow(getContext(), R.drawable.toast_style_red, -1, "网络错误，请检查网络");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void initView(View view) {
        mRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Downward scrolls give positive dy, so the sum grows as the list moves away from
                // the first row.
                mScrollTotal += dy;
                if (mScrollTotal <= 0) {
                    mInAtTop = true;
                } else {
                    mInAtTop = false;
                }
            }
        });

        // Logs an analytics event, stores the current location under user_position and toggles the
        // bottom window anchored to the add-device view.
        iv_list_fragment_add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加设备
                MobclickAgent.onEventValue(getActivity(), "NORBETRO_ADD_DEVICES", null, 0);
                String userLocation = DingUtils.getPhoneCurrentLocation(getContext());
                SPUtil.getInstance(getContext()).put("user_position", userLocation);
                showMoreWindow(view_list_fragment_add_device);
            }
        });
    }

    /**
     * Pull-down refresh; each of the three callbacks of getUserDeviceList stops the spinner.
     */
    @Override
    public void onRefresh() {
        getUserDeviceList();
    }

    private void scrollToTop() {
        mRecy.smoothScrollToPosition(0);
    }

    /**
     * No thread mode is given, so EventBus's default runs it on the thread that posts the event.
     */
    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        // Tab 0 is this list; other positions are ignored.
        if (event.position != 0) return;

        // Selecting the tab while at the top shows the spinner and reloads; further down it
        // scrolls back to the first row instead, so a second selection then refreshes.
        if (mInAtTop) {
            mRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            scrollToTop();
        }
    }

    /**
     * Detaching the adapter lets the RecyclerView drop its views, and unregistering balances the
     * register in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecy.setAdapter(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取用户设备列表
     */
    private void getUserDeviceList() {
        // getGeneralParam can return null, in which case no request is made.
        RequestParams params = HttpManager.getGeneralParam(getActivity(), "/api/v1/device");
        if (params == null)
            return;
        params.put("detail", "1");
        // On success the arguments arrive as locks, centers, status records, sensors and cameras
        // at indexes 0 to 4; the casts below depend on that order.
        HttpMethods.getUserDeviceList(getActivity(), params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                mRefreshLayout.setRefreshing(false);
                deviceBaseInfos.clear();
                ArrayList<LockInfo> locks = (ArrayList<LockInfo>) args[0];
                ArrayList<CenterInfo> centers = (ArrayList<CenterInfo>) args[1];
                ArrayList<DeviceStates> onoff_lines = (ArrayList<DeviceStates>) args[2];
                ArrayList<SensorInfo> sensors = (ArrayList<SensorInfo>) args[3];
                ArrayList<CatCameraInfo> cameras = (ArrayList<CatCameraInfo>) args[4];

                // Each lock is matched to its status record by case-insensitive uuid in a nested
                // scan; on a match it takes online state, power, lock status and parent from the
                // record.
                for (int i = 0; i < locks.size(); i++) {
                    for (int j = 0; j < onoff_lines.size(); j++) {
                        if (locks.get(i).getUuid().equalsIgnoreCase(onoff_lines.get(j).getUuid())) {
                            // A lock with no hardware info in the response takes the one from the
                            // cached lock with the same uuid, if the cache has it.
                            if (locks.get(i).getHardwareInfo() == null) {
                                com.norbetro.loock.Manager.DeviceInfoManager instance = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(getContext());
                                LockInfo lockerInfo = instance.getLockerInfo(locks.get(i).getUuid());
                                if (lockerInfo != null) {
                                    locks.get(i).setHardwareInfo(lockerInfo.getHardwareInfo());
                                }
                            }
                            locks.get(i).setOnoff_line(onoff_lines.get(j).getOnoff_line());
                            locks.get(i).setPower(onoff_lines.get(j).getPower());
                            locks.get(i).setLockStatus(onoff_lines.get(j).getLocker_status());
                            locks.get(i).setParent(onoff_lines.get(j).getParent());
                        }
                    }
                }
                // Sensors take online state, power and parent from their record, but no lock
                // status.
                for (int i = 0; i < sensors.size(); i++) {
                    for (int j = 0; j < onoff_lines.size(); j++) {
                        if (sensors.get(i).getUuid().equalsIgnoreCase(onoff_lines.get(j).getUuid())) {
                            sensors.get(i).setOnoff_line(onoff_lines.get(j).getOnoff_line());
                            sensors.get(i).setPower(onoff_lines.get(j).getPower());
                            sensors.get(i).setParent(onoff_lines.get(j).getParent());
                        }
                    }
                }
                // Cameras take only power from the record; their online state comes later from the
                // probe in getDeviceInfo.
                for (int i = 0; i < cameras.size(); i++) {
                    for (int j = 0; j < onoff_lines.size(); j++) {
                        if (cameras.get(i).getUuid().equalsIgnoreCase(onoff_lines.get(j).getUuid())) {
                            //初始化设置为待定
                            cameras.get(i).setOnoff_line(3L);
                            cameras.get(i).setPower(onoff_lines.get(j).getPower());
                        }
                    }
                }
                // Runs after locks and sensors took their parent from the records, so the count
                // uses fresh parents. It counts locks and sensors whose parent equals the center's
                // uuid; example: two locks and one sensor under it give 3. Cameras are not
                // counted.
                for (int i = 0; i < centers.size(); i++) {
                    for (int j = 0; j < onoff_lines.size(); j++) {
                        if (centers.get(i).getUuid().equalsIgnoreCase(onoff_lines.get(j).getUuid())) {
                            centers.get(i).setOnoff_line(onoff_lines.get(j).getOnoff_line());
                            int related_device_count = 0;
                            for (int k = 0; k < locks.size(); k++) {
                                if (TextUtils.equals(locks.get(k).getParent(), centers.get(i).getUuid()))
                                    related_device_count++;
                            }
                            for (int k = 0; k < sensors.size(); k++) {
                                if (TextUtils.equals(sensors.get(k).getParent(), centers.get(i).getUuid()))
                                    related_device_count++;
                            }
                            centers.get(i).setRelated_device_count(related_device_count);
                        }
                    }
                }


                // The cached lock and center lists are replaced only if at least one returned lock
                // has accepted 2, and the call repeats with the same lists for each such lock.
                for (int i = 0; i < locks.size(); i++) {
                    if (locks.get(i).getAccepted() == 2) {
                        mDeviceInfoManager.replaceLockList(locks);
                        mDeviceInfoManager.replaceCenterList(centers);
                    }
                }

                // Holds the uuids of all returned locks, accepted or not, so a key stays while its
                // lock is still in the response.
                ArrayList<String> uuids_lock = new ArrayList<>();
                for (int i = 0; i < locks.size(); i++) {
                    uuids_lock.add(locks.get(i).getUuid());
                }

                // 清除已不在锁列表中的蓝牙钥匙
                ArrayList<BleKeyInfo> myBleKeys = mBleDeviceInfoManager.getmBleKeyList();
                // A key is cleared when its uuid matches no returned lock; with an empty lock list
                // no key matches.
                for (int i = 0; i < myBleKeys.size(); i++) {
                    if (!uuids_lock.contains(myBleKeys.get(i).getUuid())) {
                        String uuid = myBleKeys.get(i).getUuid();
                        mBleDeviceInfoManager.clearUpBleKey(uuid);
                        MyLogger.ddLog(TAG).e("清除blekey:" + uuid);
                    }

                }
                // The full list is rebuilt from the server data, all types and acceptance states,
                // before it is sorted and filtered below.
                for (int i = 0; i < locks.size(); i++) {
                    DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
                    deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_LOCKER);
                    deviceBaseInfo.setDeviceObj(locks.get(i));
                    deviceBaseInfos.add(deviceBaseInfo);
                }
                for (int i = 0; i < sensors.size(); i++) {
                    DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
                    deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_SENSOR);
                    deviceBaseInfo.setDeviceObj(sensors.get(i));
                    deviceBaseInfos.add(deviceBaseInfo);
                }
                for (int i = 0; i < cameras.size(); i++) {
                    DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
                    deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_CAT_CAMERA);
                    // Online state is set to 3 again here, so rows show pending until
                    // getDeviceInfo reports.
                    cameras.get(i).setOnoff_line(3L);
                    deviceBaseInfo.setDeviceObj(cameras.get(i));
                    deviceBaseInfos.add(deviceBaseInfo);
                }
                for (int i = 0; i < centers.size(); i++) {
                    DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
                    deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_CENTER);
                    deviceBaseInfo.setDeviceObj(centers.get(i));
                    deviceBaseInfos.add(deviceBaseInfo);
                }

                Collections.sort(deviceBaseInfos, new DeviceBaseInfoComparator());

                // Keeps rows whose device has accepted 2, reading the LockInfo, CenterInfo,
                // SensorInfo or CatCameraInfo by type tag; a row of any other type is dropped.
                final ArrayList<DeviceBaseInfo> fitlerList = new ArrayList<>();
                for (int i = 0; i < deviceBaseInfos.size(); i++) {
                    if (deviceBaseInfos.get(i).getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_LOCKER)) {
                        if (((LockInfo) deviceBaseInfos.get(i).getDeviceObj()).getAccepted() == 2)
                            fitlerList.add(deviceBaseInfos.get(i));
                    } else if (deviceBaseInfos.get(i).getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_CENTER)) {
                        if (((CenterInfo) deviceBaseInfos.get(i).getDeviceObj()).getAccepted() == 2)
                            fitlerList.add(deviceBaseInfos.get(i));
                    } else if (deviceBaseInfos.get(i).getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_SENSOR)) {
                        if (((SensorInfo) deviceBaseInfos.get(i).getDeviceObj()).getAccepted() == 2)
                            fitlerList.add(deviceBaseInfos.get(i));
                    } else if (deviceBaseInfos.get(i).getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                        if (((CatCameraInfo) deviceBaseInfos.get(i).getDeviceObj()).getAccepted() == 2)
                            fitlerList.add(deviceBaseInfos.get(i));
                    }
                }
                // Tested before filtering, so the parent fragment is re-initialised through
                // reset() only when the server returned no devices at all, not when every device
                // is unaccepted.
                if (deviceBaseInfos.size() <= 0) {
                    reset();
                }
                Collections.sort(fitlerList, new DeviceBaseInfoComparator());
                // deviceBaseInfos now holds the list handed to the adapter, keeping click
                // positions in step with the rows.
                deviceBaseInfos.clear();
                deviceBaseInfos.addAll(fitlerList);
                // The adapter update is posted through mHandler so it runs on that handler's
                // looper.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.update(fitlerList);
                    }
                });
                // Each camera row gets its own info request; index i points into fitlerList, so
                // getDeviceInfo changes the same object the adapter shows.
                for (int i = 0; i < fitlerList.size(); i++) {
                    if (fitlerList.get(i).getDeviceType().equalsIgnoreCase(DeviceType.DEVICE_TYPE_CAT_CAMERA)) {
                        getDeviceInfo(fitlerList, i);
                    }
                }
            }

            // Failures only stop the spinner; deviceBaseInfos is cleared only in onSuccess, so the
            // last loaded rows stay.
            @Override
            public void onError(int errCode, String errMsg) {
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onWrong(int what, String errMsg) {
                mRefreshLayout.setRefreshing(false);
            }
        });

    }


    private void showMoreWindow(View view) {
        // The window is built on the first tap, when the header views have been laid out; on later
        // taps a showing window is closed instead, so the button toggles.
        if (mMoreWindow == null) {
            //初始化底部弹窗
            int statusBarHeight = -1;
            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightId > 0) {
                //>0说明有效，获取状态栏高度
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
            }
            // Top offset is the status bar height plus the title and add-device view heights; if
            // the status bar dimension is not found, -1 stands in for its height.
            mMoreWindow = new MoreWindow(getActivity(), statusBarHeight +
                    tv_list_fragment_title.getHeight()
                    + view_list_fragment_add_device.getHeight());
            mMoreWindow.init();
            //设置加号恢复原位
            mMoreWindow.closeWindow(iv_list_fragment_add_device);
        } else {
            //判断底部弹窗是否正在显示，这能点击关闭弹窗，适用于点击加号不放手，就不出现弹窗
            if (mMoreWindow.getIsShowing()) {
                //设置加号恢复原位
                mMoreWindow.closeWindow(iv_list_fragment_add_device);
                // Returning here keeps the icon from turning and the window from reopening in the
                // same tap.
                return;
            }
        }
        //设置加号旋转45°
        setRotateAnimation(iv_list_fragment_add_device, 0.0f, 45.0f);
        //显示底部弹窗
        mMoreWindow.showMoreWindow(view, 150 * 3);
    }


    // test
    private String testStr = "{\"ErrNo\":0," +
            "\"ErrMsg\":\"success\"," +
            "\"ReqID\":\"cbb8e2f56606\"," +
            "\"devices\":" +
            "   [" +
            "       {" +
            "           \"deviceinfo\":{" +
            "               \"uuid\":\"0cc53f7116517438cc91023fe5db0d38\"," +
            "               \"device_type\":\"102005001000\"," +
            "               \"parent\":\"GOD\"," +
            "               \"power\":59," +
            "               \"onoff_line\":1,\"hardware_info\":" +
            "               {" +
            "                   \"versions\":" +
            "                   {" +
            "                       \"protocol_version\":\"0.0.0.4\"," +
            "                       \"zigbee_version\":\"2.0.1.0\"," +
            "                       \"hardware_version\":\"2.0.1.0\"," +
            "                       \"app_version\":\"4.4.2.10\"" +
            "                   }," +
            "                   \"cid\":\"12-34-56-78\"," +
            "                   \"mac\":\"53539AC753FE\"," +
            "                   \"sn\":\"lkjl0005151200001920\"" +
            "               }," +
            "               \"time\":1481256974526," +
            "               \"ctime\":1472027765472," +
            "               \"nickname\":\"1920\"" +
            "           }," +
            "           \"userdeviceinfo\":{" +
            "               \"uuid\":\"0cc53f7116517438cc91023fe5db0d38\"," +
            "               \"userid\":\"10000000000\"," +
            "               \"role\":1," +
            "               \"settings\":" +
            "               {" +
            "                   \"nickname\":\"1920\"," +
            "                   \"geo_autounlock\":\"3\"," +
            "                   \"geo\":{" +
            "                       \"radius\":300," +
            "                       \"lat\":40.078500203431744," +
            "                       \"lon\":116.34170168064722" +
            "                   }," +
            "                   \"inet\":{" +
            "                       \"mac\":\"20:76:93:2c:ee:42\"," +
            "                       \"ssid\":\"norbetro5_5G\"" +
            "                   }," +
            "                   \"ble\":{" +
            "                       \"id\":1001," +
            "                       \"status\":3," +
            "                       \"operation\":1," +
            "                       \"operation_stage\":3," +
            "                       \"permission_state\":1," +
            "                       \"token\":\"<BLE_TOKEN>\"," +
            "                       \"secret\":\"<BLE_SECRET>\"," +
            "                       \"ble_state\":2," +
            "                       \"permission\":{" +
            "                           \"status\":1" +
            "                       }," +
            "                       \"mtime\":1484107267341," +
            "                       \"used\":2," +
            "                       \"threshold\":-70" +
            "                   }" +
            "               }," +
            "               \"time\":1481256976371," +
            "               \"accepted\":10," +
            "               \"master\":\"10000000000\"" +
            "           }" +
            "       }," +
            "       {" +
            "           \"deviceinfo\":{\"uuid\":\"7b3e399ceb35886e15c6ceae1d4e2e17\",\"device_type\":\"102005001000\",\"parent\":\"GOD\",\"power\":18,\"onoff_line\":1,\"hardware_info\":{\"versions\":{\"protocol_version\":\"0.0.0.4\",\"zigbee_version\":\"2.0.1.0\",\"hardware_version\":\"2.0.1.0\",\"app_version\":\"4.4.2.9\"},\"cid\":\"12-34-56-78\",\"mac\":\"9B15264AB7E5\",\"sn\":\"lkjl0005151200001974\"},\"time\":1481251650471,\"ctime\":1473390489784,\"nickname\":\"丁盯安全门锁二代\"}," +
            "           \"userdeviceinfo\":{\"uuid\":\"7b3e399ceb35886e15c6ceae1d4e2e17\",\"userid\":\"10000000000\",\"role\":1,\"settings\":{\"nickname\":\"丁盯安全门锁\",\"geo_autounlock\":2,\"ble\":{\"id\":1001,\"status\":3,\"operation\":1,\"operation_stage\":3,\"permission_state\":1,\"token\":\"<BLE_TOKEN>\",\"secret\":\"<BLE_SECRET>\",\"ble_state\":2,\"permission\":{\"status\":1},\"mtime\":1482380024441,\"used\":2,\"threshold\":-70}},\"time\":1481251653914,\"accepted\":10,\"master\":\"10000000000\"}" +
            "       }," +
            "       {" +
            "           \"deviceinfo\":{" +
            "               \"uuid\":\"bcca7d0efa04466a0d279139cce5551e\"," +
            "               \"device_type\":\"101001001000\"," +
            "               \"parent\":\"bcca7d0efa04466a0d279139cce5551e\"," +
            "               \"power\":-1," +
            "               \"onoff_line\":2," +
            "               \"hardware_info\":{" +
            "                   \"versions\":{" +
            "                       \"kernel_version\":\"1.0.0.0\"," +
            "                       \"zigbee_version\":\"2.0.0.1\"," +
            "                       \"media_version\":\"0.0.1.1\"," +
            "                       \"hardware_version\":\"1.0.0.0\"," +
            "                       \"app_version\":\"1.0.5.1\"" +
            "               },\"cid\":\"cidcenter001\",\"mac\":\"0002ee2c009a\",\"sn\":\"cnjl0002151000002429\"},\"time\":1480924861029,\"ctime\":1473252394487,\"nickname\":\"家里的网关\"},\"userdeviceinfo\":{\"uuid\":\"bcca7d0efa04466a0d279139cce5551e\",\"userid\":\"10000000000\",\"role\":1,\"settings\":{\"nickname\":\"家里的网关\",\"geo_autounlock\":3},\"time\":1478575382947,\"accepted\":10,\"master\":\"10000000000\"}}]}";

    /**
     * Asks the parent LoockSecondFragment to run its lazy init again; the cast needs this fragment
     * to be hosted by one.
     */
    public void reset() {
        ((LoockSecondFragment) getParentFragment()).onLazyInitView(null);
    }

    // RecyclerView的分隔线Decoration
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        /**
         * The space is given in dp and converted to pixels through the fragment's activity, so an
         * attached activity is needed when it is built.
         */
        public SpaceItemDecoration(int space) {
            this.mSpace = PxUtils.dpToPx(space, getActivity());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item but the last gets mSpace pixels on its right; left, top and bottom stay
            // 0. Example: with 4 items, positions 0 to 2 get the space and position 3 gets 0.
            int adapterItemCount = mAdapter.getItemCount();
            int childAdapterPosition = parent.getChildAdapterPosition(view);

            outRect.left = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (childAdapterPosition != adapterItemCount - 1)
                outRect.right = mSpace;
            else
                outRect.right = 0;
        }
    }

    /**
     * One worker thread, so probes for several cameras run one after another rather than in
     * parallel.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);

    private void getDeviceInfo(final ArrayList<DeviceBaseInfo> fitlerList, final int index) {
        final CatCameraInfo catCameraInfo = (CatCameraInfo) fitlerList.get(index).getDeviceObj();

        RequestParams params = HttpManager.getGeneralParam(getContext(), "/api/ddm/v1/get_device_info");
        params.put("uuid", catCameraInfo.getUuid());
        GlobalParam.gHttpMethod.getCatCameraDeviceInfo(getContext(),
                params,
                new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        DDMDevice ddmDevice = (DDMDevice) args[0];
                        if (ddmDevice != null) {
                            final String mVideoSource = "ppcsp2p://" + ddmDevice.getHardware_info().getUid();
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    String initString = "host1=203.0.113.1&host2=203.0.113.2&host3=203.0.113.3&port=12305&key=<PPCS_KEY>&live_threshold=240";
                                    // The probe runs on the worker thread, not in the request
                                    // callback; true maps to 1 and false to 0, replacing the
                                    // pending 3.
                                    boolean isOnline = PPCSManager.isDevOnline(mVideoSource, initString);
                                    catCameraInfo.setOnoff_line(isOnline ? 1L : 0L);
                                    Message msg = new Message();
                                    msg.what = 0;
                                    // The message carries the whole list, so handleMessage's
                                    // adapter update redraws every row with the new state.
                                    msg.obj = fitlerList;
                                    mHandler.sendMessage(msg);
                                }
                            });
                        }
                    }

                    // Errors are ignored, so that camera stays at the pending 3 until the next
                    // refresh.
                    @Override
                    public void onError(int errCode, String errMsg) {

                    }

                    @Override
                    public void onWrong(int what, String errMsg) {

                    }
                });
    }

    /**
     * Rotates the icon from ori to to degrees over 300 ms; showMoreWindow turns it from 0 to 45.
     */
    private void setRotateAnimation(ImageView iv, float ori, float to) {
        MyLogger.ddLog(TAG).e("----setRotateAnimation----");
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(iv, "rotation", ori, to);
        rotationAnimator.setDuration(300);
        rotationAnimator.start();
        rotationAnimator.setAutoCancel(true);
    }

    /**
     * Two handlers run on every result: PermissionHelper's callback for the parked detail intent,
     * and a check for request code 333 that reports to the more window.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionHelper.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean status, Map<String, Integer> resultsMap) {
                if (status) {
                    // The intent is cleared after starting, so a later grant does not open the
                    // same screen twice.
                    if (mIntentAfterPermission != null) {
                        startActivity(mIntentAfterPermission);
                        mIntentAfterPermission = null;
                    }
                } else {
                    ((MainActivity) getActivity()).ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                }
            }
        });
        // Only the first entry of grantResults decides request 333; an empty array counts as
        // denied.
        if (requestCode == 333) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mMoreWindow.requestSuccess();
            } else {
                ((MainActivity) getActivity()).
                        ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
            }
        }
    }

}
