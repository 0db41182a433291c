/*
 * Shows and edits a door camera's local alarm settings as a five-row expandable list: local alarm,
 * phone alerts, the linger delay before a reminder, body detection and motion sensitivity.
 * onCreate binds views, reads the device uuid from the intent, requests the device's hardware
 * config, then builds the fixed rows. The config response copies each setting into the activity's
 * int fields and posts a handler message that redraws the list. Toggles and child picks change
 * those fields, and updateDDMDeviceConfig sends all of them to the server at once. Turning body
 * detection off also forces the alarm and phone alert fields off and collapses both picker rows.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.HardwareConfigInfo;
import com.norbetro.loock.model.KeyInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.TextView;

/**
 * Rows are addressed by fixed positions 0 to 4, so the group order built in initListView must
 * match the position checks in the click listeners and in ListAdapter.
 */
public class CatCameraLocalSettingActivity_old extends BaseActivity {

    private static final String TAG = "CatCameraLocalSettingActivity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.manager_icon)
    TextView manager_icon;

    @BindView(R.id.civ_user_portrait)
    CircleImageView civ_user_portrait;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_user_account)
    TextView tv_user_account;

    @BindView(R.id.elv_detail)
    ExpandableListView elv_detail;

    /**
     * Shows the success toast after a config save.
     */
    private ToastCommon    mToastCommon;
    /**
     * Last hardware config received from the server; the int fields below are copied from it and
     * then edited locally.
     */
    private HardwareConfigInfo mHardwareConfigInfo;
    /**
     * Device id taken from the "uuid" intent extra and sent with both the fetch and the save.
     */
    private String mUuid = "";
    /**
     * Rows of the list in display order; the index is the group position used everywhere else.
     */
    private List<GroupBean> mGroupList = new ArrayList<>();
    /**
     * Reminder delay choices in seconds, stored as the names "15" and "45" and parsed back to int
     * on click and on draw.
     */
    private List<KeyInfo> mPushTime = new ArrayList<>();
    /**
     * Sensitivity choices in the order "2" then "1", so child 0 is the low setting and child 1 the
     * high one.
     */
    private List<KeyInfo> mSensitivity = new ArrayList<>();

    /**
     * Created in initListView; the redraw handler calls it, so a redraw needs the list to be built
     * first.
     */
    private ListAdapter mAdapter = null;

    private int mIsOpenPush = 1;        // 手机提醒 1开启 2关闭
    /**
     * Sent as is_report_open; only a server load changes it.
     */
    private int mIsReportOpen = 1;
    /**
     * Loaded from the config's phone push time and sent back as report_time; nothing on this
     * screen edits it.
     */
    private int mReportTime = 45;
    private int mPushAppTime = 15;      // APP推送时间
    /**
     * Sent as open_gestures_recognition; only a server load changes it.
     */
    private int mOpenGesturesRecognition = 0;
    /**
     * Here 0 means on and 1 off: the row 0 toggle shows off for 1 and writes 0 when switched on.
     */
    private int mIsOpenDeviceWarn = 1;      // 是否开启设备告警
    /**
     * Here 0 means on and 1 off: the row 3 toggle shows on for 0 and writes 0 when switched on.
     */
    private int mOpenBodyDetection = 0;     // 是否开启动态监测
    private int mIsOpenFaceDetect = 2;      // 是否开启人脸识别
    private int mBobySensitivity = 1;       // 人体移动监测灵敏度 1高 2低

    /**
     * Message code for the handler's list redraw.
     */
    private static final int UI_MSG_UPDATE_TIME = 1;

    /**
     * Redraws go through this handler so they run from the activity's message queue and can be
     * dropped in onPause.
     */
    Handler mUIhHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UI_MSG_UPDATE_TIME:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Views are bound before anything touches them; the config fetch starts before the title bar
     * and list are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_door_mirror_local_setting_old);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mUuid = getIntent().getStringExtra("uuid");
        getDoorMirrorHardwareInfo();
        initView();
    }

    private void initView() {
        // Only the left title icon is handled; it closes the screen.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });

        initListView();
    }

    /**
     * Fetches the config again on each resume, so the fields and rows are refreshed from the
     * server whenever the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        getDoorMirrorHardwareInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending redraw messages so none runs while the screen is paused.
        mUIhHandler.removeMessages(UI_MSG_UPDATE_TIME);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the five rows and the two child option lists; positions 2 and 4 are the only rows
     * with children, matching getChildrenCount.
     */
    private void initListView() {
        GroupBean item = new GroupBean();
        item.mainTitle = "本地报警";
        item.subTitle = "有人停留超过15s后，猫眼将自动播报「您已在门前逗留很久，请向主人留言」";
        mGroupList.add(item);

        item = new GroupBean();
        item.mainTitle = "报警消息手机提醒";
        mGroupList.add(item);

        item = new GroupBean();
        item.mainTitle = "有人停留超过15s后提醒我";
        mGroupList.add(item);

        item = new GroupBean();
        item.mainTitle = "人体监测";
        item.subTitle = "开启后，系统将自动检测到门口的人员动态并记录下来";
        mGroupList.add(item);

        item = new GroupBean();
        item.mainTitle = "人体移动监测灵敏度：高";
        mGroupList.add(item);

        // Row 2 children, in order 15 then 45 seconds.
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setName("15");
        mPushTime.add(keyInfo);

        keyInfo = new KeyInfo();
        keyInfo.setName("45");
        mPushTime.add(keyInfo);

        // Row 4 children, in order sensitivity 2 (low) then 1 (high).
        keyInfo = new KeyInfo();
        keyInfo.setName("2");
        mSensitivity.add(keyInfo);

        keyInfo = new KeyInfo();
        keyInfo.setName("1");
        mSensitivity.add(keyInfo);

        mAdapter = new ListAdapter();
        elv_detail.setAdapter(mAdapter);

        // Returning false lets ExpandableListView expand or collapse the row; returning true
        // blocks it.
        elv_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Row 2 opens only while phone alerts are on (mIsOpenPush 1). A click on an
                // expanded row collapses it, and that is when the chosen delay is saved, so the
                // "完成" label acts as the save action.
                if (groupPosition == 2) {
                    if (mIsOpenPush == 2) {
                        // consume the click so the group cannot expand
                        return true;
                    } else if(mIsOpenPush == 1){
                        if (elv_detail.isGroupExpanded(groupPosition)) {
                            updateDDMDeviceConfig();
                        }
                    }
                } else if (groupPosition == 4) {
                    // Row 4 follows the same pattern but is gated by body detection, which is off
                    // when mOpenBodyDetection is 1.
                    if (mOpenBodyDetection == 1) {
                        // consume the click so the group cannot expand
                        return true;
                    } else if(mOpenBodyDetection == 0){
                        if (elv_detail.isGroupExpanded(groupPosition)) {
                            updateDDMDeviceConfig();
                        }
                    }
                }
                return false;
            }
        });

        // A child click only records the choice and redraws; nothing is sent until the user
        // collapses the row.
        elv_detail.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (groupPosition == 2) {
                    // Example: tapping the second delay child parses "45", so mPushAppTime becomes
                    // 45 and row 2 then reads 45s.
                    mPushAppTime = Integer.parseInt(mPushTime.get(childPosition).getName());
                } else if (groupPosition == 4) {
                    // Example: tapping child 0 parses "2", the value getChildView labels 低.
                    mBobySensitivity = Integer.parseInt(mSensitivity.get(childPosition).getName());
                }
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Shown when the user tries to switch on a row that depends on body detection while it is off;
     * the OK action only closes the dialog.
     */
    private void OpenDeviceWarn(){
        DialogUtils dialogUtils = new DialogUtils(CatCameraLocalSettingActivity_old.this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("请先开启\"人体监测\"");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });
        dialogUtils.show();
    }

    /**
     * Confirms turning body detection off. Only on OK is the button toggled and set off, which
     * fires the row 3 listener that also switches off the alarm and phone alerts and saves.
     */
    private void showOpenBodyDetectionDialog(final ToggleButton toggleButton){
        DialogUtils dialogUtils = new DialogUtils(CatCameraLocalSettingActivity_old.this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("关闭人体监测功能后，将同时关闭本地报警和提醒功能，是否确认关闭？");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                toggleButton.toggle(true);
                toggleButton.setToggleOff();
            }
        });
        dialogUtils.show();
    }

    /**
     * Titles of one list row; the subtitle stays null for rows that set none.
     */
    private class GroupBean {
        public String mainTitle;
        public String subTitle;
        public boolean switch_status;
    }

    /**
     * Sends every setting field in one request, so each field must hold the server's value or the
     * user's pick; a save before the first load completes sends the field defaults. Errors are
     * shown through DingUtils and the fields are not rolled back.
     */
    private void updateDDMDeviceConfig() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/update_device_config");
        params.put("uuid", mUuid);
        params.put("is_open_push", mIsOpenPush);
        params.put("is_report_open", mIsReportOpen);
        params.put("report_time", mReportTime);
        params.put("push_app_time", mPushAppTime);
        params.put("is_open_device_warn",mIsOpenDeviceWarn);
        params.put("open_gestures_recognition", mOpenGesturesRecognition);
        params.put("open_body_detection", mOpenBodyDetection);
        params.put("is_open_face_detect", mIsOpenFaceDetect);
        params.put("pir_sensitivity", mBobySensitivity);
        GlobalParam.gHttpMethod.updateDDMDeviceConfig(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... object) {
                mToastCommon.ToastShow(CatCameraLocalSettingActivity_old.this, R.drawable.toast_style,
                        -1, "状态修改成功啦");
            }

            @Override
            public void onError(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity_old.this, errorCode, msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity_old.this, errorCode, msg);
            }
        });
    }

    /**
     * Loads the device and copies its hardware config into the setting fields, then posts a
     * redraw.
     */
    private void getDoorMirrorHardwareInfo() {
        HttpManager.getGeneralParam(this, "/api/ddm/v1/get_device_info");
        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... object) {
                // The callback passes the device as its first argument.
                DDMDevice ddmDevice = (DDMDevice)object[0];
                mHardwareConfigInfo = ddmDevice.getHardware_config();
                // The phone push time feeds mReportTime, and the app push time feeds mPushAppTime,
                // the value row 2 shows.
                mReportTime = mHardwareConfigInfo.getPhone_push_time();
                mPushAppTime = mHardwareConfigInfo.getApp_push_time();
                mIsReportOpen = mHardwareConfigInfo.getIs_report_open();
                mIsOpenPush = mHardwareConfigInfo.getIs_open_push();
                mOpenGesturesRecognition = mHardwareConfigInfo.getOpen_gestures_recognition();
                mIsOpenDeviceWarn = mHardwareConfigInfo.getIs_open_device_warn();
                mOpenBodyDetection = mHardwareConfigInfo.getOpen_body_detection();
                mIsOpenFaceDetect = mHardwareConfigInfo.getIs_open_face_detect();
                mBobySensitivity = mHardwareConfigInfo.getPir_sensitivity();
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
            }

            @Override
            public void onError(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity_old.this, errorCode, msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraLocalSettingActivity_old.this, errorCode, msg);
            }
        });
    }

    /**
     * Backs the list from mGroupList, mPushTime and mSensitivity; the look of each row depends on
     * the setting fields, so any change to them needs notifyDataSetChanged.
     */
    public class ListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Only rows 2 and 4 have children; every other row reports none and cannot expand.
            if (groupPosition == 2) {
                return mPushTime.size();
            } else if (groupPosition == 4) {
                return mSensitivity.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        /**
         * Ids are positions; the row list is fixed once initListView has built it, so they stay
         * stable.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Views are recycled between rows, so each call resets the shared parts and attaches the
         * listeners for the row the view now shows.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupViewHolder;
            if (convertView == null) {
                convertView = View.inflate(CatCameraLocalSettingActivity_old.this, R.layout.door_mirror_local_setting_group_item, null);
                groupViewHolder = new GroupHolder();
                groupViewHolder.rl_door_mirror_local_setting_ground = (RelativeLayout) convertView.findViewById(R.id.rl_door_mirror_local_setting_ground);
                // Kept on first inflate so the view can get its own background back when it is
                // reused for another row after showing row 2 or 4, which set a different one.
                groupViewHolder.defaultBackground = groupViewHolder.rl_door_mirror_local_setting_ground.getBackground();
                groupViewHolder.mainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
                groupViewHolder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                groupViewHolder.moreArrow = (ImageView) convertView.findViewById(R.id.iv_more_arrow);
                groupViewHolder.toggleButton = (ToggleButton)convertView.findViewById(R.id.toggle_app_unlock);
                groupViewHolder.divider_line = convertView.findViewById(R.id.divider_line);
                groupViewHolder.tvModify = (TextView) convertView.findViewById(R.id.tv_modify);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupHolder) convertView.getTag();
            }

            groupViewHolder.mainTitle.setText(mGroupList.get(groupPosition).mainTitle);
            groupViewHolder.subtitle.setText(mGroupList.get(groupPosition).subTitle);
            // Reset here because rows 1, 2 and 4 hide these; a reused view would otherwise keep
            // them hidden.
            groupViewHolder.subtitle.setVisibility(View.VISIBLE);
            groupViewHolder.toggleButton.setVisibility(View.VISIBLE);
            groupViewHolder.rl_door_mirror_local_setting_ground.setBackgroundDrawable(groupViewHolder.defaultBackground);

            if (groupPosition == 0) {
                groupViewHolder.moreArrow.setVisibility(View.GONE);
                groupViewHolder.tvModify.setVisibility(View.GONE);
                groupViewHolder.divider_line.setVisibility(View.VISIBLE);
                // The button shows on when mIsOpenDeviceWarn is 0.
                if (mIsOpenDeviceWarn == 1) {
                    groupViewHolder.toggleButton.setToggleOff();
                } else{
                    groupViewHolder.toggleButton.setToggleOn();
                }

                // With body detection off (1) the switch is held off and a dialog explains why;
                // otherwise the click flips it through toggle(true).
                groupViewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToggleButton toggleBt = (ToggleButton)v;
                        if(mOpenBodyDetection == 1){
                            toggleBt.setToggleOff();
                            OpenDeviceWarn();
                        }else{
                            toggleBt.toggle(true);
                        }
                    }
                });

                // On stores 0 and off stores 1; either way the whole config is saved.
                groupViewHolder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        if(on) {
                            mIsOpenDeviceWarn = 0;
                        } else {
                            mIsOpenDeviceWarn = 1;
                            notifyDataSetChanged();
                        }
                        updateDDMDeviceConfig();
                    }
                });
            } else if (groupPosition == 1) {
                groupViewHolder.subtitle.setVisibility(View.GONE);
                groupViewHolder.moreArrow.setVisibility(View.GONE);
                groupViewHolder.divider_line.setVisibility(View.GONE);
                groupViewHolder.tvModify.setVisibility(View.GONE);
                groupViewHolder.toggleButton.setVisibility(View.VISIBLE);

                // Shown on only while body detection is on and phone alerts are on, so turning
                // body detection off also shows this row as off.
                if (mOpenBodyDetection == 0 && mIsOpenPush == 1) {
                    groupViewHolder.toggleButton.setToggleOn();
                } else {
                    groupViewHolder.toggleButton.setToggleOff();
                }
                // On stores 1 and off stores 2. The redraw makes row 2 collapse and block
                // expansion when alerts go off, then the config is saved.
                groupViewHolder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        if (on) {
                            mIsOpenPush = 1;
                        } else {
                            mIsOpenPush = 2;
                        }
                        notifyDataSetChanged();
                        updateDDMDeviceConfig();
                    }
                });

                groupViewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToggleButton toggleBt = (ToggleButton)v;
                        if(mOpenBodyDetection == 1){
                            toggleBt.setToggleOff();
                            OpenDeviceWarn();
                        }else{
                            toggleBt.toggle(true);
                        }
                    }
                });
            } else if (groupPosition == 2) {
                // With phone alerts off, the picker row is forced shut on each draw.
                if (mIsOpenPush == 2) {
                    elv_detail.collapseGroup(groupPosition);
                }
                groupViewHolder.subtitle.setVisibility(View.GONE);
                groupViewHolder.toggleButton.setVisibility(View.GONE);
                groupViewHolder.tvModify.setVisibility(View.VISIBLE);
                groupViewHolder.divider_line.setVisibility(View.VISIBLE);
                // Example: with mPushAppTime at 45 the title reads 有人停留超过45s后提醒我.
                groupViewHolder.mainTitle.setText("\t\t有人停留超过"+ mPushAppTime+"s后提醒我");
                groupViewHolder.rl_door_mirror_local_setting_ground.setBackgroundResource(R.drawable.fingerprint_info_style);
                // Arrow and label follow the expanded state: a down arrow with 完成 while open, a
                // side arrow with 修改 while closed.
                if (elv_detail.isGroupExpanded(groupPosition)) {
                    groupViewHolder.moreArrow.setImageResource(R.mipmap.more_arrow_down);
                    groupViewHolder.tvModify.setText("完成");
                } else {
                    groupViewHolder.moreArrow.setImageResource(R.mipmap.more_arrow);
                    groupViewHolder.tvModify.setText("修改");
                }
            }else if (groupPosition == 3) {
                groupViewHolder.moreArrow.setVisibility(View.GONE);
                groupViewHolder.tvModify.setVisibility(View.GONE);
                groupViewHolder.divider_line.setVisibility(View.GONE);
                // Shown on when mOpenBodyDetection is 0.
                if (mOpenBodyDetection == 1) {
                    groupViewHolder.toggleButton.setToggleOff();
                } else {
                    groupViewHolder.toggleButton.setToggleOn();
                }
                // Switching off sets body detection to 1, device warning to off (1) and phone
                // alerts to off (2), then redraws so rows 0, 1, 2 and 4 follow. The config is
                // saved in both directions.
                groupViewHolder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        if (on) {
                            mOpenBodyDetection = 0;
                        } else {
                            mOpenBodyDetection = 1;
                            mIsOpenDeviceWarn = 1;
                            mIsOpenPush = 2;
                            notifyDataSetChanged();
                        }
                        updateDDMDeviceConfig();
                    }
                });
                groupViewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToggleButton toggleBt = (ToggleButton)v;
                        // Turning off goes through the confirmation dialog; turning on flips at
                        // once.
                        if(toggleBt.isToggleOn()){
                            showOpenBodyDetectionDialog(toggleBt);
                        }else{
                            toggleBt.toggle(true);
                        }
                    }
                });
            } else if (groupPosition == 4) {
                // With body detection off, the sensitivity picker is forced shut on each draw.
                if (mOpenBodyDetection == 1) {
                    elv_detail.collapseGroup(groupPosition);
                }
                groupViewHolder.rl_door_mirror_local_setting_ground.setBackgroundResource(R.drawable.fingerprint_info_style);
                groupViewHolder.subtitle.setVisibility(View.GONE);
                groupViewHolder.toggleButton.setVisibility(View.GONE);
                groupViewHolder.tvModify.setVisibility(View.VISIBLE);
                groupViewHolder.divider_line.setVisibility(View.VISIBLE);
                // Only 2 reads as low; any other value, 1 included, shows high.
                if (mBobySensitivity == 2) {
                    groupViewHolder.mainTitle.setText("人体移动监测灵敏度：低");
                } else {
                    groupViewHolder.mainTitle.setText("人体移动监测灵敏度：高");
                }
                if (elv_detail.isGroupExpanded(groupPosition)) {
                    groupViewHolder.moreArrow.setImageResource(R.mipmap.more_arrow_down);
                    groupViewHolder.tvModify.setText("完成");
                } else {
                    groupViewHolder.moreArrow.setImageResource(R.mipmap.more_arrow);
                    groupViewHolder.tvModify.setText("修改");
                }
            }
            return convertView;
        }

        /**
         * Marks the current choice by enlarging its text to 20, against 16 for the others.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = new ChildHolder();
            if (convertView == null) {
                convertView = View.inflate(CatCameraLocalSettingActivity_old.this, R.layout.door_mirror_remind_child_item, null);
                childHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            if (groupPosition == 2) {
                // Children show the option name with an s, such as 15s; the one equal to
                // mPushAppTime is enlarged.
                childHolder.title.setText(mPushTime.get(childPosition).getName() + "s");
                if (mPushAppTime == Integer.parseInt(mPushTime.get(childPosition).getName())) {
                    childHolder.title.setTextSize(20);
                } else {
                    childHolder.title.setTextSize(16);
                }
            } else if (groupPosition == 4) {
                // Labels follow the mSensitivity order: child 0 holds "2" and reads 低, child 1
                // holds "1" and reads 高.
                if (childPosition == 0) {
                    childHolder.title.setText("低");
                } else {
                    childHolder.title.setText("高");
                }
                if (mBobySensitivity == Integer.parseInt(mSensitivity.get(childPosition).getName())) {
                    childHolder.title.setTextSize(20);
                } else {
                    childHolder.title.setTextSize(16);
                }
            }
            return convertView;
        }

        /**
         * Children must be selectable for the child click listener to receive taps.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
    /**
     * Caches the child title view on the recycled child view's tag.
     */
    private class ChildHolder {
        public TextView title;
    }

    /**
     * Caches a row's views on the recycled group view's tag, along with the row's original
     * background.
     */
    private class GroupHolder {
        TextView mainTitle;
        TextView subtitle;
        TextView tvModify;
        RelativeLayout    rl_door_mirror_local_setting_ground;
        Drawable defaultBackground;
        ImageView moreArrow;
        ToggleButton toggleButton;
        View divider_line;
    }
}
