/*
 * A screen for adding one protection time period, with a start time, an end time and an at-home
 * warning flag, to a list the caller passes in, then uploading that whole list. initView takes the
 * uuid, the existing list, geo and inet from the intent and starts a new period at 0:00–0:00. The
 * shared TimePickerPopup writes the start or the end time, depending on mWhichTime. On save, a
 * period whose start equals its end replaces the whole list as all-day. Any other period is
 * checked against each stored one by judgeInTime, appended, and sent as JSON by requestRemindTime,
 * whose callbacks show a toast and close the screen. The notification toggle can only be switched
 * on once inet data came in or a location/wifi pick returned through onActivityResult.
 */
package com.norbetro.loock.ui.activity;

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
import com.norbetro.loock.model.Geo;
import com.norbetro.loock.model.Inet;
import com.norbetro.loock.model.Remind_time;
import com.norbetro.loock.view.TimePickerPopup;
import com.norbetro.loock.view.ToastCommon;

import java.util.List;

/**
 * 添加防护时段页面
 */
public class AddDefendTimeActivity extends BaseActivity 
					implements View.OnClickListener , CustomTitlebar.TitleBarOnClickListener, TimePickerPopup.OnTimePickerPopupListener{
	
	private static final String TAG = "AddDefendTimeActivity";
	private Dialog alertDialog;
	private ToastCommon mToastCommon;
	
	LinearLayout ll_container, ll_add_defend_time;
	LinearLayout ll_start_time, ll_end_time;
	TextView tv_start_time, tv_end_time;
	TextView tv_start_time_des, tv_end_time_des;
	LinearLayout rl_gps_msg, rl_wifi_msg, rl_add_defend;
	private TextView tv_gps_msg, tv_wifi_msg;
	private TextView tv_inet_hint, tv_geo_hint; //距离/WiFi

	ToggleButton toggle_all_day, toggle_notify;
	TextView save_btn;
	View line1, line2, line3;
	private TextView tv_right;
	CustomTitlebar titlebar;
	TimePickerPopup tpp;
	private LayoutInflater inflater;
	private String mUuid;
	private Remind_time mRemind_time_new;

	private List<Remind_time> mRemind_timeList;
	/**
	 * Stays -1 until a time row is tapped, then 0 for the start time and 1 for the end time.
	 */
	private int mWhichTime = -1;
	private Geo mGeo;	// 地理
	private Inet mInet;	// 网络（wifi）
	/**
	 * saveInfo uses this as the insert index into mRemind_timeList.
	 */
	private int position;  //当前编辑的是第几次
	/**
	 * mUIHandler handles these message codes: on failure it expects a String reason in msg.obj and
	 * shows a dialog whose OK closes the screen, and on success it closes at once.
	 */
	private final static int UI_MSG_ADD_REMIND_FAIL = 1;
	private final static int UI_MSG_ADD_REMIND_SUCCESS = 2;
	
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case UI_MSG_ADD_REMIND_FAIL:
				String title = "添加失败";
				String hint = (String)msg.obj;
				DialogUtils dialogUtils = new DialogUtils(AddDefendTimeActivity.this);
				dialogUtils.setTitle(title);
				dialogUtils.setContent(hint);
				dialogUtils.setOkBtnText(getString(R.string.ok));
				dialogUtils.setOkListener(new DialogUtils.OKListener() {
					@Override
					public void onOKClicked() {
						finish();
					}
				});
				dialogUtils.show();
				break;
			case UI_MSG_ADD_REMIND_SUCCESS:
				finish();
				break;
			}
		}
	};
	/**
	 * Set once a location or wifi screen returns RESULT_OK, so the notify toggle can be turned on
	 * even when no Inet came in with the intent.
	 */
	private boolean hasResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_defend_time);
		
		mToastCommon = ToastCommon.createToastConfig();
		inflater = LayoutInflater.from(this);
		// The order matters: setClick and initView both use views that bindView looks up, so
		// bindView must run first.
		bindView();
		setClick();
		initView();
	}
	
	/**
	 * 绑定视图
	 */
	public void bindView(){
		ll_container = (LinearLayout)findViewById(R.id.ll_container);
		tv_right = (TextView)findViewById(R.id.tv_right);
		ll_add_defend_time = (LinearLayout)findViewById(R.id.ll_add_defend_time);
		titlebar = (CustomTitlebar) findViewById(R.id.ct_mysetting_titilebar);
		// The start and end rows are inflated without a parent and added to ll_add_defend_time in
		// this order: start, end, then the lower half; the lookups below search that container, so
		// they must follow the addView calls.
		ll_start_time = (LinearLayout) inflater.inflate(R.layout.add_defend_time_item_start_time, null);
		tv_start_time = (TextView)ll_start_time.findViewById(R.id.tv_start_time);
		tv_start_time_des = (TextView)ll_start_time.findViewById(R.id.tv_start_time_des);
		ll_end_time = (LinearLayout)inflater.inflate(R.layout.add_defend_time_item_end_time, null);
		tv_end_time = (TextView)ll_end_time.findViewById(R.id.tv_end_time);
		tv_end_time_des = (TextView)ll_end_time.findViewById(R.id.tv_end_time_des);
		ll_add_defend_time.addView(ll_start_time);
		ll_add_defend_time.addView(ll_end_time);
		View downLayout = LayoutInflater.from(this).inflate(R.layout.setting_defend_tiem_down_half, null);
		ll_add_defend_time.addView(downLayout);
		rl_gps_msg = (LinearLayout)ll_add_defend_time.findViewById(R.id.rl_gps_msg);
		rl_gps_msg.setOnClickListener(this);
		rl_wifi_msg = (LinearLayout)ll_add_defend_time.findViewById(R.id.rl_wifi_msg);
		rl_wifi_msg.setOnClickListener(this);
		tv_gps_msg = (TextView)ll_add_defend_time.findViewById(R.id.tv_gps_msg);
		tv_wifi_msg = (TextView)ll_add_defend_time.findViewById(R.id.tv_wifi_msg);
		tv_inet_hint = (TextView)ll_add_defend_time.findViewById(R.id.tv_inet_hint);
		tv_geo_hint = (TextView)ll_add_defend_time.findViewById(R.id.tv_geo_hint);
		rl_add_defend = (LinearLayout)ll_add_defend_time.findViewById(R.id.rl_add_defend);
		line3 = ll_add_defend_time.findViewById(R.id.line3);
		// The add-period row and its divider are not used on this screen and stay hidden.
		rl_add_defend.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		line1 = ll_add_defend_time.findViewById(R.id.line1);
		line2 = ll_add_defend_time.findViewById(R.id.line2);
		
		toggle_all_day = (ToggleButton)findViewById(R.id.toggle_all_day);
		toggle_notify = (ToggleButton)findViewById(R.id.toggle_notify);
		
		save_btn = (TextView)findViewById(R.id.save_btn);
		// 通知信息
		toggle_notify.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// Switching on needs either intent-supplied inet data or a returned pick;
				// otherwise a dialog asks the user to set a location first; warn_at_home is stored
				// as 2 for on and 1 for off.
				if (on) {
					if (mInet != null || hasResult) {
						rl_gps_msg.setClickable(true);
						rl_wifi_msg.setClickable(true);
						tv_inet_hint.setTextColor(Color.parseColor("#FF4A4A4A")); // 深黑色
						tv_geo_hint.setTextColor(Color.parseColor("#FF4A4A4A")); // 深黑色
						
						mRemind_time_new.setWarn_at_home(2);
					} else {
			  			/*
			  			 * 需要弹出提示框，让用户先去设置wifi
			  			 */
						showSetGeoAndInetDialog();
					}
				} else {
					rl_gps_msg.setClickable(false);
					rl_wifi_msg.setClickable(false);
					tv_inet_hint.setTextColor(Color.parseColor("#cccccc")); //浅灰色
					tv_geo_hint.setTextColor(Color.parseColor("#cccccc")); //浅灰色
					mRemind_time_new.setWarn_at_home(1);					
				}
			}
		});
		
	}
	
	/**
	 * 初始化视图
	 */
	public void initView(){
		// Extras read here: extra_uuid, remind_time_list, geo and inet; the list must be present
		// because size() and the overlap checks use it without a null check.
		mUuid = getIntent().getStringExtra("extra_uuid");
		
		// The new period starts at 0:00–0:00, and since start equals end, saving from the title
		// bar without editing counts as all-day.
		mRemind_time_new = new Remind_time();
		mRemind_time_new.setBegin_h(0);
		mRemind_time_new.setBegin_m(0);
		mRemind_time_new.setEnd_h(0);
		mRemind_time_new.setEnd_m(0);
		mRemind_time_new.setWarn_at_home(1);
		mRemind_time_new.setHint_way(1);
		mRemind_timeList = (List<Remind_time>) getIntent().getSerializableExtra("remind_time_list");
		mGeo = (Geo) getIntent().getSerializableExtra("geo");
		mInet = (Inet) getIntent().getSerializableExtra("inet");
		
		// warn_at_home was just set to 1, so this check, and the same one further down, always
		// switch the toggle off.
		if (mRemind_time_new.getWarn_at_home() == 2) {
			toggle_notify.setToggleOn();
		} else {
			toggle_notify.setToggleOff();
		}
		
		if (toggle_notify.isToggleOn()) {
			rl_gps_msg.setClickable(true);
			rl_wifi_msg.setClickable(true);
			tv_inet_hint.setTextColor(Color.parseColor("#FF4A4A4A")); // 深黑色
			tv_geo_hint.setTextColor(Color.parseColor("#FF4A4A4A")); // 深黑色
		} else {
			rl_gps_msg.setClickable(false);
			rl_wifi_msg.setClickable(false);
			tv_inet_hint.setTextColor(Color.parseColor("#cccccc")); //浅灰色
			tv_geo_hint.setTextColor(Color.parseColor("#cccccc")); //浅灰色
		}
		
		// Without geo data, both the location row and the wifi row and their dividers are hidden;
		// the wifi SSID is shown only when geo is present as well.
		if(mGeo == null){
			rl_gps_msg.setVisibility(View.GONE);
			rl_wifi_msg.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}else{
			tv_gps_msg.setText(mGeo.getAddress());
			if(mInet != null){
				tv_wifi_msg.setText(mInet.getSsid());
			}
		}
		
		if (mRemind_time_new.getWarn_at_home() == 2) {
			toggle_notify.setToggleOn();
		} else {
			toggle_notify.setToggleOff();
		}
	
		int bh = mRemind_time_new.getBegin_h();
		int bm = mRemind_time_new.getBegin_m();
		int eh = mRemind_time_new.getEnd_h();
		int em = mRemind_time_new.getEnd_m();
		// Only minutes are zero-padded, so 9:05 shows as "9:05" and the default 0:0 shows as
		// "0:00".
		tv_start_time.setText(bh + ":" + (bm < 10 ? ("0" + bm) : bm));
		tv_end_time.setText(eh + ":" + (em < 10 ? ("0" + em) : em));
		
		if (mRemind_timeList.size() >= 2) {
			changeBtn(2);
		}else {
			changeBtn(1);
		}
		tv_right.setText("保存");
		
	}
	
	/**
	 * 设置监听
	 */
	public void setClick(){
		titlebar.setAction(this);
		titlebar.setTilte("添加防护时段");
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
			// The location screen and the wifi screen both use request code 1000, so
			// onActivityResult treats their results the same way; needSetWifi is false for a plain
			// location pick.
			case R.id.rl_gps_msg:
			Intent locationIntent = new Intent(this, SetLocationActivity.class);
			locationIntent.putExtra("extra_uuid", mUuid); //uuid
			locationIntent.putExtra("needSetWifi", false); //是否是设置inet
			startActivityForResult(locationIntent, 1000);
			
			break;
			case R.id.rl_wifi_msg:
			Intent wifiIntent = new Intent(this, SelectSensorWifiActivity.class);
			wifiIntent.putExtra("extra_uuid", mUuid);
			startActivityForResult(wifiIntent, 1000);
			break;
		// Unlike the title-bar save, this button skips the all-day check and goes straight to the
		// overlap check.
		case R.id.save_btn:
			if (!checkTimeOverlap(mRemind_time_new)) {
				addDefendTime();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * whichTime 0 edits the start time and any other value edits the end time. The choice is kept
	 * in mWhichTime so that onClickConfirm knows which field to write.
	 */
	public void showSettingTime(int whichTime) {
		mWhichTime = whichTime;
		// The popup is created on first use and then reused, preset each time with the stored hour
		// and minute of the chosen field.
		if (tpp == null) {
			tpp = new TimePickerPopup(this);
		}
		if (mWhichTime == 0) {
			tpp.setTime(mRemind_time_new.getBegin_h(), mRemind_time_new.getBegin_m());
		} else {
			tpp.setTime(mRemind_time_new.getEnd_h(), mRemind_time_new.getEnd_m());
		}
		tpp.show(ll_container, Gravity.CENTER, 0, 0);
		tpp.setOnTimePickerPopupListener(this);
	}
	
	@Override
	public void onClickConfirm() {
		// The popup's formatted text goes to the label, while the hour and minute are stored
		// separately on the new period.
		if(mWhichTime == 0){
			tv_start_time.setText(tpp.getTime());
			mRemind_time_new.setBegin_h(tpp.getHour());
			mRemind_time_new.setBegin_m(tpp.getMinute());
		}else{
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
	public void performAction(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			// A period whose start equals its end, for example 8:30–8:30, is treated as all day:
			// the list is cleared so that only this period is uploaded, replacing all others, and
			// method 2 makes the toast say "add".
			if (judgeTimeIsAllDay(mRemind_time_new)) {
				mRemind_timeList.clear();
				mRemind_timeList.add(mRemind_time_new);
				requestRemindTime(mRemind_timeList, 2);
			} else {
				if (!checkTimeOverlap(mRemind_time_new)) {
					addDefendTime();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存
	 */
	public void saveInfo(){
		// Inserts the period at position and uploads with method 1, which makes the toasts say
		// "modify".
		mRemind_timeList.add(position, mRemind_time_new);
		requestRemindTime(mRemind_timeList, 1);
		
	}
	/**
	 * 添加防护时段
	 */
	public void addDefendTime(){
		// Appends to the end of the intent-supplied list, so the upload carries every earlier
		// period plus the new one.
		mRemind_timeList.add(mRemind_time_new);
		requestRemindTime(mRemind_timeList, 2);
	}
	
	/**
	 * 网络请求
	 */
	public void requestRemindTime(final List<Remind_time> temp_timeList, final int method){
		// If no general parameters can be built, nothing is sent and the screen stays open.
		RequestParams params = HttpManager.getGeneralParam(this, "/api/dds/v1/remind_time");
		if (params == null) {
			return;
		}
		
		params.put("uuid",  ""+ mUuid);
		Gson gson = new Gson();
		// The whole list is serialized by Gson into one JSON array string under "remind_time"; the
		// server receives every period, not only the new one.
		String jsonList = gson.toJson(temp_timeList);
		params.put("remind_time", jsonList);
		GlobalParam.gHttpMethod.addDoorSensorRemindTime(this, params, new HttpInterface.GeneralCallback() {
			
			@Override
			public void onWrong(int code, String errString) {
				mToastCommon.ToastShow(AddDefendTimeActivity.this, R.drawable.toast_style_red, -1,
						(method==1?"修改防护时段":(method==3?"删除防护时段":"添加防护时段")) + "失败");
				finish();
			}
			
			@Override
			public void onSuccess(Object... params) {
				mToastCommon.ToastShow(AddDefendTimeActivity.this, R.drawable.toast_style, -1,
						(method==1?"修改防护时段":(method==3?"删除防护时段":"添加防护时段")) + "成功");
				// Result code 2000 tells the calling screen that the stored periods changed.
				setResult(2000);
				finish();
			}
			
			@Override
			public void onError(int error, String errString) {
				mToastCommon.ToastShow(AddDefendTimeActivity.this, R.drawable.toast_style_red, -1,
						(method==1?"修改防护时段":(method==3?"删除防护时段":"添加防护时段")) + "失败");
				finish();
			}
		});
		
	}
	
	/**
	 * 
	 * @param mRemind_time
	 * @return true 时间重叠
	 */
	public boolean checkTimeOverlap(Remind_time mRemind_time){
		// Compares mRemind_time_new with each stored period and stops at the first overlap;
		// judgeInTime has already shown the alert by then. An empty list gives false.
		boolean hasTime = false;
		for (int i = 0; i < mRemind_timeList.size(); i++) {
			hasTime = judgeInTime(mRemind_time_new, mRemind_timeList.get(i));
			if (hasTime) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断新时间段与已有时间段有没有重合的地方，有重合的话则返回true
	 * @param newTime
	 * @param hasTime
	 * @return
	 */
	public boolean judgeInTime(Remind_time newTime, Remind_time hasTime) {
		
		// Times are compared as (hour, minute) pairs with strict earlier and later checks, so a
		// period may end exactly when another begins.
		int nb = newTime.getBegin_h();
		int nbm = newTime.getBegin_m();
		int ne = newTime.getEnd_h();	
		int nem = newTime.getEnd_m();
		int hb = hasTime.getBegin_h();
		int hbm = hasTime.getBegin_m();
		int he = hasTime.getEnd_h();
		int hem = hasTime.getEnd_m();
		
		// 起始时间与结束时间相同
		if (judgeTimeSame(nb, nbm, ne, nem)) {
			showAlert("您设置的时间有误，请重新设置");
			return true;
		}
		int nbRe, neRe;
		
		// 已有时间段跨天：占用 hb 到 24:00 以及 0:00 到 he
		if (judgeTimeLate(hb, hbm, he, hem)) {
			// A stored period that crosses midnight fills hb to 24:00 and 0:00 to he, so the new
			// one overlaps if it also crosses midnight, ends after hb or starts before he; for
			// example, with 22:00–6:00 stored, a new 5:00–7:00 starts before 6:00 and is rejected,
			// while 7:00–21:00 passes.
			if (judgeTimeLate(nb, nbm, ne, nem) || judgeTimeLate(ne, nem, hb, hbm) || judgeTimeEarly(nb, nbm, he, hem)) {
				Log.i("judgeInTime", "时间段有重合部分");
				showAlert("两个防护时段不可有时间交叉，请重新设置");
				return true;
			}
			Log.i("judgeInTime", "与当前hasTime无重合部分");
			return false;
		}
		
		// The new start is classified against the stored period: 2 means strictly inside, 1 before
		// its start, 3 after its end, and a start equal to a bound ends up as 1 at hb or 3 at he;
		// for example, with 9:00–12:00 stored, a start of 9:00 reaches the else branch and becomes
		// 1.
		if(judgeTimeLate(nb, nbm, hb, hbm) && judgeTimeEarly(nb, nbm, he, hem)) {
			nbRe = 2;  //新起始点在已有时间段中
			Log.i("judgeInTime", newTime.beginTimeToString() + " 在" + hasTime.beginTimeToString() + "到" + hasTime.endTimeToString() + "范围之内");
		} else if (judgeTimeEarly(nb, nbm, hb, hbm)) {
			nbRe = 1;  //新起始点比已有时间段早
			Log.i("judgeInTime", newTime.beginTimeToString() + " 比" + hasTime.beginTimeToString() + "早");
		} else if (judgeTimeLate(nb, nbm, he, hem)) {
			nbRe = 3;  //新起始点比已有时间段晚
			Log.i("judgeInTime", newTime.beginTimeToString() + " 比" + hasTime.endTimeToString() + "晚");
		} else {
			nbRe = -1;
			Log.i("judgeInTime", newTime.beginTimeToString() + " 在" + hasTime.beginTimeToString() + "到" + hasTime.endTimeToString() + "范围之内");
			// The labeled break skips the he test once the hb match has set 1, so a stored period
			// with equal bounds keeps 1.
			if2:
			if (judgeTimeSame(nb, nbm, hb, hbm)) {
				nbRe = 1;
				break if2;
			}
			if (judgeTimeSame(nb, nbm, he, hem)) {
				nbRe = 3;
			}
		}
		
		
		// The same classification is applied to the new end time.
		if (judgeTimeLate(ne, nem, hb, hbm) && judgeTimeEarly(ne, nem, he, hem)) {
			neRe = 2; //新结束点在已有时间段中
			Log.i("judgeInTime", newTime.endTimeToString() + " 在" + hasTime.beginTimeToString() + "到" + hasTime.endTimeToString() + "范围之内");
		} else if (judgeTimeEarly(ne, nem, hb, hbm)) {
			neRe = 1; //新结束点比已有时间段早
			Log.i("judgeInTime", newTime.endTimeToString() + " 比" + hasTime.beginTimeToString() + "早");
		} else if (judgeTimeLate(ne, nem, he, hem)) {
			neRe = 3; //新结束点比已有时间段晚
			Log.i("judgeInTime", newTime.endTimeToString() + " 比" + hasTime.endTimeToString() + "晚");
		} else {
			neRe = -1;
			Log.i("judgeInTime", newTime.endTimeToString() + " 在" + hasTime.beginTimeToString() + "到" + hasTime.endTimeToString() + "范围之内");
			/*
			 * 结束头同
			 */
			if3:
			if (judgeTimeSame(ne, nem, hb, hbm)) {
				neRe = 1;
				break if3;
			}
			if (judgeTimeSame(ne, nem, he, hem)) {
				neRe = 3;
			}
		}
		
		
		// Any endpoint strictly inside the stored period is an overlap, and so is a start at or
		// before hb together with an end at or after he; for example, with 9:00–12:00 stored, a
		// new 8:00–13:00 gives 1 and 3 and is rejected.
		if (nbRe == 2 && neRe == 2) {
			Log.i("judgeInTime", "新时间段被包裹在已有时间段中");
			showAlert("两个防护时段不可有时间交叉，请重新设置");
			return true;
		}
		
		
		if (nbRe == 2) {
			Log.i("judgeInTime", "时间段有重合部分");
			showAlert("两个防护时段不可有时间交叉，请重新设置");
			return true;
		}
		
		if (neRe == 2) {
			Log.i("judgeInTime", "时间段有重合部分");
			showAlert("两个防护时段不可有时间交叉，请重新设置");
			return true;
		}
		
		
		if (nbRe == 1 && neRe == 3) {
			Log.i("judgeInTime", "新时段包裹了已有时段");
			showAlert("两个防护时段不可有时间交叉，请重新设置");
			return true;
		}
		
		// When both ends fall on the same side, an overlap exists only if the new period crosses
		// midnight; for example, with 9:00–12:00 stored, a new 23:00–13:00 gives 3 and 3 with
		// start later than end and is rejected, while 12:00–14:00 gives 3 and 3 without crossing
		// and passes.
		if (nbRe == neRe) {
			if (nbRe == 3) {
				Log.i("judgeInTime", "新时段的起始时间和结束时间都比已有时间段晚");
				if (judgeTimeLate(nb, nbm, ne, nem)) {
					Log.i("judgeInTime", "起始时间 比 结束时间 晚,夸天了");
					showAlert("两个防护时段不可有时间交叉，请重新设置");
					return true;
				}
			} else if (nbRe == 1) {
				Log.i("judgeInTime", "新时段的起始时间和结束时间都比已有时间段早");
				if (judgeTimeLate(nb, nbm, ne, nem)) {
					Log.i("judgeInTime", "起始时间 比 结束时间 晚,夸天了");
					showAlert("两个防护时段不可有时间交叉，请重新设置");
					return true;
				}
			}
		}
		Log.i("judgeInTime", "与当前hasTime无重合部分");
		return false;
	}
	
	/**
	 * 判断两个防护时段设置是否相同
	 * @param newTime
	 * @param hasTime
	 * @return
	 */
	public boolean judgeDefendTimeSame(Remind_time newTime, Remind_time hasTime) {
		// True only when both the start and the end match to the minute.
		int nb = newTime.getBegin_h();
		int nbm = newTime.getBegin_m();
		int ne = newTime.getEnd_h();
		int nem = newTime.getEnd_m();
		int hb = hasTime.getBegin_h();
		int hbm = hasTime.getBegin_m();
		int he = hasTime.getEnd_h();
		int hem = hasTime.getEnd_m();
		return judgeTimeSame(nb, nbm, hb, hbm) && judgeTimeSame(ne, nem, he, hem);
	}
	
	/**
	 * 判断是否为全天防护
	 * @return
	 */
	public boolean judgeTimeIsAllDay(Remind_time mRemind_time) {
		// Here nb and ne hold minutes, not hours; all day means start equals end, for example the
		// 0:00–0:00 default.
		int nb = mRemind_time.getBegin_m();
		int ne = mRemind_time.getEnd_m();
		int nbh = mRemind_time.getBegin_h();
		int neh = mRemind_time.getEnd_h();
		if (nb == ne && nbh == neh) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Each call builds a new dialog and stores it in alertDialog, so the button dismisses the most
	 * recent one.
	 */
	public void showAlert(String msg) {
		alertDialog = new AlertDialog.Builder(this)       
		            .setTitle("提示")    
		            .setMessage(msg)    
		            .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {    
		                public void onClick(DialogInterface dialog, int which) {
		                    alertDialog.dismiss();  
		                }
		            }).create();
		alertDialog.show();
	}

	public void changeBtn(int changeWhich) {
		if (changeWhich == 1) {
			judgeTimeIsAllDay(mRemind_time_new);
		}
	}
	
	/** 比较两个时间,哪一个更早 16:15 , 17:15 之类的, newHour < hours */
	public boolean judgeTimeEarly(int newHour, int newMin, int hours, int minute) {
		// Hours decide first, and minutes only when hours tie; equal times give false, for example
		// 16:15 against 17:05 gives true and 17:05 against 17:05 gives false.
		if (newHour < hours) {
			return true;
		} else if (newHour == hours) {
			if (newMin < minute) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/** 比较两个时间,哪一个更晚, newHour > hour */
	public boolean judgeTimeLate(int newHour, int newMin, int hours, int minute) {
		// Mirrors judgeTimeEarly: strictly later, and equal times give false.
		if (newHour > hours) {
			return true;
		} else if (newHour == hours) {
			if (newMin > minute) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/** 判断两个时间是否相同 */
	public boolean judgeTimeSame(int nb, int nbm, int hb, int hbm) {
		if (nb == hb && nbm == hbm) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the location and the wifi screens alike; data is read without a null check, the
		// rows are shown again even if initView hid them, and each label changes only when its
		// extra is present.
		if(resultCode == RESULT_OK && requestCode == 1000){
			hasResult = true;
			rl_gps_msg.setVisibility(View.VISIBLE);
			rl_wifi_msg.setVisibility(View.VISIBLE);
			String address = data.getStringExtra("address");
			String ssid = data.getStringExtra("ssid");
			if(address != null){
				rl_gps_msg.setVisibility(View.VISIBLE);
				rl_wifi_msg.setVisibility(View.VISIBLE);
				tv_gps_msg.setText(address);
			}
			if(ssid != null){
				tv_wifi_msg.setText(ssid);
			}
		}
	}
	
	/**
	 * 没有设置geo或者wifi
	 */
	void showSetGeoAndInetDialog() {
		// The listeners are crossed with the labels: the button labeled cancel uses the OK
		// listener and only turns the toggle back off, while the button labeled confirm also turns
		// it off and opens the location screen with needSetWifi true. Its result comes back under
		// request code 1000, after which the user must switch the toggle on again.
		String content = getString(R.string.hint_set_geo_and_inet);
		DialogUtils dialogUtils = new DialogUtils(this);
		dialogUtils.setTitle(getString(R.string.title_hint));
		dialogUtils.setContent(content);
		dialogUtils.setOkBtnText("取消");
		dialogUtils.setOkListener(new DialogUtils.OKListener() {
			@Override
			public void onOKClicked() {
				toggle_notify.setToggleOff(); // 回滚
			}
		});
		dialogUtils.setCancelBtnText("确定");
		dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
			@Override
			public void onCancelClicked() {
				toggle_notify.setToggleOff(); // 回滚
				Intent intent = new Intent(AddDefendTimeActivity.this, SetLocationActivity.class);
				intent.putExtra("extra_uuid", mUuid); //uuid
				intent.putExtra("needSetWifi", true); //是否是设置inet
				startActivityForResult(intent, 1000);
			}
		});
		dialogUtils.show();
	}

	
}
