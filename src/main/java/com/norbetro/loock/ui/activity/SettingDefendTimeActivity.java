package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.model.Geo;
import com.norbetro.loock.model.Inet;
import com.norbetro.loock.model.Remind_time;
import com.norbetro.loock.view.TimePickerPopup;
import com.norbetro.loock.view.ToastCommon;

import java.io.Serializable;
import java.util.List;

public class SettingDefendTimeActivity extends BaseActivity implements View.OnClickListener, CustomTitlebar.TitleBarOnClickListener, TimePickerPopup.OnTimePickerPopupListener {

    private static final String TAG = AddDefendTimeActivity.class.getSimpleName();

    private static final int UI_MSG_ADD_REMIND_FAIL = 1;

    private static final int UI_MSG_ADD_REMIND_SUCCESS = 2;


    private LayoutInflater inflater;

    private ToastCommon mToastCommon;

    /**
     * 设置时间背景
     */
    LinearLayout ll_container;

    /**
     * 右按钮设置
     */
    private TextView tv_right;

    /**
     * 大容器
     */
    LinearLayout ll_add_defend_time;
    /**
     * 头部
     */
    CustomTitlebar titlebar;
    /**
     * 开始时间
     */
    LinearLayout ll_start_time;
    TextView tv_start_time, tv_start_time_des;
    /**
     * 结束时间
     */
    LinearLayout ll_end_time;
    TextView tv_end_time, tv_end_time_des;
    /**
     * 下半部分位置信息
     */
    private TextView tv_gps_msg, tv_wifi_msg, tv_inet_hint, tv_geo_hint;
    LinearLayout rl_gps_msg, rl_wifi_msg;

    /**
     * 添加防护时间\删除该防护时间布局
     */
    LinearLayout rl_add_defend;
    TextView tv_add_defend;

    private List<Remind_time> mRemind_timeList;
    private Remind_time mRemind_time_old;
    private Remind_time mRemind_time_new;
    private String mUuid;
    private Geo mGeo;
    private Inet mInet;
    private int position;
    /**
     * 分割线
     */
    View line1, line2, line3;


    /**
     * 时间选择控件
     */
    TimePickerPopup tpp;
    /**
     * Remembers which field the open picker edits. 0 means start, and any other value means end.
     * -1 means the picker has not been opened yet.
     */
    private int time = -1;


    /**
     * 全天防护时间 和 打开门通知
     */
    ToggleButton toggle_notify, toggle_all_day;

    /**
     * 确定按钮
     */
    private TextView save_btn;

