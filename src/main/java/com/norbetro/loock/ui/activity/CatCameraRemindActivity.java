/*
 * Shows and edits a device's reminder settings in a two-level expandable list, keeping each
 * setting in activity fields that mirror the server's hardware config. On create and on each
 * resume it fetches the device info for the uuid passed in the intent, copies the config into
 * those fields and posts a message to mUIhHandler, which redraws the list through ListAdapter.
 * ListAdapter draws each group by its position from the same fields, and its toggles plus the
 * list's group and child click listeners change them. updateDDMDeviceConfig then posts all seven
 * fields together, so every change sends the full cached config, not just the edited value.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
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

public class CatCameraRemindActivity extends BaseActivity {

    private final static String TAG = "CatCameraRemindActivity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.civ_user_portrait)
    CircleImageView civ_user_portrait;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_account)
    TextView tv_user_account;
    @BindView(R.id.elv_detail)
    ExpandableListView elv_detail;
    @BindView(R.id.manager_icon)
    TextView manager_icon;

    /**
     * Device id read from the launching intent's "uuid" extra; it keys both the fetch and the
     * update request.
     */
    private String mUuid = "";
    /**
     * Group rows by position; getGroupCount comes from this list, and initListView fills it with
     * the push toggle at position 0 and the push-time row at 1.
     */
    private List<GroupBean> mGroupList = new ArrayList<>();
    private ListAdapter mAdapter = null;
    /**
     * Time choices shown as children under the time rows; each name is parsed with
     * Integer.parseInt, so it must be a whole number of seconds.
     */
    private List<KeyInfo> mPushTime = new ArrayList<>();
    /**
     * Push flag in the server's form: the toggle writes 1 for on and 2 for off. This default and
     * the ones below are what updateDDMDeviceConfig sends if it runs before a fetch has succeeded.
     */
    private int mIsOpenPush = 1;
    private int mIsReportOpen = 1;
    /**
     * Sent as report_time, but the fetch fills it from the config's phone push time; it is the
     * value for group 3.
     */
    private int mReportTime = 45;
    private int mPushAppTime = 15;
    private int mOpenGesturesRecognition = 0; //手势识别
    private int mIsOpenDeviceWarn = 1;
    /**
     * While this is 1, the switches in groups 0 and 2 are drawn off, and clicking them shows the
     * notice dialog instead of switching.
     */
    private int mOpenBodyDetection = 0;

    private HardwareConfigInfo mHardwareConfigInfo;

    /**
     * The only message mUIhHandler handles; it triggers a full adapter refresh.
     */
    private static final int UI_MSG_UPDATE_TIME = 0x01;

    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_door_mirror_remind_setting);

        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        Intent intent = getIntent();
        mUuid = intent.getStringExtra("uuid");
        // The fetch starts before initView creates the adapter; its result reaches mAdapter only
        // through a mUIhHandler message, which is handled after this method returns.
        getDoorMirrorHardwareInfo();

        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // The left title icon closes the screen without saving anything further.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(CatCameraRemindActivity.this);
        // Fetches again on every resume so the list reloads from the server; on first launch this
        // is a second request after the one made in onCreate.
        getDoorMirrorHardwareInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending refresh so the adapter is not redrawn while paused; the next onResume
        // fetches and posts a new one.
        mUIhHandler.removeMessages(UI_MSG_UPDATE_TIME);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(CatCameraRemindActivity.this);
    }

    //ListView初始化
    private void initListView() {
        // The adapter switches on positions, so the order of the adds matters: the push switch at
        // 0, then the push-time row at 1.
        GroupBean pushGroup = new GroupBean();
        pushGroup.mainTitle = "推送";
        mGroupList.add(pushGroup);

        GroupBean app = new GroupBean();
        // getGroupView replaces this text with one built from the current mPushAppTime.
        app.mainTitle = "有人停留超过15s后提醒我";
        mGroupList.add(app);

        GroupBean sms = new GroupBean();
        sms.mainTitle = "电话提醒";

        GroupBean phone = new GroupBean();
        phone.mainTitle = "有人停留超过45s后提醒我";

        // Three choices, 5, 15 and 45 seconds, in display order; childPosition indexes this list
        // directly.
        KeyInfo push0 = new KeyInfo();
        push0.setName("5");
        mPushTime.add(push0);
        KeyInfo push1 = new KeyInfo();
        push1.setName("15");
        mPushTime.add(push1);
        KeyInfo push2 = new KeyInfo();
        push2.setName("45");
        mPushTime.add(push2);

        mAdapter = new ListAdapter();
        elv_detail.setAdapter(mAdapter);
        // Returning true consumes the click so the group does not expand, which keeps a time row
        // shut while its flag is 2. Returning false lets the list toggle the group; when it is
        // already expanded that click collapses it, and that is the moment the chosen time is sent
        // to the server.
        elv_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (groupPosition == 1) {
                    if (mIsOpenPush == 2) {
                        return true;
                    } else if (mIsOpenPush == 1) {
                        if (elv_detail.isGroupExpanded(groupPosition)) {
                            updateDDMDeviceConfig();
                        }
                    }

                } else if (groupPosition == 3) {
                    if (mIsReportOpen == 2) {
                        return true;
                    } else if (mIsReportOpen == 1) {
                        if (elv_detail.isGroupExpanded(groupPosition)) {
                            updateDDMDeviceConfig();
                        }
                    }
                }
                return false;
            }
        });

        elv_detail.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (groupPosition == 1) {
                    // E.g. tapping the third child under group 1 parses "45" and sets mPushAppTime
                    // to 45; nothing is sent yet.
                    mPushAppTime = Integer.parseInt(mPushTime.get(childPosition).getName());
                } else if (groupPosition == 3) {
                    mReportTime = Integer.parseInt(mPushTime.get(childPosition).getName());
                }

                // The redraw enlarges the newly chosen child and updates the group title with the
                // new seconds.
                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
                return true;
            }
        });
    }

    /**
     * A one-button notice; its OK listener is empty, so dismissing it changes no setting.
     */
    private void showOpenDeviceWarnDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("请先往\"本地设置\"开启人体监测");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });
        dialogUtils.show();
    }

    /**
     * Data for one group; getGroupView reads mainTitle from it.
     */
    private class GroupBean {
        public String mainTitle;
        public String subTitle;
        public boolean switch_status;
    }

    /**
     * Cached child views of a group row, stored in the row's tag so a recycled row skips
     * findViewById.
     */
    private class GroupHolder {
        RelativeLayout rl_door_mirror_remind_ground;
        TextView mainTitle;
        TextView subtitle;
        ImageView moreArrow;
        ToggleButton toggleButton;
        TextView tvModify;
    }

    private class ChildHolder {
        public TextView title;
    }

    /**
     * Draws rows straight from the activity's setting fields, so a field change only shows after
     * notifyDataSetChanged, called directly or through mUIhHandler.
     */
    public class ListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Only positions 1 and 3 have children, both taken from the shared mPushTime list; any
            // other group has none.
            if (groupPosition == 1) {
                return mPushTime.size();
            }
            if (groupPosition == 3) {
                return mPushTime.size();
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
         * Ids are the positions themselves; with hasStableIds true, a position stands for the same
         * item across refreshes.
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

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;

            // A null convertView means a fresh row must be inflated and its holder built;
            // otherwise the holder saved in the tag is reused.
            if (convertView == null) {
                convertView = View.inflate(
                        CatCameraRemindActivity.this, R.layout.door_mirror_remind_group_item, null);
                holder = new GroupHolder();
                holder.rl_door_mirror_remind_ground = (RelativeLayout) convertView.findViewById(R.id.rl_door_mirror_remind_ground);
                holder.mainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                holder.moreArrow = (ImageView) convertView.findViewById(R.id.iv_more_arrow);
                holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_app_unlock);
                holder.tvModify = (TextView) convertView.findViewById(R.id.tv_modify);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // Positions 1 and 3 overwrite this title below with text containing the current
            // seconds.
            holder.mainTitle.setText(mGroupList.get(groupPosition).mainTitle);

            if (groupPosition == 0) {
                holder.subtitle.setVisibility(View.GONE);
                holder.moreArrow.setVisibility(View.GONE);
                holder.tvModify.setVisibility(View.GONE);
                holder.toggleButton.setVisibility(View.VISIBLE);

                // Drawn on only when body detection is 0 and push is 1; with body detection 1 the
                // switch shows off even if mIsOpenPush is 1.
                if (mOpenBodyDetection == 0 && mIsOpenPush == 1) {
                    holder.toggleButton.setToggleOn();
                } else {
                    holder.toggleButton.setToggleOff();
                }

                // Set again on every bind, replacing a listener left by earlier use of a recycled
                // row. A change flips mIsOpenPush between 1 and 2, redraws, which collapses row 1
                // when off, and sends the whole config at once.
                holder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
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

                // Clicks are handled here first: with body detection 1 the switch is forced off
                // and the notice shown, otherwise the button's own toggle(true) handles the
                // change.
                holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToggleButton toggleButton = (ToggleButton) view;

                        if (mOpenBodyDetection == 1) {
                            toggleButton.setToggleOff();
                            showOpenDeviceWarnDialog();
                        } else {
                            toggleButton.toggle(true);
                        }
                    }
                });

            } else if (groupPosition == 1) {
                // An off push flag closes the time row during the redraw, matching the group click
                // listener that refuses to open it.
                if (mIsOpenPush == 2) {
                    elv_detail.collapseGroup(groupPosition);
                }
                holder.subtitle.setVisibility(View.GONE);
                holder.toggleButton.setVisibility(View.GONE);
                // E.g. mPushAppTime 15 puts 15 between the fixed words, with the title indented by
                // two tabs.
                holder.mainTitle.setText("\t\t有人停留超过" + mPushAppTime + "s后提醒我");
                holder.rl_door_mirror_remind_ground.setBackgroundResource(R.drawable.fingerprint_info_style);


                // Arrow and label follow the expansion state: expanded shows the down arrow and
                // 完成, collapsed the side arrow and 修改.
                if (elv_detail.isGroupExpanded(groupPosition)) {
                    holder.moreArrow.setImageResource(R.mipmap.more_arrow_down);
                    holder.tvModify.setText("完成");
                } else {
                    holder.moreArrow.setImageResource(R.mipmap.more_arrow);
                    holder.tvModify.setText("修改");
                }

            } else if (groupPosition == 2) {
                holder.subtitle.setVisibility(View.GONE);
                holder.moreArrow.setVisibility(View.GONE);
                holder.tvModify.setVisibility(View.GONE);
                holder.toggleButton.setVisibility(View.VISIBLE);

                // Same rule as group 0, applied to mIsReportOpen.
                if (mOpenBodyDetection == 0 && mIsReportOpen == 1) {
                    holder.toggleButton.setToggleOn();
                } else {
                    holder.toggleButton.setToggleOff();
                }

                holder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        // Turning on shows the notice and still stores 1; turning off stores 2;
                        // either way the list is redrawn and the full config is sent.
                        if (on) {
                            showOpenDeviceWarnDialog();
                            mIsReportOpen = 1;
                        } else {
                            mIsReportOpen = 2;
                        }

                        notifyDataSetChanged();
                        updateDDMDeviceConfig();
                    }
                });

                holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToggleButton toggleButton = (ToggleButton) view;

                        if (mOpenBodyDetection == 1) {
                            toggleButton.setToggleOff();
                            showOpenDeviceWarnDialog();
                        } else {
                            toggleButton.toggle(true);
                        }
                    }
                });

            } else if (groupPosition == 3) {
                // An off report flag closes this row during the redraw, just as the push flag does
                // for row 1.
                if (mIsReportOpen == 2) {
                    elv_detail.collapseGroup(groupPosition);
                }
                holder.rl_door_mirror_remind_ground.setBackgroundResource(R.drawable.fingerprint_info_style);
                holder.subtitle.setVisibility(View.GONE);
                holder.toggleButton.setVisibility(View.GONE);

                holder.mainTitle.setText("\t\t有人停留超过" + mReportTime + "s后提醒我");

                if (elv_detail.isGroupExpanded(groupPosition)) {
                    holder.moreArrow.setImageResource(R.mipmap.more_arrow_down);
                    holder.tvModify.setText("完成");
                } else {
                    holder.moreArrow.setImageResource(R.mipmap.more_arrow);
                    holder.tvModify.setText("修改");
                }

            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder = new ChildHolder();

            // Only a fresh row gets its title view looked up; a recycled row supplies its holder
            // from the tag.
            if (convertView == null) {
                convertView = View.inflate(
                        CatCameraRemindActivity.this, R.layout.door_mirror_remind_child_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            if (groupPosition == 1) {
                holder.title.setText(mPushTime.get(childPosition).getName() + "s");
                // The child matching the current value is drawn at size 20 and the others at 16;
                // e.g. with mPushAppTime 15 the middle child is enlarged.
                if (mPushAppTime == Integer.parseInt(mPushTime.get(childPosition).getName())) {
                    holder.title.setTextSize(20);
                } else
                    holder.title.setTextSize(16);
            } else if (groupPosition == 3) {
                holder.title.setText(mPushTime.get(childPosition).getName() + "s");
                if (mReportTime == Integer.parseInt(mPushTime.get(childPosition).getName())) {
                    holder.title.setTextSize(20);
                } else
                    holder.title.setTextSize(16);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    //修改提交服务器
    private void updateDDMDeviceConfig() {
        // Every cached setting goes out, not only the changed one, so the fields must already hold
        // the server's values from getDoorMirrorHardwareInfo or the defaults overwrite them.
        // Success only shows a toast; failures are shown through DingUtils, and the fields keep
        // their new values either way.
        RequestParams param = HttpManager.getGeneralParam(this, "/api/ddm/v1/update_device_config");
        param.put("uuid", mUuid);
        param.put("is_open_push", mIsOpenPush);
        param.put("is_report_open", mIsReportOpen);
        param.put("report_time", mReportTime);
        param.put("push_app_time", mPushAppTime);
        param.put("is_open_device_warn", mIsOpenDeviceWarn);
        param.put("open_gestures_recognition", mOpenGesturesRecognition);
        param.put("open_body_detection", mOpenBodyDetection);
        GlobalParam.gHttpMethod.updateDDMDeviceConfig(CatCameraRemindActivity.this, param,
                new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... succObjects) {
                        mToastCommon.ToastShow(CatCameraRemindActivity.this, R.drawable.toast_style, -1, "提醒状态修改成功啦");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        DingUtils.showErrorAndWrongToastCommon(CatCameraRemindActivity.this, code, msg);
                    }

                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        DingUtils.showErrorAndWrongToastCommon(CatCameraRemindActivity.this, errCode, errMsg);
                    }
                });
    }

    //获取服务器门镜设备详情信息
    private void getDoorMirrorHardwareInfo() {
        HttpManager.getGeneralParam(this, "/api/ddm/v1/get_device_info");

        // On success the seven settings are copied from the hardware config; note phone_push_time
        // goes to mReportTime and app_push_time to mPushAppTime. The redraw is then requested
        // through mUIhHandler.
        GlobalParam.gHttpMethod.getDoorMirrorHardwareInfo(CatCameraRemindActivity.this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... succObjects) {
                // The first success object is cast to DDMDevice, so the callback must deliver one
                // in that slot.
                DDMDevice device = (DDMDevice) succObjects[0];
                mHardwareConfigInfo = device.getHardware_config();
                mReportTime = mHardwareConfigInfo.getPhone_push_time();
                mPushAppTime = mHardwareConfigInfo.getApp_push_time();
                mIsReportOpen = mHardwareConfigInfo.getIs_report_open();
                mIsOpenPush = mHardwareConfigInfo.getIs_open_push();
                mOpenGesturesRecognition = mHardwareConfigInfo.getOpen_gestures_recognition();
                mIsOpenDeviceWarn = mHardwareConfigInfo.getIs_open_device_warn();
                mOpenBodyDetection = mHardwareConfigInfo.getOpen_body_detection();

                mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
            }

            @Override
            public void onError(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraRemindActivity.this, code, msg);
            }

            @Override
            public void onWrong(int errCode, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraRemindActivity.this, errCode, errMsg);
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is created, so messages
     * run on that thread's looper. Child clicks and the fetch callback post UI_MSG_UPDATE_TIME
     * here for the adapter refresh.
     */
    Handler mUIhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UI_MSG_UPDATE_TIME:
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
