/*
 * Collects a name for a fingerprint entry and an alarm phone number, then opens AddFpActivity with
 * them. onCreate binds the views and wires the title bar, tag picker and three text fields in
 * initUI. It then fills the preset name tags and, through initListView, starts two chained
 * requests: the device's authorised members first, then the full member list. Each successful
 * request posts UI_REFRESH_PHONE to mUIHandler so the phone list redraws. Every edit to the name
 * field or either phone field reruns checkCanSave, which greys out or enables tv_right.
 * mAuthMemberList and mMemberList are shared by the network callbacks, the list adapter and the
 * row click handler.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.TagAdapter;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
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
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.loock.utils.MyLogger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.EditText;

public class NameStressFpActivity extends BaseActivity {
    public static final String TAG = "NameStressFpActivity";

    @BindView(R.id.edit_fp_name)
    EditText edit_fp_name;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.ft_fp)
    FlowTagLayout ft_fp;
    @BindView(R.id.edit_alarm_phone1)
    EditText edit_alarm_phone1;
    @BindView(R.id.iv_clear2)
    ImageView iv_clear2;
    @BindView(R.id.edit_alarm_phone2)
    EditText edit_alarm_phone2;
    @BindView(R.id.iv_clear3)
    ImageView iv_clear3;
    @BindView(R.id.lv_phone)
    ListView lv_phone;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.btn_delete)
    Button btn_delete;

    /**
     * Preset name tags shown in ft_fp; created in initUI and filled once by initFpData.
     */
    private TagAdapter<String> mFpTagAdapter;

    private ToastCommon mToastCommon;
    /**
     * Read once from the launching intent's "uuid" extra and sent as the uuid parameter of the
     * authorised-members request.
     */
    private String mUuid;
    private FingerPrint mStressFp;
    private LockInfo mLockInfo;

    /**
     * Filled in place rather than reassigned, because this instance is the one passed to
     * mAuthAdapter and read by the row click handler.
     */
    private List<AuthMemberInfo> mAuthMemberList=new ArrayList<>();
    private CommonAdapter<AuthMemberInfo> mAuthAdapter;
    /**
     * Used only to look up a nickname by userid while the phone rows are drawn.
     */
    private List<MemberInfo> mMemberList=new ArrayList<>();
    private final int UI_REFRESH_PHONE=100;

    /**
     * Built with the no-argument constructor while the activity object is created, so it uses the
     * main thread's looper and adapter refreshes happen on the UI thread. A message that arrives
     * after the activity starts finishing is logged and dropped.
     */
    private Handler mUIHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(isFinishing()) {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }
            if(msg.what==UI_REFRESH_PHONE){
                mAuthAdapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_stress_fp);
        // Must follow setContentView so the bound fields exist before initUI uses them.
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        Intent intent=getIntent();
        mUuid =intent.getStringExtra("uuid");
        // initUI creates mFpTagAdapter, which initFpData then fills, so these two calls cannot
        // swap.
        initUI();
        initFpData();
        initListView();
    }

    void initUI() {
        // Deleting is not offered on this screen.
        btn_delete.setVisibility(View.GONE);
        titlebar= (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        // The back arrow asks for confirmation instead of closing at once.
                        showDialog();
                        break;

                    case R.id.tv_right:
                        // Only a non-empty name lets the flow continue; the second alarm field is
                        // not passed on.
                        if(checkFpNameIsAvailable()){
                            Intent intent=new Intent(NameStressFpActivity.this,AddFpActivity.class);
                            intent.putExtra("fp_name",edit_fp_name.getText().toString());
                            intent.putExtra("alarm_call",edit_alarm_phone1.getText().toString());
                            startActivity(intent);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        mFpTagAdapter = new TagAdapter<>(this);
        ft_fp.setTagCheckedMode(1);
        ft_fp.setAdapter(mFpTagAdapter);
        // Concatenates the selected tags' texts in list order into the name field; for example,
        // selecting index 0 alone puts "我的指纹" in the field. An empty selection leaves the name
        // unchanged.
        ft_fp.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                    }
                    edit_fp_name.setText(sb.toString());
                }
            }
        });

        // Every name change re-evaluates whether tv_right is enabled.
        edit_fp_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCanSave();
            }
        });
        // Shows the clear icon only while the field has text, then re-checks the save state;
        // edit_alarm_phone2 below follows the same pattern.
        edit_alarm_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    iv_clear2.setVisibility(View.INVISIBLE);
                }else {
                    iv_clear2.setVisibility(View.VISIBLE);
                }
                checkCanSave();
            }
        });
        edit_alarm_phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    iv_clear3.setVisibility(View.INVISIBLE);
                }else {
                    iv_clear3.setVisibility(View.VISIBLE);
                }
                checkCanSave();
            }
        });
        // Starts disabled until checkCanSave sees valid input.
        tv_right.setClickable(false);
    }

    private void initFpData() {
        // List order sets each tag's index, which the select listener uses to fetch its text.
        List<String> datas = new ArrayList<>();
        datas.add("我的指纹");
        datas.add("老婆的指纹");
        datas.add("老公的指纹");
        datas.add("孩子的指纹");
        datas.add("爸爸的指纹");
        datas.add("妈妈的指纹");
        mFpTagAdapter.onlyAddAll(datas);
    }

    @OnClick(R.id.iv_clear)
    public void clear() {
        // Clears the tag selection as well as the text, so a stale selection is not kept; the text
        // change also reruns checkCanSave.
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
     * Hides the keyboard before checking. Returns true for any non-empty name; otherwise it shows
     * a toast and returns false.
     */
    public Boolean checkFpNameIsAvailable() {
        //强制隐藏键盘
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_fp_name.getWindowToken(), 0);

        if(edit_fp_name.getText().toString().length()>0){
            return true;
        }else {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请输入指纹名称!");
            return false;
        }
    }

    public void initListView() {
        // Each row is an authorised member whose nickname is found by matching userid against
        // mMemberList.
        mAuthAdapter=new CommonAdapter<AuthMemberInfo>(this,mAuthMemberList,R.layout.guarantee_phone_item) {
            @Override
            public void convert(ViewHolder holder, AuthMemberInfo authMemberInfo,
                                     View convertView, int position) throws ParseException {
                // Linear scan; a row gets its texts only when a match exists, so until
                // getMemberList succeeds no row has its texts set here.
                for (int i = 0; i < mMemberList.size(); i++) {
                    // 找到相同的userid
                    if (mMemberList.get(i).getUserid().equals(authMemberInfo.getUserid())) {
                        holder.setText(R.id.tv_nickname, mMemberList.get(i).getNickname());
                        holder.setText(R.id.tv_phone, authMemberInfo.getUserid());
                    }
                }
            }

        };

        lv_phone.setAdapter(mAuthAdapter);

        // Tapping a row copies its userid into the first alarm field, which fires that field's
        // watcher and re-checks the save state.
        lv_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                edit_alarm_phone1.setText(mAuthMemberList.get(position).getUserid());
            }
        });

        getAuthMemberList();
    }

    /**
     * 获取已授权用户列表
     */
    private void getAuthMemberList() {
        // The request uses the METHOD_GET_MEMBERS params, scoped to this device by uuid.
        RequestParams httpParam = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        httpParam.put("uuid", mUuid);

        GlobalParam.gHttpMethod.getDeviceMembers(this, httpParam, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... obj) {
                //返回成功
                mAuthMemberList.clear();
                // The callback's first argument is cast to the member list type.
                mAuthMemberList.addAll((List<AuthMemberInfo>) obj[0]);
                // Userids longer than 11 characters are dropped, so a 12-character id is left out
                // while an 11-character one stays. Matches are gathered first and removed
                // afterwards, because removing while the for-each runs would throw
                // ConcurrentModificationException.
                List<AuthMemberInfo> deletList = new ArrayList<>();
                for (AuthMemberInfo info : mAuthMemberList) {
                    if (info.getUserid().length() > 11) {
                        deletList.add(info);
                    }
                }

                for (AuthMemberInfo info : deletList) {
                    mAuthMemberList.remove(info);
                }
                mUIHandler.sendEmptyMessage(UI_REFRESH_PHONE);

                // The nickname lookup is fetched only after the authorised list has loaded; on
                // error this step is skipped.
                getMemberList();
            }

            @Override
            public void onError(int code, String msg) {
                // Errors and wrong responses only show a toast; the list keeps its previous
                // contents.
                DingUtils.showErrorAndWrongToastCommon(mContext, code, msg);
            }

            @Override
            public void onWrong(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, msg);
            }

        });

    }

    /**
     * 获取用户列表
     */
    private void getMemberList() {
        RequestParams httpParam = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        // Asks for member details, with the current time as the timestamp.
        httpParam.put("timestamp", System.currentTimeMillis());
        httpParam.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, httpParam, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... obj) {
                //返回成功
                mMemberList.clear();
                mMemberList.addAll((List<MemberInfo>) obj[0]);
                // Refreshes only when at least one member arrived; with an empty result the rows
                // keep what they showed.
                if (mMemberList != null && mMemberList.size() > 0) {
                    mUIHandler.sendEmptyMessage(UI_REFRESH_PHONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, msg);
            }

            @Override
            public void onWrong(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, msg);
            }

        });

    }

    /**
     * Enables tv_right only when the name is non-empty and the first alarm field has at least 11
     * characters. For example, with name "a", phone1 "" and phone2 filled with 11 digits, the
     * first test passes on but phone1's length 0 fails the second test, so the button stays grey.
     */
    public void checkCanSave(){
        MyLogger.ddLog(TAG).i("edit_phone1"+edit_alarm_phone1.getText().toString());
        MyLogger.ddLog(TAG).i("edit_phone2"+edit_alarm_phone2.getText().toString());
        MyLogger.ddLog(TAG).i("edit_fp_name"+edit_fp_name.getText().toString());

        if((TextUtils.isEmpty(edit_alarm_phone1.getText().toString()) &&  TextUtils.isEmpty(edit_alarm_phone2.getText().toString()))
        ||TextUtils.isEmpty(edit_fp_name.getText().toString())){
            // Grey text and not clickable when the name is empty or both phone fields are empty.
            tv_right.setTextColor(getResources().getColor(R.color.text_color_grey1));
            tv_right.setClickable(false);
        }else if(edit_alarm_phone1.getText().toString().length()<11){
                tv_right.setTextColor(getResources().getColor(R.color.text_color_grey1));
                tv_right.setClickable(false);
        }else {
            tv_right.setTextColor(getResources().getColor(R.color.text_color_black1));
            tv_right.setClickable(true);
        }
    }

    @OnClick(R.id.ll_stress_fp_setting)
    public void clickOnStressFpLayout(){
        // Tapping the background area hides the keyboard.
        DingUtils.hideInputMethod(mContext,edit_fp_name);
    }

    /**
     * On OK the screen closes without saving; Cancel only dismisses the dialog.
     */
    public void showDialog() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("提示");
        dialog.setContent("添加即将完成，是否确定返回？");
        dialog.setOkBtnText(getString(R.string.ok));
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialog.setCancelBtnText("取消");
        dialog.show();
    }
}