    /**
     * Created on the main thread, so messages run on the UI thread. Both outcomes close the
     * screen, the failure only after the dialog is confirmed.
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_ADD_REMIND_FAIL:
                    String errorMsg = (String) msg.obj;
                    DialogUtils dialog = new DialogUtils(SettingDefendTimeActivity.this);
                    dialog.setTitle("添加失败");
                    dialog.setContent(errorMsg);
                    dialog.setOkBtnText(SettingDefendTimeActivity.this.getString(R.string.ok));
                    dialog.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            SettingDefendTimeActivity.this.finish();
                        }
                    });
                    dialog.show();
                    break;
                case UI_MSG_ADD_REMIND_SUCCESS:
                    SettingDefendTimeActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set once any location or Wi-Fi result returns. It then lets the notify toggle turn on even
     * when mInet is null.
     */
    private boolean hasResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting_defend_time);
        mToastCommon = ToastCommon.createToastConfig();
        inflater = LayoutInflater.from(this);

        bindView();
        initView();
        setClick();
    }


    public void bindView() {

        ll_container = (LinearLayout) this.findViewById(R.id.ll_container);
        /**
         * 右按钮设置
         */
        tv_right = (TextView) this.findViewById(R.id.tv_right);

        ll_add_defend_time = (LinearLayout) this.findViewById(R.id.ll_add_defend_time);

        titlebar = (CustomTitlebar) this.findViewById(R.id.ct_mysetting_titilebar);

        ll_start_time = (LinearLayout) inflater.inflate(R.layout.add_defend_time_item_start_time, null);
        tv_start_time = (TextView) ll_start_time.findViewById(R.id.tv_start_time);
        tv_start_time_des = (TextView) ll_start_time.findViewById(R.id.tv_start_time_des);

        ll_end_time = (LinearLayout) inflater.inflate(R.layout.add_defend_time_item_end_time, null);
        tv_end_time = (TextView) ll_end_time.findViewById(R.id.tv_end_time);
        tv_end_time_des = (TextView) ll_end_time.findViewById(R.id.tv_end_time_des);

        ll_add_defend_time.addView(ll_start_time);
        ll_add_defend_time.addView(ll_end_time);
        ll_add_defend_time.addView(LayoutInflater.from(this).inflate(R.layout.setting_defend_tiem_down_half, null));

        /**
         * 下半部分位置信息
         */
        rl_gps_msg = (LinearLayout) ll_add_defend_time.findViewById(R.id.rl_gps_msg);
        rl_gps_msg.setOnClickListener(this);
        rl_wifi_msg = (LinearLayout) ll_add_defend_time.findViewById(R.id.rl_wifi_msg);
        rl_wifi_msg.setOnClickListener(this);
        tv_gps_msg = (TextView) ll_add_defend_time.findViewById(R.id.tv_gps_msg);
        tv_wifi_msg = (TextView) ll_add_defend_time.findViewById(R.id.tv_wifi_msg);
        tv_inet_hint = (TextView) ll_add_defend_time.findViewById(R.id.tv_inet_hint);
        tv_geo_hint = (TextView) ll_add_defend_time.findViewById(R.id.tv_geo_hint);

        /**
         * 添加防护时间
         */
        rl_add_defend = (LinearLayout) ll_add_defend_time.findViewById(R.id.rl_add_defend);
        tv_add_defend = (TextView) ll_add_defend_time.findViewById(R.id.tv_add_defend);
        rl_add_defend.setOnClickListener(this);
        /**
         * 分割线
         */
        line1 = ll_add_defend_time.findViewById(R.id.line1);
        line2 = ll_add_defend_time.findViewById(R.id.line2);
        line3 = ll_add_defend_time.findViewById(R.id.line3);

        /**
         * 全天防护时间 和 打开门通知
         */
        toggle_all_day = (ToggleButton) this.findViewById(R.id.toggle_all_day);
        toggle_notify = (ToggleButton) ll_add_defend_time.findViewById(R.id.toggle_notify);

        /**
         * 确定按钮
         */
        save_btn = (TextView) this.findViewById(R.id.save_btn);

        // The listener is registered before initView sets the toggle state. If setToggleOn fires
        // it, mRemind_time_new is still null at that point.
        toggle_notify.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // Turning the door-open notice on with no network info passed in, and no
                    // location result received yet, asks the user to set location first. That
                    // dialog switches the toggle back off on both buttons. A value of 2 means
                    // notify and 1 means do not, matching how initView reads it.
                    if (mInet == null && !hasResult) {
                        showSetGeoAndInetDialog();
                    } else {
                        rl_gps_msg.setClickable(true);
                        rl_wifi_msg.setClickable(true);
                        tv_inet_hint.setTextColor(Color.parseColor("#FF4A4A4A"));
                        tv_geo_hint.setTextColor(Color.parseColor("#FF4A4A4A"));
                        mRemind_time_new.setWarn_at_home(2);
                    }
                } else {
                    rl_gps_msg.setClickable(false);
                    rl_wifi_msg.setClickable(false);
                    tv_inet_hint.setTextColor(Color.parseColor("#cccccc"));
                    tv_geo_hint.setTextColor(Color.parseColor("#cccccc"));
                    mRemind_time_new.setWarn_at_home(1);
                }
            }
        });


    }

    public void initView() {
        mUuid = getIntent().getStringExtra("extra_uuid");
        mRemind_time_new = (Remind_time) getIntent().getSerializableExtra("remind_time");
        mRemind_timeList = (List<Remind_time>) getIntent().getSerializableExtra("remind_time_list");
        mGeo = (Geo) getIntent().getSerializableExtra("geo");
        mInet = (Inet) getIntent().getSerializableExtra("inet");

        if (mRemind_time_new.getWarn_at_home() == 2) {
            toggle_notify.setToggleOn();
        } else {
            toggle_notify.setToggleOff();
        }
        if (toggle_notify.isToggleOn()) {
            rl_gps_msg.setClickable(true);
            rl_wifi_msg.setClickable(true);
            tv_inet_hint.setTextColor(Color.parseColor("#FF4A4A4A"));
            tv_geo_hint.setTextColor(Color.parseColor("#FF4A4A4A"));
        } else {
            rl_gps_msg.setClickable(false);
            rl_wifi_msg.setClickable(false);
            tv_inet_hint.setTextColor(Color.parseColor("#cccccc"));
            tv_geo_hint.setTextColor(Color.parseColor("#cccccc"));
        }

        if (mGeo == null) {
            rl_gps_msg.setVisibility(View.GONE);
            rl_wifi_msg.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            tv_gps_msg.setText(mGeo.getAddress());
            if (mInet != null) {
                tv_wifi_msg.setText(mInet.getSsid());
            }
        }

        if (mRemind_time_new.getWarn_at_home() == 2) {
            toggle_notify.setToggleOn();
        } else {
            toggle_notify.setToggleOff();
        }

        // Finds the stored entry with the same begin and end as the incoming period. If several
        // entries match, the last one wins. If none matches, mRemind_time_old stays null, and
        // judgeTimeIsAllDay below would dereference it.
        for (int i = 0; i < mRemind_timeList.size(); i++) {
            if (judgeDefendTimeSame(mRemind_time_new, mRemind_timeList.get(i))) {
                position = i;
                mRemind_time_old = mRemind_timeList.get(i);
            }
        }

        int begin_h = mRemind_time_new.getBegin_h();
        int begin_m = mRemind_time_new.getBegin_m();
        int end_h = mRemind_time_new.getEnd_h();
        int end_m = mRemind_time_new.getEnd_m();

        // Minutes are zero-padded, hours are not. For example, 8 and 5 show as "8:05".
        tv_start_time.setText(begin_h + ":" + (begin_m < 10 ? "0" + begin_m : begin_m));
        tv_end_time.setText(end_h + ":" + (end_m < 10 ? "0" + end_m : end_m));

        // With two or more periods the row offers deletion, otherwise it offers adding a new one.
        // The click handler branches on this exact text, so the strings here and in onClick must
        // match.
        if (mRemind_timeList.size() >= 2) {
            changeBtn(2);
        } else {
            changeBtn(1);
        }

        // Equal begin and end means a whole-day period. When the original period is whole-day, the
        // add and delete row and its divider are hidden.
        if (judgeTimeIsAllDay(mRemind_time_old)) {
            rl_add_defend.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else {
            rl_add_defend.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }

    }


    public void setClick() {
        titlebar.setAction(this);
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        toggle_notify.setOnColor(Color.parseColor("#FF8C00"));
        save_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_time:
                showSettingTime(0);
                break;
            case R.id.ll_end_time:
                showSettingTime(1);
                break;

            case R.id.save_btn:
                // A whole-day period replaces every other period. Otherwise the old copy is taken
                // out before the overlap check and put back at its index if the check fails.
                if (judgeTimeIsAllDay(mRemind_time_new)) {
                    mRemind_timeList.clear();
                    mRemind_timeList.add(mRemind_time_new);
                    requestRemindTime(mRemind_timeList, 1);
                } else {
                    mRemind_timeList.remove(mRemind_time_old);
                    if (!checkTimeOverlap(mRemind_time_new)) {
                        saveInfo();
                    } else {
                        mRemind_timeList.add(position, mRemind_time_old);
                    }
                }

                break;
            case R.id.rl_add_defend:
                // The row's current label decides the action, so this literal must equal the one
                // set in changeBtn.
                if (tv_add_defend.getText().toString().equals("添加新防护时段")) {
                    Intent intent = new Intent(SettingDefendTimeActivity.this, AddDefendTimeActivity.class);
                    // The list is passed as Serializable, so it must be a serializable List
                    // implementation such as the one received in the intent.
                    intent.putExtra("remind_time_list", (Serializable) mRemind_timeList);
                    intent.putExtra("extra_uuid", mUuid);
                    intent.putExtra("geo", mGeo);
                    intent.putExtra("inet", mInet);
                    startActivityForResult(intent, 1);
                } else {
                    showDialog();
                }

                break;

            case R.id.rl_gps_msg:
                Intent intent = new Intent(this, SetLocationActivity.class);
                intent.putExtra("extra_uuid", mUuid);
                intent.putExtra("needSetWifi", false);
                startActivityForResult(intent, 1000);
                break;

            case R.id.rl_wifi_msg:
                Intent intent2 = new Intent(this, SelectSensorWifiActivity.class);
                intent2.putExtra("extra_uuid", mUuid);
                startActivityForResult(intent2, 1000);
                break;
        }
    }

    /**
     * 显示时间控件
     *
     * @param flag 0 开始时间，其他 结束时间
     */
    public void showSettingTime(int flag) {
        time = flag;
        // The popup is created once and reused. Its listener is set again after every show.
        if (tpp == null) {
            tpp = new TimePickerPopup(this);
        }
        if (flag == 0) {
            tpp.setTime(mRemind_time_new.getBegin_h(), mRemind_time_new.getBegin_m());
        } else {
            tpp.setTime(mRemind_time_new.getEnd_h(), mRemind_time_new.getEnd_m());
        }

        tpp.show(ll_container, Gravity.CENTER, 0, 0);
        tpp.setOnTimePickerPopupListener(this);
    }

    @Override
    public void onClickConfirm() {
        // A value of 0 writes the start fields, and anything else writes the end fields. No
        // overlap check runs here; it is deferred to saving.
        if (time == 0) {
            tv_start_time.setText(tpp.getTime());
            mRemind_time_new.setBegin_h(tpp.getHour());
            mRemind_time_new.setBegin_m(tpp.getMinute());
        } else {
            tv_end_time.setText(tpp.getTime());
            mRemind_time_new.setEnd_h(tpp.getHour());
            mRemind_time_new.setEnd_m(tpp.getMinute());
        }
        tpp.dismiss();
    }

    @Override
    public void onClickCancel() {
        tpp.dismiss();
    }

    @Override
    public void performAction(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // A whole-day period replaces every other period, so the list is cleared and sent
                // with only this entry. Otherwise the old copy is taken out before the overlap
                // check, so the edited period is not compared with itself. The new copy is then
                // appended, not put back at the old index.
                if (judgeTimeIsAllDay(mRemind_time_new)) {
                    mRemind_timeList.clear();
                    mRemind_timeList.add(mRemind_time_new);
                    requestRemindTime(mRemind_timeList, 1);
                } else {
                    // The old copy stays removed even when the check fails and nothing is sent.
                    // Trying again in the same screen then runs against the shortened list.
                    mRemind_timeList.remove(mRemind_time_old);
                    if (!checkTimeOverlap(mRemind_time_new)) {
                        mRemind_timeList.add(mRemind_time_new);
                        requestRemindTime(mRemind_timeList, 1);
                    }
                }
                break;
        }
    }


    /**
     * 在原位置插入修改后的时段并提交
     */
    public void saveInfo() {
        // Puts the edited period back at the index found in initView. The index must still be
        // valid for the current list size.
        mRemind_timeList.add(position, mRemind_time_new);
        requestRemindTime(mRemind_timeList, 1);
    }

    /**
     * 追加新时段并提交
     */
    public void addDefendTime() {
        mRemind_timeList.add(mRemind_time_new);
        requestRemindTime(mRemind_timeList, 2);
    }

    /**
     * 调用网络接口
     *
     * @param list
     * @param method 1 修改，2 添加，3 删除
     */
    public void requestRemindTime(final List<Remind_time> list, final int method) {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/dds/v1/remind_time");
        // No request is made, and the screen stays open, when the general parameters cannot be
        // built.
        if (params == null) return;
        params.put("uuid", "" + mUuid);
        Gson gson = new Gson();
        params.put("remind_time", gson.toJson(list));
        GlobalParam.gHttpMethod.addDoorSensorRemindTime(this, params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... obj) {
                mToastCommon.ToastShow(SettingDefendTimeActivity.this, R.drawable.toast_style, -1,
                        (method == 1 ? "修改防护时段" : (method == 3 ? "删除防护时段" : "添加防护时段")) + "成功");
                SettingDefendTimeActivity.this.finish();
            }

            @Override
            public void onError(int exceptionType, String errorMsg) {
                mToastCommon.ToastShow(SettingDefendTimeActivity.this, R.drawable.toast_style_red, -1,
                        (method == 1 ? "修改防护时段" : (method == 3 ? "删除防护时段" : "添加防护时段")) + "失败");
                SettingDefendTimeActivity.this.finish();
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                mToastCommon.ToastShow(SettingDefendTimeActivity.this, R.drawable.toast_style_red, -1,
                        (method == 1 ? "修改防护时段" : (method == 3 ? "删除防护时段" : "添加防护时段")) + "失败");
                SettingDefendTimeActivity.this.finish();
            }
        });
    }


    /**
     * 校验输入时间
     */
    public boolean checkTimeOverlap(Remind_time time) {
        for (int i = 0; i < mRemind_timeList.size(); i++) {
            if (judgeInTime(mRemind_time_new, mRemind_timeList.get(i))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否在时间内
     * 结果值：1 早于，2 在范围之内，3 晚于
     */
    public boolean judgeInTime(Remind_time mCurrentRemind_time, Remind_time mRemind_time2) {

        int result1 = -1, result2 = -1;

        /**
         * mCurrentRemind_time 的 开始时间
         */
        if (judgeTimeSame(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m())) {
            showAlert("您设置的时间有误，请重新设置");
            return true;
        }
        // The existing period runs past midnight, so it covers its begin to 24:00 and 0:00 to its end.
        if (judgeTimeLate(mRemind_time2.getBegin_h(), mRemind_time2.getBegin_m(), mRemind_time2.getEnd_h(), mRemind_time2.getEnd_m())) {
            if (judgeTimeLate(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m())
                    || judgeTimeEarly(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mRemind_time2.getEnd_h(), mRemind_time2.getEnd_m())
                    || judgeTimeLate(mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m(), mRemind_time2.getBegin_h(), mRemind_time2.getBegin_m())) {
                showAlert("两个防护时段不可有时间交叉，请重新设置");
                return true;
            }
            return false;
        }
        if (judgeTimeLate(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mRemind_time2.getBegin_h(), mRemind_time2.getBegin_m())
                && judgeTimeEarly(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mRemind_time2.getEnd_h(), mRemind_time2.getEnd_m())) {
            result1 = 2;
            Log.i("judgeInTime", mCurrentRemind_time.beginTimeToString() + " 在" + mRemind_time2.beginTimeToString() + "到" + mRemind_time2.endTimeToString() + "范围之内");
        } else {
            if (judgeTimeEarly(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mRemind_time2.getBegin_h(), mRemind_time2.getBegin_m())) {
                Log.i("judgeInTime", mCurrentRemind_time.beginTimeToString() + " 比" + mRemind_time2.beginTimeToString() + "早");
                result1 = 1;
            } else if (judgeTimeLate(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mRemind_time2.getEnd_h(), mRemind_time2.getEnd_m())) {
                Log.i("judgeInTime", mCurrentRemind_time.beginTimeToString() + " 比" + mRemind_time2.endTimeToString() + "晚");
                result1 = 3;
            } else {
                // Reached when the start is neither strictly inside, nor before the existing
                // start, nor after the existing end, so it equals one of the two boundaries.
                // Equality with the existing start counts as "before" and equality with the
                // existing end counts as "after", so shared edges are not treated as overlap. If
                // the existing period has equal begin and end, the second check wins and the value
                // is 3.
                Log.i("judgeInTime", mCurrentRemind_time.beginTimeToString() + " 在" + mRemind_time2.beginTimeToString() + "到" + mRemind_time2.endTimeToString() + "范围之内");
                if (judgeTimeSame(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mRemind_time2.getBegin_h(), mRemind_time2.getBegin_m())) {
                    result1 = 1;
                }
                if (judgeTimeSame(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mRemind_time2.getEnd_h(), mRemind_time2.getEnd_m())) {
                    result1 = 3;
                }
            }
        }
        /**
         * mCurrentRemind_time 的 结束时间
         */
        if (judgeTimeLate(mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m(), mRemind_time2.getBegin_h(), mRemind_time2.getBegin_m())
                && judgeTimeEarly(mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m(), mRemind_time2.getEnd_h(), mRemind_time2.getEnd_m())
                ) {
            result2 = 2;
            Log.i("judgeInTime", mCurrentRemind_time.endTimeToString() + " 在" + mRemind_time2.beginTimeToString() + "到" + mRemind_time2.endTimeToString() + "范围之内");
        } else {
            if (judgeTimeEarly(mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m(), mRemind_time2.getBegin_h(), mRemind_time2.getBegin_m())) {
                Log.i("judgeInTime", mCurrentRemind_time.endTimeToString() + " 比" + mRemind_time2.beginTimeToString() + "早");
                result2 = 1;
            } else if (judgeTimeLate(mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m(), mRemind_time2.getEnd_h(), mRemind_time2.getEnd_m())) {
                Log.i("judgeInTime", mCurrentRemind_time.endTimeToString() + " 比" + mRemind_time2.endTimeToString() + "晚");
                result2 = 3;
            } else {
                Log.i("judgeInTime", mCurrentRemind_time.endTimeToString() + " 在" + mRemind_time2.beginTimeToString() + "到" + mRemind_time2.endTimeToString() + "范围之内");
                if (judgeTimeSame(mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m(), mRemind_time2.getBegin_h(), mRemind_time2.getBegin_m())) {
                    result2 = 1;
                }
                if (judgeTimeSame(mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m(), mRemind_time2.getEnd_h(), mRemind_time2.getEnd_m())) {
                    result2 = 3;
                }
            }
        }

        // Any endpoint strictly inside the existing period is a conflict. So is a start before it
        // together with an end after it, which means the new period covers it. Touching boundaries
        // were mapped to 1 or 3 above, so 08:00 to 10:00 next to 10:00 to 12:00 is allowed.
        if (result1 == 2 && result2 == 2) {
            Log.i("judgeInTime", "新时间段被包裹在已有时间段中");
            showAlert("两个防护时段不可有时间交叉，请重新设置");
            return true;
        } else if (result1 == 2) {
            Log.i("judgeInTime", "时间段有重合部分");
            showAlert("两个防护时段不可有时间交叉，请重新设置");
            return true;
        } else if (result2 == 2) {
            Log.i("judgeInTime", "时间段有重合部分");
            showAlert("两个防护时段不可有时间交叉，请重新设置");
            return true;
        } else if (result1 == 1 && result2 == 3) {
            Log.i("judgeInTime", "新时段包裹了已有时段");
            showAlert("两个防护时段不可有时间交叉，请重新设置");
            return true;
        } else {
            // Reached when neither endpoint falls inside the existing period and the new one does
            // not wrap it. Equal results of 3, or equal results of 1, mean both endpoints sit on
            // the same side of the existing period. That only conflicts when the new period's
            // start is later than its end, so it runs past midnight and wraps around the existing
            // one. For example, 23:00 to 01:00 checked against 10:00 to 12:00 gives 3 and 1, which
            // passes, while 23:00 to 22:00 gives 3 and 3 and is rejected.
            if (result1 == result2) {
                if (result1 == 3) {
                    Log.i("judgeInTime", "新时段的起始时间和结束时间都比已有时间段晚");
                    if (judgeTimeLate(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m())) {
                        Log.i("judgeInTime", "起始时间 比 结束时间 晚,夸天了");
                        showAlert("两个防护时段不可有时间交叉，请重新设置");
                        return true;
                    }
                } else if (result1 == 1) {
                    Log.i("judgeInTime", "新时段的起始时间和结束时间都比已有时间段早");
                    if (judgeTimeLate(mCurrentRemind_time.getBegin_h(), mCurrentRemind_time.getBegin_m(), mCurrentRemind_time.getEnd_h(), mCurrentRemind_time.getEnd_m())) {
                        Log.i("judgeInTime", "起始时间 比 结束时间 晚,夸天了");
                        showAlert("两个防护时段不可有时间交叉，请重新设置");
                        return true;
                    }
                }
            }
        }
        Log.i("judgeInTime", "与当前hasTime无重合部分");
        return false;
    }

    /**
     * Matches by begin and end time only. Two entries with the same times are indistinguishable
     * here.
     */
    public boolean judgeDefendTimeSame(Remind_time r1, Remind_time r2) {
        if (!judgeTimeSame(r1.getBegin_h(), r1.getBegin_m(), r2.getBegin_h(), r2.getBegin_m())) {
            return false;
        }
        if (!judgeTimeSame(r1.getEnd_h(), r1.getEnd_m(), r2.getEnd_h(), r2.getEnd_m())) {
            return false;
        }
        return true;
    }

    /**
     * Strictly later, comparing hour first and then minute. For example, 9:30 against 9:30 gives
     * false.
     */
    public boolean judgeTimeLate(int h1, int m1, int h2, int m2) {
        if (h1 > h2) {
            return true;
        } else if (h1 == h2) {
            if (m1 > m2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Whole-day is encoded as begin equal to end, for example 0:00 to 0:00. The same encoding is
     * what judgeInTime rejects as invalid, so whole-day periods must bypass the overlap check.
     */
    public boolean judgeTimeIsAllDay(Remind_time time) {
        if ((time.getBegin_m() == time.getEnd_m()) && (time.getBegin_h() == time.getEnd_h())) {
            return true;
        }
        return false;
    }

    /**
     * Strictly earlier. Equal times give false, which is what sends boundary cases into the
     * equality branch of judgeInTime.
     */
    public boolean judgeTimeEarly(int h1, int m1, int h2, int m2) {
        if (h1 < h2) {
            return true;
        } else if (h1 == h2) {
            if (m1 < m2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean judgeTimeSame(int h1, int m1, int h2, int m2) {
        if (h1 == h2) {
            if (m1 == m2) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private Dialog alertDialog;

    /**
     * The field is needed so the button listener can dismiss the dialog it belongs to. Each call
     * replaces it, so only the latest dialog is referenced.
     */
    public void showAlert(String msg) {
        alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        }).create();
        alertDialog.show();
    }

    /**
     * @param flag 1  添加新防护时段
     *             2  删除该防护时段
     */
    public void changeBtn(int flag) {
        if (flag == 1) {
            tv_add_defend.setText("添加新防护时段");
        } else if (flag == 2) {
            tv_add_defend.setText("删除该防护时段");
        }
    }


    /**
     * 确认删除当前防护时段
     */
    private void showDialog() {
        DialogUtils dialog = new DialogUtils(SettingDefendTimeActivity.this);
        dialog.setTitle("提示");
        dialog.setContent("确定要删除该防护时段吗?");
        dialog.setOkBtnText("确认");
        dialog.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                mRemind_timeList.remove(mRemind_time_old);
                requestRemindTime(mRemind_timeList, 3);
            }
        });
        dialog.setCancelBtnText("取消");
        dialog.setCancelListener(new DialogUtils.CancelListener() {

            @Override
            public void onCancelClicked() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1000 is shared by the location and Wi-Fi screens. Either result makes
            // both rows visible, even if geo was missing at start. A result code of 2000 closes
            // this screen too.
            if (requestCode == 1000) {
                hasResult = true;
                rl_gps_msg.setVisibility(View.VISIBLE);
                rl_wifi_msg.setVisibility(View.VISIBLE);

                String address = data.getStringExtra("address");
                String ssid = data.getStringExtra("ssid");

                if (address != null) {
                    rl_gps_msg.setVisibility(View.VISIBLE);
                    rl_wifi_msg.setVisibility(View.VISIBLE);
                    tv_gps_msg.setText(address);
                }
                if (ssid != null) {
                    tv_wifi_msg.setText(ssid);
                }
            }
        } else if (resultCode == 2000) {
            finish();
        }
    }

    /**
     * Both buttons turn the toggle back off. Confirming then opens the location screen asking for
     * Wi-Fi as well, and its result arrives under request code 1000.
     */
    void showSetGeoAndInetDialog() {
        String content = getString(R.string.hint_set_geo_and_inet);
        DialogUtils utils = new DialogUtils(this);
        utils.setTitle(getString(R.string.title_hint));
        utils.setContent(content);
        utils.setCancelBtnText("取消");
        utils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                toggle_notify.setToggleOff();
            }
        });
        utils.setOkBtnText("确定");
        utils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                toggle_notify.setToggleOff();
                Intent intent = new Intent(SettingDefendTimeActivity.this, SetLocationActivity.class);
                intent.putExtra("extra_uuid", mUuid);
                intent.putExtra("needSetWifi", true);
                startActivityForResult(intent, 1000);
            }
        });
        utils.show();
    }
}
