/*
 * Lets the user rename a center identified by the "extra_uuid" extra, with the field prefilled
 * from the "name" extra. initView wires the title bar, whose back icon closes the screen and whose
 * "save" text runs the same save as the save button, plus a watcher that colours that text.
 * onSaveClicked checks the name and sends it through GlobalParam.gHttpMethod. On success it writes
 * the new nickname into the center info cached by DeviceInfoManager, returns it to the caller as
 * "centername" and closes; failures only show a toast.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.Button;

public class ModifyCenterNameActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.btn_save)
    Button btn_save;

    private ToastCommon mToastCommon;

    /**
     * Replaced by the "extra_uuid" extra in initView; used both for the request and for finding
     * the cached center info afterward.
     */
    private String mUuid = "";

    /**
     * Used after a successful rename to update the cached center info.
     */
    private DeviceInfoManager mDeviceInforManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_modify_device_name);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        mDeviceInforManager = DeviceInfoManager.getInstance(this);

        initView();
    }

    private void initView() {

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    // The title bar's right text runs the same save path as the bound save button.
                    case R.id.tv_right:
                        onSaveClicked();
                        break;
                }
            }
        });

        titlebar.setTvRight("保存");

        mUuid = getIntent().getStringExtra("extra_uuid");
        // The name is set before the watcher is attached, so the right text colour is not adjusted
        // until the first edit.
        et_name.setText(getIntent().getStringExtra("name"));
        et_name.setHintTextColor(Color.parseColor("#cccccc"));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the colour changes, grey when empty and brand colour otherwise; the action
                // stays clickable, and onSaveClicked's own empty check guards it.
                if (TextUtils.isEmpty(s.toString())) {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.colorLoock));
                }
            }
        });

        et_name.setSelection(et_name.getText().toString().length());
    }

    @OnClick(R.id.iv_del)
    public void onDelClicked() {
        et_name.setText("");
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // Unlike the other rename screens, spaces are kept: " Hub " is sent as is, and "   "
        // passes the empty check because TextUtils.isEmpty only tests for zero length.
        String name = et_name.getText().toString();

        if (TextUtils.isEmpty(name)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请输入设备名称");
            return;
        }

        if (name.contains("&")) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "&是非法字符，请重新输入");
            return;
        }

        // The 32-unit limit applies to the raw text, spaces included: 30 letters with three spaces
        // (33) are refused.
        if (name.length() > 32) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "输入的字数不能超过32");
            return;
        }

        // The field is read again here rather than using the checked local copy.
        GlobalParam.gHttpMethod.modifyCenterNickName(this, mUuid, et_name.getText().toString(), new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... response) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "修改成功啦");

                // Writing the new nickname into the cached info lets screens that read
                // DeviceInfoManager show it without refetching. The field is read at callback
                // time, so the stored and returned value is whatever the field holds then.
                CenterInfo info = mDeviceInforManager.getCenterInfo(mUuid);
                info.getSettings().setNickname(et_name.getText().toString());
                mDeviceInforManager.replaceCenterInfo(info);

                Intent intent = new Intent();
                intent.putExtra("centername", et_name.getText().toString());

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                // Errors and wrong replies share one toast helper; the cache is left unchanged and
                // the screen stays open.
                DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int wrongCode, String wrongMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, wrongCode, wrongMsg);
            }
        });
    }
}
