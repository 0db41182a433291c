/*
 * Walks the user through sending home Wi-Fi credentials to a camera device over its own hotspot,
 * either to bind a new device (bindCatCameraType 0) or to reset its Wi-Fi (1). The user picks a
 * 2.4 GHz network and a password, the pair is saved through WifiDao, a regist_id is fetched from
 * the server, and once the phone is on the device hotspot a TcpClient opens a socket to the access
 * point address and sends SSID, password and regist_id. A zero result in the device reply starts a
 * worker thread that polls the server every 6 s until the device checks in, then registers it,
 * shows a success toast and opens the device detail page. mUIHandler on the main thread carries
 * progress, success and failure messages from socket callbacks, HTTP callbacks and worker threads,
 * while an EventHandler on its own HandlerThread rescans Wi-Fi every 3 s to grow the popup network
 * list. initUI replaces the whole content view as the flow moves between input, progress and
 * failure layouts.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.Manager.WifiAdmin;
import com.norbetro.loock.Manager.WifiAutoConnectManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.sql.WifiDao;
import com.norbetro.loock.tcp.SocketTransceiver;
import com.norbetro.loock.tcp.TcpClient;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.PxUtils;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.qiujuer.genius.ui.widget.Button;

public class ConfigWifiActivity extends BaseActivity {
    /**
     * View types passed to initUI to pick which layout is inflated; onKeyDown compares mViewType
     * against these values to choose how the back key behaves.
     */
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_PROCESS = 1;
    public static final int VIEW_TYPE_BIND_PROCESS = 2;
    public static final int VIEW_TYPE_BIND_FAIL = 3;
    public static final int VIEW_TYPE_HAS_BIND_FAIL = 4;
    private static final String TAG = "ConfigWifiActivity";
    /**
     * Message codes handled by mUIHandler on the main thread; they share one queue with the
     * UI_MSG_ codes below, so every code handled there must stay distinct.
     */
    private static final int MSG_HAS_BIND = 1;
    private static final int MSG_BIND_SUCCESS = 2;
    private static final int MSG_BIND_TIME_OUT = 3;
    private static final int MSG_BIND_ERROR = 4;
    private static final int MSG_REQUEST_ERROR = 5;
    private static final int MSG_OPEN_WIFI = 6;

    private static final int UI_MSG_DELAY_SET_TV_PROGRESS = 10;
    private static final int UI_MSG_BIND_CAT_CAMERA_FIRST = 11;
    private static final int UI_MSG_BIND_CAT_CAMERA_SECOND = 12;
    private static final int UI_MSG_BIND_CAT_CAMERA_THIRD = 13;

    /**
     * Codes for EventHandler, which runs on mHandlerThread and keeps its own message queue
     * separate from mUIHandler.
     */
    private static final int EVENT_SCAN_WIFI_REFRESH = 1000;
    private static final int EVENT_SCAN_WIFI_STOP = 1001;
    private EventHandler mEventHandler;
    private HandlerThread mHandlerThread;

    private WifiInfo mLoockWifiinfo;
    private RelativeLayout mRoot;
    private CustomTitlebar titlebar;
    private TextView tv_name;
    private Button btn_next_step;
    private Button btn_start_add;
    private ImageView iv_arrow1;
    private TextView iv_arrow;
    private EditText edit_wifi_pwd;
    private ImageView iv_hide;
    /**
     * Toggle state for the password eye icon; the click handler compares it with one exact string,
     * and since the starting value differs from that string the first tap takes the else branch
     * and reveals the password.
     */
    private String isShow = "展示";
    private TextView mTvProcess;
    private CirclePercentView mCirclePercentView;
    private TextView tv_bind_peephole;
    /**
     * Set to true once the TCP socket to the device hotspot connects.
     */
    private boolean hasConnectAp = false;
    private WifiAdmin mWifiAdmin;
    private ScanResult mCurScanResult;
    private String mCurSSID, mCurPwd;
    /**
     * Cleared only after the user confirms in showTipsNoPwd that the network has no password,
     * which lets toNext go on with an empty password.
     */
    private boolean needPwd = true;

    private ToastCommon mToastCommon;
    private String mUserSSID;
    private WifiConfiguration mUserWifiConfiguration;
    private WifiAutoConnectManager wifiautoconnect;
    private PopupWindow popupWindow;
    /**
     * Scan results shown in the popup; the same List object is handed to WifiListAdapter, so
     * mutating it and calling notifyDataSetChanged updates the list view.
     */
    private List<ScanResult> list;
    private WifiListAdapter wifiListAdapter;
    /**
     * Filled by connect() with the hotspot gateway address and the parsed port before the socket
     * is opened.
     */
    private String hostIP;
    private int port;
    /**
     * True while the network popup is open; onBackPressed reads it to dismiss the popup.
     */
    private boolean mPupShowFlag = false;

    private int mViewType = VIEW_TYPE_NORMAL;
    private int lastViewType = -1;
    private int curentViewType = -1;
    /**
     * Number of server polls left for registCheck and resetWifiCheck; it is shared across threads,
     * and setting it to 0 from a callback, onConnectFailed or onDestroy ends the polling loop at
     * its next check.
     */
    private int waitTimes = 20;
    /**
     * Device uuid returned by a successful check; it stays empty until then, and the polling
     * threads test isEmpty() to tell success from timeout.
     */
    private String uuid = "";
    /**
     * regist_id from the register request; it is sent to the device in the TCP packet and used as
     * the key for the server checks, so toNext refuses to go on while it is null or empty.
     */
    private String registID;
    private int countTime = 90;
    private Timer timer;
    private int mBindCatCameraType = 0; // 0绑定新猫眼 1重置wifi
    private boolean mIsFirstBind;
    /**
     * True until the first successful getRegistID reply, so the fetch started from onCreate only
     * stores the id, while a later fetch triggered by toNext continues straight into toNext.
     */
    private boolean mIsFirstCome = true;
    /**
     * Current progress step 1 to 3, set by the UI_MSG_BIND_CAT_CAMERA_ messages; the back handlers
     * use it to choose between the return-to-input dialog (step 1) and the exit dialog (steps 2
     * and 3).
     */
    private int mBindStep = 1;
    /**
     * Set when the user confirms leaving the bind flow; later socket callbacks then skip clearing
     * the input fields and skip starting the server checks.
     */
    private boolean mQuitBind = false;
    /**
     * Set just before opening the system Wi-Fi settings so that the next onResume retries toNext
     * automatically.
     */
    private boolean mIsAutoConnect = false;
    /**
     * Scratch indexes written by EventHandler for each scanned entry: replaceTo is the position in
     * list of a 5 GHz entry to drop, replaceFrom the position in the new scan of the 2.4 GHz entry
     * that takes its place.
     */
    private int replaceFrom;
    private int replaceTo;

    private enum CONFIG_STATUS {
        CONFIG_CONNECTING_CAT_WIFI, CONFIG_REGISTERING, CONFIG_SAFE_SCANNING
    }

    private CONFIG_STATUS mStatus = null;

    /**
     * Created with the no-argument Handler constructor while the activity is constructed on the
     * main thread, so every message it handles runs there and may touch views.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            // Drops every message once the activity is finishing, so late callbacks cannot swap
            // layouts or start activities after finish().
            if (isFinishing())
                return;
            switch (msg.what) {
                case MSG_HAS_BIND:
                    initUI(VIEW_TYPE_HAS_BIND_FAIL);
                    break;
                case MSG_OPEN_WIFI:
                    mWifiAdmin.openWifi();
                    break;
                // Reached from poopholeRegist on a new bind or from resetWifiCheck on a reset; the
                // toast text depends on mBindCatCameraType.
                case MSG_BIND_SUCCESS:
                    if (mBindCatCameraType == 0) {
                        mToastCommon.ToastShow(ConfigWifiActivity.this, R.drawable.toast_style, -1, "设备已添加");
                    } else {
                        mToastCommon.ToastShow(ConfigWifiActivity.this, R.drawable.toast_style, -1, "重置WI-FI成功");
                    }
                    // 3 * 1000 ms gives the toast time to show before the detail page opens;
                    // onDestroy removes pending callbacks, so if the activity is destroyed within
                    // those 3 s the jump does not happen.
                    mUIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jump2CatCameraDetailPage();
                        }
                    }, 3*1000);//3s延时跳入详情页

                    // Runs right away, while the jump waits, so the location upload uses the same
                    // uuid that the detail lookup matches on.
                    uploadAddress();//设备添加成功，上传用户位置经纬度

                    break;
                // Every failure path in the flow (socket failure, non-zero device result, polling
                // timeout, register failure) ends here and shows the bind-fail layout.
                case MSG_BIND_TIME_OUT:
                    initUI(VIEW_TYPE_BIND_FAIL);
                    break;
                case MSG_BIND_ERROR:
                    if (DingUtils.activityIsForeground(ConfigWifiActivity.this, "com.norbetro.loock.ui.activity.ConfigWifiActivity")) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CatCameraBindErrorActivity.class);
                        startActivity(intent);
                    }
                    break;
                // msg.obj carries the server error text from getRegistID; the progress indicator
                // is cancelled so the user can retry.
                case MSG_REQUEST_ERROR:
                    String errorMsg = (String) msg.obj;
                    mToastCommon.ToastShow(ConfigWifiActivity.this, R.drawable.toast_style_red, -1, errorMsg);
                    ProgressUtils.cancel();
                    break;
                // The three steps map to 25, 75 and 100 percent on the progress circle; these
                // cases are the only place mBindStep changes during binding, and these views exist
                // only after initUI(VIEW_TYPE_BIND_PROCESS).
                case UI_MSG_BIND_CAT_CAMERA_FIRST:
                    mBindStep = 1;
                    mTvProcess.setText("正在连接猫眼网络...");
                    mCirclePercentView.setPercent(25);
                    break;
                case UI_MSG_BIND_CAT_CAMERA_SECOND:
                    mBindStep = 2;
                    mTvProcess.setText("正在注册设备信息...");
                    mCirclePercentView.setPercent(75);
                    break;
                case UI_MSG_BIND_CAT_CAMERA_THIRD:
                    mBindStep = 3;
                    mTvProcess.setText("正在安全扫描...");
                    mCirclePercentView.setPercent(100);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Socket client for the device hotspot; its callbacks can arrive off the main thread, so each
     * one that touches views or flow state posts its work to mUIHandler.
     */
    private TcpClient client = new TcpClient() {
        @Override
        public void onConnect(final SocketTransceiver transceiver) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("ConfigWifiActivity", "onConnect mBindCatCameraType:" + mBindCatCameraType);
                    hasConnectAp = true;
                    // While the user is still binding, the SSID label and password field are
                    // cleared once the socket is up, since both values are already held in
                    // mCurSSID and mCurPwd.
                    if (!mQuitBind) {
                        tv_name.setText("");
                        edit_wifi_pwd.setText("");
                    }
                    MyLogger.ddLog("ConfigWifiActivity").i("连接成功");
                    mStatus = CONFIG_STATUS.CONFIG_REGISTERING;
                    String sendssid = mCurSSID; //本次选择的SSID
                    // An unset password is sent as an empty string so convertPwd always builds the
                    // packet.
                    if (mCurPwd == null)
                        mCurPwd = "";
                    convertPwd(sendssid, mBindCatCameraType, mCurPwd);
                }
            });
        }

        @Override
        public void onDisconnect(SocketTransceiver transceiver) {
        }

        @Override
        public void onConnectFailed() {
            // Waits 1000 ms and then treats a failed socket connect as a timeout; zeroing
            // waitTimes also stops any polling loop still running.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitTimes = 0;
                    android.os.Message msg = new android.os.Message();
                    msg.what = MSG_BIND_TIME_OUT;
                    msg.obj = "连接猫眼失败";
                    mUIHandler.sendMessage(msg);
                }
            }, 1000);
        }


        @Override
        public void onReceive(SocketTransceiver transceiver, String s) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    MyLogger.ddLog("ConfigWifiActivity").i(s);
                }
            });
        }

        @Override
        public void onReceive(SocketTransceiver transceiver, final byte[] bytes) //客户端接受服务器响应数据
        {
            // The result word sits at bytes 12 to 15, so any reply shorter than 16 bytes is logged
            // and ignored; a 15-byte reply therefore leaves the flow waiting with no state change.
            if (bytes == null || bytes.length < 16) {
                MyLogger.ddLog("ConfigWifiActivity").e("invalid response length");
                return;
            }
            byte[] b = new byte[4];
            // Copies the four bytes at offsets 12, 13, 14 and 15 into b and decodes them with
            // BytesUtilsBE.getInt.
            System.arraycopy(bytes, 12, b, 0, 4);
            final int result = BytesUtilsBE.getInt(b, false);
            MyLogger.ddLog("ConfigWifiActivity").e("result:" + result);
            // The callback arrives off the UI thread, so the state change and the Wi-Fi switch are
            // posted to mUIHandler. A non-zero result shows the bind-fail view.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result == 0)//结果为0表示成功
                    {
                        mStatus = CONFIG_STATUS.CONFIG_SAFE_SCANNING;
                        // When a configuration of the user's earlier network is held, the phone is
                        // switched back to it, because the server checks that follow need internet
                        // access that the device hotspot does not give.
                        if (mUserWifiConfiguration != null) {
                            MyLogger.ddLog("ConfigWifiActivity").e("连接用户之前wifi" + mUserWifiConfiguration.SSID);
                            mWifiAdmin.connectConfiguration(mUserWifiConfiguration); // 连接用户的wifi
                        }
                        // 检查此用户名密码是对的还是错的
                        mUIHandler.sendEmptyMessage(UI_MSG_BIND_CAT_CAMERA_SECOND);

                        // If the user has already confirmed leaving, no polling thread is started;
                        // otherwise the bind type chooses between the new-device check and the
                        // Wi-Fi-reset check.
                        if(!mQuitBind) {
                            if (mBindCatCameraType == 0) {
                                registCheck(registID);
                            } else if (mBindCatCameraType == 1) {
                                resetWifiCheck(registID);
                            }
                        }

                        Log.i("ConfigWifiActivity", "onReceive mBindCatCameraType:" + mBindCatCameraType);
                    } else {
                        mUIHandler.sendEmptyMessage(MSG_BIND_TIME_OUT);
                    }
                }
            });
        }
    };

    /**
     * setContentView here is replaced at once by initUI, which inflates and sets its own root
     * view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_wifi);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();

        Intent intent = getIntent();
        // 0 selects binding a new device and 1 resetting its Wi-Fi; 0 is used when the extra is
        // missing.
        mBindCatCameraType = intent.getIntExtra("bindCatCameraType", 0);

        mWifiAdmin = new WifiAdmin(this);
        if (mWifiAdmin.getCuurentConfiguration() != null)
            mWifiAdmin.getSecurity(mWifiAdmin.getCuurentConfiguration());
        // Shows the input view first, then starts fetching regist_id in the background so it is
        // usually ready before the user taps next.
        initUI(mViewType);
        getRegistID();
    }

    /**
     * Drops the reference to the previous root before initUI inflates and sets a new one.
     */
    void resetView() {
        mRoot = null;
    }

    /**
     * Each case inflates a fresh layout and looks its views up again, so view fields from an
     * earlier layout refer to detached views after a switch; code that touches views must run only
     * after the matching case.
     */
    void initUI(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                lastViewType = curentViewType;
                curentViewType = VIEW_TYPE_NORMAL;
                resetView();
                setContentView(mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_config_wifi, null));
                titlebar = (CustomTitlebar) mRoot.findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        if (view.getId() == R.id.iv_left) {
                            finish();
                        }
                    }
                });

                iv_arrow = (TextView) mRoot.findViewById(R.id.iv_arrow);
                iv_arrow1 = (ImageView) mRoot.findViewById(R.id.iv_arrow1);
                iv_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow(iv_arrow);
                    }
                });

                tv_name = (TextView) mRoot.findViewById(R.id.tv_name);
                btn_next_step = (Button) mRoot.findViewById(R.id.btn_next_step);
                edit_wifi_pwd = (EditText) mRoot.findViewById(R.id.edit_wifi_pwd);
                edit_wifi_pwd.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String pwd = s.toString();
                        // 密码少于8位时禁用下一步按钮
                        if (TextUtils.isEmpty(pwd) || pwd.length() < 8) {
                            btn_next_step.setClickable(false);
                            btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_style_grey));
                            btn_next_step.setTextColor(Color.parseColor("#e8e8e8"));
                        } else {
                            btn_next_step.setClickable(true);
                            btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_style_color));
                            btn_next_step.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });
                // With Wi-Fi on, the currently connected network is preselected and its saved
                // password, if any, is filled in.
                if (mWifiAdmin.isWifiOpen()) {
                    // Strips the first and last characters of the reported SSID, e.g. "\"Home\""
                    // becomes Home; this assumes getSSID returns a quoted name of at least two
                    // characters.
                    mCurSSID = mWifiAdmin.getSSID().substring(1, mWifiAdmin.getSSID().length() - 1);
                    tv_name.setText(mCurSSID);
                    tv_name.setTextColor(getResources().getColor(R.color.text_color_black1));
                    List<com.norbetro.loock.model.WifiInfo> wifiInfos = new WifiDao(this).queryForAll();
                    // The loop does not break, so when several saved entries share the SSID the
                    // last one returned by queryForAll fills the field.
                    for (com.norbetro.loock.model.WifiInfo info : wifiInfos) {
                        if (info.getSsid().equals(mCurSSID)) {
                            edit_wifi_pwd.setText(info.getPwd());
                        }
                    }
                } else {
                    // With Wi-Fi off, the most recently returned saved entry is offered instead;
                    // with no saved entries the label shows the placeholder text.
                    List<com.norbetro.loock.model.WifiInfo> wifiInfos = new WifiDao(this).queryForAll();
                    com.norbetro.loock.model.WifiInfo wifiInfo = null;
                    if (wifiInfos.size() >= 1) {
                        wifiInfo = wifiInfos.get(wifiInfos.size() - 1);
                    }
                    if (wifiInfo != null) {
                        tv_name.setText(wifiInfo.getSsid());
                        mCurSSID = wifiInfo.getSsid();
                        edit_wifi_pwd.setText(wifiInfo.getPwd());
                    } else {
                        // toNext compares the label with this exact placeholder string to refuse
                        // going on without a network, so the two strings must be changed together.
                        tv_name.setTextColor(getResources().getColor(R.color.grey_400));
                        tv_name.setText("请连接Wi-Fi网络");
                    }

                }
                iv_hide = (ImageView) mRoot.findViewById(R.id.iv_hide);
                iv_hide.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Switches between the masked and plain-text transformation methods and
                        // flips isShow and the icon to match.
                        if (isShow.equals("显示")) {
                            iv_hide.setImageDrawable(getResources().getDrawable(R.mipmap.close_password));
                            isShow = "隐藏";
                            edit_wifi_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        } else {
                            iv_hide.setImageDrawable(getResources().getDrawable(R.mipmap.show_password));
                            isShow = "显示";
                            edit_wifi_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                });

                btn_next_step.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes any pending refresh message queued on mUIHandler before starting
                        // the bind flow.
                        mUIHandler.removeMessages(EVENT_SCAN_WIFI_REFRESH);
                        toNext();
                    }
                });
                break;
            // Shown when the server reports the device as already bound; leaving through the title
            // bar returns RESULT_OK to the caller.
            case VIEW_TYPE_HAS_BIND_FAIL:
                mViewType = VIEW_TYPE_HAS_BIND_FAIL;
                resetView();
                setContentView(mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_connect_peephole_has_exit, null));
                titlebar = (CustomTitlebar) mRoot.findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        if (view.getId() == R.id.iv_left) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });

                break;
            case VIEW_TYPE_PROCESS:
                lastViewType = curentViewType;
                curentViewType = VIEW_TYPE_PROCESS;
                resetView();
                setContentView(mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_add_peephole_process, null));
                titlebar = (CustomTitlebar) mRoot.findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        if (view.getId() == R.id.iv_left) {
                            finish();
                        }
                    }
                });

                break;
            // Progress layout for the bind flow; its back button asks for confirmation instead of
            // finishing at once.
            case VIEW_TYPE_BIND_PROCESS:
                lastViewType = curentViewType;
                curentViewType = VIEW_TYPE_BIND_PROCESS;
                resetView();
                setContentView(mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_add_peephole_process, null));
                titlebar = (CustomTitlebar) mRoot.findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        if (view.getId() == R.id.iv_left) {
                            // Step 1 offers a return to the input view, steps 2 and 3 offer
                            // leaving the activity; with any other step value the click does
                            // nothing.
                            if (mBindStep == 2 || mBindStep == 3) {
                                showSecondAndThirdBackDialog();
                            } else if (mBindStep == 1) {
                                showFirstBackDialog();
                            }
                        }
                    }
                });

                // findViewById on the activity works here because mRoot has just been set as the
                // content view.
                mTvProcess = (TextView) findViewById(R.id.tv_bind_lock_process_hint);
                mCirclePercentView = (CirclePercentView) findViewById(R.id.circle_percent_view_bind_lock_process);
                mCirclePercentView.setPercent(0);
                break;
            // Failure layout; both its back button and its start button simply finish the
            // activity.
            case VIEW_TYPE_BIND_FAIL:
                mViewType = VIEW_TYPE_BIND_FAIL;
                resetView();
                setContentView(mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_connect_peephole, null));
                titlebar = (CustomTitlebar) mRoot.findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        if (view.getId() == R.id.iv_left) {
                            finish();
                        }
                    }
                });

                btn_start_add = (Button) mRoot.findViewById(R.id.btn_start_add);
                btn_start_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                break;
        }
    }

    private ScanResult getCatCameraAp() {
        for (ScanResult result : mWifiAdmin.getWifiList_2_4G()) {
            if (result.SSID.length() > 8 && result.SSID.substring(0, 8).equalsIgnoreCase("Loock-C1")) {
                return result;
            }
        }
        return null;
    }

    private void connectAp() {
        mUserSSID = mWifiAdmin.getSSID();
        mUserWifiConfiguration = mWifiAdmin.getCuurentConfiguration();
        mWifiAdmin.startScan();
        ScanResult result = getCatCameraAp();
        if (result == null) {
            mToastCommon.ToastShow(ConfigWifiActivity.this, R.drawable.toast_style, -1, "未找到设备");
            return;
        }
        initUI(VIEW_TYPE_BIND_PROCESS);
        mStatus = CONFIG_STATUS.CONFIG_CONNECTING_CAT_WIFI;
        mUIHandler.sendEmptyMessage(UI_MSG_BIND_CAT_CAMERA_FIRST);
        mBindStep = 1;

        wifiautoconnect = new WifiAutoConnectManager(this);
        wifiautoconnect.setListenner(new WifiAutoConnectManager.WifiConnectListenner() {
            @Override
            public void connectSuc() {
                Log.e("ConfigWifiActivity", "isWifiConnected:" + mWifiAdmin.isWifiConnected(ConfigWifiActivity.this) + ", isNetworkAvailable:" + mWifiAdmin.isNetworkAvailable(ConfigWifiActivity.this));
                while (!mWifiAdmin.isWifiConnected(ConfigWifiActivity.this)) {
                    try {
                        Thread.sleep(1000);
                        System.out.println("wifi已经打开");
                    } catch (InterruptedException e) {
                    }
                }
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, 10000);
            }

            @Override
            public void connectFail() {
                Log.e("ConfigWifiActivity", "wifiautoconnect setListenner connectFail");
            }
        });
        int type = mWifiAdmin.getWifiSecretType(result);
        wifiautoconnect.connect(result, "12345678", type);
    }

    /**
     * Opens the TCP link to the device; the reply drives the rest of the flow through
     * client.onConnect and onConnectFailed.
     */
    private void connect() {
        Log.e("ConfigWifiActivity", "connect()------------" + client.isConnected());
        // When a socket is already open, it is closed before a new link is opened.
        if (client.isConnected()) {
            client.disconnect();
        }
        String portStr = "22270";
        try {
            // The host is the access point address reported by WifiAdmin, which is the device
            // while the phone is on its hotspot; the port comes from a fixed string.
            hostIP = mWifiAdmin.getApAddress();
            port = Integer.parseInt(portStr);
            client.connect(hostIP, port);
        } catch (NumberFormatException e) {
            MyLogger.ddLog("ConfigWifiActivity").i("端口错误");
            e.printStackTrace();
        }
    }

    /**
     * Builds the packet sent to the device: a header from TcpClient.constructAPHead for the bind
     * type, merged with an info block carrying SSID, password and registID, and sends it on a new
     * thread.
     */
    public void convertPwd(String ssid, int catCameraType, String pwd)//处理发送的包括:SSID,PW及认证过程
    {
        // A null SSID sends nothing, which leaves the progress view waiting with no reply.
        if (ssid == null)
            return;
        byte[] data = TcpClient.constructAPHead(180, catCameraType, 0);
        // getWifiSecurity returns 1, 2 or 3, so this guard does not stop the send for any SSID.
        int secuType = getWifiSecurity(ssid);    //网络认证方式的获取
        if (secuType == -1)
            return;
        byte[] info = client.constructInfo(180, 3, ssid, pwd, registID);
        final byte[] result = BytesUtilsBE.mergeArray(data, info);
        MyLogger.ddLog("ConfigWifiActivity").e("registID of constructInfo:" + registID);
        MyLogger.ddLog("ConfigWifiActivity").e("SSID of constructInfo:" + ssid);
        MyLogger.ddLog("ConfigWifiActivity").e("hex data:" + result.length);
        // onConnect runs this method on the main thread, and Android rejects network I/O on the
        // main thread, so the write goes to a separate thread.
        Thread sendThread = new Thread(new Runnable() {
            @Override
            public void run() {
                client.getTransceiver().send(result);
            }
        });
        sendThread.start();
    }

    /**
     * Turns Wi-Fi on, takes the current scan results into list and shows them in a drop-down popup
     * anchored to the given view, then starts background rescans that keep adding to the same
     * list.
     */
    public void showPopupWindow(View view) { // 用一个PopupWindow弹出窗口
        iv_arrow1.setImageResource(R.mipmap.more_arrow_down);
        mPupShowFlag = true;
        mWifiAdmin.openWifi(); // 打开wifi
        mWifiAdmin.startScan();
        // 得到wifi列表
        list = mWifiAdmin.getWifiListAllType();

        View contentView = LayoutInflater.from(this).inflate(R.layout.wifi_list, null);
        ListView lv_wifilist = (ListView) contentView.findViewById(R.id.lv_wifilist);
        wifiListAdapter = new WifiListAdapter(this, list);
        lv_wifilist.setAdapter(wifiListAdapter);
        lv_wifilist.setDivider(null);
        lv_wifilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                mCurScanResult = list.get(position);

                // Only 2.4 GHz entries (frequency below 3000 MHz) can be picked; tapping a 5 GHz
                // entry returns early and leaves the popup open.
                if (mCurScanResult.frequency < 3000) {
                    mCurSSID = mCurScanResult.SSID;
                    tv_name.setText(mCurSSID);
                    if (!mQuitBind) {
                        edit_wifi_pwd.setText("");
                    }
                    // Unlike initUI, this lookup breaks on the first saved entry whose SSID
                    // matches, so the earliest stored password wins.
                    List<com.norbetro.loock.model.WifiInfo> wifiInfos = new WifiDao(ConfigWifiActivity.this).queryForAll();
                    for (com.norbetro.loock.model.WifiInfo info : wifiInfos) {
                        if (TextUtils.equals(info.getSsid(), mCurSSID)) {
                            edit_wifi_pwd.setText(info.getPwd());
                            break;
                        }
                    }
                }else {
                    return;
                }
                dispearPopWindow();
            }
        });

        // The popup spans the screen width and is 315 dp tall, converted to pixels through
        // PxUtils; focusable is true so it takes key events while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                PxUtils.dpToPx(315, this), true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("dev_user", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.psts_background_tab));
        popupWindow.showAsDropDown(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow1.setImageResource(R.mipmap.icon_right_arrow);
            }
        });

        // 后台线程定时扫描wifi并刷新列表
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        // Each call to showPopupWindow starts a new HandlerThread after quitting the earlier one.
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
        mEventHandler.sendEmptyMessage(EVENT_SCAN_WIFI_REFRESH);
    }

    /**
     * Restores the right-pointing arrow and clears mPupShowFlag along with the dismiss, so the
     * arrow and the flag stay in step with the popup.
     */
    private void dispearPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            iv_arrow1.setImageResource(R.mipmap.icon_right_arrow);
            mPupShowFlag = false;
        }
    }

    private void startCountTime() {
        if (timer == null)
            timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCirclePercentView.setPercent((90 - countTime) * 10 / 9);
                        if (countTime > 0) {
                            countTime--;
                        } else {
                            timer.cancel();
                            if (waitTimes == 0) {
                                return;
                            }
                            if (ConfigWifiActivity.this == null)
                                return;
                            if (ConfigWifiActivity.this.isFinishing())
                                return;
                            DialogUtils dialogUtils = new DialogUtils(ConfigWifiActivity.this);
                            dialogUtils.setTitle("绑定失败");
                            dialogUtils.setContent("绑定超时");
                            dialogUtils.setOkBtnText("确定");
                            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                @Override
                                public void onOKClicked() {
                                    finish();
                                }
                            });
                            dialogUtils.show();
                        }
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 400);
    }

    // 获取猫眼注册ID regist_id
    private void getRegistID() {
        if (!mWifiAdmin.isWifiOpen()) {
            mUIHandler.sendEmptyMessageDelayed(MSG_OPEN_WIFI, 500);
            return;
        }
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), "/api/ddm/v1/register");
        if (params == null) {
            return;
        }
        GlobalParam.gHttpMethod.getPeepholeRegistID(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                // values[0] is the error code and values[1] the regist_id; a non-zero code leaves
                // registID unchanged and does not continue.
                int errorCode = (int) values[0];
                if (errorCode == 0) {
                    registID = (String) values[1];
                    // The first reply, from the onCreate fetch, only stores the id; any later
                    // reply comes from a toNext retry and resumes toNext with the id now present.
                    if (!mIsFirstCome) {
                        mUIHandler.removeMessages(EVENT_SCAN_WIFI_REFRESH);
                        toNext();
                    }
                    mIsFirstCome = false;
                }
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                android.os.Message message = new android.os.Message();
                message.what = MSG_REQUEST_ERROR;
                message.obj = msg;
                mUIHandler.sendMessage(message);
            }

            @Override
            public void onError(int errorCode, String msg) {
                android.os.Message message = new android.os.Message();
                message.what = MSG_REQUEST_ERROR;
                message.obj = msg;
                mUIHandler.sendMessage(message);
            }
        });
    }

    /**
     * Polls the register check endpoint from a new thread until the server reports the device with
     * a uuid, the error case ends polling, or the polls run out, then continues to registration or
     * to the failure view.
     */
    private void registCheck(final String registId) {
        Log.e("ConfigWifiActivity", "registCheck:" + registId);
        // 10 polls with a 6000 ms sleep before each give the device about 60 s to come online.
        waitTimes = 10; // 60s
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (waitTimes > 0) {
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), "/api/ddm/v1/check_register");
                    // Without request parameters the thread ends quietly, posting neither success
                    // nor timeout.
                    if (params == null) {
                        return;
                    }
                    params.put("regist_id", registId);
                    // The request is asynchronous, so the loop goes on sleeping while the callback
                    // runs; callbacks update waitTimes and uuid, which the loop reads on its next
                    // check.
                    GlobalParam.gHttpMethod.peepholeRegistCheck(ConfigWifiActivity.this, params, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... values) {
                            MyLogger.ddLog("ConfigWifiActivity").e("RegistCheck success");
                            // Zeroing waitTimes stops the loop: it is decremented to -1 after this
                            // poll, the while test fails, and the non-empty uuid leads to the
                            // third step.
                            waitTimes = 0;
                            uuid = (String) values[1];
                        }

                        @Override
                        public void onWrong(int errorCode, String msg) {
                        }

                        @Override
                        public void onError(int errorCode, String msg) {

                            // This error code moves straight to the already-bound view and stops
                            // polling.
                            if (errorCode == 15104) {
                                // 设备已被绑定
                                waitTimes = 0;
                                android.os.Message message = new android.os.Message();
                                message.what = MSG_HAS_BIND;
                                message.obj = msg;
                                mUIHandler.sendMessage(message);
                            } else {
                                // Other errors on earlier polls are ignored so polling keeps
                                // retrying; only an error seen when fewer than two polls remain
                                // stops polling and shows the bind-fail view.
                                if (waitTimes < 2) {
                                    waitTimes = 0;
                                    // 连接超时，请重试
                                    android.os.Message message = new android.os.Message();
                                    message.what = MSG_BIND_TIME_OUT;
                                    message.obj = msg;
                                    mUIHandler.sendMessage(message);
                                }
                            }
                            MyLogger.ddLog("ConfigWifiActivity").e("RegistCheck failed, code is:" + errorCode + " error is:" + msg);
                        }
                    });
                    // Counts down once per request sent, whatever its outcome; with no answer, 10
                    // becomes 0 after the tenth poll and the loop ends.
                    waitTimes--;
                }
                // A non-empty uuid means a check succeeded; the third step is shown and the device
                // is registered under that uuid, otherwise the timeout view is shown.
                if (!uuid.isEmpty()) {
                    // 注册check成功了
                    mUIHandler.sendEmptyMessage(UI_MSG_BIND_CAT_CAMERA_THIRD);// 注册成功之后再安全扫描
                    poopholeRegist(uuid);
                } else {
                    android.os.Message message = new android.os.Message();
                    message.what = MSG_BIND_TIME_OUT;
                    mUIHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Same polling scheme as registCheck against the set-wifi check endpoint, but a success goes
     * straight to MSG_BIND_SUCCESS because a reset device needs no new registration.
     */
    private void resetWifiCheck(final String registId) {
        Log.e("ConfigWifiActivity", "resetWifiCheck:" + registId);
        waitTimes = 10; // 60s
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (waitTimes > 0) {
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), "/api/ddm/v1/check_set_wifi");
                    if (params == null) {
                        return;
                    }
                    params.put("regist_id", registId);
                    GlobalParam.gHttpMethod.catCameraResetWifiCheck(ConfigWifiActivity.this, params, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... values) {
                            MyLogger.ddLog("ConfigWifiActivity").e("resetWifiCheck success");
                            waitTimes = 0;
                            uuid = (String) values[1];
                        }

                        @Override
                        public void onWrong(int errorCode, String msg) {
                        }

                        @Override
                        public void onError(int errorCode, String msg) {

                            if (errorCode == 15104) {
                                // 设备已被绑定
                                waitTimes = 0;
                                android.os.Message message = new android.os.Message();
                                message.what = MSG_HAS_BIND;
                                message.obj = msg;
                                mUIHandler.sendMessage(message);
                            } else {
                                if (waitTimes < 2) {
                                    waitTimes = 0;
                                    // 连接超时，请重试
                                    android.os.Message message = new android.os.Message();
                                    message.what = MSG_BIND_TIME_OUT;
                                    message.obj = msg;
                                    mUIHandler.sendMessage(message);
                                }
                            }
                        }
                    });
                    waitTimes--;
                }
                // On a reset, a non-empty uuid ends the flow with success; an empty one shows the
                // timeout view.
                if (!uuid.isEmpty()) {
                    // 重置wifi成功
                    mUIHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
                } else {
                    android.os.Message message = new android.os.Message();
                    message.what = MSG_BIND_TIME_OUT;
                    mUIHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Registers the device under the uuid from registCheck; success fetches the device login
     * password and posts MSG_BIND_SUCCESS, and any failure shows the bind-fail view.
     */
    private void poopholeRegist(final String uuid) {
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), "/api/ddm/v1/register");
        if (params == null) {
            return;
        }
        params.put("uuid", uuid);
        GlobalParam.gHttpMethod.registerPeephole(ConfigWifiActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {

                // values[0] says whether this is the device's first bind; it is later passed to
                // the detail page as is_first_bind.
                mIsFirstBind = (boolean) values[0];
                //添加猫眼设备密码，此刻是在配网成功后
                HttpRequestUtils.getCatCameraDeviceLoginPassword(mContext, uuid);
                mUIHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                android.os.Message message = new android.os.Message();
                message.what = MSG_BIND_TIME_OUT;
                message.obj = msg;
                mUIHandler.sendMessage(message);
            }

            @Override
            public void onError(int errorCode, String msg) {
                android.os.Message message = new android.os.Message();
                message.what = MSG_BIND_TIME_OUT;
                message.obj = msg;
                mUIHandler.sendMessage(message);
            }
        });
    }

    /**
     * Looks up the saved configuration for the SSID and maps WifiAdmin.getSecurity to the code
     * used by the device protocol; without a match, the code for security type -1 is returned.
     */
    public int getWifiSecurity(String ssid) {
        int type = -1;
        List<WifiConfiguration> configList = mWifiAdmin.getConfiguration();
        for (WifiConfiguration config : configList) {
            // Saved SSIDs are stored in quotes, so the name is wrapped before a case-insensitive
            // compare: Home matches a config with SSID "\"home\""; no break, so the last matching
            // config decides.
            if (config.SSID.equalsIgnoreCase("\"" + ssid + "\"")) {
                type = mWifiAdmin.getSecurity(config);
            }
        }
        // Security 2 or 3 maps to 3, 1 maps to 2, and anything else, including -1 for no matching
        // config, maps to 1.
        switch (type) {
            case 2:
            case 3:
                return 3;
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Runs on mHandlerThread's looper: it rescans, merges new results into list by SSID, and
     * reposts itself every 3 s; every change to list is posted to mUIHandler so the adapter sees
     * changes only on the main thread.
     */
    class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case EVENT_SCAN_WIFI_REFRESH:
                    // startScan only requests a scan; getWifiListAllType returns whatever results
                    // are available now, so new networks may appear a cycle later.
                    mWifiAdmin.startScan();
                    List<ScanResult> newRetList = mWifiAdmin.getWifiListAllType();

                    for (int outLoop = 0; outLoop < newRetList.size(); outLoop++) {

                        final ScanResult newResult = newRetList.get(outLoop);
                        MyLogger.ddLog("ConfigWifiActivity").i("newResult " + newResult.SSID + "||" + newResult.frequency);
                        replaceTo = -1;
                        replaceFrom = -1;
                        boolean duplicated = false;
                        // For each new result every current entry is checked; the last 5 GHz entry
                        // with the same SSID is recorded for replacement when the new result is
                        // 2.4 GHz.
                        for (int innerLoop = 0; innerLoop < list.size(); innerLoop++) {
                            ScanResult result = list.get(innerLoop);

                            // Example: list holds Home at 5180 MHz in position 0 and the scan
                            // brings Home at 2412 MHz at index 4, so replaceTo becomes 0 and
                            // replaceFrom 4.
                            if (result.SSID.equals(newResult.SSID) && result.frequency >= 3000
                                    && newResult.frequency < 3000) {
                                // if 5G wifi list has this one, and 2G none (4.0 later device can scan both 5G/2G Wifi, need add 2G one to list.)
                                MyLogger.ddLog("ConfigWifiActivity").i("replace wifi info : ssid-" + newResult.SSID + "  frequency-" + newResult.frequency);
                                replaceTo = innerLoop;
                                replaceFrom = outLoop;
                                duplicated = true;
                            } else if (result.SSID.equals(newResult.SSID)) {
                                duplicated = true;
                            }
                        }

                        // The fields are reset for the next scanned entry before the posted
                        // runnables run, so the indexes are copied into locals that the runnables
                        // capture.
                        int replaceTargetTmp = replaceTo;
                        int replaceSrcTmp = replaceFrom;

                        // Only SSIDs not yet in list are added, so each SSID appears at most once
                        // per merge.
                        if (!duplicated) {
                            // if none duplicated, add to list, and then update
                            MyLogger.ddLog("ConfigWifiActivity").i("add wifi info : ssid-" + newResult.SSID + "  frequency-" + newResult.frequency);
                            // add 2G at beginning
                            if (newResult.frequency < 3000) {
                                // 放到第一个
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 2.4 GHz networks go to the top, where they can be
                                        // picked; 5 GHz ones are appended at the end below.
                                        list.add(0, newResult);
                                        wifiListAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                // add 5G at end
                                // 放到最后一个
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        list.add(newResult);
                                        wifiListAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }

                        // Replacement swaps the 5 GHz entry for the 2.4 GHz one: in the example,
                        // position 0 is removed and the 2412 MHz result is inserted at position 0.
                        if (replaceTargetTmp != -1) {
                            final int replaceTarget = replaceTargetTmp;
                            final int replaceResource = replaceSrcTmp;
                            // need replace and then update

                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    list.remove(replaceTarget);
                                    // add 2G at beginning
                                    list.add(0, newRetList.get(replaceResource));
                                    wifiListAdapter.notifyDataSetChanged();
                                }
                            });

                        }
                    }
                    // Reschedules itself in 3000 ms, so rescans continue until the HandlerThread
                    // is quit or a stop message clears the queue.
                    sendEmptyMessageDelayed(EVENT_SCAN_WIFI_REFRESH, 3000);

                    break;
                // Clears every pending message and callback on this handler, which ends the rescan
                // cycle.
                case EVENT_SCAN_WIFI_STOP:
                    removeCallbacksAndMessages(null);
                    break;
                default:

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling the popup is dismissed if it is still open.
        super.onBackPressed();
        if (mPupShowFlag) {
            dispearPopWindow();
        }
    }

    /**
     * Stops everything that could call back into this activity: the socket, the polling loops, the
     * queued UI messages and the rescan thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.disconnect();
        // Zeroing waitTimes makes a running registCheck or resetWifiCheck loop stop after its
        // current sleep and request.
        waitTimes = 0;
        // Drops queued progress messages and the pending 3 s jump to the detail page.
        mUIHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    /**
     * Generic notice dialog whose OK button only closes it; cancelText decides just whether a
     * cancel button appears, and that button is given a fixed label.
     */
    public void showTips(String content, String okText, String cancelText) {
        DialogUtils dialogUtils = new DialogUtils(ConfigWifiActivity.this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent(content);
        dialogUtils.setOkBtnText(okText);
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        if (cancelText != null && cancelText.length() > 0) {
            dialogUtils.setCancelBtnText("取消");
        }
        dialogUtils.show();
    }

    /**
     * Confirms that the chosen network has no password; OK clears needPwd and reruns toNext, so
     * the empty-password check passes on that second pass.
     */
    public void showTipsNoPwd() {
        DialogUtils dialogUtils = new DialogUtils(ConfigWifiActivity.this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("确定此Wi-Fi没有设置密码?");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                needPwd = false;
                mUIHandler.removeMessages(EVENT_SCAN_WIFI_REFRESH);
                toNext();
            }
        });
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.show();
    }

    /**
     * Entry point for binding: validates the network and password, saves them, makes sure
     * regist_id is present, and either sends the user to the device hotspot or, when already on
     * it, starts the socket connect; each retry path (getRegistID, showTipsNoPwd, onResume) comes
     * back here.
     */
    public void toNext() {
        // The placeholder label means no network was chosen, so nothing happens.
        if (tv_name.getText().toString().equals("请连接Wi-Fi网络")) {
            return;
        } else if (edit_wifi_pwd.getText().length() == 0) {
            if (needPwd) {
                showTipsNoPwd();
                return;
            }
        }
        mCurPwd = edit_wifi_pwd.getText().toString();

        com.norbetro.loock.model.WifiInfo wifiInfo = new com.norbetro.loock.model.WifiInfo();
        wifiInfo.setSsid(tv_name.getText().toString());
        wifiInfo.setPwd(mCurPwd);
        WifiDao wifiDao = new WifiDao(this);
        // The pair is saved before the regist_id check, so a retry after getRegistID finds the
        // password in WifiDao.
        wifiDao.add(wifiInfo);

        // Without a regist_id, a fetch is started and this call stops; the fetch's success
        // callback calls toNext again because mIsFirstCome is already false.
        if (registID == null || registID.isEmpty()) {
            getRegistID();
            MyLogger.ddLog("ConfigWifiActivity").i("REGISTID为空");
            return;
        }
        mLoockWifiinfo = mWifiAdmin.getCurrentWifiInfo();
        // The connected SSID must contain the hotspot prefix; contains ignores the quotes around
        // the reported SSID and the per-device suffix after the prefix.
        if (!mLoockWifiinfo.getSSID().contains("Loock-C1")) {
            jump2SystemWifiDialog();
        } else {
            // Already on the hotspot: shows step one of the progress view, clears any earlier quit
            // flag, and opens the socket.
            initUI(VIEW_TYPE_BIND_PROCESS);
            mUIHandler.sendEmptyMessage(UI_MSG_BIND_CAT_CAMERA_FIRST);
            mQuitBind = false;
            connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before opening system Wi-Fi settings, so returning from them retries toNext once;
        // the flag is cleared first so later resumes do not retry again.
        if (mIsAutoConnect) {
            mIsAutoConnect = false;
            mUIHandler.removeMessages(EVENT_SCAN_WIFI_REFRESH);
            toNext();
        }
    }

    /**
     * Asks the user to join the device hotspot by hand; confirming sets mIsAutoConnect and opens
     * the system Wi-Fi settings screen.
     */
    public void jump2SystemWifiDialog() {
        if (isFinishing())
            return;
        DialogUtils dialogUtils = new DialogUtils(ConfigWifiActivity.this);
        dialogUtils.setTitle("连接猫眼热点");
        dialogUtils.setContent("请连接名称为Loock-C1-XXXX的猫眼热点，连接成功后返回");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setOkBtnText("去连接");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                mIsAutoConnect = true;
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);    //直接进入手机中的wifi网络设置界面
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.showTitleBold();
    }

    /**
     * Reloads the user's device list, refreshes the cached camera list, and opens the detail page
     * of the camera whose uuid matches the one just bound or reset; if none matches, nothing is
     * opened.
     */
    public void jump2CatCameraDetailPage() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICES);
        if (params == null) {
            return;
        }
        params.put("timestamp", System.currentTimeMillis());
        GlobalParam.gHttpMethod.getUserDeviceList(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                ArrayList<?> lockInfos = (ArrayList<?>) values[0];
                ArrayList<?> lockComponentInfos = (ArrayList<?>) values[1];
                ArrayList<?> bindUserInfos = (ArrayList<?>) values[3];
                // values[4] holds the camera entries; each is wrapped in a DeviceBaseInfo tagged
                // as a camera device so the matching below can read it through getDeviceObj.
                ArrayList<CatCameraInfo> catCameraInfos = (ArrayList<CatCameraInfo>) values[4];

                ArrayList<DeviceBaseInfo> catCameraDeviceBaseObject = new ArrayList<DeviceBaseInfo>();
                catCameraDeviceBaseObject.clear();
                for (int i = 0; i < catCameraInfos.size(); i++) {
                    DeviceBaseInfo deviceBaseInfo = new DeviceBaseInfo();
                    deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_CAT_CAMERA);
                    deviceBaseInfo.setDeviceObj(catCameraInfos.get(i));
                    catCameraDeviceBaseObject.add(deviceBaseInfo);
                }
                // The cached camera list is replaced before navigation so the pages opened next
                // read the new device.
                DeviceInfoManager.getInstance(mContext).replaceCatCameraList(catCameraInfos);
                for (int i = 0; i < catCameraDeviceBaseObject.size(); i++) {
                    // The device is found by uuid; the first match is marked through
                    // PrivacyManager and the loop breaks after starting the activities.
                    if (uuid.equals(((CatCameraInfo) catCameraDeviceBaseObject.get(i).getDeviceObj()).getUuid())) {
                        PrivacyManager.getInstance().markDown(ConfigWifiActivity.this, "40", ((CatCameraInfo) catCameraDeviceBaseObject.get(i).getDeviceObj()).getSn(), ((CatCameraInfo) catCameraDeviceBaseObject.get(i).getDeviceObj()).getModel(), true, "");
                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Intent detailIntent = new Intent(mContext, CatCameraDetailActivity.class);
                        detailIntent.putExtra("is_first_bind", mIsFirstBind);
                        if (mBindCatCameraType == 0) {
                            detailIntent.putExtra("is_bind_enter", true);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("uuid", ((CatCameraInfo) catCameraDeviceBaseObject.get(i).getDeviceObj()).getUuid());
                        detailIntent.putExtras(bundle);
                        // startActivities stacks the detail page on a fresh main page (NEW_TASK
                        // plus CLEAR_TASK on the first intent), so back from the detail page lands
                        // on the main page; is_bind_enter is set only for a new bind.
                        Intent[] intents = {mainIntent, detailIntent};
                        startActivities(intents);
                        break;
                    }
                }
            }

            @Override
            public void onWrong(int errorCode, String msg) {
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * Used in steps 2 and 3, when the device already has the credentials: confirming sets
     * mQuitBind, returns RESULT_OK and finishes.
     */
    public void showSecondAndThirdBackDialog() {
        DialogUtils dialogUtils = new DialogUtils(ConfigWifiActivity.this);
        dialogUtils.setTitle("确定退出设备添加？");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                mQuitBind = true;
                setResult(RESULT_OK);
                finish();
            }
        });
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.show();
    }

    /**
     * Used in step 1: confirming sets mQuitBind and goes back to the input view instead of
     * finishing, so the user can pick another network.
     */
    public void showFirstBackDialog() {
        DialogUtils dialogUtils = new DialogUtils(ConfigWifiActivity.this);
        dialogUtils.setTitle("确定退出设备添加？");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                mQuitBind = true;
                // initUI rebuilds the input view and refills the network and password from the
                // current Wi-Fi state and WifiDao.
                initUI(VIEW_TYPE_NORMAL);
            }
        });
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.show();
    }

    /**
     * The back key's action depends on mViewType: step dialogs in the bind view, finish with
     * RESULT_OK in the already-bound view, plain finish otherwise; super.onKeyDown then runs the
     * default handling as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewType == VIEW_TYPE_BIND_PROCESS) {
                if (mBindStep == 2 || mBindStep == 3) {
                    showSecondAndThirdBackDialog();
                } else if (mBindStep == 1) {
                    showFirstBackDialog();
                }
            } else if (mViewType == VIEW_TYPE_HAS_BIND_FAIL) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 上传地址信息接口
     */
    public void uploadAddress() {
        // Without request parameters the upload is skipped.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (params == null) {
            return;
        }
        params.put("uuid", uuid);
        // The position is read from SPUtil under user_position with an empty default;
        // GlobalParam.gAddress is only logged and not sent.
        params.put("position", (String) SPUtil.getInstance(mContext).get("user_position", ""));
        MyLogger.ddLog("ConfigWifiActivity").e("经纬度：" + GlobalParam.gAddress);
        // type 4 is sent for a new bind and type 5 for a Wi-Fi reset, matching mBindCatCameraType
        // 0 and 1.
        if (mBindCatCameraType == 0)
            params.put("type", "4");//绑定新猫眼
        else
            params.put("type", "5");//重置Wi-Fi

        GlobalParam.gHttpMethod.uploadAddress(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                MyLogger.ddLog("ConfigWifiActivity").e("上传经纬度成功");
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onWrong(int errorCode, String msg) {

            }
        });
    }

    /**
     * Shows one row per scan result with the SSID, colouring 2.4 GHz and 5 GHz networks
     * differently.
     */
    public class WifiListAdapter extends BaseAdapter {

        private List<ScanResult> mList;
        private LayoutInflater mInflater;

        public WifiListAdapter(Context context, List<ScanResult> list) {
            mInflater = LayoutInflater.from(context);
            // Keeps the caller's list itself, so changes made through the activity's list field
            // plus notifyDataSetChanged show up in the view.
            mList = list;
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is given; the ViewHolder stored in the
            // tag saves the findViewById lookup on reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wifi_list_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.mTvWifiName = (TextView) convertView.findViewById(R.id.tv_wifiname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTvWifiName.setText(mList.get(position).SSID);
            MyLogger.ddLog("ConfigWifiActivity").i("position :"+position+ "|| ssid:"+mList.get(position).SSID+"||frequency:"+mList.get(position).frequency);
            // Below 3000 MHz is the 2.4 GHz band, the only one that can be picked, and gets the
            // black_alpha_208 colour; 5 GHz rows get black_alpha_64.
            if (mList.get(position).frequency < 3000) {
                holder.mTvWifiName.setTextColor(getResources().getColor(R.color.black_alpha_208));
            } else if (mList.get(position).frequency >= 3000) {
                holder.mTvWifiName.setTextColor(getResources().getColor(R.color.black_alpha_64));
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView mTvWifiName;
        }
    }
}
