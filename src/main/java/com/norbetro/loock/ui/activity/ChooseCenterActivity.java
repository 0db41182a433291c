/*
 * Lets the user pick a communication gateway (a "center") during either the add-lock or the
 * add-door/window-sensor flow, selected by the int extra "jump_from". onCreate reads the extras
 * and the cached center list from the app's device-info manager, and initUI builds the title bar
 * and the list. Each onResume re-fetches the user's devices from the server. A successful response
 * merges live states into locks and sensors, stores all lists in the manager, clears stored BLE
 * keys for locks no longer listed, then posts a message so the main-thread handler re-reads the
 * centers and refreshes the list. Tapping a center or "add new center" in the lock flow, and "add
 * new center" in either flow, first requires location services, then starts the next step.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.constants.DingConstants;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;

import net.qiujuer.genius.ui.widget.TextView;

public class ChooseCenterActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ChooseCenterActivity";
    /**
     * The only message the UI handler acts on; it is posted at the end of a successful device
     * fetch.
     */
    private static final int UI_MSG_REFRESH_SUCCESS = 1;
    /**
     * Values of the "jump_from" extra: 0 is the add-lock flow and 1 the add-sensor flow; any other
     * value, such as the -1 used when the extra is missing, starts neither next step when a center
     * is tapped.
     */
    public static int JUMP_FROM_ADD_LOCK = 0;
    public static int JUMP_FROM_ADD_SENSOR = 1;
    private int mJumpFrom = 0;
    /**
     * Request code for the system location-settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 2;

    private CustomTitlebar titlebar;
    private ListView mCenterList;
    private CenterListAdapter centerListAdapter;
    private ArrayList<CenterInfo> centerInfos;
    private TextView mAddNewCenter;
    /**
     * Lock type from the "bind_locker_type" extra; it is read only in the add-lock flow, so it
     * stays null in the sensor flow.
     */
    private String mBindLockType;

    /**
     * BLE-library manager, used here only for its stored BLE keys.
     */
    private DeviceInfoManager mBleDeviceInfoManager;
    /**
     * App-level manager holding the lock, center and sensor lists that the device fetch replaces.
     */
    private com.norbetro.loock.Manager.DeviceInfoManager mDeviceInfoManager;

    /**
     * Created during construction on the main thread with the no-arg constructor, so handleMessage
     * runs on the main thread and may touch views whatever thread the network callback posts from.
     */
    private Handler mUIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UI_MSG_REFRESH_SUCCESS:
                    // Re-reads the manager's centers so item taps index the latest list.
                    centerInfos = mDeviceInfoManager.getmCenters();
                    centerListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_choose_center);
        // Defaults to -1 when the extra is missing, which matches neither flow: the sensor title
        // is shown and item taps start nothing.
        mJumpFrom = getIntent().getIntExtra("jump_from", -1);
        if (mJumpFrom == JUMP_FROM_ADD_LOCK){
            mBindLockType = getIntent().getStringExtra("bind_locker_type");
        }
        mDeviceInfoManager = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(ChooseCenterActivity.this);
        mBleDeviceInfoManager = DeviceInfoManager.getInstance(ChooseCenterActivity.this);
        // Initial list from the manager's cache, shown until the fetch started in onResume
        // completes.
        centerInfos = mDeviceInfoManager.getmCenters();
        initUI();
    }

    void initUI(){
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        if (mJumpFrom == JUMP_FROM_ADD_LOCK){
            // The right-side "skip" action exists only in the lock flow and leads to
            // jumpToAddLock.
            titlebar.setTvRight("跳过");
            // The title is picked by comparing the lock type, ignoring case, with the BLE
            // library's type constants; a type matching none of them keeps the layout's own title.
            if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE1S)){
                titlebar.setTilte("添加Number");
            }else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2)){
                titlebar.setTilte("添加Touch");
            }else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2S)){
                titlebar.setTilte("添加T1 Pro");
            }else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2P)){
                titlebar.setTilte("添加Touch2 Pro");
            }else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPECHEVY)){
                titlebar.setTilte("添加Touch2");
            }else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEF4)){
                titlebar.setTilte("添加P1");
            }else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEP3)){
                titlebar.setTilte("添加P3");
            }

        }else {
            // Every non-lock flow, including a missing extra, gets the door/window sensor title.
            titlebar.setTilte("添加门窗传感器");
        }
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        jumpToAddLock();
                        break;
                    default:
                        break;
                }
            }
        });
        mCenterList = (ListView)findViewById(R.id.lv_center_list);
        mCenterList.setDividerHeight(0);
        centerListAdapter = new CenterListAdapter(ChooseCenterActivity.this, centerInfos);
        mCenterList.setAdapter(centerListAdapter);
        centerListAdapter.notifyDataSetChanged();
        mCenterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (mJumpFrom == JUMP_FROM_ADD_LOCK){

                    // Lock pairing needs location services; when they are off the dialog offers
                    // the settings screen and this tap is dropped, so the user must tap again
                    // afterwards.
                    if (!DingUtils.isLocationEnable(ChooseCenterActivity.this)) {
                        showGpsDialog();
                        return;
                    }

                    // The next step gets the tapped row's center uuid, the JUMP_FROM_CENTER_ADD
                    // marker and the lock type.
                    Intent intent = new Intent(ChooseCenterActivity.this, AddLockStep2Activity.class);
                    intent.putExtra("jump_from", DingConstants.JUMP_FROM_CENTER_ADD);
                    intent.putExtra("center_id", centerInfos.get(position).getUuid());
                    intent.putExtra("bind_locker_type", mBindLockType);
                    startActivity(intent);
                }else if (mJumpFrom == JUMP_FROM_ADD_SENSOR){
                    Intent intent = new Intent(ChooseCenterActivity.this, AddNewSensorStep1Activity.class);
                    ((LoockApplication)getApplication()).activityList.add(ChooseCenterActivity.this);
                    intent.putExtra("center_id", centerInfos.get(position).getUuid());
                    startActivity(intent);
                }
            }
        });
        mAddNewCenter = (TextView)findViewById(R.id.tv_add_new_center);
        mAddNewCenter.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from adding a center or from location settings,
        // so the list is reloaded after each visit.
        getUserDeviceList();
    }

    /**
     * Confirms skipping the gateway; the dialog warns that without one the lock's live status and
     * remote fingerprint and password management are unavailable. The OK button ("continue
     * binding") does nothing here, while cancel ("skip anyway") starts AddLockStep2Activity with
     * JUMP_FROM_NO_CENTER_ADD and no center_id.
     */
    private void jumpToAddLock(){
        DialogUtils dialogUtils = new DialogUtils(ChooseCenterActivity.this);
        dialogUtils.setTitle("确定跳过绑定网关步骤？");
        dialogUtils.setContent("没有通信网关，您将无法远程获知门锁的实时动态，也无法远程管理指纹和密码");
        dialogUtils.setOkBtnText("继续绑定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        dialogUtils.setCancelBtnText("仍旧跳过");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                Intent intent = new Intent(ChooseCenterActivity.this, AddLockStep2Activity.class);
                intent.putExtra("jump_from", DingConstants.JUMP_FROM_NO_CENTER_ADD);
                intent.putExtra("bind_locker_type", mBindLockType);
                startActivity(intent);
            }
        });
        dialogUtils.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_new_center:
                // The same location check as tapping a center, applied here in both flows.
                if (!DingUtils.isLocationEnable(ChooseCenterActivity.this)) {
                    showGpsDialog();
                    return;
                }
                Intent intent = new Intent(ChooseCenterActivity.this, AddCenterStep1Activity.class);
                if (mJumpFrom == JUMP_FROM_ADD_LOCK){
                    intent.putExtra("bind_locker_type", mBindLockType);
                }
                // Forwards the current flow, even -1, so the add-center screens know which flow
                // started them; the lock type goes along only in the lock flow.
                intent.putExtra("jump_from", mJumpFrom);
                startActivity(intent);
                break;
        }
    }
    /**
     * Opens the system location settings for a result so onActivityResult can re-check the setting
     * on return.
     */
    private void setLocationService(){
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the location-settings request is handled here, and its outcome triggers nothing, so
        // the blocked action must be repeated; other request codes go to the base class.
        if(requestCode == REQUEST_CODE_LOCATION_SETTINGS){
            if(DingUtils.isLocationEnable(this)){
                // Open location service OK
            }else{
                // Not open location service
            }

        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * The OK button opens location settings; cancel does nothing.
     */
    private void showGpsDialog(){
        DialogUtils dialogUtils = new DialogUtils(ChooseCenterActivity.this);
        dialogUtils.setTitle("权限申请");
        dialogUtils.setContent("该功能需要打开您的定位服务");
        dialogUtils.setOkBtnText("打开");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                setLocationService();
            }
        });
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {

            }
        });
        dialogUtils.show();
    }

    /**
     * When the general params for "/api/v1/device" come back null, no request is made and the
     * cached list stays on screen.
     */
    private void getUserDeviceList(){
        RequestParams params = HttpManager.getGeneralParam(ChooseCenterActivity.this,
                "/api/v1/device");
        if (null==params){
            return;
        }
        params.put("detail", "1");
        HttpMethods.getUserDeviceList(ChooseCenterActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // The callback passes four lists by position: locks, centers, device states and
                // sensors.
                ArrayList<LockInfo> lockList = (ArrayList<LockInfo>)obj[0];
                ArrayList<CenterInfo> centerList = (ArrayList<CenterInfo>)obj[1];
                ArrayList<DeviceStates> statesList = (ArrayList<DeviceStates>) obj[2];
                ArrayList<SensorInfo> sensorList = (ArrayList<SensorInfo>)obj[3];

                // Copies online state, power and lock status onto each lock whose uuid matches a
                // state, ignoring case. Every lock is compared with every state, so if two states
                // share a uuid the later one wins; a lock with no match keeps the server's values.
                for(int i=0;i<lockList.size();i++){
                    for(int j=0;j<statesList.size();j++){
                        if(lockList.get(i).getUuid().equalsIgnoreCase(statesList.get(j).getUuid())){
                            lockList.get(i).setOnoff_line( statesList.get(j).getOnoff_line());
                            lockList.get(i).setPower(statesList.get(j).getPower());
                            lockList.get(i).setLockStatus(statesList.get(j).getLocker_status());
                        }
                    }
                }

                // The same merge for sensors, copying parent instead of lock status.
                for (int i=0;i<sensorList.size();i++){
                    for(int j=0;j<statesList.size();j++){
                        if(sensorList.get(i).getUuid().equalsIgnoreCase(statesList.get(j).getUuid())){
                            sensorList.get(i).setOnoff_line( statesList.get(j).getOnoff_line());
                            sensorList.get(i).setPower(statesList.get(j).getPower());
                            sensorList.get(i).setParent(statesList.get(j).getParent());
                        }
                    }

                }

                // The merged lists replace the manager's, so other readers of the manager see the
                // live states.
                mDeviceInfoManager.replaceLockList(lockList);
                mDeviceInfoManager.replaceCenterList(centerList);
                mDeviceInfoManager.replaceSensorList(sensorList);

                //清除已删除密钥
                ArrayList<String> lockUuids = new ArrayList<>();
                for (int i = 0; i < lockList.size(); i++) {
                    lockUuids.add(lockList.get(i).getUuid());
                }
                ArrayList<BleKeyInfo> keyList = mBleDeviceInfoManager.getmBleKeyList();
                for (int j = 0; j < keyList.size(); j++) {
                    if (!lockUuids.contains(keyList.get(j).getUuid())) {
                        String del = keyList.get(j).getUuid();
                        mBleDeviceInfoManager.clearUpBleKey(del);
                        MyLogger.ddLog(TAG).e("清除blekey:" + del);
                    }
                }

                // Posted last, after the manager is updated, so the handler reads the new centers.
                mUIHandler.sendEmptyMessage(UI_MSG_REFRESH_SUCCESS);

            }

            @Override
            public void onError(int ret, String msg) {
            }

            @Override
            public void onWrong(int ret, String msg){
            }
        });
    }

    /**
     * Shows each center's nickname from the list passed at construction, reusing inflated rows
     * through a ViewHolder stored as the view's tag.
     */
    class CenterListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<CenterInfo> mCenterInfos;
        private ViewHolder holder;

        CenterListAdapter(Context context, ArrayList<CenterInfo> list) {
            mContext = context;
            mCenterInfos = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
            return (mCenterInfos!=null)? mCenterInfos.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mCenterInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // Only a new row is inflated and searched for its text view; a recycled row returns
            // its holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.center_list_item, null);
                holder = new ViewHolder();
                holder.mCenterNameText = (android.widget.TextView) convertView
                        .findViewById(R.id.tv_center_name_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CenterInfo centerInfo = mCenterInfos.get(position);
            // The name comes from the center's settings nickname.
            holder.mCenterNameText.setText(centerInfo.getSettings().getNickname());
            return convertView;
        }

        class ViewHolder {
            private ImageView mCenterImage;
            private android.widget.TextView mCenterNameText;

        }
    }
}
