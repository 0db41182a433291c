/*
 * Lets the user choose an existing member to receive a new way of opening one lock, or start
 * adding a new member, for the method type passed in the extra add_open_type: 1 fingerprint, 2
 * password, 3 phone, 4 button Bluetooth key, 5 NFC card. On every resume it clears and reloads two
 * lists from the server: all account members, fetched in pages of 25 after a count request, and
 * the members already authorised on this lock. The authorised list supplies the five-per-member
 * cap for each method. Picking a member with no grant on this lock first saves a grant through the
 * server, then continues into the screen for that method type. Results from those screens usually
 * close this one.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.Card;
import com.norbetro.loock.model.IntelligentKey;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberDeviceInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.ui.fragment.AddIntelligentKeyFragment;
import com.norbetro.loock.utils.DingNetUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

public class SelectMembersActivity extends BaseActivity
{
	/**
	 * log tag
	 */
	private static final String TAG = "SelectMembersActivity";
	
	/**
	 * Bound by ButterKnife.bind in onCreate; initView reads these views, so they are null before
	 * that call.
	 */
	@BindView(R.id.btn_add_new)
	Button btn_add_new;
	
	@BindView(R.id.lv_exist_member)
	ListView lv_exist_member;
	
	@BindView(R.id.tv_title_1)
	TextView tv_title_1;
	
	@BindView(R.id.titlebar)
	CustomTitlebar titlebar;
	
	//当前实例
	public static Activity instance;
	
	//所有成员列表
	private List<MemberInfo> mAllMembersList = new ArrayList<MemberInfo>();
	
	//未授权本门锁的成员列表
	private List<MemberInfo> mDataList = new ArrayList<MemberInfo>();
	
	//本门锁授权成员列表
	private List<AuthMemberInfo> mAuthMembersList = new ArrayList<AuthMemberInfo>();
	
	//适配器
	private CommonAdapter<MemberInfo> mAdapter;
	
	//设备信息管理器
	private DeviceInfoManager mDeviceInfoManager;
	
	//ydble管理器
	private YDBleManager mYDBleManager;
	
	//操作类型
	private int mOpenType;
	
	//已请求的次数
	private int mHasGetCount;
	
	//共要拿多少次
	private int mGetCount;
	
	//成员总数
	private int mMembersCount;
	
	//门锁uuid
	private String mUuid;
	
	//账号
	private String mParent;
	
	//管理员
	private String mMaster;
	
	//请求结果回调标识
	public static final int REQUEST_SEND_MEMBER_PWD = 1234;
	
	//请求结果回调
	public static final int RESULT_OK = -1;
	
	//请求结果回调
	public static final int RESULT_CANCEL = 2;
	
	//纽扣蓝牙钥匙类型
	public static final int AUTH_TYPE_INTELLIGENT_KEY = 4;
	
	//吐司
	private ToastCommon mToastCommon;
	
	//门锁信息
	private LockInfo mLockInfo;
	
	/**
	 * @param savedInstanceState
	 * @see #initView
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//状态栏颜色
		StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
		//设置布局
		setContentView(R.layout.activity_add_sensor_member_1);
		// Must run before initView, which sets text on titlebar, tv_title_1 and btn_add_new.
		ButterKnife.bind(this);
		instance = this;
		//初始化界面
		initView();
		//获得ble管理器
		mYDBleManager = YDBleManager.getInstance();
		//获得设备信息管理器
		mDeviceInfoManager = DeviceInfoManager.getInstance(this);
		// Placed after initView because mUuid is read from the intent there; called earlier,
		// initialize4C would receive null.
		mYDBleManager.initialize4C(this, mUuid);
		//创建吐司
		mToastCommon = ToastCommon.createToastConfig();
	}
	
	/**
	 * 初始化界面
	 */
	public void initView()
	{
		//uuid
		mUuid = getIntent().getStringExtra("uuid");
		//帐号
		mParent = getIntent().getStringExtra("parent");
		//管理员id
		mMaster = getIntent().getStringExtra("master");
		//获得开关锁类型
		mOpenType = getIntent().getIntExtra("add_open_type", -1);
		//手机授权
		if (mOpenType == 3)
		{
			//设置标题
			titlebar.setTilte("添加手机开锁");
			//设置副标题
			tv_title_1.setText("添加手机开锁到已有成员");
			//设置按钮文字
			btn_add_new.setText("添加手机开锁到新成员");
		}
		//密码授权
		else if (mOpenType == 2)
		{
			//设置标题
			titlebar.setTilte("添加密码");
			//设置副标题
			tv_title_1.setText("添加密码到已有成员");
			//设置按钮文字
			btn_add_new.setText("添加密码到新成员");
		}
		//指纹授权
		else if (mOpenType == 1)
		{
			//设置标题
			titlebar.setTilte("添加指纹");
			//设置副标题
			tv_title_1.setText("添加指纹到已有成员");
			//设置按钮文字
			btn_add_new.setText("添加指纹到新成员");
		}
		else if (mOpenType == AUTH_TYPE_INTELLIGENT_KEY)
		{
			//设置标题
			titlebar.setTilte("选择成员");
			//设置副标题
			tv_title_1.setText("添加纽扣蓝牙钥匙到已有成员");
			//设置按钮文字
			btn_add_new.setText("添加纽扣蓝牙钥匙到新成员");
			
			// Runs during initView, so the one-time key explanation appears as soon as the screen
			// opens for type 4.
			showAddIntelligentKeyFragment();
		}
		else if(mOpenType == 5){
			//设置标题
			titlebar.setTilte("添加NFC门卡");
			//设置副标题
			tv_title_1.setText("添加NFC门卡到已有成员");
			//设置按钮文字
			btn_add_new.setText("添加NFC门卡到新成员");
		}
		//对手机授权列表的特殊处理
		if (mOpenType == 3)
		{
			//列表项布局
			final int layout = R.layout.exist_member_list_item;
			//创建一个适配器
			mAdapter = new CommonAdapter<MemberInfo>(this, mDataList, layout)
			{
				// Badge rules per row: the lock's master shows a master label, a member holding no
				// device with mUuid shows an "other member" label, and anyone else has the badge
				// made invisible rather than removed. Names longer than 8 characters are shortened
				// unless they equal the user's own phone.
				@Override
				public void convert(ViewHolder helper, MemberInfo item, View convertView, int position)
				{
					//设置头像
					helper.setImageByUrl(R.id.civ_member_portrait, item.getAvatar());
					//是管理员
					if (item.getUserid().equalsIgnoreCase(mMaster))
					{
						//显示是管理员字样
						helper.setVisible(R.id.type_icon);
						//设置字样内容
						helper.setText(R.id.type_icon, "管理员");
					}
					//不是当前门锁的成员
					else if (!checkDeviceIsThisDevice(item))
					{
						//显示为其他成员
						helper.setVisible(R.id.type_icon);
						//设置字样内容
						helper.setText(R.id.type_icon, "其他成员");
					}
					//是当前门锁的成员
					else
					{
						//隐藏标识
						helper.setHideInvisible(R.id.type_icon);
					}
					
					//拿到名字
					String name = item.getNickname();
					//如果名字存在并且大于8个字符
					if (!TextUtils.isEmpty(name) && name.length() > 8)
					{
						//如果名字是自己的手机号
						if (TextUtils.equals(name, GlobalParam.mUserInfo.getPhone()))
						{
							//替换为我
							name = "我";
						}
						//不是我就只截取前三个字符和后三个字符
						else
						{
							// Example: the 10-character name "ABCDEFGHIJ" becomes "ABC" + "..." +
							// "HIJ" = "ABC...HIJ"; names of 8 characters or fewer are shown
							// unchanged.
							String name_left = name.substring(0, 3);
							String name_right = name.substring(name.length() - 3, name.length());
							name = name_left + "..." + name_right;
						}
					}
					//设置文字
					helper.setText(R.id.tv_user_name, name);
				}
			};
		}
		else
		{
			//列表项布局
			final int layout = R.layout.exist_member_list_item;
			//创建一个新的适配器
			mAdapter = new CommonAdapter<MemberInfo>(this, mAllMembersList, layout)
			{
				// Same row rules as the phone list, but rows come from mAllMembersList, so members
				// already holding this lock are listed too.
				@Override
				public void convert(ViewHolder helper, MemberInfo item, View convertView, int position)
				{
					MyLogger.ddLog(TAG).e("mMaster" + mMaster + "item.getMaster():" + item.getMaster());
					//是管理员
					if (item.getUserid().equalsIgnoreCase(mMaster))
					{
						//显示是管理员字样
						helper.setVisible(R.id.type_icon);
						//设置字样内容
						helper.setText(R.id.type_icon, "管理员");
					}
					//不是当前门锁的成员
					else if (!checkDeviceIsThisDevice(item))
					{
						//显示为其他成员
						helper.setVisible(R.id.type_icon);
						//设置字样内容
						helper.setText(R.id.type_icon, "其他成员");
					}
					//是当前门锁的成员
					else
					{
						//隐藏标识
						helper.setHideInvisible(R.id.type_icon);
					}
					
					//设置头像
					helper.setImageByUrl(R.id.civ_member_portrait, item.getAvatar());
					//拿到名字
					String name = item.getNickname();
					//如果名字存在并且大于8个字符
					if (!TextUtils.isEmpty(name) && name.length() > 8)
					{
						//如果名字是自己的手机号
						if (TextUtils.equals(name, GlobalParam.mUserInfo.getPhone()))
						{
							//替换为我
							name = "我";
						}
						//不是我就只截取前三个字符和后三个字符
						else
						{
							String name_left = name.substring(0, 3);
							String name_right = name.substring(name.length() - 3, name.length());
							name = name_left + "..." + name_right;
						}
					}
					//设置文字
					helper.setText(R.id.tv_user_name, name);
				}
			};
		}
		//标题栏点击监听
		titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener()
		{
			// Only the left title-bar icon is handled; other actions on the title bar do nothing
			// here.
			@Override
			public void performAction(View view)
			{
				//如果是左键
				if (view.getId() == R.id.iv_left)
				{
					//关闭当前界面
					finish();
				}
			}
		});
		//设置适配器
		lv_exist_member.setAdapter(mAdapter);
		//设置点击监听
		lv_exist_member.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			// The list behind a row depends on the type. For type 3 it is mDataList, the members
			// without this lock; for every other type it is mAllMembersList. Each branch checks
			// the position against its own list.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				MyLogger.ddLog(TAG).e("mOpenType:" + mOpenType);
				//非手机授权
				if (mOpenType != 3)
				{
					//索引越界，退出方法
					if (position >= mAllMembersList.size())
					{
						// mAllMembersList is cleared and refilled on each resume, so the position
						// is checked against its current size before any get call.
						return;
					}
					else
					{
						MyLogger.ddLog(TAG).e("mAllMembersList.get(i).getUserid():" + position +
								mAllMembersList.get(position).getUserid());
					}
					//判断未授权本门锁的成员里有没有该用户
					for (MemberInfo memberInfo : mDataList)
					{
						//如果有
						if (TextUtils.equals(memberInfo.getUserid(), mAllMembersList.get(position).getUserid()))
						{
							// A match here means the member holds no device with this lock's uuid
							// and is not a phone-less member skipped for type 3.
							MyLogger.ddLog(TAG).e("memberInfo.getUserid():" + memberInfo.getUserid());
							//先授权
							MyLogger.ddLog(TAG).e("先授权");
							// The member has no grant on this lock yet, so a grant is saved first.
							// Only on success does saveAuthorization continue into the add flow,
							// and it does so only for types 1, 2, 4 and 5.
							saveAuthorization(mAllMembersList.get(position));
							return;
						}
					}
					//从所有用户中获取记录
					MemberInfo memberInfo = mAllMembersList.get(position);
					//定义一个授权用户信息
					AuthMemberInfo authMemberInfo = null;
					//遍历所有授权用户
					for (int j = 0; j < mAuthMembersList.size(); j++)
					{
						//判断用户id是否相同
						if (TextUtils.equals(memberInfo.getUserid(), mAuthMembersList.get(j).getUserid()))
						{
							//拿到授权用户信息
							authMemberInfo = mAuthMembersList.get(j);
							//跳出循环
							break;
						}
					}
					//如果是注册指纹
					if (mOpenType == 1)
					{
						//拿到指纹数
						if (authMemberInfo != null && authMemberInfo.getSettings().getPermission().getFp().getList().size() >= 5)
						{
							//吐司不能注册新指纹
							mToastCommon.ToastShow(SelectMembersActivity.this, R.drawable.toast_style_red, -1,
									"该成员可添加的指纹数已满！");
							// Example: an authorised member with 5 fingerprints stops here with a
							// toast, while one with 4 goes on to addFp. A member missing from
							// mAuthMembersList has no recorded count and is never capped.
							return;
						}
						//开始添加成员指纹
						addFp(mAllMembersList.get(position));
					}
					//如果是注册密码
					else if (mOpenType == 2)
					{
						//获取密码数量
						if (authMemberInfo != null && authMemberInfo.getSettings().getPermission().getPwd().getList().size() >= 5)
						{
							//吐司不能注册密码
							mToastCommon.ToastShow(SelectMembersActivity.this, R.drawable.toast_style_red, -1,
									"该成员可添加的密码数已满！");
							return;
						}
						//开始添加成员密码
						addPwd(mAllMembersList.get(position));
					}
					//如果是注册钥匙扣
					else if (mOpenType == AUTH_TYPE_INTELLIGENT_KEY)
					{
						//获取钥匙扣数量
						IntelligentKey bleKey = authMemberInfo != null ? authMemberInfo.getSettings().getPermission().getBle_key() : null;
						// A null bleKey is treated as having no keys, so the member is not capped.
						if (authMemberInfo != null && bleKey != null && bleKey.getList().size() >= 5)
						{
							mToastCommon.ToastShow(SelectMembersActivity.this, R.drawable.toast_style_red, -1,
									"该成员可添加的纽扣蓝牙钥匙数已满！");
							return;
						}
						//添加智能钥匙
						addIntelligentKey(mAllMembersList.get(position));
					}
					else {
						//进入成员添加门卡
						if(mOpenType == 5){
							Card cardKeys = authMemberInfo != null ? authMemberInfo.getSettings().getPermission().getCard() : null;
							// Both the card object and its list may be null; either case counts as
							// zero cards.
							if(cardKeys != null && cardKeys.getList() != null && cardKeys.getList().size() >= 5){
								mToastCommon.ToastShow(SelectMembersActivity.this, R.drawable.toast_style_red, -1,
										"该成员可添加的NFC门卡数已满！");
								return;
							}
							// Only type 5 reaches this call. Any other type outside 1 to 5 falls
							// through with no action.
							addNfcCard(mAllMembersList.get(position));
						}
					}
				}
				//手机授权走的这一步
				else
				{
					//如果已经超过最大值
					if (position >= mDataList.size())
					{
						// For type 3 the rows come from mDataList, so the position is checked
						// against that list instead.
						return;
					}
					//显示提示信息
					String message = "向 " + mDataList.get(position).getNickname() + " 授权门锁";
					//设置内容
					DialogUtils dialog = new DialogUtils(SelectMembersActivity.this);
					dialog.setTitle(message);
					// Phone access is granted only after this confirmation. On success,
					// saveAuthorization opens the member detail screen and closes this one.
					dialog.setContent(mContext.getString(R.string.authorize_promption));
					dialog.setOkBtnText("确认授权");
					dialog.setOkListener(new DialogUtils.OKListener()
					{
						@Override
						public void onOKClicked()
						{
							//保存授权
							saveAuthorization(mDataList.get(position));
						}
					});
					dialog.setCancelBtnText("取消");
					dialog.setCancelListener(new DialogUtils.CancelListener()
					{
						@Override
						public void onCancelClicked()
						{
						}
					});
					dialog.show();
				}
			}
		});
	}
	
	/**
	 * Data is reloaded on every resume, including a return from any child screen started here, so
	 * counts and grants reflect changes made there.
	 */
	@Override
	protected void onResume()
	{
		// Both lists are cleared before the new fetches. getMemberList and getAuthMemberList
		// append with addAll, so skipping the clear would list members twice.
		super.onResume();
		//清空所有成员请求结果
		mAllMembersList.clear();
		//清除授权成员的请求结果
		mAuthMembersList.clear();
		//非手机授权
		if (mOpenType != 3)
		{
			//更新适配器
			mAdapter.update(mAllMembersList);
		}
		//刷新适配器
		mAdapter.notifyDataSetChanged();
		//获得当前成员数
		getMemberCount();
		//获得当前门锁授权成员列表
		getAuthMemberList(0);
	}
	
	/**
	 * 获取成员总数
	 */
	private void getMemberCount()
	{
		//构造请求参数
		RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_PERSONS);
		//如果为空
		if (params == null)
		{
			// When no parameters can be built, nothing is requested, and the list stays as cleared
			// above.
			return;
		}
		//请求服务器个数
		HttpMethods.getPersonNum(params, new HttpInterface.GeneralCallback()
		{
			// Page count is the ceiling of count / 25. Example: 60 members gives 60 / 25 = 2 with
			// remainder 10, so 3 pages at offsets 0, 25 and 50. With 0 members mGetCount is 0, yet
			// getMemberList(0) still runs once and then finishes.
			@Override
			public void onSuccess(Object... args)
			{
				//拿到成员总数
				int count = (Integer) args[0];
				//已请求次数清零
				mHasGetCount = 0;
				//要获得的次数
				mGetCount = count / 25;
				//多余的次数
				if (count % 25 != 0)
				{
					//补满
					mGetCount += 1;
				}
				//获得成员列表
				getMemberList(0);
			}
			
			// A failed count shows nothing and starts no member fetch, so the list stays empty
			// until the next resume.
			@Override
			public void onError(int httpCode, String errorMsg)
			{
			}
			
			@Override
			public void onWrong(int errorCode, String description)
			{
			}
		});
	}
	
	/**
	 * 分批获取成员列表
	 *
	 * @param offset
	 */
	private void getMemberList(final int offset)
	{
		//构造请求参数
		RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
		//如果为空
		if (params == null)
		{
			return;
		}
		//放入细节
		params.put("detail", 1);
		//放入偏移量
		params.put("offset", offset);
		//放入最大量
		params.put("limit", 25);
		//拿到http管理器获取所有用户
		GlobalParam.gHttpMethod.getMembers(SelectMembersActivity.this, params, new HttpInterface.GeneralCallback()
		 {
			 // Pages are fetched one after another: each success starts the next request.
			 // mHasGetCount therefore counts completed pages, and it also gives the next offset.
			 @Override
			 public void onSuccess(Object... args)
			 {
				 //拿到用户信息
				 List<MemberInfo> memberInfos = (List<MemberInfo>) args[0];
				 //成员列表添加所有数据
				 mAllMembersList.addAll(memberInfos);
				 //已请求次数加一
				 mHasGetCount++;
				 com.norbetro.loock.utils.MyLogger.ddLog("tester").
				    d("getMembers memberInfos.size(): " + memberInfos.size() + ", mAllMembersList.size(): " + mAllMembersList.size() + ", mHasGetCount: " + mHasGetCount + ", mGetCount: " + mGetCount);
				 //当获得的次数少于要获得的次数时
				 if (mHasGetCount < mGetCount)
				 {
					 // Example: after the first page mHasGetCount is 1, so the next offset is 25.
					 // With mGetCount 3 the chain stops after the third page.
					 getMemberList(mHasGetCount * 25);
				 }
				 //接收服务器数据完成
				 else
				 {
					 //新建一个空白列表给未授权本门锁的成员
					 List<MemberInfo> dataList = new ArrayList<>();
					 //有数据
					 if (mAllMembersList != null && mAllMembersList.size() > 0)
					 {
						 //遍历列表
						 for (int i = 0; i < mAllMembersList.size(); i++)
						 {
							 //启用标记
							 boolean isOn = false;
							 //遍历设备信息
							 for (int j = 0; j < mAllMembersList.get(i).getDevices().size(); j++)
							 {
								 //与本设备匹配的
								 if (mAllMembersList.get(i).getDevices().get(j).getUuid().equals(mUuid))
								 {
									 //打开标识
									 isOn = true;
									 //结束循环
									 break;
								 }
							 }
							 //手机授权时跳过没有手机号的成员
							 if (mOpenType == 3 && TextUtils.equals(mAllMembersList.get(i).getContact().getPhone(), "NO_PHONE"))
							 {
								 // For phone grants, members whose contact phone is the marker
								 // "NO_PHONE" are left out of mDataList, even when they lack this
								 // lock.
								 continue;
							 }
							 //判断标识
							 if (!isOn)
							 {
								 //加入未授权本门锁的成员
								 dataList.add(mAllMembersList.get(i));
							 }
						 }
						 //未授权成员数据组
						 mDataList = dataList;
						 //给手机授权排序
						 if (mOpenType == 3)
						 {
							 // Sorting puts the master first, then members holding this lock, then
							 // the rest. Collections.sort is stable, so members in the same group
							 // keep the server's order.
							 Collections.sort(mDataList, new SelectMembersActivity.DeviceTypeComparator());
							 //更新适配器
							 mAdapter.update(mDataList);
						 }
						 else
						 {
							 //对成员进行排序
							 Collections.sort(mAllMembersList, new SelectMembersActivity.DeviceTypeComparator());
							 //更新适配器
							 mAdapter.update(mAllMembersList);
						 }
					 }
				 }
			 }
			 
			 // Page failures show a toast and end the chain, leaving only the pages already
			 // received in mAllMembersList.
			 @Override
			 public void onError(int httpCode, String errorMsg)
			 {
				 //吐司提示
				 DingUtils.showErrorAndWrongToastCommon(mContext, httpCode, errorMsg);
			 }
			 
			 @Override
			 public void onWrong(int errorCode, String description)
			 {
				 //吐司提示
				 DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, description);
			 }
		 }
		);
	}
	
	/**
	 * 将成员授权到当前门锁
	 *
	 * @param memberInfo
	 */
	private void saveAuthorization(MemberInfo memberInfo)
	{
		//构造参数
		RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_ADD_MEMBER_4_DEVICE);
		// Called for type 3 after the dialog confirmation, and for other types when the picked
		// member has no grant on this lock.
		if (params == null)
		{
			// With no parameters the grant is not saved and no add flow starts; the click has no
			// visible effect.
			return;
		}
		//添加uuid
		params.put("uuid", mUuid);
		//添加用户id
		params.put("userid", memberInfo.getUserid());
		//添加指纹开关
		params.put("fp_on", true);
		//添加密码开关
		params.put("pwd_on", true);
		//有手机号时打开蓝牙开关
		params.put("ble_on", !TextUtils.equals(memberInfo.getContact().getPhone(), "NO_PHONE"));
		//拿到http给设备添加成员
		GlobalParam.gHttpMethod.addMember4Device(SelectMembersActivity.this, params, new HttpInterface.GeneralCallback()
		{
			// Success either finishes the phone grant or chains into the add screen for the
			// current type, so the member gets a grant and the new method in one pick.
			@Override
			public void onSuccess(Object... args)
			{
				//在UI线程中刷新适配器
				runOnUiThread(new Runnable()
				{
					// Posted to the UI thread because the adapter may only be refreshed there.
					@Override
					public void run()
					{
						//刷新数据
						mAdapter.notifyDataSetChanged();
					}
				});
				//手机授权
				if (mOpenType == 3)
				{
					//吐司提示添加授权手机成功
					mToastCommon.ToastShow(SelectMembersActivity.this, R.drawable.toast_style, -1, "添加手机开锁成功");
					//设置当前用户角色
					GlobalParam.mCurUserRole = 0;
					//进入成员详情界面
					Intent intent = new Intent(mContext, MemberDetailActivity.class);
					//放入属性
					//uuid
					intent.putExtra("uuid", mUuid);
					//放入成员信息
					intent.putExtra("member", memberInfo);
					//放入成员id
					intent.putExtra("userid", memberInfo.getUserid());
					//放入当前帐号
					intent.putExtra("parent", mParent);
					//启动成员详情界面
					startActivity(intent);
					//直接关闭界面
					finish();
				}
				//如果是注册指纹
				else if (mOpenType == 1)
				{
					//注册指纹
					addFp(memberInfo);
				}
				//如果是注册密码
				else if (mOpenType == 2)
				{
					//注册密码
					addPwd(memberInfo);
				}
				//如果是注册钥匙扣
				else if (mOpenType == AUTH_TYPE_INTELLIGENT_KEY)
				{
					//注册钥匙扣
					addIntelligentKey(memberInfo);
				}
				//如果是注册NFC门卡
				else if (mOpenType == 5)
				{
					//注册NFC门卡
					addNfcCard(memberInfo);
				}
			}
			
			// On failure no add screen opens. The member stays without a grant until picked again.
			@Override
			public void onError(int httpCode, String errorMsg)
			{
				//吐司显示错误信息
				DingUtils.showErrorAndWrongToastCommon(mContext, httpCode, errorMsg);
			}
			
			@Override
			public void onWrong(int errorCode, String description)
			{
				//吐司显示错误信息
				DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, description);
			}
		});
	}
	
	/**
	 * 给成员添加指纹
	 *
	 * @param memberInfo
	 */
	public void addFp(MemberInfo memberInfo)
	{
		//查看网络
		boolean network = DingNetUtils.isNetworkAvailable(SelectMembersActivity.this);
		//门锁未配对
		if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone()))
		{
			//吐司提示先配置门锁
			mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请先去配置门锁");
			// Fingerprints require the lock to be paired with the user's phone for every account,
			// unlike passwords and keys, which check pairing only for the account GOD. The network
			// check runs after pairing.
			return;
		}
		//网络可用
		if (network)
		{
			//进入添加指纹界面
			Intent intent = new Intent(this, AddFpActivity.class);
			//放入门锁编号
			intent.putExtra("device_id", mUuid);
			//放入用户id
			intent.putExtra("user_id", memberInfo.getUserid());
			//放入用户名
			intent.putExtra("user_name", memberInfo.getNickname());
			//打印用户名
			MyLogger.ddLog("TAG").e("username2:" + memberInfo.getNickname());
			//放入账号
			intent.putExtra("parent", mParent);
			//放入锁型号
			intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
			//放入is_danger标记
			intent.putExtra("is_danger", getIntent().getIntExtra("is_danger", 0));
			//启动指纹界面
			startActivityForResult(intent, 0xBC0);
		}
		//网络不可用
		else
		{
			//初始化提示框
			DialogUtils dialog = new DialogUtils(this);
			//设置标题
			dialog.setTitle("当前网络不可用，无法添加指纹！");
			//设置文字
			dialog.setOkBtnText("确定");
			// The dialog only informs. OK triggers no further action.
			dialog.setOkListener(new DialogUtils.OKListener()
			{
				@Override
				public void onOKClicked()
				{
				}
			});
			//显示
			dialog.show();
		}
	}
	
	/**
	 * 给成员添加密码
	 *
	 * @param memberInfo
	 */
	public void addPwd(MemberInfo memberInfo)
	{
		//查看网络
		boolean network = DingNetUtils.isNetworkAvailable(SelectMembersActivity.this);
		//账号为GOD时需先配对门锁
		if (mParent != null && mParent.equalsIgnoreCase("GOD"))
		{
			//门锁未配对
			if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone()))
			{
				//吐司提示先配置门锁
				mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请先去配置门锁");
				// Pairing is checked only when mParent equals GOD, ignoring case. For other
				// accounts the member details go straight back to the calling screen with
				// RESULT_OK and is_enter_details set. The class's own RESULT_OK holds -1, the same
				// value as Activity.RESULT_OK.
				return;
			}
		}
		//网络可用时返回成员信息
		if (network)
		{
			//构造一个intent
			Intent intent = new Intent();
			//放入成员账号
			intent.putExtra("parent", mParent);
			//放入管理员的id
			intent.putExtra("master", mMaster);
			//放入已有用户id
			intent.putExtra("user_id", memberInfo.getUserid());
			//放入已有用户名
			intent.putExtra("user_name", memberInfo.getNickname());
			//放入是否进入成员详情
			intent.putExtra("is_enter_details", true);
			//设置回调
			setResult(RESULT_OK, intent);
			//回退到上一界面
			finish();
		}
		//网络不正常提示当前网络不可用
		else
		{
			//提示框
			DialogUtils dialog = new DialogUtils(this);
			//设置标题
			dialog.setTitle("当前网络不可用，无法添加密码！");
			//设置按钮文字
			dialog.setOkBtnText("确定");
			//设置按钮监听
			dialog.setOkListener(new DialogUtils.OKListener()
			{
				@Override
				public void onOKClicked()
				{
				}
			});
			//显示
			dialog.show();
		}
	}
	
	/**
	 * 给成员添加纽扣蓝牙钥匙
	 *
	 * @param memberInfo
	 */
	public void addIntelligentKey(MemberInfo memberInfo)
	{
		//账号为GOD时需先配对门锁
		if (mParent != null && mParent.equalsIgnoreCase("GOD"))
		{
			//门锁未配对
			if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone()))
			{
				//吐司提示先配置门锁
				mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请先去配置门锁");
				// Account GOD must have the lock paired before a key can be added; for other
				// accounts this check is skipped.
				return;
			}
		}
		//获得网络可用信息
		boolean network = DingNetUtils.isNetworkAvailable(SelectMembersActivity.this);
		// Request code 2020 is matched in onActivityResult, which closes this screen when the key
		// flow returns RESULT_OK.
		if (network)
		{
			//进入添加智能钥匙流程
			Intent intent = new Intent(mContext, AddIntelligentKeyPrepareActivity.class);
			//放入uuid
			intent.putExtra("uuid", mUuid);
			//放入帐号
			intent.putExtra("parent", mParent);
			//放入当前成员的userid
			intent.putExtra("user_id", memberInfo.getUserid());
			//放入锁型号
			intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
			//开启请求
			startActivityForResult(intent, 2020);
		}
		else
		{
			//生成一个提示框
			DialogUtils dialog = new DialogUtils(this);
			//设置标题
			dialog.setTitle("当前网络不可用，无法添加纽扣蓝牙钥匙！");
			//设置按钮上内容
			dialog.setOkBtnText("确定");
			//设置按钮监听
			dialog.setOkListener(new DialogUtils.OKListener()
			{
				@Override
				public void onOKClicked()
				{
				}
			});
			// With no network nothing is started. The member remains selected on this screen.
			dialog.show();
		}
	}
	
	/**
	 * 首次添加时显示智能钥匙说明
	 *
	 */
	private void showAddIntelligentKeyFragment()
	{
		//拿到是否第一次添加智能钥匙的缓存值
		boolean bAddIntelligentKey = (Boolean) SPUtil.getInstance(this).get("is_first_add_intelligent_key", true);
		//如果是
		if (bAddIntelligentKey)
		{
			//缓存值重设
			SPUtil.getInstance(this).put("is_first_add_intelligent_key", false);
			//弹出添加智能钥匙框
			AddIntelligentKeyFragment addIntelligentKeyFragment = new AddIntelligentKeyFragment();
			// The preference is set to false before the fragment is shown. The explanation
			// therefore appears once, on the first type-4 visit, even if it is dismissed at once.
			addIntelligentKeyFragment.show(getSupportFragmentManager(), "");
		}
	}
	
	/**
	 * 监听添加成员
	 *
	 */
	@OnClick(R.id.btn_add_new)
	public void onAddClicked()
	{
		//进入添加成员界面
		Intent intent = new Intent(this, AddMemberActivity.class);
		//放入所有成员列表
		intent.putExtra("memberinfos", (Serializable) mAllMembersList);
		//放入uuid
		intent.putExtra("uuid", mUuid);
		//放入账号
		intent.putExtra("parent", mParent);
		//放入类型
		intent.putExtra("add_open_type", mOpenType);
		//放入is_danger标记
		intent.putExtra("is_danger", getIntent().getIntExtra("is_danger", 0));
		//放入锁型号
		intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
		//回调添加成员界面
		startActivityForResult(intent, 1000);
	}
	
	/**
	 * 请求返回
	 *
	 * @param requestCode 请求码
	 * @param resultCode  结果代码
	 * @param data        数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is acted on; a cancelled child screen leaves this list open. For request
		// 1000, only types 4 and 1 close this screen. After adding a new member for types 2, 3 or
		// 5 it stays open and reloads in onResume.
		super.onActivityResult(requestCode, resultCode, data);
		//结果正常时
		if (resultCode == Activity.RESULT_OK)
		{
			//添加成员返回
			if (requestCode == 1000)
			{
				//如果是钥匙扣的请求
				if (mOpenType == AUTH_TYPE_INTELLIGENT_KEY)
				{
					//关闭选择界面
					finish();
				}
				//如果是指纹请求
				else if (mOpenType == 1)
				{
					//关闭当前界面
					finish();
				}
			}
			//发送成员密码返回
			else if (requestCode == REQUEST_SEND_MEMBER_PWD)
			{
				//返回正常结果
				setResult(Activity.RESULT_OK);
				//关闭当前页面
				finish();
			}
			else if (requestCode == 2020)
			{
				//关闭界面
				finish();
			}
			//如果是请求添加指纹
			else if (requestCode == 0xBC0)
			{
				//关闭界面
				finish();
			}
			//如果是请求添加NFC门卡
			else if(requestCode == 3011){
				// 3011 is the code used by addNfcCard, so a completed card flow closes this screen
				// too.
				finish();
			}
		}
	}
	
	/**
	 * 获得授权成员列表
	 *
	 * @param offset 
	 */
	private void getAuthMemberList(final int offset)
	{
		//构造请求参数
		RequestParams params = HttpManager.getGeneralParam(SelectMembersActivity.this, HttpUrl.METHOD_GET_MEMBERS);
		//如果参数为空
		if (params == null)
		{
			// Missing parameters skip the request, so mAuthMembersList stays empty, and no member
			// is capped at five in onItemClick.
			return;
		}
		//放入uuid
		params.put("uuid", mUuid);
		//放入细节
		params.put("detail", "1");
		//放入偏移量
		params.put("offset", offset);
		//放入最大量
		params.put("limit", 25);
		//请求结果
		GlobalParam.gHttpMethod.getDeviceMembers(SelectMembersActivity.this, params, new HttpInterface.GeneralCallback()
		{
			//成功
			@Override
			public void onSuccess(Object... args)
			{
				//接收数据
				List<AuthMemberInfo> dataList = (List<AuthMemberInfo>) args[0];
				//授权成员
				mAuthMembersList.addAll(dataList);
				//满一页时继续请求
				if (dataList.size() >= 25)
				{
					//递归添加
					getAuthMemberList(mAuthMembersList.size());
				}
			}
			
			//服务器返回错误信息
			@Override
			public void onError(int httpCode, String errorMsg)
			{
				//吐司提示
				DingUtils.showErrorAndWrongToastCommon(mContext, httpCode, errorMsg);
			}
			
			//数据错误
			@Override
			public void onWrong(int errorCode, String description)
			{
				//吐司提示
				DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, description);
			}
		});
	}
	
	/**
	 * Orders members into three groups: the master, then members holding a device with mUuid, then
	 * the rest. Members in the same group compare as 0. The comparator reads mMaster and mUuid
	 * from the activity, so both must be set before sorting.
	 */
	class DeviceTypeComparator implements Comparator<MemberInfo>
	{
		/**
		 * @param memberInfo1 第一个元素
		 * @param memberInfo2 第二个元素
		 * @return int
		 */
		@Override
		public int compare(MemberInfo memberInfo1, MemberInfo memberInfo2)
		{
			//成员一是管理员
			if (memberInfo1.getUserid().equalsIgnoreCase(mMaster))
			{
				// The master check runs on the first member before the second, so whenever the
				// first member is the master the result is -1.
				return -1;
			}
			//成员二是管理员
			else if (memberInfo2.getUserid().equalsIgnoreCase(mMaster))
			{
				return 1;
			}
			//成员1有当前锁
			else if (checkDeviceIsThisDevice(memberInfo1))
			{
				//成员2也有当前锁
				if (checkDeviceIsThisDevice(memberInfo2))
				{
					return 0;
				}
				// A member with this lock sorts before one without it.
				return -1;
			}
			//成员1没有当前锁
			else
			{
				//成员2有当前锁
				if (checkDeviceIsThisDevice(memberInfo2))
				{
					return 1;
				}
				// Two members without this lock compare as equal, keeping their order from the
				// server.
				return 0;
			}
		}
	}
	
	/**
	 * 成员是否拥有当前门锁
	 *
	 * @param memberInfo
	 * @return boolean
	 */
	public boolean checkDeviceIsThisDevice(MemberInfo memberInfo)
	{
		//所有成员的设备信息
		for (MemberDeviceInfo memberDeviceInfo : memberInfo.getDevices())
		{
			//如果拿到当前设备
			if (memberDeviceInfo.getUuid().equals(mUuid))
			{
				//返回为真
				return true;
			}
		}
		// Scans the member's devices for mUuid. An empty device list gives false, so that member
		// is treated as not holding this lock.
		return false;
	}
	
	
	/**
	 * 给成员添加NFC门卡
	 *
	 * @param memberInfo
	 */
	public void addNfcCard(MemberInfo memberInfo)
	{
		//查看网络
		boolean network = DingNetUtils.isNetworkAvailable(SelectMembersActivity.this);
		// As with fingerprints, NFC cards require the lock to be paired with the current user's
		// phone for every account.
		if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone()))
		{
			mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请先去配置门锁");
			return;
		}
		//网络可用
		if (network)
		{
			MyLogger.ddLog("-----SelectMembersActivity----uuid--"+mUuid);
			//进入添加NFC门卡界面
			Intent intent = new Intent(this, AddNfcCardPrepareActivity.class);
			//放入门锁编号
			intent.putExtra("uuid", mUuid);
			//放入用户id
			intent.putExtra("user_id", memberInfo.getUserid());
			//放入用户名
			intent.putExtra("user_name", memberInfo.getNickname());
			//放入账号
			intent.putExtra("parent", mParent);
			// Request code 3011 is handled in onActivityResult, which finishes this screen when
			// the card flow returns RESULT_OK.
			startActivityForResult(intent, 3011);
		}
		//网络不可用
		else
		{
			//初始化提示框
			DialogUtils dialog = new DialogUtils(this);
			//设置标题
			dialog.setTitle("当前网络不可用，无法添加NFC门卡！");
			//设置文字
			dialog.setOkBtnText("确定");
			dialog.setOkListener(new DialogUtils.OKListener()
			{
				@Override
				public void onOKClicked()
				{
				}
			});
			//显示
			dialog.show();
		}
	}
}
