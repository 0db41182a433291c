/*
 * Shows one fingerprint record of a lock, named by the uuid and fp_id extras, and lets the user
 * rename it, set or clear its two alarm phone slots, and delete it. On each resume the lock's
 * fingerprint list is fetched from the server, and the matching record's comma-separated
 * alarm_call is posted through mUIHandler to fill the two slot labels. The label text is also the
 * state: the placeholder "未设置" marks an empty slot, and it decides whether a tap opens
 * AlarmPhoneSettingActivity at once or a bottom dialog to clear or modify. Renaming goes through
 * NameFpActivity with request code 3007. Deletion goes by Bluetooth or gateway, depending on the
 * lock info and mParent.
 */
package com.norbetro.loock.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.TextView;

public class StressFpDetailActivity extends BaseActivity {
	private static final String TAG = StressFpDetailActivity.class.getSimpleName();
	/**
	 * The what value posted to mUIHandler once mAlarmPhoneArr holds the fetched alarm numbers.
	 */
	private static final int MSG_UPDATE_ALARM_PHONE_SET = 0;

	@BindView(R.id.stress_fp_detail_titlebar)
	CustomTitlebar stress_fp_detail_titlebar;
	@BindView(R.id.tv_name_stress_fp_detail)
	TextView tv_name_stress_fp_detail;
	@BindView(R.id.tv_stress_fp_alarm_phone_first_des)
	TextView tv_stress_fp_alarm_phone_first_des;
	@BindView(R.id.tv_stress_fp_alarm_phone_second_des)
	TextView tv_stress_fp_alarm_phone_second_des;

	private String mUuid;
	/**
	 * Comes from the fp_id extra and is -1 when the extra is missing. getFpAlarmCall matches it
	 * against server record ids.
	 */
	private int mFpId;
	private String mUserId;
	/**
	 * When this is null or "GOD" (any case), the non-gateway-capable branch of deletFp offers only
	 * Bluetooth deletion. It is also forwarded to NameFpActivity.
	 */
	private String mParent;
	private String mFpName;
	private ToastCommon mToastCommon;
	private HttpMethod4C mHttpMethod4C;

