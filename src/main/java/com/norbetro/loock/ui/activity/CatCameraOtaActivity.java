/*
 * Shows a device's current and available firmware versions and starts its over-the-air upgrade. On
 * each resume the server's check_ota endpoint returns a status code and an optional OTAInfo, which
 * are posted to mUIHandler to fill in the new-version text. mOTAStatus holds that code and decides
 * what the update button does. Confirming the upgrade dialog runs sendUpdateOTA on a one-thread
 * executor, which connects to the device peer-to-peer, logs in and sends the upgrade command, then
 * posts the outcome back to the same handler. A status of 3, whether from the launching intent or
 * from the device's reply, opens the progress screen, and an OK result from that screen closes
 * this one.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.cyberplayer.core.PPCSManager;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.p2p.pppp_api.PPCS_APIs;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.DDMneedOta;
import com.norbetro.loock.model.OTAInfo;
import com.norbetro.loock.tcp.TcpClient;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.qiujuer.genius.ui.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

public class CatCameraOtaActivity extends BaseActivity
{
	public static final String TAG = "CatCameraOtaActivity";
	/**
	 * What codes for mUIHandler; every worker or callback result reaches the views through one of
	 * these.
	 */
	private static final int UI_MSG_HAS_OTA = 1;
	private static final int UI_CHECK_OTA_ERROR = 2;
	private static final int UI_OTA_CHECK_RESULT = 3;
	private static final int UI_STOP_UPLOAD_VIDEO = 4;
	private static final int UI_MSG_OTA_INFO = 5;
	/**
	 * Values of arg1 in a UI_OTA_CHECK_RESULT message, taken from the value PPCSManager.otaUpgrade
	 * returns.
	 */
	private static final int OTA_CHECK_HAS_NEW_VERSION = 0;   /**< 有较新的软件版本*/
	private static final int OTA_CHECK_IS_NEWEST = 1;         /**< 当前版本已是最新*/
	private static final int OTA_CHECK_FAILED = 2;            /**< 检测失败*/
	private static final int OTA_CHECK_LOW_POWER = 3;         /**< 电量过低，无法升级*/
	
	@BindView(R.id.titlebar)
	CustomTitlebar titlebar;
	
	@BindView(R.id.btn_update)
	Button btn_update;
	
	@BindView(R.id.tv_cur_version)
	TextView tv_cur_version;
	
	@BindView(R.id.tv_new_version)
	TextView tv_new_version;
	
	private String mUuid;
	
	private ToastCommon mToastCommon;
	private String mVideoPath;
	private int mInitRet = -1;
	
	/**
	 * Status code from the server check or from the device reply; the button, enterUpgradeProcess
	 * and the UI_MSG_OTA_INFO branch all branch on it. It stays 0 until the first answer arrives.
	 */
	private int mOTAStatus;
	
	/**
	 * One worker thread, so a second confirmed upgrade waits for the first connect, login and
	 * command sequence to end instead of opening a parallel connection.
	 */
	private ExecutorService mExecutor = Executors.newFixedThreadPool(1);
	
	private String mPPCSParam = "PPCS_INIT_STRING_PLACEHOLDER";
	/**
	 * Default only; onCreate replaces it with the password stored for mUuid.
	 */
	private String mDevPassword = "123456";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peep_hole_ota);
		ButterKnife.bind(this);
		
		mUuid = getIntent().getStringExtra("uuid");
		mVideoPath = getIntent().getStringExtra("videoPath");
		mDevPassword = DingUtils.getCatCameraDevicePW(mContext, mUuid);
		
		MyLogger.ddLog(TAG).e("mUuid:" + mUuid);
		
		mToastCommon = ToastCommon.createToastConfig();
		
		titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
			@Override
			public void performAction(View v) {
				if(v.getId() == R.id.iv_left) {
					finish();
				}
			}
		});
		
		String curVersion = getIntent().getStringExtra("ota_current_version");
		tv_cur_version.setText(curVersion);

		// Defaults to 2 when the extra is absent; only 3, meaning already upgrading, jumps
		// straight to the progress screen.
		int status = getIntent().getIntExtra("ota_upgrade_status", 2);
		if(status == 3)
		{
			mOTAStatus = status;
			enterUpgradeProcess();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries the server every time the screen returns to the foreground, including after
		// the progress screen, so mOTAStatus and the new-version text follow the latest server
		// answer.
		checkOTA(mUuid);
	}
	
	@OnClick(R.id.btn_update)
	public void otaCheck()
	{
		// Status 3 and the initial 0, before any check has answered, make the click do nothing.
		if(mOTAStatus == 1)
		{
			showOTAVersionDialog();
		}
		else if(mOTAStatus == 2 || mOTAStatus == 4)
		{
			shwOTAVersionUpgradeDialog();
		}
	}
	
	/**
	 * 发送升级OTA命令
	 */
	private void sendUpdateOTA()
	{
		mExecutor.execute(new Runnable() {
			@Override
			public void run()
			{
				// Posted first so the UI thread asks the server to stop video upload for this
				// device before the connection attempt starts.
				mUIHandler.sendEmptyMessage(UI_STOP_UPLOAD_VIDEO);
				
				// Timeout is 20 * 1000, i.e. 20000; any negative result aborts before login.
				if(PPCSManager.connect(mVideoPath, mPPCSParam, 20 * 1000) < 0)
				{
					handleError("设备连接失败");
					return;
				}
				else
				{
					int ret = PPCSManager.login("admin",mDevPassword, mUuid);
					if (ret < 0)
					{
						handleError("登陆猫眼设备失败！");
						return;
					}
					
					// A non-negative reply is one of the OTA_CHECK_* codes; for example 0 is
					// posted as arg1 0, which sets status 3 and opens the progress screen.
					ret = PPCSManager.otaUpgrade();
					if(ret < 0)
					{
						handleError("发送设备升级命令失败，请稍后重试！");
					}
					else
					{
						Message msg = mUIHandler.obtainMessage(UI_OTA_CHECK_RESULT, ret, 0);
						mUIHandler.sendMessage(msg);

						PPCSManager.disconnect();
					}
				}
			}

			// Each failure path disconnects before posting, and the resulting dialog finishes the
			// activity when dismissed with OK.
			private void handleError(String error)
			{
				Log.e(TAG, "otaUpgrade test faile! " + error);

				PPCSManager.disconnect();

				Message msg = mUIHandler.obtainMessage(UI_CHECK_OTA_ERROR, error);
				mUIHandler.sendMessage(msg);
			}
		});
	}

	private void checkOTA(String uuid)
	{
		RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/check_ota");

		params.put("uuid", uuid);

		GlobalParam.gHttpMethod.peepholeCheckOTA(this, params, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... results)
			{
				// results[1] is the status code as text; a third element, when present, is the
				// OTAInfo holding the version to show.
				String result = (String)results[1];
				if(results.length >= 3)
				{
					OTAInfo otaInfo = (OTAInfo)results[2];
					Message uiMsg = new Message();
					uiMsg.what = UI_MSG_OTA_INFO;
					uiMsg.obj = otaInfo;

					mUIHandler.sendMessage(uiMsg);
				}
				else
				{
					Message uiMsg = new Message();
					uiMsg.what = UI_MSG_OTA_INFO;
					mUIHandler.sendMessage(uiMsg);
				}
				// ota 状态(1表示已是最新; 2、4表示可升级; 3表示正在OTA)
				mOTAStatus = Integer.parseInt(result);
			}

			@Override
			public void onError(int errorCode, String message)
			{
				Message uiMsg = new Message();
				uiMsg.what = UI_CHECK_OTA_ERROR;
				uiMsg.obj = message;
				mUIHandler.sendMessage(uiMsg);
			}

			@Override
			public void onWrong(int errorCode, String message) {}
		});
	}
	
	private void shwOTAVersionUpgradeDialog()
	{
		DialogUtils dialogUtils = new DialogUtils(CatCameraOtaActivity.this);
		dialogUtils.setTitle("升级过程需要几分钟（与网速有关）；请确保猫眼设备不要断电断网！并等待升级完成后再使用设备。");
		dialogUtils.setTitleTextSize(16);
		dialogUtils.setCancelBtnText("取消");
		dialogUtils.setOkBtnText("确定");
		dialogUtils.setOkListener(new DialogUtils.OKListener()
		{
			@Override
			public void onOKClicked()
			{
				// The command is sent asynchronously; the start time is stored at once, without
				// waiting for the device's reply.
				sendUpdateOTA();

				// 记录升级开始时间
				long beginTime = System.currentTimeMillis();
				SPUtil.getInstance(mContext).put("cat_camera_ota_progress_start_time", beginTime);
				SPUtil.getInstance(mContext).put("cat_camera_ota_version", tv_new_version);
			}
		});

		dialogUtils.show();
	}

	private void showOTAVersionDialog()
	{
		DialogUtils dialogUtils = new DialogUtils(CatCameraOtaActivity.this);
		dialogUtils.setTitle("当前已是最新版本");
		dialogUtils.setTitleTextSize(16);
		dialogUtils.setOkBtnText("确定");
		dialogUtils.setOkListener(new DialogUtils.OKListener()
		{
			@Override
			public void onOKClicked() { }
		});

		dialogUtils.show();
	}

	/**
	 * Only statuses 1 and 3 act here; 2 and 4 are left to the button.
	 */
	private void enterUpgradeProcess()
	{
		if(mOTAStatus == 1) // 1表示已是最新
		{
			showOTAVersionDialog();
		}
		else if(mOTAStatus == 3) // 3表示正在OTA
		{
			Intent intent = new Intent(this, CatCameraOTAUpgradeProcessActivity.class);
			intent.putExtra("uuid", mUuid);
			intent.putExtra("tv_new_version", tv_new_version.getText().toString());
			// Request code 3002 is matched in onActivityResult.
			startActivityForResult(intent, 3002);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so worker and callback results touch views only through it.
	 */
	Handler mUIHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			if(CatCameraOtaActivity.this == null)
			{
				MyLogger.ddLog(TAG).i("CatCameraOtaActivity  null  return");
				return;
			}
			
			// Drops late messages once the activity is finishing, so no dialog or toast is shown
			// on a closing window.
			if(CatCameraOtaActivity.this.isFinishing())
			{
				MyLogger.ddLog(TAG).i("CatCameraOtaActivity  is finishing  return");
				return;
			}
			
			switch (msg.what)
			{
				case UI_MSG_HAS_OTA:
				{
					// Expects the status code as a String in obj; codes other than 1 to 4 show
					// nothing.
					String result = (String)msg.obj;
					if(result.equalsIgnoreCase("1"))
					{
						mToastCommon.ToastShow(CatCameraOtaActivity.this, R.drawable.toast_style, -1, "无升级OTA");
					}
					else if(result.equalsIgnoreCase("2") ||
							result.equalsIgnoreCase("4"))
					{
						mToastCommon.ToastShow(CatCameraOtaActivity.this, R.drawable.toast_style, -1, "有可升级OTA");
					}
					else if(result.equalsIgnoreCase("3"))
					{
						mToastCommon.ToastShow(CatCameraOtaActivity.this, R.drawable.toast_style, -1, "正在OTA");
					}
					
					break;
				}
				
				case UI_CHECK_OTA_ERROR:
				{
					String message = (String)msg.obj;
					DialogUtils dialogUtils = new DialogUtils(CatCameraOtaActivity.this);
					dialogUtils.setTitle("提示");
					dialogUtils.setContent(message);
					dialogUtils.setOkBtnText("确定");
					dialogUtils.setOkListener(new DialogUtils.OKListener()
					{
						@Override
						public void onOKClicked() {
							finish();
						}
					});
					dialogUtils.show();

					break;
				}

				case UI_OTA_CHECK_RESULT:
				{
					// Maps the device reply: 0 moves to status 3 and the progress screen, 1 to
					// status 1, 2 to status 4 so the button offers a retry, and 3 only warns while
					// keeping the current status; other values are ignored.
					switch (msg.arg1)
					{
						case OTA_CHECK_HAS_NEW_VERSION:
						{
							mOTAStatus = 3;
							mToastCommon.ToastShow(CatCameraOtaActivity.this, R.drawable.toast_style, -1, "检测到新版本，正在升级");
							enterUpgradeProcess();
							break;
						}

						case OTA_CHECK_IS_NEWEST:
						{
							mOTAStatus = 1;
							showOTAVersionDialog();
							break;
						}

						case OTA_CHECK_FAILED:
						{
							mOTAStatus = 4;
							mToastCommon.ToastShow(CatCameraOtaActivity.this, R.drawable.toast_style, -1, "检测失败，请重试");
							break;
						}

						case OTA_CHECK_LOW_POWER:
						{
							mToastCommon.ToastShow(CatCameraOtaActivity.this, R.drawable.toast_style, -1, "设备电量过低，请及时充电");
							break;
						}
					}
					break;
				}

				case UI_STOP_UPLOAD_VIDEO:
				{
					HttpRequestUtils.stopUploadVideo(mContext, mUuid);
					break;
				}

				case UI_MSG_OTA_INFO:
				{
					// With status 1 the new-version label copies the current version; otherwise it
					// shows the OTAInfo version, or stays unchanged when the server sent none.
					if(mOTAStatus != 1)
					{
						OTAInfo otaInfo = (OTAInfo)msg.obj;
						if(otaInfo != null)
						{
							tv_new_version.setText(otaInfo.getShow_version());
						}
					}
					else
					{
						tv_new_version.setText(tv_cur_version.getText().toString());
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result from the progress screen closes this screen; any other result leaves
		// it open, and onResume checks again.
		if(requestCode == 3002 && resultCode == RESULT_OK)
		{
			finish();
		}
	}

	private int mHandleSession;
	/**
	 * Runs the check by hand over a raw session: initializes, connects, writes a framed JSON
	 * request, reads a 16-byte header and then the payload it announces, and shows a toast when
	 * the JSON reply has result ok.
	 */
	void test()
	{
		int nRet = PPCS_APIs.PPCS_Initialize("PPCS_INIT_STRING_PLACEHOLDER".getBytes());
		Log.d(TAG, "nRet:" + nRet);

		mHandleSession = PPCS_APIs.PPCS_Connect("DDMPP-000004-WLMHE", (byte)0,0);
		Log.d(TAG, "handleSession:" + mHandleSession);
		
		DDMneedOta otaCheckBean = new DDMneedOta();
		otaCheckBean.setChannel("1");

		String otaJson = new Gson().toJson(otaCheckBean);
		byte[] headBytes = TcpClient.constructHead(otaJson.getBytes().length);
		byte[] infoBytes = TcpClient.constructOTAInfo(otaJson);
		byte[] reqData = BytesUtilsBE.mergeArray(headBytes, infoBytes);
		// Declared write length is the JSON byte count plus 16 for the header.
		int writeResult = PPCS_APIs.PPCS_Write(mHandleSession, (byte)0, reqData, otaJson.getBytes().length + 16);
		Log.d(TAG, "writeResult:" + writeResult);
		
		byte[] bytPAVData = new byte[64 * 1024]; // AV数据缓冲区。
		int[] intReadSize = {16};          // 准备接收16个字节的数据头

		PPCS_APIs.PPCS_Read(mHandleSession, (byte) 0, bytPAVData, intReadSize, -1);
		Log.d(TAG, "pAVData:" + DingTextUtils.convertToHexString(bytPAVData));
		
		int[] intReadSize2 = new int[1];
		byte[] dataSize = new byte[4];
		// Bytes 12 to 15 of the header hold the payload size, big-endian; for example 00 00 00 2A
		// gives 42, and that many bytes are read next. The size must fit the 64 KiB buffer for the
		// copy below.
		System.arraycopy(bytPAVData, 12,dataSize,0,4);
		int infoDataSize = BytesUtilsBE.bytesToInt(dataSize, 0);
		intReadSize2[0] = infoDataSize;    // 准备接收具体数据大小
		
		MyLogger.ddLog(TAG).e("result info length:" + infoDataSize);
		
		bytPAVData = new byte[64 * 1024];
		PPCS_APIs.PPCS_Read(mHandleSession, (byte) 0, bytPAVData, intReadSize2, -1);
		Log.d(TAG, "infoData:" + DingTextUtils.convertToHexString(bytPAVData));
		
		byte[] resultInfoStr = new byte[infoDataSize];
		System.arraycopy(bytPAVData, 0,resultInfoStr,0,infoDataSize);
		
		String resultStr = new String(resultInfoStr);
		MyLogger.ddLog(TAG).e("resultStr1:" + resultStr);
		
		// Session and library are released before parsing, so the JSON work below needs no
		// connection.
		PPCS_APIs.PPCS_Close(mHandleSession);
		PPCS_APIs.PPCS_DeInitialize();
		
		if(resultStr.isEmpty())
		{
			return;
		}

		try
		{
			JSONObject respond = new JSONObject(resultStr);
			if(respond != null && respond.getString("result").equalsIgnoreCase("ok"))
			{
				mToastCommon.ToastShow(CatCameraOtaActivity.this, R.drawable.toast_style, -1, "OTA命令发送成功");
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// mHandleSession is set only by test(); a positive handle is closed here.
		if(mHandleSession > 0)
		{
			PPCS_APIs.PPCS_Close(mHandleSession);
		}

		if(mInitRet == 0)
		{
			PPCS_APIs.PPCS_DeInitialize();
		}
	}
}
