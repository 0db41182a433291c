/*
 * Screen for naming a fingerprint, run in one of two modes read from the launching intent. Mode 1
 * renames an existing fingerprint through a server call and returns the new nickname as the
 * activity result. Mode 0 names a freshly enrolled print and forwards the name, alarm phones and
 * duress flag to AddFpActivity. onCreate reads the extras, initUI wires the title bar, preset name
 * tags, text watcher and, for some lock models, a duress-fingerprint toggle, and initFpData then
 * fills the tags. The duress toggle passes a gateway check and a server count of existing duress
 * prints, with the result applied on mUIHandler, while two alarm phone rows keep their values as
 * label text, with "未设置" meaning not set.
 */
package com.norbetro.loock.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.TagAdapter;
import com.norbetro.loock.common.Constants;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.view.flowTag.FlowTagLayout;
import com.norbetro.loock.view.flowTag.OnTagSelectListener;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the mContext used by the server count call below.
 */
public class NameFpActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.ft_fp)
    FlowTagLayout ft_fp;
    @BindView(R.id.edit_fp_name)
    net.qiujuer.genius.ui.widget.EditText edit_fp_name;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.rl_add_stress_fp)
    RelativeLayout rl_add_stress_fp;
    @BindView(R.id.toggle_add_stress_fp)
    ToggleButton toggle_add_stress_fp;
    @BindView(R.id.tv_add_stress_fp_des)
    TextView tv_add_stress_fp_des;
    @BindView(R.id.tv_add_stress_fp_notice)
    TextView tv_add_stress_fp_notice;
    @BindView(R.id.rl_stress_fp_alarm_phone_first)
    RelativeLayout rl_stress_fp_alarm_phone_first;
    @BindView(R.id.rl_stress_fp_alarm_phone_second)
    RelativeLayout rl_stress_fp_alarm_phone_second;
    @BindView(R.id.tv_stress_fp_alarm_phone_first_des)
    net.qiujuer.genius.ui.widget.TextView tv_stress_fp_alarm_phone_first_des;
    @BindView(R.id.tv_stress_fp_alarm_phone_second_des)
    net.qiujuer.genius.ui.widget.TextView tv_stress_fp_alarm_phone_second_des;
    @BindView(R.id.tv_right)
    TextView tv_right;
    /**
     * Backs the preset name tags shown in ft_fp.
     */
    private TagAdapter<String> mFpTagAdapter;
    /**
     * Defaults to -1 when the extra is missing; then neither mode branch runs, so the title, right
     * action and back arrow do nothing mode-specific.
     */
    private int mFpNameType;   //1 :修改指纹名称  0 :新录入指纹命名

    private String mUuid;
    private int mFpId;          //指纹id
    private String mUserId;
    private String mFpName;
    private String mParent;
    private String mLockModel;
    private ToastCommon mToastCommon;
    private HttpMethod4C mHttpMethod4C;
    /**
     * Count of this lock's fingerprints flagged is_danger == 1; getStressFpTotalCount fills it and
     * mUIHandler reads it to decide whether another duress print may be turned on.
     */
    private int mStressFpTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar to the title bar colour before the layout is set.
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_name_fp);
        // Binding must follow setContentView so the annotated views can be found.
        ButterKnife.bind(this);

        // All identifying extras are read once here; later server calls use mUuid, mFpId and
        // mUserId exactly as they were at launch.
        mFpNameType = getIntent().getIntExtra("fp_name_type", -1);
        mUuid = getIntent().getStringExtra("uuid");
        mFpId = getIntent().getIntExtra("fp_id", -1);
        mUserId = getIntent().getStringExtra("userid");
        mFpName = getIntent().getStringExtra("nickname");
        mParent = getIntent().getStringExtra("parent");
        mLockModel = getIntent().getStringExtra("lock_model");
        mToastCommon = ToastCommon.createToastConfig();

        // initUI must run before initFpData because it creates mFpTagAdapter, which initFpData
        // fills.
        initUI();
        initFpData();
    }

    void initUI() {
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    // Back arrow: mode 1 simply closes, while mode 0 asks for confirmation first
                    // because the print is already enrolled in the lock.
                    case R.id.iv_left: {
                        if (mFpNameType == 1) {
                            finish();
                        } else if (mFpNameType == 0) {
                            quit();
                        }
                    }
                    break;

                    // Right action: mode 1 validates and renames on the server at once; mode 0
                    // validates, then forwards the name only with a network connection, otherwise
                    // it shows the offline dialog whose buttons still go on.
                    case R.id.tv_right: {
                        if (mFpNameType == 1) {
                            if (checkFpNameIsAvailable()) {
                                modifyFpName();
                            }
                        } else if (mFpNameType == 0) {
                            MyLogger.ddLog("NameFpActivity").e("命名:" + checkFpNameIsAvailable());
                            if (checkFpNameIsAvailable()) {
                                if (NetUtils.isConnected(NameFpActivity.this)) {
                                    nameFpReturnAppFp();
                                } else {
                                    showDialogNoNetwork();
                                }
                            }
                        }
                    }
                    break;
                }
            }
        });
        mFpTagAdapter = new TagAdapter<String>(this);
        // The listener below copes with any number of selected indices, whatever the checked mode
        // 1 allows.
        ft_fp.setTagCheckedMode(1);
        ft_fp.setAdapter(mFpTagAdapter);
        ft_fp.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Selected tag texts are joined with no separator in the order of selectedList,
                // e.g. index [0] gives "我的指纹"; an empty selection leaves the field unchanged, and
                // the cursor then moves to the end of the new text.
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                    }
                    edit_fp_name.setText(sb.toString());
                    edit_fp_name.setSelection(sb.toString().length());
                }
            }
        });

        // The right action starts disabled and greyed; the watcher below is the only place that
        // enables it, so the setText calls later in this method decide its first state.
        tv_right.setClickable(false);
        tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_default_color));
        edit_fp_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String nickName = s.toString();
                // Empty text disables the action; text containing a space shows a red toast and
                // also disables it; any other text enables it and switches to the pressed colour.
                if (TextUtils.isEmpty(nickName)) {
                    tv_right.setClickable(false);
                    tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_default_color));
                } else if (nickName.contains(" ")) {
                    mToastCommon.ToastShow(NameFpActivity.this, R.drawable.toast_style_red, -1, "昵称中不能包含空白字符！");
                    tv_right.setClickable(false);
                    tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_default_color));
                } else {
                    tv_right.setClickable(true);
                    tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_press_color));
                }
            }
        });
        // Mode 1 prefills the current nickname; mode 0 prefills the first preset name, which
        // through the watcher enables the right action at once.
        if (mFpNameType == 1) {
            titlebar.setTilte("修改指纹名称");
            edit_fp_name.setText(mFpName);
        } else if (mFpNameType == 0) {
            titlebar.setTilte("设置指纹名称");
            edit_fp_name.setText("我的指纹");

            mHttpMethod4C = new HttpMethod4C();
            // Duress-fingerprint options appear only for lock models in LOCK_F3S_F3P_MODEL_ARR or
            // the three listed models; elsewhere the toggle row stays hidden, and
            // nameFpReturnAppFp checks that visibility before asking about a missing alarm phone.
            if (DingUtils.isHave(Constants.LOCK_F3S_F3P_MODEL_ARR, mLockModel) ||
                    TextUtils.equals("TFPL801", mLockModel) ||
                    TextUtils.equals("PFPL802", mLockModel) ||
                    TextUtils.equals("PFPL803", mLockModel)) {
                rl_add_stress_fp.setVisibility(View.VISIBLE);
                tv_add_stress_fp_des.setVisibility(View.VISIBLE);
                tv_add_stress_fp_notice.setVisibility(View.VISIBLE);
                // Every toggle change shows or hides the two alarm phone rows together.
                toggle_add_stress_fp.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        showAlarmPhoneView(on);
                    }
                });

                // An is_danger extra of 1 starts the toggle on with the phone rows shown; any
                // other value, including the default 0, leaves the layout's state.
                int isDanger = getIntent().getIntExtra("is_danger", 0);
                if (isDanger == 1) {
                    toggle_add_stress_fp.setToggleOn();
                    showAlarmPhoneView(true);
                }
            }
        }

        // Puts the cursor at the end of whatever text was prefilled.
        edit_fp_name.setSelection(edit_fp_name.getText().length());
    }

    /**
     * Both phone rows share one visibility; false uses GONE so they take no space in the layout.
     */
    private void showAlarmPhoneView(boolean showFlag) {
        if (showFlag) {
            rl_stress_fp_alarm_phone_first.setVisibility(View.VISIBLE);
            rl_stress_fp_alarm_phone_second.setVisibility(View.VISIBLE);
        } else {
            rl_stress_fp_alarm_phone_first.setVisibility(View.GONE);
            rl_stress_fp_alarm_phone_second.setVisibility(View.GONE);
        }
    }

    /**
     * Six preset names offered as tags; tapping one copies it into the name field through the
     * select listener set in initUI.
     */
    private void initFpData() {
        List<String> data = new ArrayList<String>();
        data.add("我的指纹");
        data.add("老婆的指纹");
        data.add("老公的指纹");
        data.add("孩子的指纹");
        data.add("爸爸的指纹");
        data.add("妈妈的指纹");
        mFpTagAdapter.onlyAddAll(data);
    }

    /**
     * Clears both the tag selection and the text, and the empty text then disables the right
     * action through the watcher.
     */
    @OnClick(R.id.iv_clear)
    public void clear() {
        ft_fp.clearAllOption();
        edit_fp_name.setText("");
    }

    /**
     * Hides the soft keyboard first, then rejects a name that is empty once spaces are removed,
     * e.g. "  " fails with a toast; any other text returns true.
     */
    public Boolean checkFpNameIsAvailable() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法
        imm.hideSoftInputFromWindow(edit_fp_name.getWindowToken(), 0);

        if (TextUtils.isEmpty(edit_fp_name.getText().toString().replace(" ", ""))) {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请输入指纹名称!");
            return false;
        }
        return true;
    }

    /**
     * Back-out confirmation for mode 0: cancel keeps the user here, continue opens AddFpActivity
     * with no name extras, and the dialog text warns the print will get a default name.
     */
    void quit() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("指纹已经在锁内录入成功，继续返回将会把指纹命名为“指纹X”，是否继续？");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        dialogUtils.setOkBtnText("继续");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                Intent intent = new Intent(NameFpActivity.this, AddFpActivity.class);
                startActivity(intent);
            }
        });
        dialogUtils.show();
    }

    /**
     * Shown in mode 0 when no network is connected; both buttons go on to nameFpReturnAppFp.
     */
    private void showDialogNoNetwork() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("指纹名称设置失败，将被默认为“指纹X”，或更换网络后重试");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setCancelBtnText("取消重试");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                nameFpReturnAppFp();
            }
        });
        dialogUtils.setOkBtnText("继续保存");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                nameFpReturnAppFp();
            }
        });
        dialogUtils.show();
    }

    /**
     * Builds the alarm_call value from the two phone labels, treating empty or "未设置" as no number.
     * Traces: first 138, second 139 gives "138,139"; first unset, second 139 gives "139"; second
     * unset gives the first alone, or empty when both are unset.
     */
    private void nameFpReturnAppFp() {
        String alarmPhoneFirst = tv_stress_fp_alarm_phone_first_des.getText().toString();
        String alarmPhoneSecond = tv_stress_fp_alarm_phone_second_des.getText().toString();
        if (TextUtils.isEmpty(alarmPhoneFirst) || TextUtils.equals(alarmPhoneFirst, "未设置")) {
            alarmPhoneFirst = "";
        }
        if (!TextUtils.isEmpty(alarmPhoneSecond) && !TextUtils.equals(alarmPhoneSecond, "未设置")) {
            if (!TextUtils.isEmpty(alarmPhoneFirst)) {
                alarmPhoneSecond = alarmPhoneFirst + "," + alarmPhoneSecond;
            }
        } else {
            alarmPhoneSecond = alarmPhoneFirst;
        }

        // With no phone set while the visible duress toggle is on, the user must confirm first;
        // otherwise AddFpActivity starts directly.
        if (TextUtils.isEmpty(alarmPhoneSecond) &&
                rl_add_stress_fp.getVisibility() == View.VISIBLE &&
                toggle_add_stress_fp.isToggleOn()) {
            showDialogNoAlarmCall(alarmPhoneSecond);
        } else {
            Intent intent = new Intent(this, AddFpActivity.class);
            // Spaces are removed from the submitted name, and is_danger is sent as 1 or 0 from the
            // toggle state.
            intent.putExtra("fp_name", edit_fp_name.getText().toString().replaceAll(" ", ""));
            intent.putExtra("alarm_call", alarmPhoneSecond);
            intent.putExtra("is_danger", toggle_add_stress_fp.isToggleOn() ? 1 : 0);
            startActivity(intent);
        }
    }

    /**
     * Confirmation for a duress print with no alarm phone; continue forwards the same extras as
     * nameFpReturnAppFp, with alarmPhone as passed in, which on this path is empty.
     */
    private void showDialogNoAlarmCall(final String alarmPhone) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("您未设置手机号");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        dialogUtils.setOkBtnText("继续");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                Intent intent = new Intent(NameFpActivity.this, AddFpActivity.class);
                intent.putExtra("fp_name", edit_fp_name.getText().toString().replaceAll(" ", ""));
                intent.putExtra("alarm_call", alarmPhone);
                intent.putExtra("is_danger", toggle_add_stress_fp.isToggleOn() ? 1 : 0);
                startActivity(intent);
            }
        });
        dialogUtils.show();
    }

    /**
     * Mode 1 rename: sends uuid, fp_id, nickname and userid to the nickname endpoint through
     * GlobalParam.gHttpMethod. On success it returns the space-free name under "nickname" with
     * RESULT_OK and closes; on error it shows a red toast and closes without setting a result.
     */
    private void modifyFpName() {
        // 获取 request params
        final String fpName = edit_fp_name.getText().toString().replaceAll(" ", "");
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/fp/nickname");
        params.put("uuid", mUuid);
        params.put("fp_id", mFpId);
        params.put("nickname", fpName);
        params.put("userid", mUserId);

        GlobalParam.gHttpMethod.modifyFpName(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... msg) {
                mToastCommon.ToastShow(NameFpActivity.this, R.drawable.toast_style, -1, "指纹名称修改成功");

                Intent intent = new Intent();
                intent.putExtra("nickname", fpName);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                mToastCommon.ToastShow(NameFpActivity.this, R.drawable.toast_style_red, -1, "指纹名称修改失败");
                finish();
            }

            // onWrong shows nothing and leaves the screen open.
            @Override
            public void onWrong(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Gateway check before counting: an empty parent or "GOD" shows the gateway dialog and the
     * toggle is not flipped here; otherwise the server count decides.
     */
    @OnClick(R.id.toggle_add_stress_fp)
    public void openAddStressFp() {
        if (TextUtils.isEmpty(mParent) || TextUtils.equals(mParent, "GOD")) {
            showStressFpNoCenterDialog();
        } else {
            getStressFpTotalCount();
        }
    }

    /**
     * Fetches this lock's fingerprint list through mHttpMethod4C, which initUI creates only in
     * mode 0, the only mode where this toggle can be shown; msg[1] must be a
     * SyncFingerprintsResult.
     */
    private void getStressFpTotalCount() {
        mHttpMethod4C.getFpListFromServer(mContext, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "" + errMsg);
            }

            @Override
            public void onWrong(String errMsg) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络异常");
            }

            @Override
            public void onSuccess(Object... msg) {
                ProgressUtils.cancel();
                // Counts prints with is_danger == 1, e.g. three such prints give 3, stores the
                // count, then posts to mUIHandler to update the toggle.
                int stressFpCount = 0;
                SyncFingerprintsResult result = (SyncFingerprintsResult) msg[1];
                for (FingerPrint updatedFp : result.getFingerPrints()) {
                    if (updatedFp.getIs_danger() == 1) {
                        stressFpCount++;
                    }
                }
                mStressFpTotalCount = stressFpCount;
                mUIHandler.sendEmptyMessage(MSG_UPDATE_ADD_STRESS_FP_OPEN_CLOSE);
            }
        });
    }

    /**
     * Skips the dialog when the activity is already finishing.
     */
    private void showStressFpNoAddDialog() {
        if (NameFpActivity.this.isFinishing()) {
            return;
        }
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("每个门锁最多支持三个胁迫指纹，请删除其它的胁迫指纹，再进行添加");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setOkBtnText("我知道了");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        dialogUtils.show();
    }

    /**
     * An unset first phone opens AlarmPhoneSettingActivity for order 1, passing the second phone
     * along only when it is set; a set first phone instead opens the clear, modify or cancel
     * sheet.
     */
    @OnClick(R.id.rl_stress_fp_alarm_phone_first)
    public void setFirstAlarmPhone() {
        if (TextUtils.equals(tv_stress_fp_alarm_phone_first_des.getText().toString(), "未设置")) {
            Intent intent = new Intent(this, AlarmPhoneSettingActivity.class);
            intent.putExtra("lock_add_alarm_phone_type", 2);
            intent.putExtra("lock_alarm_phone_order", 1);
            String alarmPhoneTwo = tv_stress_fp_alarm_phone_second_des.getText().toString();
            if (!TextUtils.equals(alarmPhoneTwo, "未设置")) {
                intent.putExtra("lock_alarm_phone_second", alarmPhoneTwo);
            }
            // Request code 3005 makes onActivityResult write the returned number into the first
            // label.
            startActivityForResult(intent, 3005);
        } else {
            showCommonFullScreenDialog(R.id.rl_stress_fp_alarm_phone_first);
        }
    }

    /**
     * Mirror of setFirstAlarmPhone for order 2, passing the first phone only when set and using
     * request code 3006.
     */
    @OnClick(R.id.rl_stress_fp_alarm_phone_second)
    public void setSecondAlarmPhone() {
        if (TextUtils.equals(tv_stress_fp_alarm_phone_second_des.getText().toString(), "未设置")) {
            Intent intent = new Intent(this, AlarmPhoneSettingActivity.class);
            intent.putExtra("lock_add_alarm_phone_type", 2);
            intent.putExtra("lock_alarm_phone_order", 2);
            String alarmPhoneOne = tv_stress_fp_alarm_phone_first_des.getText().toString();
            if (!TextUtils.equals(alarmPhoneOne, "未设置")) {
                intent.putExtra("lock_alarm_phone_first", alarmPhoneOne);
            }
            startActivityForResult(intent, 3006);
        } else {
            showCommonFullScreenDialog(R.id.rl_stress_fp_alarm_phone_second);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; the returned "lock_name_fp_alarm_phone" is trimmed, and an
        // empty value is stored as the placeholder so later reads treat it as unset.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3005) {
                String alarmPhone = data.getStringExtra("lock_name_fp_alarm_phone").trim();
                if (TextUtils.isEmpty(alarmPhone)) {
                    alarmPhone = "未设置";
                }
                tv_stress_fp_alarm_phone_first_des.setText(alarmPhone);
            } else if (requestCode == 3006) {
                String alarmPhone = data.getStringExtra("lock_name_fp_alarm_phone").trim();
                if (TextUtils.isEmpty(alarmPhone)) {
                    alarmPhone = "未设置";
                }
                tv_stress_fp_alarm_phone_second_des.setText(alarmPhone);
            }
        }
    }

    /**
     * Explains that duress prints need a gateway binding; it has only an acknowledge button.
     */
    private void showStressFpNoCenterDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("门锁添加胁迫指纹需要绑定网关，请先去网关再进行添加");
        dialogUtils.setTitleTextSize(16);
        dialogUtils.setOkBtnText("我知道了");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        dialogUtils.show();
    }

    /**
     * Bottom sheet for a phone row that is already set; id is the row's view id, passed to
     * clearAlarmPhone or enterPhoneSettingActivity before the dialog closes.
     */
    private void showCommonFullScreenDialog(final int id) {
        final Dialog dialog = new Dialog(NameFpActivity.this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.dialog_telephone_alarm_full_screen, null);
        // A very large minimum width makes the sheet as wide as its window allows.
        view.setMinimumWidth(10000);

        Button telephone_alarm_clear = (Button) view.findViewById(R.id.bt_telephone_alarm_full_screen_clear);
        Button telephone_alarm_modify = (Button) view.findViewById(R.id.bt_telephone_alarm_full_screen_modify);
        Button telephone_alarm_cancel = (Button) view.findViewById(R.id.bt_telephone_alarm_full_screen_cancel);

        telephone_alarm_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAlarmPhone(id);
                dialog.dismiss();
            }
        });
        telephone_alarm_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterPhoneSettingActivity(id);
                dialog.dismiss();
            }
        });
        telephone_alarm_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = dialogWindow
                .getAttributes();
        // The window is anchored to the bottom, with these offsets applied through
        // onWindowAttributesChanged before the content is set.
        localLayoutParams.x = 0;
        localLayoutParams.y = -1000;
        localLayoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(localLayoutParams);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();// 显示对话框

    }

    /**
     * Clearing writes the placeholder back, so nameFpReturnAppFp and the row clicks see the phone
     * as unset; an id other than the two rows does nothing.
     */
    private void clearAlarmPhone(int id) {
        switch (id) {
            case R.id.rl_stress_fp_alarm_phone_first:
                tv_stress_fp_alarm_phone_first_des.setText("未设置");
                break;
            case R.id.rl_stress_fp_alarm_phone_second:
                tv_stress_fp_alarm_phone_second_des.setText("未设置");
                break;
        }
    }

    /**
     * Modify path: unlike the unset path, the phone being edited is always passed, and the other
     * one only when set; request codes match the row just as in the click handlers.
     */
    private void enterPhoneSettingActivity(int id) {
        switch (id) {
            case R.id.rl_stress_fp_alarm_phone_first:
                Intent intent1 = new Intent(this, AlarmPhoneSettingActivity.class);
                intent1.putExtra("lock_add_alarm_phone_type", 2);
                intent1.putExtra("lock_alarm_phone_order", 1);
                intent1.putExtra("lock_alarm_phone_first", tv_stress_fp_alarm_phone_first_des.getText().toString());
                String alarmPhoneTwo = tv_stress_fp_alarm_phone_second_des.getText().toString();
                if (!TextUtils.equals(alarmPhoneTwo, "未设置")) {
                    intent1.putExtra("lock_alarm_phone_second", alarmPhoneTwo);
                }
                startActivityForResult(intent1, 3005);

                break;
            case R.id.rl_stress_fp_alarm_phone_second:
                Intent intent2 = new Intent(this, AlarmPhoneSettingActivity.class);
                intent2.putExtra("lock_add_alarm_phone_type", 2);
                intent2.putExtra("lock_alarm_phone_order", 2);
                String alarmPhoneOne = tv_stress_fp_alarm_phone_first_des.getText().toString();
                if (!TextUtils.equals(alarmPhoneOne, "未设置")) {
                    intent2.putExtra("lock_alarm_phone_first", alarmPhoneOne);
                }
                intent2.putExtra("lock_alarm_phone_second", tv_stress_fp_alarm_phone_second_des.getText().toString());
                startActivityForResult(intent2, 3006);
                break;
        }
    }

    /**
     * The only message mUIHandler handles.
     */
    private static final int MSG_UPDATE_ADD_STRESS_FP_OPEN_CLOSE = 0;
    /**
     * Created without a looper argument on the thread that builds the activity, so the server
     * callback's result is applied to the views on that thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UPDATE_ADD_STRESS_FP_OPEN_CLOSE:
                    // Below three duress prints the toggle flips and the rows follow it; at three
                    // or more it is forced off, the rows are hidden and the limit dialog is shown.
                    // E.g. count 2 with the toggle off turns it on.
                    if (mStressFpTotalCount < 3) {
                        if (toggle_add_stress_fp.isToggleOn()) {
                            toggle_add_stress_fp.setToggleOff();
                            showAlarmPhoneView(false);
                        } else {
                            toggle_add_stress_fp.setToggleOn();
                            showAlarmPhoneView(true);
                        }
                    } else {
                        toggle_add_stress_fp.setToggleOff();
                        showAlarmPhoneView(false);
                        showStressFpNoAddDialog();
                    }
                    break;
            }
        }
    };

    /**
     * Back key mirrors the title bar's back arrow; mode 0 consumes the key after showing the
     * confirmation, while mode 1 and unknown modes fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFpNameType == 1) {
                finish();
            } else if (mFpNameType == 0) {
                quit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
