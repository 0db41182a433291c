/*
 * Pairs a Bluetooth button key with a lock in two phases: first the key is configured (view type
 * 1), then the key is written into the lock (view type 2). Each BLE callback only posts a message
 * code to mUIHandler, and handleMessage on the UI thread updates the progress text, swaps layouts
 * and starts the next phase. mRootViewType records the current phase so that back navigation can
 * return from phase 2 to a fresh phase 1. onCreate must initialize YDBleManager with the uuid
 * before the delayed message triggers the first addIntelligentKey, and getLockInfo runs alongside
 * it.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

public class AddIntelligentKeyPrepareActivity extends BaseActivity {

	private final static String TAG = AddIntelligentKeyPrepareActivity.class.getSimpleName();

	/**
	 * Phase selectors passed to initView and kept in mRootViewType; the title bar arrow and the
	 * back key act differently in each phase.
	 */
	private final static int VIEW_TYPE_ADD_TO_KEY = 1;					//添加到钥匙
	private final static int VIEW_TYPE_ADD_TO_LOCK = 2;					//添加到门锁

	/**
	 * Message codes posted to mUIHandler by BLE callbacks and by the timeout dialog; codes 101 and
	 * 104 reach handleMessage but change nothing on screen.
	 */
	private final static int MSG_CONNECT_INTELLIGENT_KEY_SUCCESS = 100;			//连接智能钥匙成功
	private final static int MSG_CONNECT_INTELLIGENT_KEY_FAIL = 101;			//连接智能钥匙失败
	private final static int MSG_ADD_KEY_BUF_SUCCESS = 102;						//添加智能钥匙成功
	private final static int MSG_ADD_LOCK_BUF_CONNECT_SUCCESS = 103;			//连接锁芯成功
	private final static int MSG_ADD_LOCK_BUF_CONNECT_FAIL = 104;				//连接锁芯失败
	private final static int MSG_ADD_LOCK_BUF_SUCCESS = 105;					//添加锁芯到钥匙成功
	private final static int MSG_INTELLIGENT_KEY_HAS_BIND = 106;				//钥匙已被绑定
	private final static int MSG_ADD_LOCK_BUF_PROGRESS_BACK = 107;				//添加锁芯到钥匙时返回上一步
	private final static int MSG_ADD_LOCK_BUF_CONNECT_TIMEOUT = 108;				//添加锁芯到钥匙时连接锁超时
	private final static int MSG_ADD_LOCK_BUF_CONNECT_TIMEOUT_RESET = 109;				//添加锁芯到钥匙时连接锁超时后重新开始
	private final static int MSG_START_ADD_INTELLIGENT_KEY_DELAYED = 110;				//延迟开始添加智能钥匙
	private final static int MSG_ADD_INTELLIGENT_KEY_BUF_CONNECT_TIMEOUT = 111;		//添加智能钥匙连接超时

	/**
	 * Passed through unchanged to IntelligentKeyInstructionsActivity.
	 */
	private String mParent;

	private String mUuid;
	private String mUserId;
	/**
	 * Masked phone number taken from the bind error message; it is set before
	 * MSG_INTELLIGENT_KEY_HAS_BIND is posted and is read in the toast for that message.
	 */
	private String mHasBindPhone;
	private String mLockModel;

	private ToastCommon mToastCommon;
	private int mRootViewType;
	private CustomTitlebar mTitlebar;

	private YDBleManager mYDBleManager;

	/**
	 * Filled asynchronously by getLockInfo; stays null if the request fails or returns no
	 * LockInfo.
	 */
	private String mBleMac;

	/**
	 * Reset each time the lock phase starts and set once the lock buffer is sent, so a later
	 * connect timeout no longer shows the retry dialog.
	 */
	private boolean mIsAddToLockSuccess;

	private RelativeLayout mRootView;

	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_CONNECT_INTELLIGENT_KEY_SUCCESS:
					ProgressUtils.setNoBackgroudProgressTv("正在配置纽扣蓝牙钥匙，请稍候...");
					break;

				case MSG_CONNECT_INTELLIGENT_KEY_FAIL:
					break;

				case MSG_ADD_KEY_BUF_SUCCESS:
					// initView runs first so mRootViewType is already 2 when the lock write
					// starts; a back press during the write then returns to phase 1.
					initView(VIEW_TYPE_ADD_TO_LOCK);
					addIntelligentKeyToLock();
					ProgressUtils.setNoBackgroudProgressTv("正在配置门锁，请稍候...");
					break;

				case MSG_ADD_LOCK_BUF_CONNECT_SUCCESS:
					ProgressUtils.setNoBackgroudProgressTv("正在配置门锁，请稍候...");
					break;

				case MSG_ADD_LOCK_BUF_CONNECT_FAIL:
					break;

				case MSG_ADD_LOCK_BUF_SUCCESS:
					// Final success: the progress is dismissed before leaving, because
					// enterIntelligentKeyInstructions finishes this activity.
					ProgressUtils.cancel();
					mToastCommon.ToastShow(AddIntelligentKeyPrepareActivity.this, R.drawable.toast_style, -1, "纽扣蓝牙钥匙添加成功");
					enterIntelligentKeyInstructions();
					break;

				case MSG_INTELLIGENT_KEY_HAS_BIND:
					ProgressUtils.cancel();
					mToastCommon.ToastShow(AddIntelligentKeyPrepareActivity.this, R.drawable.toast_style_red, -1, "该钥匙已被" + mHasBindPhone + "添加");
					finish();
					break;

				case MSG_ADD_LOCK_BUF_PROGRESS_BACK:
					// Both this case and the timeout reset rebuild the phase 1 layout and restart
					// key configuration from scratch, not only the lock write.
					initView(VIEW_TYPE_ADD_TO_KEY);
					addIntelligentKey();
					break;

				case MSG_ADD_LOCK_BUF_CONNECT_TIMEOUT:
					showConnectLockTimeout();
					break;

				case MSG_ADD_LOCK_BUF_CONNECT_TIMEOUT_RESET:
					ProgressUtils.setNoBackgroudProgressTv("正在搜索纽扣蓝牙钥匙...");
					initView(VIEW_TYPE_ADD_TO_KEY);
					addIntelligentKey();
					break;

				case MSG_START_ADD_INTELLIGENT_KEY_DELAYED:
					addIntelligentKey();
					break;

				case MSG_ADD_INTELLIGENT_KEY_BUF_CONNECT_TIMEOUT:
					// The activity may already be closing, for example after the user backed out,
					// so the toast and the second finish are skipped.
					if (!AddIntelligentKeyPrepareActivity.this.isFinishing()) {
						mToastCommon.ToastShow(AddIntelligentKeyPrepareActivity.this, R.drawable.toast_style_red, -1,
								"蓝牙连接智能钥匙断开");
						ProgressUtils.cancel();
						finish();
					}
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
		setContentView(R.layout.activity_add_intelligent_key_prepare);
		ButterKnife.bind(this);

		mUuid = getIntent().getStringExtra("uuid");
		mUserId = getIntent().getStringExtra("user_id");
		mParent = getIntent().getStringExtra("parent");
		mLockModel = getIntent().getStringExtra("lock_model");

		mToastCommon = ToastCommon.createToastConfig();

		mYDBleManager = YDBleManager.getInstance();
		// Binds the shared manager to this lock's uuid; both add calls later pass the same mUuid.
		mYDBleManager.initialize4C(this, mUuid);

		initView(VIEW_TYPE_ADD_TO_KEY);
		ProgressUtils.showProgressRotateNoBackgroud(this, "正在搜索纽扣蓝牙钥匙...");

		// Key search starts only after 6000 ms; the progress spinner shown above covers that wait.
		mUIHandler.sendEmptyMessageDelayed(MSG_START_ADD_INTELLIGENT_KEY_DELAYED, 6000);

		getLockInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the first one right after onCreate, so any leftover BLE
		// connection is dropped before the delayed first add attempt.
		mYDBleManager.disconnect();
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending delayed start so addIntelligentKey cannot fire after the activity is
		// gone.
		mUIHandler.removeMessages(MSG_START_ADD_INTELLIGENT_KEY_DELAYED);
		super.onDestroy();
	}

	/**
	 * Inflates a new layout on each call and makes it the content view, so the title bar is looked
	 * up again and its listener is rebound; the activity-level findViewById resolves inside the
	 * new layout.
	 */
	private void initView(int type) {
		mRootView = null;
		mRootViewType = type;

		switch (type) {
			case VIEW_TYPE_ADD_TO_KEY:
				mRootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_add_intelligent_key_prepare, null);
				setContentView(mRootView);

				mTitlebar = (CustomTitlebar) findViewById(R.id.titlebar);
				mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
					@Override
					public void performAction(View v) {
						switch (v.getId()) {
							case R.id.iv_left:
								finish();
								break;
						}
					}
				});

				break;

			case VIEW_TYPE_ADD_TO_LOCK:
				mRootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_add_intelligent_key_to_lock, null);
				setContentView(mRootView);

				mTitlebar = (CustomTitlebar) findViewById(R.id.titlebar);
				mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
					@Override
					public void performAction(View v) {
						switch (v.getId()) {
							case R.id.iv_left:
								mUIHandler.sendEmptyMessage(MSG_ADD_LOCK_BUF_PROGRESS_BACK);
								break;
						}
					}
				});
				ImageView imgLock = (ImageView) mRootView.findViewById(R.id.iv_add_intelligent_key_to_lock_des_key);
				// Picks the lock illustration by model string, for example "DSL-C09" shows the f3p
				// image; any other model keeps the image defined in the layout.
				if(TextUtils.equals(mLockModel, "DSL-C07A")) {
					imgLock.setImageResource(R.mipmap.add_intelligent_key_to_lock_f3);
				}else if(TextUtils.equals(mLockModel, "DSL-C09")) {
					imgLock.setImageResource(R.mipmap.add_intelligent_key_to_lock_f3p);
				}else if(TextUtils.equals(mLockModel, "TFPL801")) {
					imgLock.setImageResource(R.mipmap.add_intelligent_key_to_lock_des_lock_chevy);
				}else if(TextUtils.equals(mLockModel, "PFPL802")) {
					imgLock.setImageResource(R.mipmap.add_intelligent_key_to_lock_des_lock_f4);
				}else if(TextUtils.equals(mLockModel, "PFPL803")) {
					imgLock.setImageResource(R.mipmap.add_intelligent_key_to_lock_des_lock_p3);
				}else if(TextUtils.equals(mLockModel, "PFPL905")) {
					imgLock.setImageResource(R.mipmap.add_intelligent_key_to_lock_des_lock_tesla);
				}
				break;
		}
	}

	/**
	 * Phase 1: once the key buffer is sent, the progress callback moves the flow to phase 2. A
	 * connect failure reported through onStage is treated as a lost connection and closes the
	 * screen.
	 */
	private void addIntelligentKey() {
		mYDBleManager.addIntelligentKey(AddIntelligentKeyPrepareActivity.this, mUuid, new YDBleCallback.BindLockCallback() {
			@Override
			public void onProgress(int progress, String message) {
				if(progress == Constants.YD_BLE_PROGRESS_CODE_SEND_KEY_BUF_SUCCESS) {
					mUIHandler.sendEmptyMessage(MSG_ADD_KEY_BUF_SUCCESS);
				}
			}

			@Override
			public void onSuccess(Object... objects) {
				mUIHandler.sendEmptyMessage(MSG_CONNECT_INTELLIGENT_KEY_SUCCESS);
			}

			@Override
			public void onError(int errorCode, String msg) {
				switch(errorCode) {
					case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
						mUIHandler.sendEmptyMessage(MSG_CONNECT_INTELLIGENT_KEY_FAIL);
						break;

					case Constants.YD_BLE_PROGRESS_CODE_INTELLIGENT_KEY_HAS_BIND:					/** 钥匙已被其他手机添加，msg是绑定手机号*/
						// Masks the middle four digits of the number: "12345678901" becomes
						// "123****8901". Text that does not match the pattern is kept as is.
						mHasBindPhone = msg.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
						mUIHandler.sendEmptyMessage(MSG_INTELLIGENT_KEY_HAS_BIND);
						break;

					default:
						break;
				}
			}

			@Override
			public void onStage(int stage, Object... objects) {
				switch (stage) {
					case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
						mUIHandler.sendEmptyMessage(MSG_ADD_INTELLIGENT_KEY_BUF_CONNECT_TIMEOUT);
						break;

					default:
						break;
				}
			}
		});
	}

	/**
	 * Phase 2: writes the key into the lock using the signed-in user's phone number and mUserId;
	 * the flag is cleared first so a result from an earlier attempt cannot suppress this attempt's
	 * timeout.
	 */
	private void addIntelligentKeyToLock() {
		mIsAddToLockSuccess = false;
		mYDBleManager.addIntelligentKeySendLockBufToLock(AddIntelligentKeyPrepareActivity.this, mUuid, GlobalParam.mUserInfo.getPhone(), mUserId, new YDBleCallback.BindLockCallback() {
			@Override
			public void onProgress(int progress, String message) {
				switch(progress) {
					// Only this progress code ends the whole flow; onSuccess here merely means the
					// lock connection succeeded.
					case Constants.YD_BLE_PROGRESS_CODE_ADD_INTELLIGENT_ALL_SUCCESS:
						mUIHandler.sendEmptyMessage(MSG_ADD_LOCK_BUF_SUCCESS);
						break;

					case Constants.YD_BLE_PROGRESS_CODE_SEND_LOCK_BUF_SUCCESS:
						mIsAddToLockSuccess = true;
						break;

					case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
						mUIHandler.sendEmptyMessage(MSG_ADD_LOCK_BUF_CONNECT_FAIL);
						break;

					default:
						break;
				}
			}

			@Override
			public void onSuccess(Object... objects) {
				mUIHandler.sendEmptyMessage(MSG_ADD_LOCK_BUF_CONNECT_SUCCESS);
			}

			@Override
			public void onError(int errorCode, String msg) {
				switch (errorCode) {
					case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
						mUIHandler.sendEmptyMessage(MSG_ADD_LOCK_BUF_CONNECT_FAIL);
						break;

					case Constants.YD_BLE_PROGRESS_CODE_SEND_LOCK_BUF_CONNECT_TIMEOUT:
						// only treat as a timeout if the key was not yet written to the lock
						if (!mIsAddToLockSuccess) {
							mUIHandler.sendEmptyMessage(MSG_ADD_LOCK_BUF_CONNECT_TIMEOUT);
						}
						break;

					default:
						break;
				}
			}

			@Override
			public void onStage(int stage, Object... objects) {
			}
		});
	}

	private void enterIntelligentKeyInstructions() {
		// Forwards the same uuid, parent and user_id extras this activity received.
		Intent intent = new Intent(AddIntelligentKeyPrepareActivity.this, IntelligentKeyInstructionsActivity.class);
		intent.putExtra("uuid", mUuid);
		intent.putExtra("parent", mParent);
		intent.putExtra("user_id", mUserId);
		startActivity(intent);
		// RESULT_OK is set before finish so the calling activity receives it.
		setResult(RESULT_OK);
		finish();
	}

	public void showConnectLockTimeout() {
		// The dialog cannot be shown on a closing window, so it is skipped.
		if (isFinishing()) {
			return;
		}

		DialogUtils dialogUtils = new DialogUtils(this);
		dialogUtils.setTitle("连接门锁超时，请重试");
		dialogUtils.setTitleTextSize(16);
		dialogUtils.setOkBtnText("确定");

		dialogUtils.setOkListener(new DialogUtils.OKListener() {
			@Override
			public void onOKClicked() {
				// OK sends the flow back through phase 1, re-adding the key before trying the lock
				// again.
				mUIHandler.sendEmptyMessage(MSG_ADD_LOCK_BUF_CONNECT_TIMEOUT_RESET);
			}
		});

		dialogUtils.show();
	}

	private void getLockInfo(){
		RequestParams params = HttpManager.getGeneralParam(AddIntelligentKeyPrepareActivity.this, HttpUrl.METHOD_GET_DEVICE_INFO);
		// Silently skips the lookup when no general request parameters are available; mBleMac then
		// stays null.
		if(params == null){
			return;
		}
		params.put("uuid", mUuid);

		GlobalParam.gHttpMethod.getDeviceInfo(AddIntelligentKeyPrepareActivity.this, params,
				new HttpInterface.GeneralCallback() {
					@Override
					public void onSuccess(Object... objects) {
						// The first callback argument is expected to be a LockInfo.
						LockInfo devInfo = (LockInfo) objects [0];
						if (devInfo != null) {
							mBleMac = devInfo.getHardwareInfo().getMac();
						}
					}

					@Override
					public void onError(int code, String msg) {

					}

					@Override
					public void onWrong(int code, String msg) {

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				switch (mRootViewType) {
					// In phase 1 the activity finishes and the event still goes on to the default
					// handling.
					case VIEW_TYPE_ADD_TO_KEY:
						finish();
						break;

					// In phase 2 the event is consumed and the flow restarts at phase 1, the same
					// as the title bar arrow.
					case VIEW_TYPE_ADD_TO_LOCK:
						initView(VIEW_TYPE_ADD_TO_KEY);
						addIntelligentKey();
						return true;

					default:
						break;
				}
				break;

			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
