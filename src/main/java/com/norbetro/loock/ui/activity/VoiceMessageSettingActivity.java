/*
 * Lets the user pick up to five lock members who hold some BLE, fingerprint or password
 * permission, and upload a recorded voice message to them for a chosen day. onCreate reads uuid,
 * file_path and role from the intent. Role 1 loads authorised members, sorts them by role and then
 * fetches profiles for avatars and names; any other role loads device members directly. Both paths
 * rebuild a filtered list, reset the parallel beChose array and mSelectCount, and refresh the
 * adapter. Item clicks toggle beChose, and changeOkBtn enables the title-bar action only while
 * something is chosen; that action uploads the file with its CRC16, the chosen user ids and the
 * begin/end millis of the date shown in tv_date.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.DeviceMemberInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.Permission;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.CircleCheckBox;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.view.VoiceMessageDatePicker;
import com.norbetro.ydbleapi.stack.CRC16;
import com.norbetro.ydbleapi.util.FileUtils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implements the date picker listener so picker changes are mirrored into tv_date, which the
 * upload later parses as the message day.
 */
public class VoiceMessageSettingActivity extends BaseActivity implements VoiceMessageDatePicker.IVoiceMessageDatePickerListener{


    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.lv_voice_message)
    ListView lv_voice_message;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.date_picker)
    VoiceMessageDatePicker date_picker;
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * Profiles (avatar, nickname) used only by the role-1 adapter to decorate mAuthMemberList rows
     * by matching user id; replaced wholesale when getMemberList succeeds.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();

    /**
     * Filtered device members shown when mRole is not 1; cleared and refilled on each successful
     * fetch.
     */
    private List<DeviceMemberInfo> mDeviceMemberInfos = new ArrayList<>();

    /**
     * Filtered, role-sorted authorised members shown when mRole is 1.
     */
    private List<AuthMemberInfo> mAuthMemberList = new ArrayList<>();
    private CommonAdapter<DeviceMemberInfo> mDeviceMemberInfoAdapter;
    private CommonAdapter<AuthMemberInfo> mAuthMemberInfoAdapter;

    /**
     * Taken from the "role" extra with default 2; only the value 1 selects the authorised-member
     * path, every other value the device-member path.
     */
    private int mRole;

    //选择memberList，用来判断是否勾选。
    private boolean[] beChose = null;
    private String mUuid;
    /**
     * Number of true entries in beChose; the item click handler keeps it between 0 and 5, and each
     * list fetch resets it to 0.
     */
    private int mSelectCount = 0;
    /**
     * Path of the recorded voice file from the "file_path" extra; uploadVoice sends this file, its
     * length and its CRC.
     */
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_setting);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();
        mUuid = getIntent().getStringExtra("uuid");
        mFilePath = getIntent().getStringExtra("file_path");
        mRole = getIntent().getIntExtra("role", 2);
        if (mRole != 1)
            getDeviceMemberInfos();
        else
            getAuthMemberInfos();

        initView();
        requestReadWriteExternalStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each fetch rebuilds beChose and zeroes mSelectCount, so coming back to this screen
        // clears any members already ticked.
        if (mRole != 1)
            getDeviceMemberInfos();
        else
            getAuthMemberInfos();
    }

    public void initView() {
        // The upload action starts disabled and grey; changeOkBtn, called at the end of initView
        // and after every selection change, keeps it in step with mSelectCount.
        tv_right.setClickable(false);
        tv_right.setTextColor(getResources().getColor(R.color.text_color_grey1));
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // The left icon goes through the same confirmation dialog as the hardware back
                // key, while tv_right starts the upload.
                switch (view.getId()) {
                    case R.id.iv_left:
                        showBackDialog();
                        break;
                    case R.id.tv_right:
                        uploadVoice();
                        break;
                    default:
                        break;
                }
            }
        });

        date_picker.setListener(this);
        // Seeds tv_date with the picker's initial date so an upload without any scrolling still
        // has a day to parse.
        tv_date.setText(date_picker.getCurDate());

        if (mRole != 1) {
            mDeviceMemberInfoAdapter = new CommonAdapter<DeviceMemberInfo>(this, mDeviceMemberInfos, R.layout.voice_message_member_item) {
                @Override
                public void convert(ViewHolder holder, DeviceMemberInfo deviceMemberInfo, View view, int position) throws ParseException {
                    CircleCheckBox cb = (CircleCheckBox) holder.getView(R.id.checkbox);
                    // Row position reads beChose[position], so beChose must be resized whenever
                    // the list it indexes is rebuilt.
                    cb.setCheck(beChose[position]);

                    // A missing avatar URL falls back to the default user image.
                    if (TextUtils.isEmpty(deviceMemberInfo.getAvatar()))
                        holder.setImageResource(R.id.iv_icon, R.mipmap.user_default);
                    else
                        holder.setImageByUrl(R.id.iv_icon, deviceMemberInfo.getAvatar());

                    holder.setText(R.id.tv_name, DingUtils.getLimitLengthName(deviceMemberInfo.getNickname()));
                    // Rows in the device-member path never show the manager badge.
                    holder.setHideGone(R.id.manager_icon);
                }
            };
            lv_voice_message.setAdapter(mDeviceMemberInfoAdapter);
        } else {
            mAuthMemberInfoAdapter = new CommonAdapter<AuthMemberInfo>(this, mAuthMemberList, R.layout.voice_message_member_item) {
                @Override
                public void convert(ViewHolder holder, AuthMemberInfo authMemberInfo, View view, int position) throws ParseException {
                    CircleCheckBox cb = (CircleCheckBox) holder.getView(R.id.checkbox);
                    cb.setCheck(beChose[position]);
                    // Each authorised member is matched by user id against mMemberList to get
                    // avatar and nickname; until getMemberList has returned, no profile matches
                    // and the row is not decorated.
                    for (int j = 0; j < mMemberList.size(); j++) {
                        MemberInfo memberInfo = mMemberList.get(j);
                        if (authMemberInfo.getUserid().equals(memberInfo.getUserid())) {
                            if (TextUtils.isEmpty(memberInfo.getAvatar()))
                                holder.setImageResource(R.id.iv_icon, R.mipmap.user_default);
                            else
                                holder.setImageByUrl(R.id.iv_icon, memberInfo.getAvatar());

                            String name = memberInfo.getNickname();
                            // Nicknames over 8 characters are shortened to the first three, "..."
                            // and the last three, e.g. "abcdefghijk" (11 chars) becomes
                            // "abc...ijk"; a nickname equal to the member's own user id is shown
                            // as "我" instead, and shorter names are shown unchanged.
                            if (name != null && name.length() > 8) {
                                if (mRole == 1 && TextUtils.equals(name, authMemberInfo.getUserid())) {
                                    name = "我";
                                } else {
                                    name = name.substring(0, 3) + "..." + name.substring(name.length() - 3);
                                }
                            }
                            holder.setText(R.id.tv_name, name);

                            // Role 1 members get the manager badge; the list is sorted by
                            // ascending role, so they appear first.
                            if (authMemberInfo.getRole() == 1)
                                holder.setVisible(R.id.manager_icon);
                            else
                                holder.setHideGone(R.id.manager_icon);
                        }
                    }
                }
            };
            lv_voice_message.setAdapter(mAuthMemberInfoAdapter);
        }

        // Reads the clicked row's checkbox so the visible box and beChose[position] change
        // together; ticking a sixth member is refused with a toast saying at most 5 members can be
        // chosen, leaving all state unchanged.
        lv_voice_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleCheckBox cb = view.findViewById(R.id.checkbox);
                if (cb.isCheck()) {
                    cb.setCheck(false);
                    beChose[position] = false;
                    mSelectCount--;
                } else {
                    if (mSelectCount < 5) {
                        cb.setCheck(true);
                        beChose[position] = true;
                        mSelectCount++;
                    } else {
                        mToastCommon.ToastShow(VoiceMessageSettingActivity.this, R.drawable.toast_style, -1,"最多可选择5个成员");
                    }
                }
                changeOkBtn();
            }
        });
        changeOkBtn();
    }

    @Override
    public void setCurDate(String date) {
        tv_date.setText(date);
    }

    @Override
    public void pickerScrolling(String date) {
        tv_date.setText(date);
    }

    /**
     * Enables and colours the upload action yellow while at least one member is ticked, otherwise
     * disables it and greys it.
     */
    public void changeOkBtn() {
        if (mSelectCount > 0) {
            tv_right.setClickable(true);
            tv_right.setTextColor(getResources().getColor(R.color.loock_yellow));
        }else{
            tv_right.setClickable(false);
            tv_right.setTextColor(getResources().getColor(R.color.text_color_grey1));
        }

    }

    /**
     * Fetches device members for the lock uuid; the filtered result replaces mDeviceMemberInfos.
     */
    private void getDeviceMemberInfos() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/device/member/");
        params.put("uuid", mUuid);
        params.put("hasDevice", 1);

        GlobalParam.gHttpMethod.getMasterDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                mDeviceMemberInfos.clear();
                List<DeviceMemberInfo> infos = (List<DeviceMemberInfo>) obj[0];

                for (int i = 0; i < infos.size(); i++) {
                    DeviceMemberInfo memberInfo = infos.get(i);
                    Permission permission = memberInfo.getSettings().getPermission();
                    // A member is kept if BLE access is switched on or they have at least one
                    // fingerprint, password or BLE list entry; members with none of these are not
                    // offered for selection.
                    if (permission.getBle().getIs_on() == 1
                            || permission.getFp().getList().size() > 0
                            || permission.getPwd().getList().size() > 0
                            || (permission.getBle() != null && permission.getBle().getList().size() > 0)
                    ) {
                        mDeviceMemberInfos.add(memberInfo);
                    }
                }
                // beChose is recreated at the filtered size so row positions line up with it; the
                // selection count restarts at 0 and the button is greyed.
                beChose = new boolean[mDeviceMemberInfos.size()];
                mSelectCount = 0;
                changeOkBtn();

                // An empty result skips the adapter refresh.
                if (mDeviceMemberInfos.size() > 0) {
                    mDeviceMemberInfoAdapter.update(mDeviceMemberInfos);
                    mDeviceMemberInfoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int statusCode, String error_msg) {
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
            }
        });
    }

    //=================================== 获取管理员的权限信息列表
    //主账号身份类型:1:admin2:member
    private void getAuthMemberInfos() {
        // Fetches members authorised on the lock uuid for the role-1 path.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                mAuthMemberList.clear();
                List<AuthMemberInfo> infos = (List<AuthMemberInfo>) obj[0];

                //收集过滤成员的列表。
                for (int i = 0; i < infos.size(); i++) {
                    AuthMemberInfo memberInfo = infos.get(i);
                    Permission permission = memberInfo.getSettings().getPermission();
                    // Same filter as the device path, except the BLE list is read from the BLE key
                    // permission.
                    if (permission.getBle().getIs_on() == 1
                            || permission.getFp().getList().size() > 0
                            || permission.getPwd().getList().size() > 0
                            || (permission.getBle_key() != null && permission.getBle_key().getList().size() > 0)
                            ) {
                        mAuthMemberList.add(memberInfo);
                    }
                }
                // beChose is sized before sorting; every entry is false at this point, so the
                // reorder cannot misalign it.
                beChose = new boolean[mAuthMemberList.size()];
                mSelectCount = 0;
                changeOkBtn();
                //按角色排序
                Collections.sort(mAuthMemberList, new ComparatorMember());

                // The adapter refresh is deferred to getMemberList so rows are drawn with profile
                // data; an empty list skips that request and the adapter is not refreshed.
                if (mAuthMemberList != null && mAuthMemberList.size() > 0)
                    getMemberList();
            }

            @Override
            public void onError(int statusCode, String error_msg) {
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
            }
        });
    }

    /**
     * Orders by ascending role, e.g. roles [2, 1, 2] become [1, 2, 2]; Collections.sort is stable,
     * so members with equal roles keep the server's order.
     */
    private class ComparatorMember implements Comparator<AuthMemberInfo> {

        @Override
        public int compare(AuthMemberInfo memberInfo1, AuthMemberInfo memberInfo2) {
            if (memberInfo1.getRole() > memberInfo2.getRole())
                return 1;
            else if (memberInfo1.getRole() == memberInfo2.getRole())
                return 0;
            else
                return -1;
        }

    }

    //================================= 账号信息相关 =====================================

    //获取成员列表（头像、昵称等）
    private void getMemberList() {
        // Requests the account's member profiles in detail; the result supplies avatars and
        // nicknames for the authorised-member rows.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);

        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // The returned list replaces mMemberList, and the adapter redraws mAuthMemberList
                // only when profiles actually arrived.
                mMemberList = (List<MemberInfo>) obj[0];

                if (mMemberList != null && mMemberList.size() > 0) {
                    mAuthMemberInfoAdapter.update(mAuthMemberList);
                    mAuthMemberInfoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int statusCode, String error_msg) {
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
            }
        });
    }

    private ToastCommon mToastCommon;

    /**
     * Shows a progress dialog, builds the upload request and closes the screen on success; on
     * either failure callback it hides the progress and shows a retry toast, leaving the screen
     * open so the user can try again.
     */
    public void uploadVoice() {
        ProgressUtils.showProgress2(this);
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/voice/operations/upload");
        if (params == null) {
            return;
        }
        File file = new File(mFilePath);
        params.put("uuid", mUuid);
        params.put("crc", getFileCrc(mFilePath));
        params.put("length", file.length());
        String fileName = file.getName();
        // The nickname is the file name minus its last four characters, e.g. "memo.amr" becomes
        // "memo".
        params.put("nickname", fileName.substring(0, fileName.length() - 4));
        // The chosen user ids are sent as a JSON array, e.g. ["u1","u3"].
        params.put("to", new Gson().toJson(getBeChoseMember()));
        params.put("begin", getVoiceBeginTime());
        params.put("end", getVoiceEndTime());
        GlobalParam.gHttpMethod.uploadVoice(file, this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                ProgressUtils.cancel();
                finish();

            }

            @Override
            public void onError(int statusCode, String error_msg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(VoiceMessageSettingActivity.this, R.drawable.toast_style_red, -1, "请求超时，请稍后重试");
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(VoiceMessageSettingActivity.this, R.drawable.toast_style, -1, "请求超时，请稍后重试");
            }
        });
    }

    /**
     * Walks the list for the current role in step with beChose and collects the user ids of ticked
     * rows in list order; beChose must have the same length as that list.
     */
    public List<String> getBeChoseMember() {
        List<String> strings = new ArrayList<>();
        if (mRole != 1) {
            for (int i = 0; i < mDeviceMemberInfos.size(); i++) {
                if (beChose[i])
                    strings.add(mDeviceMemberInfos.get(i).getUserid());
            }
        } else {
            for (int i = 0; i < mAuthMemberList.size(); i++) {
                if (beChose[i])
                    strings.add(mAuthMemberList.get(i).getUserid());
            }
        }
        return strings;
    }

    /**
     * Reads the day back from tv_date with the pattern yyyy年MM月dd日, so the label text must keep
     * that form; the time fields are then set to their lower bound for the "begin" parameter.
     */
    private long getVoiceBeginTime() {
        Date date = new Date();
        date.setTime(DateUtils.getTime(tv_date.getText().toString(), "yyyy年MM月dd日"));

        // 获取开始时间
        Calendar calendarStart = new GregorianCalendar();
        calendarStart.setTime(date);
        calendarStart.set(Calendar.HOUR, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        return calendarStart.getTimeInMillis();
    }

    /**
     * Same parse as the begin time, with the time fields set to their upper bound, so "begin" and
     * "end" bracket the same date shown in tv_date.
     */
    private long getVoiceEndTime() {
        Date date = new Date();
        date.setTime(DateUtils.getTime(tv_date.getText().toString(), "yyyy年MM月dd日"));
        // 获取结束时间
        Calendar calendarEnd = new GregorianCalendar();
        calendarEnd.setTime(date);
        calendarEnd.set(Calendar.HOUR, 23);
        calendarEnd.set(Calendar.MINUTE, 59);
        calendarEnd.set(Calendar.SECOND, 59);
        calendarEnd.set(Calendar.MILLISECOND, 999);
        return calendarEnd.getTimeInMillis();
    }

    /**
     * Returns 0 for an empty path or an empty file; otherwise the whole file is read into memory
     * and CRC16 is computed over all its bytes.
     */
    private int getFileCrc(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        byte[] dataArray = FileUtils.getBytesFromFile(new File(filePath));
        if (dataArray.length == 0) {
            return 0;
        }
        return CRC16.getCrc(dataArray);
    }

    /**
     * The screen closes only when OK is pressed; cancelling keeps the selection and the recording.
     */
    private void showBackDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("留言未完成，确定要返回吗？");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialogUtils.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the confirmation dialog decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求外部存储的读写权限
     */
    private void requestReadWriteExternalStoragePermission() {
        // Acts only when either storage permission is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            boolean isFirstRequestAllPermission = (boolean) SPUtil.getInstance(this).get("firstRequestAllPermission", true);

            // The flag is stored before the first request, so every later visit takes the else
            // branch.
            if (isFirstRequestAllPermission) {
                SPUtil.getInstance(this).put("firstRequestAllPermission", false);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // When neither permission needs a rationale after an earlier request, the user has
                // chosen not to be asked again, so the dialog sends them to this app's details
                // page in system settings.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    DialogUtils dialogUtils = new DialogUtils(this);
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent(getString(R.string.hint_alert_set_permission));
                    dialogUtils.setOkBtnText(getString(R.string.set));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    });
                    // Cancelling does nothing and the screen carries on without the permission.
                    dialogUtils.setCancelBtnText(getString(R.string.lockpattern_continue_button_text));
                    dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                        @Override
                        public void onCancelClicked() {

                        }
                    });
                    dialogUtils.setOnKeyListener(true);
                    dialogUtils.show();
                } else {
                    // Otherwise both permissions are requested again with request code 0.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            }
        }
    }
}
