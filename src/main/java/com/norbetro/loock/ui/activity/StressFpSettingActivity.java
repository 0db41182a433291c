/*
 * Lets the user turn a lock fingerprint into a duress fingerprint, identified by the fingerprint
 * id, name, owner, alarm phone and parent flag taken from the launching intent. A name field, fed
 * by typing or by a preset tag, and two phone fields each rerun checkCanSave, which decides
 * whether the title bar's right-hand save text is clickable. At the same time the screen loads the
 * device's authorized members and then all members with details, so each phone row can show a
 * nickname; both callbacks refresh the list through mUIHandler. Saving flags the fingerprint as
 * dangerous on the server, and the delete button removes it over Bluetooth or through a gateway.
 */
package com.norbetro.loock.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.TagAdapter;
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
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.view.flowTag.FlowTagLayout;
import com.norbetro.loock.view.flowTag.OnTagSelectListener;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

/**
 * Activity holding the form state in fields filled once in onCreate; the network and Bluetooth
 * callbacks read those fields later, so they must not be cleared while a request is pending.
 */
public class StressFpSettingActivity extends BaseActivity {
    public static final String TAG = "StressFpSettingActivity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.edit_fp_name)
    EditText edit_fp_name;
    @BindView(R.id.edit_alarm_phone1)
    EditText edit_alarm_phone1;
    @BindView(R.id.edit_alarm_phone2)
    EditText edit_alarm_phone2;
    @BindView(R.id.ft_fp)
    FlowTagLayout ft_fp;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.iv_clear2)
    ImageView iv_clear2;
    @BindView(R.id.iv_clear3)
    ImageView iv_clear3;
    @BindView(R.id.lv_phone)
    ListView lv_phone;
    @BindView(R.id.btn_delete)
    Button btn_delete;

    private LockInfo mLockInfo;

    /**
     * Adapter over mAuthMemberList; its rows look up nicknames in mMemberList, so both lists must
     * be filled before rows show any text.
     */
    private CommonAdapter<AuthMemberInfo> mAuthAdapter;
    /**
     * Authorized members of this device, limited to user ids of at most 11 characters; rows of
     * lv_phone map to this list by position.
     */
    private List<AuthMemberInfo> mAuthMemberList = new ArrayList<>();
    /**
     * All members with details, used only to turn a user id into a nickname.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();

    private ToastCommon mToastCommon;
    private String mUuid;
    /**
     * Fingerprint id from the intent, or -1 when the extra is missing; it is sent unchanged in the
     * save and delete calls.
     */
    private int mFpId;
    private String mFpName;
    private String mUserId;
    private String mAlarmCall;
    /**
     * Parent value from the intent; deletFp uses the gateway only when it is non-null and not
     * "GOD", compared without regard to case.
     */
    private String mParent;

    private TagAdapter<String> mFpTagAdapter;

    private HttpMethod4C mHttpMethod4C = new HttpMethod4C();

    /**
     * Message code posted to mUIHandler to redraw the phone list; it only has to differ from other
     * codes that handler checks.
     */
    private final int UI_REFRESH_PHONE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_stress_fp);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        // Every extra is read once here; a missing string extra stays null and is passed on as
        // such to the requests below.
        mUuid = getIntent().getStringExtra("device_id");
        mFpId = getIntent().getIntExtra("fp_id", -1);
        mFpName = getIntent().getStringExtra("fp_name");
        mUserId = getIntent().getStringExtra("userid");
        mAlarmCall = getIntent().getStringExtra("alarm_call");
        mParent = getIntent().getStringExtra("parent");

        // initUI must run before initFpData, since it creates mFpTagAdapter, which initFpData
        // fills.
        initUI();
        initFpData();
        // initListView also starts the member requests, so loading begins as soon as the screen is
        // created.
        initListView();
    }

    /**
     * Builds the title bar actions, the preset-name tags and the text watchers that keep the save
     * action's state current.
     */
    void initUI(){
        btn_delete.setVisibility(View.VISIBLE);
        titlebar = (CustomTitlebar)findViewById(R.id.titlebar);
        titlebar.setTilte("设置胁迫指纹");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // The left icon closes the screen without saving, and the right text triggers the
                // save request.
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        updateStressFp();
                        break;
                    default:
                        break;
                }
            }
        });

        // In single-check mode at most one tag is selected, so the loop below copies exactly one
        // preset name into the name field.
        mFpTagAdapter = new TagAdapter<>(this);
        // 单选模式
        ft_fp.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        ft_fp.setAdapter(mFpTagAdapter);
        ft_fp.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // A deselect arrives as an empty list and leaves the name field as it is.
                if (selectedList != null && selectedList.size() > 0){
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList){
                        sb.append(parent.getAdapter().getItem(index));
                    }
                    edit_fp_name.setText(sb.toString());
                }
            }
        });
        // The prefilled name is set before the watcher is attached, so this setText does not run
        // checkCanSave.
        edit_fp_name.setText(mFpName);
        edit_fp_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the name, including one made by tag selection or the clear icon,
                // re-evaluates the save action.
                checkCanSave();
            }
        });
        // As with the name, the prefilled alarm phone is set before its watcher, so it shows no
        // clear icon and triggers no check until edited.
        edit_alarm_phone1.setText(mAlarmCall);
        edit_alarm_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon for this field is shown only while the field has text.
                if (TextUtils.isEmpty(s.toString())){
                    iv_clear2.setVisibility(View.INVISIBLE);
                }
                else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }

                checkCanSave();
            }
        });

        // The second phone field also gates the clear icon and the check, but its text is not sent
        // by updateStressFp.
        edit_alarm_phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())){
                    iv_clear3.setVisibility(View.INVISIBLE);
                }
                else {
                    iv_clear3.setVisibility(View.VISIBLE);
                }

                checkCanSave();
            }
        });

        // The save text starts disabled, because the prefilled values above never reached
        // checkCanSave; the user must edit a field to enable it.
        tv_right.setClickable(false);
    }

    /**
     * Fills the tag row with six fixed preset names; choosing one writes it into the name field
     * through the select listener.
     */
    private void initFpData() {
        List<String> listFpName = new ArrayList<>();
        listFpName.add("我的指纹");
        listFpName.add("老婆的指纹");
        listFpName.add("老公的指纹");
        listFpName.add("孩子的指纹");
        listFpName.add("爸爸的指纹");
        listFpName.add("妈妈的指纹");
        mFpTagAdapter.onlyAddAll(listFpName);
    }

    /**
     * Clears both the tag selection and the name; the empty name then disables the save action
     * through the name watcher.
     */
    @OnClick(R.id.iv_clear)
    public void clear() {
        ft_fp.clearAllOption();
        edit_fp_name.setText("");
    }

    @OnClick(R.id.iv_clear2)
    public void clear2() {
        edit_alarm_phone1.setText("");
    }

    @OnClick(R.id.iv_clear3)
    public void clear3() {
        edit_alarm_phone2.setText("");
    }

    /**
     * Hides the soft keyboard first, then returns true for a non-empty name, or shows a toast and
     * returns false.
     */
    public Boolean checkFpNameIsAvailable() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_fp_name.getWindowToken(), 0);

        if (edit_fp_name.getText().toString().length() > 0) {
            return true;
        }
        else {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请输入指纹名称!");
            return false;
        }
    }

    /**
     * Creates the phone list adapter and click handling, then starts the two-step member load.
     */
    public void initListView() {
        mAuthAdapter = new CommonAdapter<AuthMemberInfo>(this, mAuthMemberList,
                R.layout.guarantee_phone_item) {
            @Override
            public void convert(ViewHolder holder, AuthMemberInfo item, View convertView, int position) throws ParseException {
                // 用成员昵称显示授权号码
                for (int i = 0; i < mMemberList.size(); i++) {
                    if (mMemberList.get(i).getUserid().equals(item.getUserid())) {
                        holder.setText(R.id.tv_nickname, mMemberList.get(i).getNickname());
                        holder.setText(R.id.tv_phone, item.getUserid());
                    }
                }
            }
        };

        lv_phone.setAdapter(mAuthAdapter);
        lv_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row copies its user id into the first phone field, which runs that
                // field's watcher and may enable saving.
                edit_alarm_phone1.setText(mAuthMemberList.get(position).getUserid());
            }
        });

        // Started only after the adapter is attached, so the refresh posted by the callbacks
        // always finds mAuthAdapter set.
        getAuthMemberList();
    }

    /**
     * 获取用户列表
     */
    private void getAuthMemberList() {
        // Requests the members of this device by its uuid, and on success chains getMemberList so
        // nicknames load second.
        RequestParams getMembersParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        getMembersParams.put("uuid", mUuid);

        GlobalParam.gHttpMethod.getDeviceMembers(this, getMembersParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {
                // The list is replaced, not appended to, so a repeated load does not duplicate
                // rows.
                mAuthMemberList.clear();

                mAuthMemberList.addAll((List<AuthMemberInfo>) data[0]);

                // Walks backwards so that removing an entry never shifts an entry not yet visited;
                // ids longer than 11 characters are dropped, for example a 12-character id is
                // removed and an 11-character one kept.
                for (int i = mAuthMemberList.size() - 1; i >= 0; i--) {
                    AuthMemberInfo memberInfo = mAuthMemberList.get(i);
                    if (memberInfo.getUserid().length() > 11) {
                        mAuthMemberList.remove(memberInfo);
                    }
                }

                // Posted through the handler so the redraw runs on the main thread and is skipped
                // once the activity is finishing.
                mUIHandler.sendEmptyMessage(UI_REFRESH_PHONE);

                // Called only after the authorized list is set, so the later refresh shows both
                // lists together.
                getMemberList();
            }

            @Override
            public void onError(int error, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, error, errMsg);
            }

            @Override
            public void onWrong(int error, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, error, errMsg);
            }
        });
    }

    /**
     * Fetches all members with details; this request carries a timestamp and the detail flag but
     * no device uuid.
     */
    private void getMemberList() {
        RequestParams getMembersParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        getMembersParams.put("timestamp", System.currentTimeMillis());
        getMembersParams.put("detail", 1);

        GlobalParam.gHttpMethod.getMembers(this, getMembersParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {
                mMemberList.clear();
                mMemberList.addAll((List<MemberInfo>) data[0]);

                // The refresh is posted through mUIHandler instead of notifying the adapter
                // directly. If the member list is empty, no second refresh is posted here.
                if (mMemberList != null && mMemberList.size() > 0) {
                    mUIHandler.sendEmptyMessage(UI_REFRESH_PHONE);
                }
            }

            @Override
            public void onError(int error, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, error, errMsg);
            }

            @Override
            public void onWrong(int error, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, error, errMsg);
            }
        });
    }

    /**
     * The save text is enabled only when the name is non-empty and the first phone has at least 11
     * characters. For example, name "a" with phone1 empty and phone2 "13800000000" passes the
     * first test, since not both phones are empty, but phone1's length 0 is below 11, so saving
     * stays disabled.
     */
    public void checkCanSave() {
        if ((TextUtils.isEmpty(edit_alarm_phone1.getText().toString()) && TextUtils.isEmpty(edit_alarm_phone2.getText().toString()))
                || TextUtils.isEmpty(edit_fp_name.getText().toString())) {
            tv_right.setTextColor(getResources().getColor(R.color.text_color_grey1));
            tv_right.setClickable(false);
        } else {
            if (edit_alarm_phone1.getText().toString().length() < 11) {
                tv_right.setTextColor(getResources().getColor(R.color.text_color_grey1));
                tv_right.setClickable(false);
            } else {
                tv_right.setTextColor(getResources().getColor(R.color.text_color_black1));
                tv_right.setClickable(true);
            }
        }
    }

    public void updateStressFp(){
        // Builds the request from the current field values; only the first phone is sent as the
        // alarm call, and is_danger 1 flags the fingerprint.
        RequestParams param = HttpManager.getGeneralParam(this, "/api/lock/v1/fp/in_danger");
        param.put("fp_id", mFpId);
        param.put("is_danger", 1);
        param.put("alarm_call", edit_alarm_phone1.getText().toString());
        param.put("userid", mUserId);
        param.put("uuid", mUuid);
        param.put("nickname", edit_fp_name.getText().toString());

        GlobalParam.gHttpMethod.updateStressFp(StressFpSettingActivity.this, param, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {
                MyLogger.ddLog(TAG).i("updateStressFp " + " Success");
                mToastCommon.ToastShow(StressFpSettingActivity.this, R.drawable.toast_style, -1, "保存胁迫指纹成功");
                finish();
            }

            @Override
            public void onError(int error, String errMsg) {
                MyLogger.ddLog(TAG).i("updateStressFp " + " Error");
                mToastCommon.ToastShow(StressFpSettingActivity.this, R.drawable.toast_style_red, -1, "保存胁迫指纹失败");
            }

            @Override
            public void onWrong(int error, String errMsg) {
                MyLogger.ddLog(TAG).i("updateStressFp " + " Wrong");
                mToastCommon.ToastShow(StressFpSettingActivity.this, R.drawable.toast_style_red, -1, "保存胁迫指纹失败");
            }
        });
    }

    /**
     * Delete button handler; the flow chosen depends on the lock and on mParent, as described in
     * deletFp.
     */
    @OnClick(R.id.btn_delete)
    public void clickOnDeleteFp(){
        deletFp();
    }

    /**
     * Failure dialog for the gateway delete; its OK button closes the screen as well as the
     * dialog.
     */
    private void showDeleteFailDialog(String msg) {
        DialogUtils dialog = new DialogUtils(StressFpSettingActivity.this);
        dialog.setTitle("提示");
        dialog.setContent(msg);
        dialog.setOkBtnText(getString(R.string.ok));
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Picks one of three delete flows, each behind its own confirmation dialog; the first and last
     * delete over Bluetooth with the same callback, and the middle one uses the gateway.
     */
    public void deletFp() {
        // isSupportByGatewayDelFp is true when the lock's firmware is below the version for
        // gateway deletion: then deletion goes over Bluetooth after a confirmation. The gateway
        // call is used only in the else branch when mParent is set and is not "GOD".
        if (DingUtils.isSupportByGatewayDelFp(DeviceInfoManager.getInstance(this).getLockerInfo(mUuid))) {
            DialogUtils utils = new DialogUtils(this);
            utils.setTitle("提示");
            utils.setContent("删除指纹需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？");
            utils.setOkBtnText(getString(R.string.ok));
            utils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    // The progress dialog stays up until onProgress reports the success code or
                    // onError fires; onSuccess and onStage take no action in this flow.
                    ProgressUtils.showProgress2(StressFpSettingActivity.this);
                    YDBleManager.getInstance().deleteFp(StressFpSettingActivity.this,
                            mUuid,
                            GlobalParam.mUserInfo.getPhone(),
                            mFpId,
                            new YDBleCallback.OperateFpCallback() {
                                @Override
                                public void onProgress(int code, String message) {
                                    // 6026: 指纹删除成功
                                    if (code == Constants.YD_BLE_PROGRESS_CODE_DELETE_FP_SUCCESS) {
                                        ProgressUtils.cancel();
                                        mToastCommon.ToastShow(StressFpSettingActivity.this, R.drawable.toast_style, -1, "删除指纹成功");
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(int error, String msg) {
                                    ProgressUtils.cancel();
                                    // On a Bluetooth failure the progress is closed and the screen
                                    // stays open, so the user can try again.
                                    mToastCommon.ToastShow(StressFpSettingActivity.this, R.drawable.toast_style_red, -1, "删除指纹失败");
                                }

                                @Override
                                public void onSuccess(Object... data) {

                                }

                                @Override
                                public void onStage(int stage, Object... data) {

                                }
                            });
                }
            });
            utils.setCancelBtnText("取消");
            utils.show();
        } else {

            if (null != mParent && !mParent.equalsIgnoreCase("GOD")) {
                DialogUtils utils = new DialogUtils(this);
                utils.setTitle("提示");
                utils.setContent("确定要删除该指纹吗？");
                utils.setOkBtnText(getString(R.string.ok));
                utils.setOkListener(new DialogUtils.OKListener() {
                    @Override
                    public void onOKClicked() {
                        // The gateway delete shows no progress dialog; success or failure is
                        // reported only when the callback returns.
                        YDBleManager.getInstance().deleteFpGateway(mFpId, mUuid, mUserId, new YDBleCallback.GeneralCallback() {
                            @Override
                            public void onSuccess(Object... data) {
                                // Stores the delete time in seconds under a key made from the uuid
                                // after its first 10 characters plus the fingerprint id; a uuid
                                // shorter than 10 characters makes substring throw here.
                                SPUtil.getInstance(mContext).put("delete_fp_refresh_time" + mUuid.substring(10) + mFpId, System.currentTimeMillis() / 1000);
                                finish();
                            }

                            @Override
                            public void onError(int error, String msg) {
                                // Gateway failures show the message in a dialog whose OK closes
                                // the screen, unlike the Bluetooth flows, which stay open.
                                showDeleteFailDialog(msg);
                            }

                            @Override
                            public void onProgress(int code, String message) {

                            }
                        });
                    }
                });
                utils.setCancelBtnText("取消");
                utils.show();
            } else {
                // Without a gateway parent the delete falls back to the same Bluetooth flow as the
                // first branch, after a prompt saying no gateway is present.
                DialogUtils utils = new DialogUtils(this);
                utils.setTitle("提示");
                utils.setContent("您当前是无网关状态，需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？");
                utils.setOkBtnText(getString(R.string.ok));
                utils.setOkListener(new DialogUtils.OKListener() {
                    @Override
                    public void onOKClicked() {
                        ProgressUtils.showProgress2(StressFpSettingActivity.this);
                        YDBleManager.getInstance().deleteFp(StressFpSettingActivity.this,
                                mUuid,
                                GlobalParam.mUserInfo.getPhone(),
                                mFpId,
                                new YDBleCallback.OperateFpCallback() {
                                    @Override
                                    public void onProgress(int code, String message) {
                                        // 6026: 指纹删除成功
                                        if (code == Constants.YD_BLE_PROGRESS_CODE_DELETE_FP_SUCCESS) {
                                            ProgressUtils.cancel();
                                            mToastCommon.ToastShow(StressFpSettingActivity.this, R.drawable.toast_style, -1, "删除指纹成功");
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onError(int error, String msg) {
                                        ProgressUtils.cancel();
                                        mToastCommon.ToastShow(StressFpSettingActivity.this, R.drawable.toast_style_red, -1, "删除指纹失败");
                                    }

                                    @Override
                                    public void onSuccess(Object... data) {

                                    }

                                    @Override
                                    public void onStage(int stage, Object... data) {

                                    }
                                });
                    }
                });
                utils.setCancelBtnText("取消");
                utils.show();
            }
        }
    }


    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * every message is handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued when the activity is finishing are dropped, so the adapter is
            // not redrawn on a closing screen.
            if (isFinishing()) {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }
            switch (msg.what) {
                case UI_REFRESH_PHONE:
                    mAuthAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isLowVersion(String version) {
        if (version.isEmpty()) {
            return false;
        }
        String[] standerVersionStringArray = "2.3.0.0".split("\\.");
        String[] localVersionStringArray = version.split("\\.");
        if (localVersionStringArray.length == 4) {
            for (int i = 0; i < localVersionStringArray.length; i++) {
                if (Integer.parseInt(localVersionStringArray[i]) < Integer.parseInt(standerVersionStringArray[i])) {
                    return true;
                } else if (Integer.parseInt(localVersionStringArray[i]) > Integer.parseInt(standerVersionStringArray[i])) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return false;
    }


    /**
     * Tapping the outer layout hides the keyboard opened for the name field.
     */
    @OnClick(R.id.ll_layout)
    public void clickOnStressFpLayout() {
        DingUtils.hideInputMethod(mContext, edit_fp_name);
    }
}