	/**
	 * Split from the matching record's alarm_call in the HTTP callback, then read by mUIHandler.
	 */
	private String[] mAlarmPhoneArr;
	private List<String> mAlarmPhoneList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stress_fp_detail);
		ButterKnife.bind(this);
		mUuid = getIntent().getStringExtra("uuid");
		mParent = getIntent().getStringExtra("parent");
		mFpId = getIntent().getIntExtra("fp_id", -1);
		mUserId = getIntent().getStringExtra("userid");
		mFpName = getIntent().getStringExtra("nickname");
		mToastCommon = ToastCommon.createToastConfig();
		mHttpMethod4C = new HttpMethod4C();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the labels refresh after returning from
		// AlarmPhoneSettingActivity or NameFpActivity.
		getFpAlarmCall();
	}

	public void initView() {
		stress_fp_detail_titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
			@Override
			public void performAction(View view) {
				// Only the left icon is handled, and it closes the screen. Other title bar ids do
				// nothing.
				switch (view.getId()) {
				case R.id.iv_left:
					finish();
					break;
				}
			}
		});
		tv_name_stress_fp_detail.setText(mFpName);
	}

	@OnClick({R.id.rl_stress_fp_alarm_phone_first, R.id.rl_stress_fp_alarm_phone_second})
	public void enterAlarmPhoneSetting(View view) {
		switch (view.getId()) {
		case R.id.rl_stress_fp_alarm_phone_first:
			String des = tv_stress_fp_alarm_phone_first_des.getText().toString();
			// If the label shows the unset placeholder, the setting screen opens directly. Any
			// other text, meaning a number is set, opens the clear/modify dialog.
			if (TextUtils.equals(des, "未设置")) {
				enterPhoneSettingActivity(R.id.rl_stress_fp_alarm_phone_first);
			} else {
				showCommonFullScreenDialog(R.id.rl_stress_fp_alarm_phone_first);
			}
			break;
		case R.id.rl_stress_fp_alarm_phone_second:
			String second_des = tv_stress_fp_alarm_phone_second_des.getText().toString();
			if (TextUtils.equals(second_des, "未设置")) {
				enterPhoneSettingActivity(R.id.rl_stress_fp_alarm_phone_second);
			} else {
				showCommonFullScreenDialog(R.id.rl_stress_fp_alarm_phone_second);
			}
			break;
		}
	}

	private void enterPhoneSettingActivity(int id) {
		Intent intent = new Intent(StressFpDetailActivity.this, AlarmPhoneSettingActivity.class);
		intent.putExtra("uuid", mUuid);
		intent.putExtra("fp_id", mFpId);
		intent.putExtra("userid", mUserId);
		intent.putExtra("nickname", mFpName);
		intent.putExtra("lock_add_alarm_phone_type", 1);
		// Both branches pass both slots' current numbers and leave out the extra for an unset
		// slot. Only lock_alarm_phone_order (1 or 2) tells the next screen which slot is being
		// edited.
		switch (id) {
		case R.id.rl_stress_fp_alarm_phone_first:
			intent.putExtra("lock_alarm_phone_order", 1);
			String des = tv_stress_fp_alarm_phone_first_des.getText().toString();
			if (!TextUtils.equals(des, "未设置")) {
				intent.putExtra("lock_alarm_phone_first", des);
			}
			String second_des = tv_stress_fp_alarm_phone_second_des.getText().toString();
			if (!TextUtils.equals(second_des, "未设置")) {
				intent.putExtra("lock_alarm_phone_second", second_des);
			}
			break;
		case R.id.rl_stress_fp_alarm_phone_second:
			intent.putExtra("lock_alarm_phone_order", 2);
			String first_des = tv_stress_fp_alarm_phone_first_des.getText().toString();
			if (!TextUtils.equals(first_des, "未设置")) {
				intent.putExtra("lock_alarm_phone_first", first_des);
			}
			String des_second = tv_stress_fp_alarm_phone_second_des.getText().toString();
			if (!TextUtils.equals(des_second, "未设置")) {
				intent.putExtra("lock_alarm_phone_second", des_second);
			}
			break;
		}
		startActivity(intent);
	}

	@OnClick(R.id.rl_stress_fp_detail)
	public void modifyStressFpName() {
		Intent intent = new Intent(StressFpDetailActivity.this, NameFpActivity.class);
		intent.putExtra("uuid", mUuid);
		intent.putExtra("fp_id", mFpId);
		intent.putExtra("nickname", mFpName);
		intent.putExtra("userid", mUserId);
		intent.putExtra("parent", mParent);
		intent.putExtra("fp_name_type", 1);
		// Request code 3007 is matched in onActivityResult to pick up the new nickname.
		startActivityForResult(intent, 3007);
	}

	@OnClick(R.id.rl_stress_fp_delete)
	public void deleteStressFp() {
		deletFp();
	}

	public void deletFp() {
		LockInfo lockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(mUuid);

		BottomPopupWnd wnd = new BottomPopupWnd(this);
		// isSupportByGatewayDelFp answers true for firmware below its model's version for gateway
		// deletion, which is only offered Bluetooth deletion here; the gateway choice appears only
		// in the else branch.
		if (DingUtils.isSupportByGatewayDelFp(lockInfo))//如该版本已支持网关删除
		{
			wnd.showWnd("删除指纹需要打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？", "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
				@Override
				public void onActionClicked() {
					deleteFpByBle();
				}

				@Override
				public void onSecondActionClicked() {
				}

				@Override
				public void onCancelClicked() {
				}
			});
		}
		else
		{
			// Only Bluetooth deletion is offered when mParent is null or "GOD" in any case.
			// Otherwise the first action deletes through the gateway and the second through
			// Bluetooth.
			if (mParent == null || mParent.equalsIgnoreCase("GOD")) {
				wnd.showWnd("您当前是无网关状态，需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？", "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
					@Override
					public void onActionClicked() {
						deleteFpByBle();
					}

					@Override
					public void onSecondActionClicked() {

					}

					@Override
					public void onCancelClicked() {

					}
				});
			} else {
				wnd.showWnd("如果您选择“通过蓝牙删除”请打开蓝牙，并站在门前", "使用网关删除", "通过蓝牙删除", new BottomPopupWnd.actionListener() {
					@Override
					public void onActionClicked() {
						deleteFpByGateWay();
					}

					@Override
					public void onSecondActionClicked() {
						deleteFpByBle();
					}

					@Override
					public void onCancelClicked() {

					}
				});
			}
		}
	}

	private void deleteFpByBle() {
		// The progress dialog stays open until the success progress code, a connect-failure stage
		// or onError closes it.
		ProgressUtils.showProgress2(this);                    //无网关删指纹
		YDBleManager.getInstance().deleteFp(this, mUuid, GlobalParam.mUserInfo.getPhone(), mFpId, new YDBleCallback.OperateFpCallback() {
			@Override
			public void onSuccess(Object... args) {

			}

			@Override
			public void onProgress(int code, String description) {
				// Progress code 6026 is the only signal handled as success; onSuccess does
				// nothing, and onError closes the progress dialog.
				if (code == Constants.YD_BLE_PROGRESS_CODE_DELETE_FP_SUCCESS) {
					ProgressUtils.cancel();
					mToastCommon.ToastShow(StressFpDetailActivity.this, R.drawable.toast_style, -1, "指纹删除成功");
					finish();
				}
			}

			@Override
			public void onStage(int stage, Object... args) {
				// A connection failure closes both the dialog and the screen. onError below only
				// reports the failure and keeps the screen open, so the user can retry.
				if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
					ProgressUtils.cancel();
					mToastCommon.ToastShow(StressFpDetailActivity.this, R.drawable.toast_style_red, -1, "删除指纹失败，请重试");
					finish();
				}

			}

			@Override
			public void onError(int error_code, String error) {
				ProgressUtils.cancel();
				mToastCommon.ToastShow(StressFpDetailActivity.this, R.drawable.toast_style_red, -1, "删除指纹失败，请重试");
			}
		});
	}

	private void deleteFpByGateWay() {
		// No progress dialog is shown here. Success means the deletion request was accepted, so
		// the screen shows an "in progress" toast and returns RESULT_OK instead of waiting for
		// completion.
		YDBleManager.getInstance().deleteFpGateway(mFpId, mUuid, mUserId, new YDBleCallback.GeneralCallback() {
			@Override
			public void onSuccess(Object... args) {
				// Stores the request time in seconds under a key made from the uuid past its first
				// 10 characters plus the fp id. For example, uuid "abcdefghij1234" with fp id 5
				// gives "delete_fp_refresh_time12345". A uuid shorter than 10 characters makes
				// substring throw.
				SPUtil.getInstance(mContext).put("delete_fp_refresh_time" + mUuid.substring(10) + mFpId, System.currentTimeMillis() / 1000);
				mToastCommon.ToastShow(StressFpDetailActivity.this, R.drawable.toast_style, -1, "指纹删除中");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onError(int error_code, String error) {
				// The server's error text is shown, and pressing OK closes the screen.
				showDeleteFailDialog(error);
			}

			@Override
			public void onProgress(int process, String describe) {

			}
		});
	}

	private boolean isLowVersion(String version)//如果版本比较低返回true
	{
		if (version.isEmpty())
			return false;

		String[] targetVersion = "2.3.0.0".split("\\.");
		String[] newVersion = version.split("\\.");
		if (newVersion.length == 4) {
			for (int i = 0; i < newVersion.length; i++) {
				// Integer.parseInt throws NumberFormatException if a part is not numeric, for
				// example "2.a.0.0".
				if (Integer.parseInt(newVersion[i]) < Integer.parseInt(targetVersion[i])) {
					return true;
				} else if (Integer.parseInt(newVersion[i]) > Integer.parseInt(targetVersion[i])) {
					return false;
				}
			}
		}

		return false;
	}

	private void showDeleteFailDialog(String content) {
		// Gateway callbacks can arrive after the screen has started finishing. In that case no
		// dialog is shown.
		if (isFinishing()) {
			return;
		}

		DialogUtils dialogUtils = new DialogUtils(this);
		dialogUtils.setTitle("提示");
		dialogUtils.setContent(content);
		dialogUtils.setOkBtnText(getString(R.string.ok));
		dialogUtils.setOkListener(new DialogUtils.OKListener() {
			@Override
			public void onOKClicked() {
				finish();
			}
		});
		dialogUtils.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode && requestCode == 3007) {
			// The result intent from NameFpActivity is expected to carry the new name under
			// "nickname".
			mFpName = data.getStringExtra("nickname");
			tv_name_stress_fp_detail.setText(mFpName);
		}
	}

	private void getFpAlarmCall() {
		mHttpMethod4C.getFpListFromServer(this.mContext, this.mUuid, new HttpInterface.GeneralCallback() {
			public void onSuccess(Object... args) {
				ProgressUtils.cancel();
				// The callback delivers the parsed fingerprint list in args[1].
				SyncFingerprintsResult results = (SyncFingerprintsResult) args[1];
				ArrayList<FingerPrint> fps = results.getFingerPrints();
				StressFpDetailActivity.this.mAlarmPhoneList.clear();
				// Only the first record whose id equals mFpId is used. If no record matches,
				// mUIHandler is not posted and the labels keep their previous text.
				for (FingerPrint fp : fps) {
					if (fp.getId() == StressFpDetailActivity.this.mFpId) {
						StressFpDetailActivity.this.mAlarmPhoneArr = fp.getAlarm_call().split(",");
						// The labels are changed in mUIHandler rather than in this callback.
						StressFpDetailActivity.this.mUIHandler.sendEmptyMessage(MSG_UPDATE_ALARM_PHONE_SET);
						return;
					}
				}
			}

			public void onError(int error_code, String error) {
				StressFpDetailActivity.this.mToastCommon.ToastShow(StressFpDetailActivity.this.mContext, R.drawable.toast_style_red, -1, "" + error);
			}

			public void onWrong(String msg) {
				StressFpDetailActivity.this.mToastCommon.ToastShow(StressFpDetailActivity.this.mContext, R.drawable.toast_style_red, -1, "网络异常");
			}
		});
	}

	private void showCommonFullScreenDialog(final int id) {
		final Dialog fullScreenDialog = new Dialog(this, R.style.customDialog);
		LayoutInflater inf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inf.inflate(R.layout.dialog_telephone_alarm_full_screen, null);
		// The very large minimum width makes the layout stretch to the full width the dialog
		// window allows.
		layout.setMinimumWidth(10000);
		Button btClear = layout.findViewById(R.id.bt_telephone_alarm_full_screen_clear);
		Button btModify = layout.findViewById(R.id.bt_telephone_alarm_full_screen_modify);
		Button btCancel = layout.findViewById(R.id.bt_telephone_alarm_full_screen_cancel);

		btClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing changes the label and sends the update at once, with no confirmation
				// step.
				updateStressFp(id);
				fullScreenDialog.dismiss();
			}
		});

		btModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Modify reuses the same path as tapping an unset slot, so the setting screen
				// receives both current numbers.
				enterPhoneSettingActivity(id);
				fullScreenDialog.dismiss();
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fullScreenDialog.dismiss();
			}
		});

		WindowManager.LayoutParams windowParams = fullScreenDialog.getWindow().getAttributes();
		windowParams.x = 0;
		windowParams.y = 0 - 1000;
		// The bottom-anchored window attributes are applied before the content is set and the
		// dialog is shown.
		windowParams.gravity = Gravity.BOTTOM;
		fullScreenDialog.onWindowAttributesChanged(windowParams);
		fullScreenDialog.setContentView(layout);
		fullScreenDialog.setCanceledOnTouchOutside(true);
		fullScreenDialog.show();

	}

	public void updateStressFp(int id) {
		// Starts as a single space and is replaced by the other slot's number when that slot is
		// set. For example, clearing the first slot while the second shows "B" sends "B". Clearing
		// it while the second is unset sends " ".
		String alarm_cell = " ";
		if (id == R.id.rl_stress_fp_alarm_phone_first) {
			tv_stress_fp_alarm_phone_first_des.setText("未设置");
			String second_des = tv_stress_fp_alarm_phone_second_des.getText().toString();
			if (!TextUtils.equals(second_des, "未设置")) {
				alarm_cell = second_des;
			}
		} else if (id == R.id.rl_stress_fp_alarm_phone_second) {
			tv_stress_fp_alarm_phone_second_des.setText("未设置");
			String first_des = tv_stress_fp_alarm_phone_first_des.getText().toString();
			if (!TextUtils.equals(first_des, "未设置")) {
				alarm_cell = first_des;
			}
		}
		// Sends is_danger as 1, together with the remaining number, the ids and the current
		// nickname.
		RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/fp/in_danger");
		params.put("fp_id", mFpId);
		params.put("is_danger", 1);
		// TextUtils.isEmpty(" ") is false, so alarm_call is sent even when both slots are now
		// unset. It is left out only when the other label's text is the empty string.
		if (!TextUtils.isEmpty(alarm_cell)) {
			params.put("alarm_call", alarm_cell);
		}
		params.put("userid", mUserId);
		params.put("uuid", mUuid);
		params.put("nickname", mFpName);

		// All callbacks are empty. The label change made above stays even if the request fails,
		// and no message is shown.
		GlobalParam.gHttpMethod.updateStressFp(this, params, new com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback() {
			@Override
			public void onError(int error_code, String error) {

			}

			@Override
			public void onSuccess(Object... args) {

			}

			@Override
			public void onWrong(int code, String msg) {

			}
		});
	}

	/**
	 * Created at field initialisation with the no-argument constructor, so it is bound to the
	 * Looper of the thread that constructs the activity.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE_ALARM_PHONE_SET:
				// Stays null until a matching record is found, so a message arriving before that
				// changes nothing.
				if (mAlarmPhoneArr == null) {
					break;
				}
				// String.split drops trailing empty parts. Worked cases: "A,B" gives 2 parts and
				// shows both. "A" gives 1 part and shows A first, second unset. " " and "" each
				// give 1 blank part, so both slots show unset. "," gives 0 parts. Three or more
				// numbers leave both labels unchanged.
				int length = mAlarmPhoneArr.length;
				if (length == 0) {
					tv_stress_fp_alarm_phone_first_des.setText("未设置");
					tv_stress_fp_alarm_phone_second_des.setText("未设置");
				} else if (length == 1) {
					if (TextUtils.isEmpty(mAlarmPhoneArr[0].trim())) {
						tv_stress_fp_alarm_phone_first_des.setText("未设置");
					} else {
						tv_stress_fp_alarm_phone_first_des.setText(mAlarmPhoneArr[0]);
					}
					tv_stress_fp_alarm_phone_second_des.setText("未设置");
				} else if (length == 2) {
					// With two parts, both are shown as they are, without trimming.
					tv_stress_fp_alarm_phone_first_des.setText(mAlarmPhoneArr[0]);
					tv_stress_fp_alarm_phone_second_des.setText(mAlarmPhoneArr[1]);
				}
				break;
			default:
				break;
			}
		}
	};
}
