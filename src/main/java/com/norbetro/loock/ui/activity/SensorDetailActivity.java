package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.SensorMemberRecyclerViewAdapter;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.Remind_time;
import com.norbetro.loock.model.SensorAuthMemberInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.SensorAnimView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SensorDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_sensor_state)
    TextView tv_sensor_state;
    @BindView(R.id.tv_member)
    TextView tv_member;
    @BindView(R.id.iv_circle1)
    ImageView iv_circle1;
    @BindView(R.id.iv_circle2)
    ImageView iv_circle2;
    @BindView(R.id.iv_circle3)
    ImageView iv_circle3;
    @BindView(R.id.tv_connect_desc)
    TextView tv_connect_desc;
    @BindView(R.id.rl_layoutmember)
    RelativeLayout rl_layoutmember;
    @BindView(R.id.iv_network)
    ImageView iv_network;
    @BindView(R.id.tv_network)
    TextView tv_network;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.lv_defend)
    ListView lv_defend;
    @BindView(R.id.ll_member_container)
    RecyclerView ll_member_container;
    @BindView(R.id.ll_sensor_history)
    LinearLayout ll_sensor_history;
    @BindView(R.id.tv_protected_time)
    TextView tv_protected_time;
    @BindView(R.id.rl_open_lock)
    RelativeLayout rl_open_lock;
    @BindView(R.id.iv_up_locked)
    ImageView iv_up_locked;
    @BindView(R.id.tv_up_locked)
    TextView tv_up_locked;
    @BindView(R.id.iv_insurance)
    ImageView iv_insurance;
    @BindView(R.id.tv_insurance)
    TextView tv_insurance;
    @BindView(R.id.ll_up_locked)
    LinearLayout ll_up_locked;
    @BindView(R.id.ll_insurance)
    LinearLayout ll_insurance;


    private CommonAdapter defendAdapter = null;
    private SensorMemberRecyclerViewAdapter memberAdapter = null;

    private ToastCommon mToastCommon;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    private String mUuid;

    private List<Remind_time> mRemindList = new ArrayList<>();
    private List<MemberInfo> mMemberList = new ArrayList<>();
    private List<SensorAuthMemberInfo> mSensorAuthMemberList = new ArrayList<>();
    private DeviceBaseInfo mDeviceInfo = null;
    private int mRole = 0;//0 授权成员 1 绑定管理员
    private int curTime = 0;//当前时间（分钟），与上次验证手势相差1分钟之内免验证
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.iv_switch)
    ImageView iv_switch;
    @BindView(R.id.sensor_anim_view)
    SensorAnimView sensor_anim_view;
    @BindView(R.id.iv_open_animation_ring)
    ImageView iv_open_animation_ring;

    private final int STATE_CONNECTING = 0;
    private final int STATE_CONNECTED_SUCCESS = 1;
    private final int STATE_CONNECTED_FAIL = 0;
    private final int STATE_CLOSED = 2;
    private final int STATE_OPEN = 1;
    private int mState = STATE_CONNECTING;
    private SensorInfo mSensorInfo;
    private MemberInfo mOnItemMemberInfo;
    private List<MemberInfo> mDataList;
    private String mSensorSn;
    private DeviceInfoManager mDeviceInfoManager;
    private static final int UI_REFRESH_DEVICE_INFO = 101;
    private static final int UI_REFRESH_MEMBER_INFO = 102;
    private static final int UI_REFRESH_DEFEND_TIME = 103;
    private static final int SHOW_DIALOG_REQUEST_ERROR = 104;
    private static final int SHOW_DIALOG_REQUEST_WRONG = 105;
    private DialogUtils mNotNetConnectdialog;
    private static final int ACTIVITY_REQUEST = 200;
    public static final int ACTIVITY_RESULT_UNBIND = 201;
    private DialogUtils mPrivacyDialog;
    private boolean mUpdatePrivacyPolicy = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUuid = getIntent().getStringExtra("uuid");
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mSensorInfo = mDeviceInfoManager.getSensorInfo(mUuid);
        Log.i("mSensorInfo", new Gson().toJson(mSensorInfo));
        // Role 1 picks the admin layout and mRole 1. Any other role is treated as an authorised
        // member with the reduced layout. mSensorInfo must exist in DeviceInfoManager for this
        // uuid, since it is used without a null check.
        if (mSensorInfo.getRole() == 1) {
            setContentView(R.layout.activity_sensor_detail);
            mRole = 1;
        } else {
            setContentView(R.layout.activity_sensor_detail_2);
            mRole = 0;
        }
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void showMemberPortrait(List<SensorAuthMemberInfo> authInfos) {
        if (authInfos != null) {
            authInfos.size();
        }
    }

    public void refreshMemberRecycler() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                memberAdapter.setAuthList(mSensorAuthMemberList);
                memberAdapter.setMemberList(mMemberList);
                memberAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.ll_more)
    public void onMoreClicked() {
        // Minutes since the epoch. Gesture check is skipped when the stored "memberscurtime" is
        // non-zero and at most 1 minute older, e.g. stored 100, now 101 skips, now 102 asks again.
        curTime = (int) (System.currentTimeMillis() / 60 / 1000);
        int lastGestureTime = (int) SPUtil.getInstance(this).get("memberscurtime", 0);
        // A stored value of 0 means no gesture has passed yet, so the check is always shown.
        if (lastGestureTime == 0 || curTime - lastGestureTime > 1) {
            if (LoockApplication.getInstance().getLockPatternUtils()
                    .savedPatternExists()) {
                Intent intent = new Intent();
                intent.setClass(this, UnLockGestureActivity.class);
                intent.putExtra("gestureId", "member");
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, LockGestureActivity.class);
                startActivity(intent);
            }
        } else {
            enterMemberActivity();
        }
    }

    private void enterMemberActivity() {
        // mDataList is kept between calls and cleared on each entry, so it holds only the members
        // that are unauthorised now.
        if (mDataList == null) {
            mDataList = new ArrayList<MemberInfo>();
        }
        mDataList.clear();
        MyLogger.ddLog("SensorDetailActivity").e("mDataList:" + mDataList.size());
        // Adds a member only when it matches no auth entry and its phone is not "NO_PHONE": the
        // inner loop breaks on the first match, so reaching the last index without a break means
        // no match. With an empty auth list every member whose phone is not "NO_PHONE" is added.
        for (int i = 0; i < mMemberList.size(); i++) {
            if (mSensorAuthMemberList.isEmpty()
                    && !TextUtils.equals(mMemberList.get(i).getContact().getPhone(), "NO_PHONE")) {
                mDataList.add(mMemberList.get(i));
            }
            for (int j = 0; j < mSensorAuthMemberList.size(); j++) {
                if (!mMemberList.get(i).getUserid().equals(mSensorAuthMemberList.get(j).getUserid()) &&
                        !TextUtils.equals(mMemberList.get(i).getContact().getPhone(), "NO_PHONE")) {
                    if (j == mSensorAuthMemberList.size() - 1) {
                        mDataList.add(mMemberList.get(i));
                    }
                } else {
                    break;
                }
            }
        }
        if (mDataList != null) {
            Intent intent = null;
            // A non-empty list means some members are not yet authorised, so the screen that picks
            // from them is opened. Otherwise the screen that gets only the full member list is
            // opened.
            if (mDataList.size() > 0) {
                intent = new Intent(this, AddSensorMember1Activity.class);
                intent.putExtra("auths", (Serializable) mSensorAuthMemberList);
                intent.putExtra("members", (Serializable) mMemberList);
                intent.putExtra("uuid", mSensorInfo.getUuid());
                intent.putExtra("parent", mSensorInfo.getParent());
            } else {
                intent = new Intent(this, AddSensorMember2Activity.class);
                intent.putExtra("memberinfos", (Serializable) mMemberList);
                intent.putExtra("uuid", mUuid);
                intent.putExtra("parent", mSensorInfo.getParent());
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode. Both the gesture screen (1) and
        // SensorSettingActivity (ACTIVITY_REQUEST) land here. 1 and 3 are result codes sent back
        // by the gesture screen.
        switch (resultCode) {
            case 1:
                enterMemberActivity();
                break;
            case 3:
                // mOnItemMemberInfo is only set when a member item starts the gesture check, so a
                // result of 3 without that tap does nothing.
                if (mOnItemMemberInfo == null) return;
                enterSensorMemberDetail(mOnItemMemberInfo);
                break;
            case ACTIVITY_RESULT_UNBIND:
                // Stops the 3-second polling before finishing, so no info request is sent for an
                // unbound sensor.
                mUIHandler.removeMessages(UI_REFRESH_DEVICE_INFO);
                finish();
                break;
        }

    }

    public void setDeviceStatus(SensorInfo sensorInfo) {
        changeCircle(sensorInfo);
        changeIcon(sensorInfo);
    }

    public void changeCircle(SensorInfo sensorInfo) {
        if (sensorInfo.getOnoff_line() == 1) {//在线
            sensor_anim_view.setVisibility(View.VISIBLE);
            iv_circle1.setVisibility(View.VISIBLE);
            // Open state 2 is closed and STATE_OPEN (1) is open. Any other value leaves the
            // previous icon, text and animation in place.
            if (sensorInfo.getOpen_state() == 2) {
                iv_circle1.setImageResource(R.mipmap.sensor_close);
                tv_sensor_state.setText("关闭");
                sensor_anim_view.setColor("#4EE4A8");
                sensor_anim_view.stopRun();
            } else if (sensorInfo.getOpen_state() == STATE_OPEN) {
                iv_circle1.setImageResource(R.mipmap.sensor_open);
                sensor_anim_view.setColor("#FFE82641");
                tv_sensor_state.setText("打开");
                sensor_anim_view.startRun();
                sensor_anim_view.startAnimFromActivity();
            }
            iv_circle2.setVisibility(View.INVISIBLE);
        } else {//不在线
            iv_circle2.setVisibility(View.VISIBLE);
            iv_circle2.setImageResource(R.mipmap.sensor_no_response);
            iv_circle1.setVisibility(View.INVISIBLE);
            sensor_anim_view.setVisibility(View.INVISIBLE);
        }
    }

    public void changeIcon(SensorInfo sensorInfo) {
        if (sensorInfo.getOnoff_line() == 1) {//在线
            iv_network.setImageResource(R.mipmap.network);
            tv_network.setText("在线");
            // lqi bands: 80 and up strong, 40–79 medium, 1–39 weak. At 0 or below the "在线" text
            // and full network icon set above stay.
            int lqi = sensorInfo.getLqi();
            if (lqi >= 80) {
                tv_network.setText("强");
                iv_network.setImageResource(R.mipmap.network);
            } else if (lqi >= 40 && lqi < 80) {
                tv_network.setText("中");
                iv_network.setImageResource(R.mipmap.lock_detail_wifi_middle);
            } else if (lqi > 0 && lqi < 40) {
                tv_network.setText("弱");
                iv_network.setImageResource(R.mipmap.lock_detail_wifi_weak);
            }
        } else if (sensorInfo.getOnoff_line() == 2) {
            iv_network.setImageResource(R.mipmap.network_disconnect);
            tv_network.setText("断开");
        } else {
            iv_network.setImageResource(R.mipmap.network_disconnect);
            tv_network.setText("未知");
        }

        // Power bands: 41–100 normal, 11–40 light warning, 0–10 warning. Anything outside 0–100
        // shows the unknown text with the warning icon.
        if (sensorInfo.getPower() > 40 && sensorInfo.getPower() <= 100) {
            iv_battery.setImageResource(R.mipmap.battery);
            tv_battery.setText(sensorInfo.getPower() + "%");
        } else if (sensorInfo.getPower() <= 40 && sensorInfo.getPower() > 10) {
            iv_battery.setImageResource(R.mipmap.battery_light_warning);
            tv_battery.setText(sensorInfo.getPower() + "%");
        } else if (sensorInfo.getPower() <= 10 && sensorInfo.getPower() >= 0) {
            iv_battery.setImageResource(R.mipmap.battery_warning);
            tv_battery.setText(sensorInfo.getPower() + "%");
        } else {
            iv_battery.setImageResource(R.mipmap.battery_warning);
            tv_battery.setText("电量未知");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sensor_history:
                Log.i("startActivity","SensorDetailActivity.this,SensorHistoryActivity.class");
                Intent intent = new Intent(SensorDetailActivity.this, SensorHistoryActivity.class);
                intent.putExtra("extra_uuid", mUuid);
                intent.putExtra("nickname",mSensorInfo.getNickname());
                startActivity(intent);
                break;
        }
    }

    private void initView() {

        defendAdapter = new CommonAdapter<Remind_time>(this, mRemindList, R.layout.defend_time_item) {
            @Override
            public void convert(ViewHolder holder, Remind_time item, View convertView,
                                int position) throws ParseException {
                int begin_h = item.getBegin_h();
                int begin_m = item.getBegin_m();
                int end_h = item.getEnd_h();
                int end_m = item.getEnd_m();

                // Equal begin and end times mark the all-day default period rather than an empty
                // one.
                if (begin_h == end_h && begin_m == end_m) { // 默认防护
                    holder.setText(R.id.tv_defend, "默认防护");
                    holder.setText(R.id.tv_defend_time, "全天24小时");
                } else {
                    // Labels are 1 for the first row and 2 for every other row, so the list is
                    // expected to hold at most two periods.
                    holder.setText(R.id.tv_defend, "防护时段" + (position == 0 ? 1 : 2));
                    holder.setText(R.id.tv_defend_time, item.beginTimeToString() + "-" + item.endTimeToString());
                }
            }
        };
        memberAdapter = new SensorMemberRecyclerViewAdapter(this);
        memberAdapter.setAuthList(mSensorAuthMemberList);
        memberAdapter.setMemberList(mMemberList);
        memberAdapter.setListener(new SensorMemberRecyclerViewAdapter.IMemberRecyclerViewListener() {
            @Override
            public void memberItemOnClick(MemberInfo info, SensorAuthMemberInfo authInfo) {
                // Sets the global role before the gesture check, so the detail screen opened later
                // sees this member's role.
                GlobalParam.mCurUserRole = authInfo.getRole();
                curTime = (int) (System.currentTimeMillis() / 60 / 1000);
                int lastGestureTime = (int) SPUtil.getInstance(SensorDetailActivity.this).get("memberscurtime", 0);
                if (lastGestureTime == 0 || curTime - lastGestureTime > 1) {
                    if (LoockApplication.getInstance().getLockPatternUtils()
                            .savedPatternExists()) {
                        Intent intent = new Intent();
                        intent.setClass(SensorDetailActivity.this, UnLockGestureActivity.class);
                        // "add_button" is a placeholder auth entry for the add tile. Its gesture
                        // id routes to the member-add flow rather than member detail.
                        if (TextUtils.equals(authInfo.getUserid(), "add_button")) {
                            intent.putExtra("gestureId", "member");
                        } else {
                            intent.putExtra("gestureId", "memberdetail");
                        }
                        startActivityForResult(intent, 1);
                        // Stored after the screen is started, but before any result can arrive, so
                        // onActivityResult code 3 finds it.
                        mOnItemMemberInfo = info;
                    } else {
                        Intent intent = new Intent(SensorDetailActivity.this, LockGestureActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (TextUtils.equals(authInfo.getUserid(), "add_button")) {
                        onMoreClicked();
                    } else {
                        enterSensorMemberDetail(info);
                    }
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        ll_member_container.setLayoutManager(linearLayoutManager);
        ll_member_container.setAdapter(memberAdapter);
        lv_defend.setAdapter(defendAdapter);
        lv_defend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SensorDetailActivity.this, SettingDefendTimeActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("extra_uuid", mUuid);
                intent.putExtra("remind_time", (Serializable) mRemindList.get(position));
                intent.putExtra("remind_time_list", (Serializable) mRemindList);
                intent.putExtra("geo", mSensorInfo.getGeo());
                intent.putExtra("inet", mSensorInfo.getInet());
                startActivity(intent);
            }
        });
        ll_sensor_history.setOnClickListener(this);

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.iv_right:
                        Intent intent = new Intent(mContext, SensorSettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("sensorInfo", mSensorInfo);
                        intent.putExtras(bundle);
                        intent.putExtra("role", mRole);
                        startActivityForResult(intent,ACTIVITY_REQUEST);
                        break;
                }
            }
        });


        MyLogger.ddLog("SensorDetailActivity").e("lockdetail uuid:" + mUuid);
        String nickname = mSensorInfo.getNickname();
        titlebar.setTilte(DingUtils.getLimitLengthName(nickname));
        long openTime = mSensorInfo.getTime();
        // Only model "DSL-C05" shows the up-locked and insurance rows. Every other model hides
        // them but keeps their space, since INVISIBLE is used. A null model would throw here.
        if (!mSensorInfo.getModel().equals("DSL-C05")){
            ll_up_locked.setVisibility(View.INVISIBLE);
            ll_insurance.setVisibility(View.INVISIBLE);
        }
        // Whole days since mSensorInfo.getTime() in milliseconds, counted from 1. For example, 36
        // hours after openTime gives 1 + 1 = day 2.
        long apartdays = (System.currentTimeMillis() - openTime) / (1000 * 60 * 60 * 24) + 1;
        tv_protected_time.setText("守护中：第" + apartdays + "天");

    }

    private void enterSensorMemberDetail(MemberInfo info) {
        Intent intent = new Intent(mContext, SensorMemberDetailActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mSensorInfo.getParent());
        intent.putExtra("member", info);
        startActivity(intent);
    }

    private void getSensorInfo() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/dds/v1/info");
        params.put("uuid",mSensorInfo.getUuid());
        GlobalParam.gHttpMethod.getSensorInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                SensorInfo sensorInfo = (SensorInfo)objects[0];
                Log.i("getSensorInfo",new Gson().toJson(sensorInfo));
                if (sensorInfo != null) {
                    titlebar.setTilte(DingUtils.getLimitLengthName(sensorInfo.getNickname()));
                    mSensorInfo = sensorInfo;
                    // Throws if the response has no hardware info, since it is dereferenced
                    // without a check.
                    mSensorSn = mSensorInfo.getHardware_info().getSn();
                    try {
                        // Reflection failures in the merge are only logged. The UI still refreshes
                        // from the fresh sensorInfo.
                        mDeviceInfoManager.mergeSensorInfo(sensorInfo);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    setDeviceStatus(mSensorInfo);
                    mRemindList.clear();
                    // Only the bound admin (mRole 1) sees defend periods. For others the list is
                    // cleared and stays empty.
                    if (mSensorInfo.getRemind_time() != null && mSensorInfo.getRemind_time().size() > 0 && mRole == 1) {
                        mRemindList.addAll(mSensorInfo.getRemind_time());
                    }
                    // The list view refresh and re-measure go through the handler, so they run on
                    // the main thread even when this callback does not.
                    mUIHandler.sendEmptyMessage(UI_REFRESH_DEFEND_TIME);
                }
            }

            @Override
            public void onError(int i, String s) {
                // The flag lets only one error dialog show per resume. onResume sets it back to
                // true, and the OK button sets it to false again.
                if ((boolean)SPUtil.getInstance(SensorDetailActivity.this).get("is_request_error",true)) {
                    SPUtil.getInstance(SensorDetailActivity.this).put("is_request_error",false);
                    mUIHandler.sendEmptyMessage(SHOW_DIALOG_REQUEST_ERROR);
                }
            }

            @Override
            public void onWrong(int i, String s) {
                if ((boolean)SPUtil.getInstance(SensorDetailActivity.this).get("is_request_wrong",true)) {
                    SPUtil.getInstance(SensorDetailActivity.this).put("is_request_wrong",false);
                    mUIHandler.sendEmptyMessage(SHOW_DIALOG_REQUEST_WRONG);
                }
            }
        });
    }

    private void getAuthMemberList() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/dds/v1/auth/");
        params.put("uuid",mSensorInfo.getUuid());
        GlobalParam.gHttpMethod.getSensorMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mSensorAuthMemberList = (List<SensorAuthMemberInfo>) objects[0];
                // Sorted by role ascending before use. The null check comes after the sort, so a
                // null list would already have thrown here.
                Collections.sort(mSensorAuthMemberList, new ComparatorMember());
                // Members are fetched only after a non-empty auth list arrives, so the recycler is
                // refreshed only when both lists are set.
                if (null != mSensorAuthMemberList && mSensorAuthMemberList.size() > 0) {
                    getMemberList();
                }
            }

            @Override
            public void onError(int code, String errorString) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, errorString);
            }

            @Override
            public void onWrong(int code, String errorString) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, errorString);
            }
        });
    }

    private void getMemberList() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                mMemberList = (List<MemberInfo>) objects[0];
                // An empty or null member list leaves the recycler showing the previous data.
                if (null != mMemberList && mMemberList.size() > 0) {
                    refreshMemberRecycler();
                }
            }

            @Override
            public void onError(int code, String errorString) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, errorString);
            }

            @Override
            public void onWrong(int code, String errorString) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, errorString);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Resets the one-shot dialog flags so each return to this screen can show each warning
        // once more.
        mUpdatePrivacyPolicy = true;
        SPUtil.getInstance(this).put("is_request_wrong",true);
        SPUtil.getInstance(this).put("is_request_error",true);
        SPUtil.getInstance(this).put("is_show_not_net_connect",true);
        // Starts the polling loop. The handler re-posts itself every 3 seconds until onPause or
        // unbind removes it.
        mUIHandler.sendEmptyMessage(UI_REFRESH_DEVICE_INFO);
        if (mRole == 1) {
            getAuthMemberList();
        } else {
            rl_layoutmember.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loop and animation while hidden. onResume starts it again.
        mUIHandler.removeMessages(UI_REFRESH_DEVICE_INFO);
        sensor_anim_view.stopRun();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setHeight() {
        int totalHeight = 0;
        // Sums each row's unconstrained measured height and sets it as the ListView height, so
        // every row shows without its own scrolling. It must run after notifyDataSetChanged so the
        // count is current.
        for (int i = 0, len = defendAdapter.getCount(); i < len; i++) {
            View listItem = defendAdapter.getView(i, null, lv_defend);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv_defend.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        lv_defend.setLayoutParams(params);

    }

    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SensorDetailActivity.this == null) {
                MyLogger.ddLog("SensorDetailActivity").i("SensorDetailActivity.this == null return");
                return;
            }

            // Drops messages once finishing, so no request or dialog runs on a closing activity.
            // The delayed refresh is not re-posted from here.
            if (SensorDetailActivity.this.isFinishing()) {
                MyLogger.ddLog("SensorDetailActivity").i("SensorDetailActivity.this .isFinishing() return");
                return;
            }


            switch (msg.what) {
                case UI_REFRESH_DEVICE_INFO:
                    // The dialog flag goes back to true once online, so a later outage shows the
                    // no-network dialog again. It is shown only once for each run of offline
                    // polls.
                    if (NetUtils.isConnected(SensorDetailActivity.this)) {
                        SPUtil.getInstance(SensorDetailActivity.this).put("is_show_not_net_connect",true);
                        if (mNotNetConnectdialog != null && mNotNetConnectdialog.isShowing()) {
                            mNotNetConnectdialog.disMiss();
                        }
                        getSensorInfo();
                    } else {
                        if ((boolean) SPUtil.getInstance(SensorDetailActivity.this).get("is_show_not_net_connect", true)) {
                            SPUtil.getInstance(SensorDetailActivity.this).put("is_show_not_net_connect", false);
                            showNetConnectDialog();
                        }
                    }
                    // Re-posted whether online or not, so polling keeps going while offline. Only
                    // a finishing activity or removeMessages stops it.
                    sendEmptyMessageDelayed(UI_REFRESH_DEVICE_INFO, 3000);
                    break;
                case UI_REFRESH_DEFEND_TIME:
                    defendAdapter.notifyDataSetChanged();
                    setHeight();
                    break;
                case SHOW_DIALOG_REQUEST_ERROR:
                    showRequestErrorDialog();
                    break;
                case SHOW_DIALOG_REQUEST_WRONG:
                    showRequestWrongDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private void showNetConnectDialog() {
        mNotNetConnectdialog = new DialogUtils(SensorDetailActivity.this);
        mNotNetConnectdialog.setTitle("提示");
        mNotNetConnectdialog.setContent("当前网络不可用，请检查网络连接");
        mNotNetConnectdialog.setOkBtnText("我知道了");
        mNotNetConnectdialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                SPUtil.getInstance(SensorDetailActivity.this).put("is_show_not_net_connect",false);
            }
        });
        mNotNetConnectdialog.show();
    }

    private void showRequestErrorDialog() {
        DialogUtils errorDialog = new DialogUtils(SensorDetailActivity.this);
        errorDialog.setTitle("提示");
        errorDialog.setContent("请求超时");
        errorDialog.setOkBtnText("我知道了");
        errorDialog.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                SPUtil.getInstance(SensorDetailActivity.this).put("is_request_error",false);
            }

        });
        errorDialog.show();
    }

    private void showRequestWrongDialog() {
        DialogUtils wrongDialog = new DialogUtils(SensorDetailActivity.this);
        wrongDialog.setTitle("提示");
        wrongDialog.setContent("状态获取错误");
        wrongDialog.setOkBtnText("我知道了");
        wrongDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                SPUtil.getInstance(SensorDetailActivity.this).put("is_request_wrong",false);
            }
        });
        wrongDialog.show();
    }

    private void showPrivacyPolicies() {
        // Keeps a second terms dialog from stacking over one already showing.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            return;
        }
        // Terms cached under "clause_ssDDS-02" take priority. An empty or missing value falls back
        // to the bundled string.
        String sensorTerms = (String) SPUtil.getInstance(this).get("clause_ssDDS-02","");
        if (TextUtils.isEmpty(sensorTerms)) {
            sensorTerms = getString(R.string.representation_warranties_sensor);
        }
        mPrivacyDialog = new DialogUtils(this);
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(sensorTerms);
        mPrivacyDialog.setCancelBtnText("不同意");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                // Declining the terms closes this screen.
                finish();
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // 1: user agreement page
                HttpRequestUtils.enterHtmlPage(SensorDetailActivity.this, 1, "30", mSensorInfo.getModel());
            }
        });

        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                // 2: privacy policy page
                HttpRequestUtils.enterHtmlPage(SensorDetailActivity.this, 2, "30", mSensorInfo.getModel());
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }

    private void updateLockPrivacyPolicy() {


    }

    private class ComparatorMember implements Comparator<SensorAuthMemberInfo> {

        @Override
        public int compare(SensorAuthMemberInfo lhs, SensorAuthMemberInfo rhs) {
            // Orders by role only. Equal roles compare as 0, and Collections.sort is stable, so
            // server order is kept among them.
            if (lhs.getRole() > rhs.getRole()) {
                return 1;
            } else if (lhs.getRole() == rhs.getRole()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

}
