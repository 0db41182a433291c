/*
 * Binds a RecyclerView list of devices: locks, centers, sensors and door cameras. Each row's text,
 * icons and battery level come from the row's device object, chosen by its type string. Lock rows
 * also get an open button that runs an unlock sequence: Bluetooth LE and location checks, a
 * server-time fetch, then a Bluetooth unlock call. While the unlock runs, a flip animation plays
 * and is controlled by per-position stop flags in mShouldStopAnimList. The flags are shared
 * between the click handler, the animation listeners and delayed runnables posted on mUIHandler.
 */
package com.norbetro.loock.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.listener.OnItemClickListener;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.Rotate3dAnimation;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 类名：DeviceListAdapter <p>
 * 描述：设备列表适配器,锁设备、中心设备、传感器、猫眼 <p>
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.VH>{
	
	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<DeviceBaseInfo> mDeviceInfos;

	//listener
    private OnItemClickListener mClickListener;
	
    /**
     * Declared here but not read or assigned anywhere in this class.
     */
    private Timer timer;

    /**
     * Holds the most recently created view holder. The open-lock timeout branch and the 10-second
     * animation stop both reset the button through this field, not through the holder of the
     * clicked row.
     */
    private VH holder;

	//lock
	private int lockType;
	
	/**
	 * Assigned from YDBleManager.getInstance() on each open-lock click, and read inside the
	 * server-time callback.
	 */
	private YDBleManager mYDBleManager;
	/**
	 * Created lazily on the first open-lock click, then reused for every later server-time fetch.
	 */
	private HttpMethod4C mMethod4C;

	private ToastCommon mToastCommon;

	//停止开锁动画
	private ArrayList<Boolean> mShouldStopAnimList = new ArrayList<Boolean>();
	private static final int UI_MSG_OPEN_LOCK_TIME_OUT = 2;
	private static final int UI_MSG_GET_UUID_SUCCESS = 1;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter. Messages
	 * and delayed runnables posted here therefore run on that thread.
	 */
	Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
            super.handleMessage(msg);
           switch (msg.what) {
                case UI_MSG_OPEN_LOCK_TIME_OUT:
                	// arg1 carries the list position whose animation should stop. It is used as an
                	// index into the flag list without a size check.
                	int position = msg.arg1;
                    MyLogger.ddLog("111").e("开锁超时"+position);
					mShouldStopAnimList.set(position, true);

					holder.ivOpenLock.clearAnimation();
					holder.FmOpenLock.setBackgroundResource(R.drawable.oval_shape2);
					holder.ivOpenLock.setImageResource(R.mipmap.lock_status_locked);
                    break;

               // Sent when the unlock callback reports code 5020, so the match-success toast is
               // shown from the handler.
               case UI_MSG_GET_UUID_SUCCESS:
					mToastCommon.ToastShow(mContext,R.drawable.toast_style,-1,"门锁匹配成功");
            	   break;
           }
       }
	};

	public DeviceListAdapter(Context context, Activity mActivity, ArrayList<DeviceBaseInfo> deviceInfos){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;

		// The caller's list is kept by reference, so later changes to it show up here.
		this.mDeviceInfos = deviceInfos;
		//初始化开锁动画标志位
		for (int i = 0; i < deviceInfos.size(); i++){
			mShouldStopAnimList.add(false);
		}
		if (mDeviceInfos != null && !mDeviceInfos.isEmpty()) {
			for (DeviceBaseInfo info : mDeviceInfos) {
				if (info.getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER)) {
					break;
				}
			}
		}
		//蓝牙功能
		boolean isBle = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

		mToastCommon = ToastCommon.createToastConfig();

	}

	/**
	 * Swaps in a new list reference and redraws all rows. The stop-flag list is not resized to
	 * match.
	 */
	public void update(ArrayList<DeviceBaseInfo> datas) {
		mDeviceInfos = datas;
		notifyDataSetChanged();
	}

	@Override
	public VH onCreateViewHolder(ViewGroup viewGroup ,int i) {
		// Inflates the same row layout for every device type. Each type branch in onBindViewHolder
		// then shows or hides the views it needs.
		View v = mInflater.inflate(R.layout.main_list_item, viewGroup, false);
		holder = new VH(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(final VH holder,final int position) {
       // The listener captures the position from this bind, so a click reports the index the row
       // had when it was last bound.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
			   if(mClickListener!=null){
				   mClickListener.onItemClick(position,view,holder);
			   }
           }
       });

		DeviceBaseInfo deviceInfo = mDeviceInfos.get(position);
		if (deviceInfo != null) {

			// Holders are recycled, so each bind first hides the bind-time text. Only the branches
			// below that need it make it visible again.
			holder.tvBindTime.setVisibility(View.INVISIBLE);
			if ( TextUtils.equals(deviceInfo.getDeviceType(), DeviceType.DEVICE_TYPE_LOCKER)) {
				//锁设备
				final LockInfo lockInfo = (LockInfo) deviceInfo.getDeviceObj();
				holder.tvSafe.setVisibility(View.VISIBLE);
				holder.iv_battery.setVisibility(View.VISIBLE);//电池

				holder.TvName.setText(lockInfo.getSettings().getNickname());
				String tvSafeStr = "在线"; //在线非在线
				String hintStr = "";
				//是否在线
				if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR,lockInfo.getModel())) {
					//控制图标状态
					if (TextUtils.isEmpty(lockInfo.getParent()) || lockInfo.getParent().equalsIgnoreCase("GOD")) {
						//没有网关
						holder.iv_battery.setVisibility(View.GONE);
						// The no-gateway hint appears only when isNOHaveZigbee returns false;
						// otherwise the status text is cleared.
						if (!(DingUtils.isNOHaveZigbee(lockInfo))) {
							hintStr = "无网关";
							holder.tvSafe.setText(hintStr);
							holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.text_offline_color));
						}else{
							holder.tvSafe.setText("");
						}
					}
					else {
						if (lockInfo.getLockStatus() != null) {
							String statusStr = "";
							// The door-state text depends on the model. DSL-C05 reports child-lock
							// state from backlock, where 1 means unlocked. PFPL803 uses doorstate:
							// 2 closed, 1 or 4 open, 3 ajar, anything else empty. Other models use
							// thinmble: 0 closed, 2 empty, anything else open.
							if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")) {
								if (lockInfo.getLockStatus().getBacklock() == 1) {
									//童锁关闭
									statusStr = "童锁未锁";
								} else {
									//童锁打开
									statusStr = "童锁已锁";
								}
							} else  if (lockInfo.getModel().equalsIgnoreCase("PFPL803") )  {
								if (lockInfo.getLockStatus().getDoorstate() == 2) {
									statusStr = "已关门";
								} else  if (lockInfo.getLockStatus().getDoorstate() == 1){
									//门没关
									statusStr = "未关门";
								} else  if (lockInfo.getLockStatus().getDoorstate() == 3){
									//虚掩
									statusStr = "虚掩";
								} else  if (lockInfo.getLockStatus().getDoorstate() == 4){
									statusStr = "未关门";
								}
							} else {
								if (lockInfo.getLockStatus().getThinmble() == 0) {
									statusStr = "已关门";
								} else  if (lockInfo.getLockStatus().getThinmble() == 2){
									statusStr = "";
								} else {
									//门没关
									statusStr = "未关门";
								}
							}
							String upStatusStr = "";
							// PFPL802 and PFPL803 show no lift-latch text. Other models show
							// lifted when hardlock is 1 and not lifted otherwise.
							if (lockInfo.getModel().equalsIgnoreCase("PFPL802") || lockInfo.getModel().equalsIgnoreCase("PFPL803") ) {
								upStatusStr = "";
							} else {
								if (lockInfo.getLockStatus().getHardlock() == 1){
									//上提状态
									upStatusStr = "已上提";
								} else {
									upStatusStr = "未上提";
								}
							}

							// When offline, the door text is dropped and only the offline word
							// shows. For example, online with hardlock 1 and thinmble 0 gives the
							// three words online, lifted, closed, separated by spaces. Offline
							// gives the offline word followed by two spaces.
							if (lockInfo.getOnoff_line() == 1) {
								hintStr = upStatusStr;
								holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.main_poing_grey));
							} else {
								statusStr = "";
								tvSafeStr = "离线";
								holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.text_offline_color));
							}
							holder.tvSafe.setText(tvSafeStr+" "+hintStr+" "+statusStr);
						} else {
							// With no lock status object, fixed default text is shown instead;
							// DSL-C05 also adds the child-lock-unlocked wording.
							if (lockInfo.getOnoff_line() == 1) {
								holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.main_poing_grey));
								if (TextUtils.equals(lockInfo.getModel(), "DSL-C05")) {
									holder.tvSafe.setText("在线 未上提 童锁未锁");
								} else {
									holder.tvSafe.setText("在线 未上提");
								}

							} else {
								holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.text_offline_color));
								holder.tvSafe.setText("离线");
							}
						}
					}
				}else {
					holder.tvSafe.setVisibility(View.GONE);
					if (lockInfo.getModel().equalsIgnoreCase("TFPL911")) {
						holder.tvSafe.setVisibility(View.VISIBLE);
						holder.tvSafe.setText("已绑定");
					}
				}

				// The battery icon and the online lock icon are set only for locks with a real
				// gateway parent. Locks without one hide the battery and show the plain lock icon.
				if (!TextUtils.isEmpty(lockInfo.getParent()) && !lockInfo.getParent().equalsIgnoreCase("GOD")) {
					//电池

					if (lockInfo.getPower() > 40) {
						holder.iv_battery.setImageResource(R.mipmap.battery);
					}else if(lockInfo.getPower() <= 40 && lockInfo.getPower() > 10){
						holder.iv_battery.setImageResource(R.mipmap.battery_light_warning);
					}else if(lockInfo.getPower() <= 10){
						holder.iv_battery.setImageResource(R.mipmap.battery_warning);
					}else{
						holder.iv_battery.setImageResource(R.mipmap.battery_warning);
					}
					//锁图标
					if (lockInfo.getOnoff_line() == 1) {
						holder.IvType.setImageResource(R.mipmap.up_locked);
					}else
						holder.IvType.setImageResource(R.mipmap.lock);
				} else {
					//没有网关
					holder.iv_battery.setVisibility(View.GONE);
					holder.IvType.setImageResource(R.mipmap.lock);
				}

						long newTime = System.currentTimeMillis();
						// getTime() is treated as epoch milliseconds, and the day count starts at
						// 1. For example, a lock bound 36 hours ago gives 129600000 / 86400000 =
						// 1, plus 1, so day 2.
						long bindTime = (newTime - lockInfo.getTime()) / (60 * 60 * 1000 * 24) + 1;
						holder.tvBindTime.setText("守护中：第" + bindTime + "天");
						// TFPL911 rows hide the bind-day text and the open button, and show the
						// fm_lock_red frame instead. All other lock rows show the first two and
						// hide the third.
						if (lockInfo.getModel().equalsIgnoreCase("TFPL911")) {
							holder.tvBindTime.setVisibility(View.GONE);
							holder.FmOpenLock.setVisibility(View.GONE);
							holder.fm_lock_red.setVisibility(View.VISIBLE);

						}else
						{
							holder.tvBindTime.setVisibility(View.VISIBLE);
							holder.FmOpenLock.setVisibility(View.VISIBLE);
							holder.fm_lock_red.setVisibility(View.GONE);
						}

						holder.ivOpenLock.setVisibility(View.VISIBLE);
						holder.tvOpenLock.setVisibility(View.INVISIBLE);
								// The unlock sequence returns early, before the animation starts,
								// if the device lacks Bluetooth LE or the location permissions are
								// not granted.
								holder.FmOpenLock.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View view) {
										//友盟统计蓝牙点击量
										MobclickAgent.onEvent(mContext, "NORBETRO_SECOND_LANYA_OPEN_LOCK");
										//蓝牙检查
										boolean isBle = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
										if (!isBle) {
											mToastCommon.ToastShow(mContext,R.drawable.toast_style,-1,"该设备暂不支持低功耗蓝牙");
											return;
										}
										//检查定位权限
										if (!PermissionHelper.checkPermission((Activity) mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION})) {
											return;
										}
										//获取最新地址信息
										SPUtil.getInstance(mContext).put("user_position",DingUtils.getPhoneCurrentLocation(mContext));
										// The flip animation starts before the network and
										// Bluetooth calls, so the button spins while they run. It
										// stops on success or after 10 seconds.
										rotateAnimHorizon(view, position);
										MyLogger.ddLog("DeviceListAdapter").e("click position:"+position);
										// 开锁,锁类型
										lockType = 0x00;

										if (DingUtils.isHave(YDBleManager.F2C_MODEL_ARR,lockInfo.getModel())) {
											lockType = 0x01;
										}

										mYDBleManager = YDBleManager.getInstance();
										// The manager is re-initialized with this lock's uuid
										// before every open attempt.
										mYDBleManager.initialize4C(mContext, lockInfo.getUuid());
										if (mMethod4C == null) {
											mMethod4C = new HttpMethod4C();
										}

										// The unlock waits for the server time. If the fetch
										// fails, onWrong and onError do nothing, and the animation
										// runs until the 10-second stop.
										mMethod4C.fetchServerTime(mContext, new HttpInterface.GeneralCallback() {

											@Override
											public void onWrong(String message) {

											}

											@Override
											public void onSuccess(final Object... params) {
												// The server time is read from the second callback
												// parameter as a Long.
												long serverTime = (Long) params[1];

												mYDBleManager.openLock4CNewProtocol(
														mContext,
														lockType,
														lockInfo.getUuid(),
														GlobalParam.mUserInfo.getPhone(),
														serverTime,
														new YDBleCallback.GeneralCallback() {
															@Override
															public void onError(int errorCode, String errorMsg) {

															}

															@Override
															public void onSuccess(Object... params) {
																// The first callback parameter is an int result
																// code. 5020 shows the match-success toast, 0 means
																// unlocked, and any other value changes nothing
																// here.
																int errCode = (int) params[0];
																if (errCode == 5020) {
																	//门锁匹配成功
																	mUIHandler.sendEmptyMessage(UI_MSG_GET_UUID_SUCCESS);
																}else if (errCode == 0) {
																	// On unlock, the spin stops and the button shows the
																	// unlocked look. The stop flag is set so the
																	// ping-pong listeners do not restart the rotation.
																	view.clearAnimation();
																	holder.FmOpenLock.setBackgroundResource(R.drawable.oval_shape1);
																	holder.ivOpenLock.setImageResource(R.mipmap.lock_status_unlock);
																	//解锁成功，停止动画
																	if (mShouldStopAnimList.size() > position) {
																			mShouldStopAnimList.set(position, true);
																	}
																	// After 5 seconds, this row's button returns to the
																	// locked look.
																	mUIHandler.postDelayed(new Runnable() {
																		@Override
																		public void run() {
																			holder.ivOpenLock.clearAnimation();
																			holder.FmOpenLock.setBackgroundResource(R.drawable.oval_shape2);
																			holder.ivOpenLock.setImageResource(R.mipmap.lock_status_locked);
																		}
																	}, 5000);

																}
															}

															@Override
															public void onProgress(int percent, String errorMsg) {

															}
														}
												);
											}

											@Override
											public void onError(int errorCode, String errorMsg) {
											}
										});


									}
								});
			} else if (TextUtils.equals(deviceInfo.getDeviceType(), DeviceType.DEVICE_TYPE_CENTER)){
				//中心设备
				CenterInfo centerInfo = (CenterInfo) deviceInfo.getDeviceObj();
				holder.tvSafe.setVisibility(View.VISIBLE);
				holder.TvName.setText(DingUtils.getLimitLengthName(centerInfo.getSettings().getNickname()));

				holder.IvType.setImageResource(R.mipmap.icon_center_offline);
				holder.FmOpenLock.setVisibility(View.GONE);
				holder.iv_battery.setVisibility(View.GONE);
				String tvSafeStr = "离线"; //在线非在线
				if (centerInfo.getOnoff_line() == 1) {
					holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.main_poing_grey));
					tvSafeStr = "在线";
					holder.IvType.setImageResource(R.mipmap.icon_center_online);
				} else {
					tvSafeStr = "离线";
					holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.text_offline_color));
				}
				holder.tvSafe.setText(tvSafeStr);
				holder.tvBindTime.setVisibility(View.VISIBLE);
				// The bind-time line shows the number of related devices, not a day count.
				holder.tvBindTime.setText("已关联" + centerInfo.getRelated_device_count() + "个设备");


			}
			else if (TextUtils.equals(deviceInfo.getDeviceType(), DeviceType.DEVICE_TYPE_SENSOR)){
				//传感器
				SensorInfo sensorInfo = (SensorInfo) deviceInfo.getDeviceObj();
				holder.tvSafe.setVisibility(View.VISIBLE);
				holder.TvName.setText(DingUtils.getLimitLengthName(sensorInfo.getSettings().getNickname()));

				holder.IvType.setImageResource(R.mipmap.sensor);
				holder.FmOpenLock.setVisibility(View.GONE);
				holder.iv_battery.setVisibility(View.VISIBLE);

				// The same battery bands as the lock rows: above 40, 11 to 40, and 10 or below.
				if (sensorInfo.getPower() > 40) {
					holder.iv_battery.setImageResource(R.mipmap.battery);
				}else if(sensorInfo.getPower() <= 40 && sensorInfo.getPower() > 10){
					holder.iv_battery.setImageResource(R.mipmap.battery_light_warning);
				}else if(sensorInfo.getPower() <= 10){
					holder.iv_battery.setImageResource(R.mipmap.battery_warning);
				}else{
					holder.iv_battery.setImageResource(R.mipmap.battery_warning);
				}
				String tvSafeStr = "在线"; //在线非在线
				// When online, the text is closed for open_state 2, open for open_state 1, and
				// stays the online word for any other value.
				if (sensorInfo.getOnoff_line() == 1) {
					holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.main_poing_grey));
					holder.IvType.setImageResource(R.mipmap.icon_sensor_online);

					if (sensorInfo.getOpen_state() == 2) {
						tvSafeStr = "关";
					}else  if (sensorInfo.getOpen_state() == 1) {
						tvSafeStr = "开";
					}
				} else {
					holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.text_offline_color));
					tvSafeStr = "离线";
				}
				holder.tvSafe.setText(tvSafeStr);

				long newTime = System.currentTimeMillis();
				// The same day count as the lock rows, starting at 1 on the bind day.
				long bindTime = (newTime - sensorInfo.getTime()) / (60 * 60 * 1000 * 24) + 1;
				holder.tvBindTime.setText("守护中：第" + bindTime + "天");
			}
			else if (TextUtils.equals(deviceInfo.getDeviceType(), DeviceType.DEVICE_TYPE_CAT_CAMERA)){
				//猫眼
				CatCameraInfo mirrorInfo = (CatCameraInfo) deviceInfo.getDeviceObj();
				holder.tvSafe.setVisibility(View.VISIBLE);
				holder.TvName.setText(DingUtils.getLimitLengthName(mirrorInfo.getSettings().getNickname()));

				// The default detecting text stays if getOnoff_line() is none of 1, 3 or 0.
				String tvSafeStr = "检测中..."; //在线非在线
				holder.IvType.setImageResource(R.mipmap.icon_door_mirror);
				holder.FmOpenLock.setVisibility(View.GONE);
				holder.iv_battery.setVisibility(View.VISIBLE);

				// The second check needs only power > 10, since values above 40 have already been
				// handled. The bands are the same as the other rows.
				if (mirrorInfo.getPower() > 40) {
					holder.iv_battery.setImageResource(R.mipmap.battery);
				}else if(mirrorInfo.getPower() > 10){
					holder.iv_battery.setImageResource(R.mipmap.battery_light_warning);
				}else{
					holder.iv_battery.setImageResource(R.mipmap.battery_warning);
				}

				if (mirrorInfo.getOnoff_line() == 1) {
					holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.main_poing_grey));
					holder.IvType.setImageResource(R.mipmap.icon_cat_camera_online);
					tvSafeStr = "在线";

				} else if (mirrorInfo.getOnoff_line() == 3) {
					holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.main_poing_grey));
					holder.IvType.setImageResource(R.mipmap.icon_door_mirror);
					tvSafeStr = "检测中...";

				}else if (mirrorInfo.getOnoff_line() == 0) {
					holder.IvType.setImageResource(R.mipmap.icon_door_mirror);

					holder.tvSafe.setTextColor(mContext.getResources().getColor(R.color.text_offline_color));
					tvSafeStr = "离线";
				}
				holder.tvSafe.setText(tvSafeStr);

				long newTime = System.currentTimeMillis();
				// A bind_time of 0 in the settings falls back to getTime() as the start of the day
				// count.
				long bindTime = mirrorInfo.getSettings().getBind_time() == 0 ? mirrorInfo.getTime() : mirrorInfo.getSettings().getBind_time();
				long useTime = (newTime - bindTime) / (60 * 60 * 1000 * 24) + 1;
				holder.tvBindTime.setVisibility(View.VISIBLE);
				holder.tvBindTime.setText("守护中：第" + useTime + "天");

			}
		}
	}

	/**
	 * Refills the existing list in place without calling notifyDataSetChanged(). Because the
	 * constructor kept the caller's list by reference, the caller's list changes as well.
	 */
	public void setDatas(ArrayList<DeviceBaseInfo> datas) {
		mDeviceInfos.clear();
		mDeviceInfos.addAll(datas);
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return mDeviceInfos != null ? mDeviceInfos.size() : 0;
	}

	public Object getItem(int position) {
		return mDeviceInfos.get(position);
	}
	
	/**
	 * Caches the row's child views once per holder, so binding does not repeat findViewById.
	 */
	public class VH extends RecyclerView.ViewHolder {
		ImageView IvType;
		public TextView TvName;
		TextView tvSafe;
		TextView tvBindTime;
		TextView tvOpenLock;
		Button BtnReceive;
		Button BtnRefuse;
		ImageView ivOpenLock;
		FrameLayout FmOpenLock;
		FrameLayout fm_lock_red;
		ImageView iv_battery;
		public VH(View itemView) {
			super(itemView);
			
			IvType = (ImageView) itemView.findViewById(R.id.Iv_type);
			TvName = (TextView) itemView.findViewById(R.id.tv_device_name);
			tvSafe = (TextView) itemView.findViewById(R.id.tv_safe);
			tvBindTime = (TextView) itemView.findViewById(R.id.tv_bind_time);
			tvOpenLock = (TextView) itemView.findViewById(R.id.tv_open_lock);
			BtnReceive = (Button) itemView.findViewById(R.id.btn_receive);
			BtnRefuse = (Button) itemView.findViewById(R.id.btn_refause);
			ivOpenLock = (ImageView) itemView.findViewById(R.id.iv_open_lock);
			FmOpenLock = (FrameLayout) itemView.findViewById(R.id.fm_open_lock);
			fm_lock_red = (FrameLayout) itemView.findViewById(R.id.fm_lock_red);
			iv_battery = (ImageView) itemView.findViewById(R.id.iv_battery);

		}
	}

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.mClickListener = listener;
    }

	/**
	 * 水平方向旋转动画
	 *
	 * @param view
	 *            施加动画的view
	 */
	private void rotateAnimHorizon(final View view , final int positon) {
		//开锁
		if(mShouldStopAnimList.size() > positon){
			// Clears the stop flag so the new animation can loop. Positions at or beyond the flag
			// count are skipped.
			mShouldStopAnimList.set(positon, false);
		}

		// Both halves rotate about the view's center, read from its current width and height.
		final float centerX = view.getWidth() / 2.0f;
		final float centerY = view.getHeight() / 2.0f;

		final Rotate3dAnimation rotation0 = new Rotate3dAnimation(0, 180, centerX,
				centerY, 0, true);
		rotation0.setDuration(1000);

		final Rotate3dAnimation rotation180 = new Rotate3dAnimation(180, 0, centerX,
				centerY, 0, true);
		rotation180.setDuration(1000);

		// Each half restarts the other when it ends, unless the position's stop flag is true. This
		// gives a 0→180→0 ping-pong that lasts one second per half.
		rotation0.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(mShouldStopAnimList.size() > positon &&  !mShouldStopAnimList.get(positon)){
					view.startAnimation(rotation180);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		rotation180.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(mShouldStopAnimList.size() > positon &&  !mShouldStopAnimList.get(positon)){
					view.startAnimation(rotation0);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		view.startAnimation(rotation0);
		// After 10 seconds, the flag is set, the view's animation is cleared, and the open button
		// in the holder field is reset to the locked look.
		mUIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//10s后停止动画
				if(mShouldStopAnimList.size() > positon) {
					mShouldStopAnimList.set(positon, true);
				}
				view.clearAnimation();
				DeviceListAdapter.this.holder.FmOpenLock.setBackgroundResource(R.drawable.oval_shape2);
				DeviceListAdapter.this.holder.ivOpenLock.setImageResource(R.mipmap.lock_status_locked);
			}
		}, 10000);
	}

	/**
	 * 停止开锁动画
	 *
	 * @param view
	 *            施加动画的view
	 */
	private void stopOpenLockAnim(View view ) {
		view.clearAnimation();
	}

}
