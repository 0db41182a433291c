/*
 * Lets the user pick existing members to authorize on one device, identified by the "uuid" intent
 * extra. Each resume fetches all members, keeps in mDataList only those not already linked to that
 * device, and sizes the parallel beChose flags to match. A row tap toggles a flag and
 * mSelectCount, which changeOkBtn uses to enable or grey out the add button. The button posts the
 * chosen userids as one JSON array and closes on success. The title bar's right action opens
 * CatCameraAddMemberActivity with the unfiltered list instead, and a RESULT_OK reply to request
 * 1000 also closes this screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

public class AddCatCameraMembersActivity extends BaseActivity {

	@BindView(R.id.titlebar)
	CustomTitlebar titlebar;
	@BindView(R.id.lv_exist_member)
	ListView lv_exist_member;
	@BindView(R.id.btn_add_new)
	Button btn_add_new;
	@BindView(R.id.tv_title_1)
	TextView tv_title_1;

	private static final String TAG = AddCatCameraMembersActivity.class.getSimpleName();
	/**
	 * Unfiltered member list from the last fetch, passed on to the add-member screen.
	 */
	private List<MemberInfo> mAllMembersList = new ArrayList<>();
	/**
	 * Members shown in the list; its indexes line up with beChose.
	 */
	private List<MemberInfo> mDataList = new ArrayList<>();
	/**
	 * Same value as the platform's Activity.RESULT_OK, which it shadows inside this class, so
	 * onActivityResult compares against -1.
	 */
	public static final int RESULT_OK = -1;
	public static final int RESULT_CANCEL = 2;

	private CommonAdapter<MemberInfo> mAdapter;
	private String mUuid;
	private String mParent;
	private String mMaster;
	/**
	 * Selection flag for each row of mDataList. It stays null until a fetch returns at least one
	 * member, and the adapter reads it for every row it draws.
	 */
	private boolean[] beChose = null;
	/**
	 * Number of true entries in beChose, kept in step by the row click handler and reset to 0
	 * after each fetch.
	 */
	private int mSelectCount = 0;
	private ToastCommon mToastCommon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
		setContentView(R.layout.activity_add_door_mirror_member);
		ButterKnife.bind(this);

		mToastCommon = ToastCommon.createToastConfig();

		initView();
	}

	public void initView() {
		mUuid = getIntent().getStringExtra("uuid");
		mParent = getIntent().getStringExtra("parent");
		mMaster = getIntent().getStringExtra("master");

		mAdapter = new CommonAdapter<MemberInfo>(AddCatCameraMembersActivity.this, mDataList, R.layout.cat_camera_exist_member_list_item) {
			@Override
			public void convert(ViewHolder holder, MemberInfo memberInfo, View contentView, int position) {
				CheckBox checkBox = (CheckBox) holder.getView(R.id.add_mulit_cat_camera_member_checkbox);
				// Restores the checkbox from beChose, because list rows are recycled and a reused
				// view would otherwise show another row's state.
				checkBox.setChecked(beChose[position]);

				holder.setImageByUrl(R.id.civ_member_portrait, memberInfo.getAvatar());
				holder.setText(R.id.tv_user_name, memberInfo.getNickname());
				holder.setText(R.id.tv_device_type, memberInfo.getUserid());
			}
		};

		// The left icon closes the screen without saving; the right icon opens the add-new-member
		// flow.
		titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
			@Override
			public void performAction(View view) {
				switch (view.getId()) {
					case R.id.iv_left:

						finish();

						break;
					case R.id.iv_right:

						addCatCameraNewMember();

						break;
				}
			}
		});

		lv_exist_member.setAdapter(mAdapter);
		lv_exist_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/**
				 * change the status of current position in beChose list
				 */
				CheckBox mDoorMirrorMemberCheckBox = (CheckBox) view.findViewById(R.id.add_mulit_cat_camera_member_checkbox);
				// Toggles from what the row currently shows; this matches beChose because convert
				// sets the box from it.
				if (mDoorMirrorMemberCheckBox.isChecked()) {
					mDoorMirrorMemberCheckBox.setChecked(false);
					beChose[position] = false;
					mSelectCount--;
				} else {
					mDoorMirrorMemberCheckBox.setChecked(true);
					beChose[position] = true;
					mSelectCount++;
				}

				changeOkBtn();
			}
		});

		// Runs with mSelectCount at 0, so the button starts disabled.
		changeOkBtn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume rebuilds the list, which resets beChose to all false and
		// mSelectCount to zero.
		getMemberList();
	}

	private void getMemberList() {
		RequestParams requestParams = HttpManager.getGeneralParam(AddCatCameraMembersActivity.this, HttpUrl.METHOD_GET_MEMBERS);
		requestParams.put("detail", 1);
		GlobalParam.gHttpMethod.getMembers(AddCatCameraMembersActivity.this, requestParams, new HttpInterface.GeneralCallback() {

			@Override
			public void onSuccess(Object... result) {

				// Both fields first take the same list. mDataList is then replaced by a filtered
				// copy, leaving mAllMembersList whole.
				mAllMembersList = (List<MemberInfo>)result[0];
				mDataList = (List<MemberInfo>)result[0];

				List<MemberInfo> list = new ArrayList<>();
				// With a null or empty result, the adapter, beChose and mSelectCount keep their
				// earlier values.
				if (mDataList != null && mDataList.size() > 0) {
					for (int index = 0; index < mDataList.size(); index++) {
						boolean find = false;
						// A member is dropped when any of its devices has this uuid, or when its
						// contact phone is "NO_PHONE". That phone test sits inside the device
						// loop, so it applies only to members with at least one device. For
						// example, a member with devices [X, Y], where Y is mUuid, is dropped, and
						// a member with no devices is always kept.
						for (int index1 = 0; index1 < mDataList.get(index).getDevices().size(); index1++) {
							if (TextUtils.equals(mDataList.get(index).getDevices().get(index1).getUuid(), mUuid) || TextUtils.equals(mDataList.get(index).getContact().getPhone(), "NO_PHONE")) {
								find = true;
								break;
							}
						}
						if (!find) {
							list.add(mDataList.get(index));
						}
					}

					mDataList = list;
					mAdapter.update(mDataList);
					// A fresh all-false flag array, sized to the filtered list, keeps the indexes
					// aligned and discards earlier selections.
					beChose = new boolean[mDataList.size()];
					mSelectCount = 0;
					changeOkBtn();
				}

			}

			@Override
			public void onError(int errorCode, final String errorMsg) {
				DingUtils.showErrorAndWrongToastCommon(AddCatCameraMembersActivity.this, errorCode, errorMsg);
			}

			@Override
			public void onWrong(int errorCode, final String errorMsg) {
				DingUtils.showErrorAndWrongToastCommon(AddCatCameraMembersActivity.this, errorCode, errorMsg);
			}
		});
	}

	private void saveAuthorization() {


		RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/ddm/v1/multi_authorize_users");

		requestParams.put("uuid", mUuid);
		// Sends the selected userids as a JSON array string, for example ["a","b"] when two rows
		// are picked.
		requestParams.put("authorize_userids", new Gson().toJson(getBeChoseMember()));

		GlobalParam.gHttpMethod.addMultiDoorMirrorMemberToDevice(this, requestParams, new HttpInterface.GeneralCallback() {
			@Override
			public void onSuccess(Object... result) {
				// RESULT_OK here is -1, passed as the toast's icon argument, where -1 means no icon.
				mToastCommon.ToastShow(AddCatCameraMembersActivity.this, R.drawable.toast_style, RESULT_OK, "添加猫眼成员成功");
				// Closes only on success; after an error the selection stays in place so the user
				// can retry.
				finish();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				DingUtils.showErrorAndWrongToastCommon(AddCatCameraMembersActivity.this, errorCode, errorMsg);
			}

			@Override
			public void onWrong(int errorCode, String errorMsg) {
				DingUtils.showErrorAndWrongToastCommon(AddCatCameraMembersActivity.this, errorCode, errorMsg);
			}
		});
	}

	@OnClick(R.id.btn_add_new)
	public void onAddClicked() {
		saveAuthorization();
	}

	private void addCatCameraNewMember() {

		Intent addNewMemberintent = new Intent(this, CatCameraAddMemberActivity.class);
		// Passes the full list rather than the filtered one, so the next screen sees every member.
		addNewMemberintent.putExtra("memberinfos", (Serializable) mAllMembersList);
		addNewMemberintent.putExtra("uuid", mUuid);
		addNewMemberintent.putExtra("parent", mParent);
		// Request code 1000 is the one onActivityResult checks before finishing.
		startActivityForResult(addNewMemberintent, 1000);
	}

	/**
	 * get the userids of the members chosen to be added to this door mirror
	 */
	private List<String> getBeChoseMember() {
		List<String> members = new ArrayList<>();

		// Walks mDataList and beChose by the same index: flags [true, false, true] give the
		// userids of rows 0 and 2.
		for (int index = 0; index < mDataList.size(); index++) {
			if (beChose[index]) {
				members.add(mDataList.get(index).getUserid());
			}
		}

		return members;
	}

	private void changeOkBtn() {
		if (mSelectCount > 0) {
			btn_add_new.setClickable(true);
			// Enabled style: coloured background and white text. The else branch greys the button
			// and stops clicks.
			btn_add_new.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_style_color));
			btn_add_new.setTextColor(getResources().getColor(R.color.white));
		} else {
			btn_add_new.setClickable(false);
			btn_add_new.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_style_grey));
			btn_add_new.setTextColor(Color.parseColor("#e8e8e8"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK (-1) reply to the add-member request closes this screen; a cancel or
		// any other code leaves it open.
		if (resultCode == RESULT_OK && requestCode == 1000) {
			finish();
		}
	}
}
