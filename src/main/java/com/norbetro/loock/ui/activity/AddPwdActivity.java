/*
 * Presents a menu of password kinds for one lock and opens the matching screen for each. onCreate
 * reads the lock's identifiers, model and app version from the launching intent into fields, then
 * shows or hides the periodic and one-time rows by model and version. Each click handler forwards
 * some of those fields to a child screen started with request code 3010. The periodic row first
 * asks the server for the lock's password list and refuses once the periodic count reaches 16.
 * When a child returns RESULT_OK under 3010, this screen finishes too.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.SyncPwdsResult;

import java.util.ArrayList;

public class AddPwdActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.rl_periodicity)
    RelativeLayout rl_periodicity;

    @BindView(R.id.define_divider_line)
    View define_divider_line;

    @BindView(R.id.rl_one_time_password)
    RelativeLayout rl_one_time_password;

    /**
     * These fields are filled in onCreate from the intent extras "uuid", "parent", "master",
     * "model" and "appVersion", which replace the empty defaults. They are then forwarded to child
     * screens.
     */
    private String mUuid = "";
    private String mParent = "";
    private String mMaster = "";
    private String mModel = "";
    private String mAppVersion = "";

    /**
     * Read from the "from" extra, 0 when absent, and passed on only to the permanent-password
     * screen.
     */
    private int mFrom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pwd);

        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");
        mMaster = getIntent().getStringExtra("master");
        mModel = getIntent().getStringExtra("model");
        mAppVersion = getIntent().getStringExtra("appVersion");
        mFrom = getIntent().getIntExtra("from", 0);

        // Only the left icon reacts; it closes this screen without setting a result.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });

        // The model decides whether the periodic row is made VISIBLE. In the unsupported branches
        // the divider line is set INVISIBLE instead, which keeps its space in the layout.
        if (mModel.equals("DSL-C05")) {
            // The dot is regex-escaped so the split is on literal dots; "2.10.1" gives
            // ["2","10","1"].
            String[] info = mAppVersion.split("\\.");
            // 版本号不低于 2.8 时支持周期性密码
            int major = Integer.parseInt(info[0]);
            // Parts compare as integers. For example, "3.0" passes on major 3 and "2.8" passes
            // with minor 8. "2.10" passes, since 10 >= 8. "2.7" fails, so only the divider is
            // hidden.
            if (major > 2 || (major == 2 && Integer.parseInt(info[1]) >= 8)) {
                rl_periodicity.setVisibility(View.VISIBLE);
            } else {
                define_divider_line.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals(mModel, "DSL-C07A")) {
            if (DingUtils.compareVersion(mAppVersion, "1.4.0.0") >= 0) {
                rl_periodicity.setVisibility(View.VISIBLE);
            } else {
                define_divider_line.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals(mModel, "DSL-C09")) {
            rl_periodicity.setVisibility(View.VISIBLE);
        } else if (mModel.equals("TFPL801")
                || mModel.equalsIgnoreCase("PFPL802")
                || mModel.equalsIgnoreCase("PFPL803")
                || mModel.equalsIgnoreCase("PFPL905")) {

            // Reached when the model is exactly "TFPL801" (case-sensitive), or "PFPL802",
            // "PFPL803" or "PFPL905" in any letter case.
            rl_periodicity.setVisibility(View.VISIBLE);

        } else {
            // Any other model gets no periodic row.
            define_divider_line.setVisibility(View.INVISIBLE);
        }

        // The one-time row is decided separately by DingUtils from model and version, independent
        // of the branch above.
        if (DingUtils.isShowOneTimePassword(mModel, mAppVersion)) {
            rl_one_time_password.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only this child receives "master" and "from", and it gets the lock id under "uuid"; the
     * other children get it under "device_id".
     */
    @OnClick(R.id.rl_permanent)
    public void onPermanentClicked() {
        //进入永久密码界面
        Intent intent = new Intent(AddPwdActivity.this, PermanentPwdActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("master", mMaster);
        intent.putExtra("from", mFrom);
        // Every child uses request code 3010, so onActivityResult closes this menu whichever child
        // reports success.
        startActivityForResult(intent, 3010);
    }

    @OnClick(R.id.rl_define)
    public void onDefineClicked() {
        Intent intent = new Intent(AddPwdActivity.this, DefinePwdActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("lock_model", mModel);
        intent.putExtra("lock_app_version", mAppVersion);
        startActivityForResult(intent, 3010);
    }

    /**
     * Counts the lock's passwords whose permission status is 4 and whose pwd_state is not 1. At 16
     * or more a dialog blocks adding; otherwise the periodic screen opens. For example, 15 such
     * entries plus any number with pwd_state 1 still opens it, but a 16th matching entry blocks
     * it.
     */
    @OnClick(R.id.rl_periodicity)
    public void onPeriodicityClicked() {
        RequestParams params;

        params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/");
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getPwdListFromServer(this, params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                int count = 0;

                // The first callback argument is cast to SyncPwdsResult.
                SyncPwdsResult syncPwdsResult = (SyncPwdsResult) objects[0];

                ArrayList<LockPasswordInfo> pwdList = syncPwdsResult.getPasswords();
                // A null or empty list skips counting and opens the screen directly.
                if (pwdList != null && pwdList.size() > 0) {

                    for (int i = 0; i < pwdList.size(); i++) {
                        if (pwdList.get(i).getPermission().getStatus() == 4
                                && pwdList.get(i).getPwd_state() != 1) {

                            count++;
                        }
                    }

                    if (count >= 16) {
                        // 显示周期密码上限提示
                        DialogUtils dialogUtils = new DialogUtils(mContext);
                        dialogUtils.setTitle("提示");
                        dialogUtils.setContent("周期性密码数量已超上限，请删除旧密码后重新添加");
                        dialogUtils.setOkBtnText("确定");
                        // The OK handler does nothing, so the user stays on this menu.
                        dialogUtils.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {

                            }
                        });
                        dialogUtils.show();
                        return;
                    } else {
                        openPeriodicityActivity();
                    }
                } else {
                    openPeriodicityActivity();
                }
            }

            // Both failure callbacks show the server text as a toast and do not open the periodic
            // screen.
            @Override
            public void onError(int statuscode, String result) {
                mToast.showText(result);
            }

            @Override
            public void onWrong(int statuscode, String errormsg) {
                mToast.showText(errormsg);
            }
        });
    }

    /**
     * Used by both the under-limit branch and the empty-list branch. It passes the same four
     * extras as the define and one-time screens.
     */
    private void openPeriodicityActivity() {
        Intent intent = new Intent(AddPwdActivity.this, PeriodicityPwdActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("lock_model", mModel);
        intent.putExtra("lock_app_version", mAppVersion);
        startActivityForResult(intent, 3010);
    }

    @OnClick(R.id.rl_one_time_password)
    public void onAddOneTimePasswordClicked() {
        Intent intent = new Intent(AddPwdActivity.this, OneTimePasswordActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("lock_model", mModel);
        intent.putExtra("lock_app_version", mAppVersion);
        startActivityForResult(intent, 3010);
    }

    /**
     * Other request codes, or any result other than RESULT_OK, leave this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 3010) {
            finish();
        }
    }
}
