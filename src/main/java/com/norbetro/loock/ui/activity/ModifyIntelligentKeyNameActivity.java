/*
 * Renames a key record on the server. The screen opens with the uuid and current name taken from
 * the launching intent, checks the edited name locally, and posts it together with the uuid. On
 * success it returns the new name to the caller and closes. Save can start from the title bar's
 * right-hand text or from the save button; both call onSaveClicked, so all validation lives there.
 * The right-hand text color follows whether the field is empty. The request's error and wrong
 * callbacks only show a toast and leave the screen open.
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

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.Button;

public class ModifyIntelligentKeyNameActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.btn_save)
    net.qiujuer.genius.ui.widget.Button btn_save;

    private ToastCommon mToastCommon;

    /**
     * Starts empty and is replaced in initView by the "extra_uuid" extra, which is sent unchanged
     * as the "uuid" parameter.
     */
    private String mIntelligentKeyUuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_modify_device_name);
        // Must follow setContentView so the annotated views exist; initView relies on these fields
        // being set.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        // The back icon and the right-hand text share one listener, and tv_right uses the same
        // save path as the button.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    case R.id.tv_right:
                        onSaveClicked();
                        break;
                }
            }
        });
        titlebar.setTvRight("保存");

        mIntelligentKeyUuid = getIntent().getStringExtra("extra_uuid");
        String deviceName = getIntent().getStringExtra("name");
        // The name is set before the watcher is attached, so the watcher does not run for this
        // initial text. The save text keeps its default color until the first edit.
        et_name.setText(deviceName);
        et_name.setHintTextColor(Color.parseColor("#cccccc"));
        // Keeps the soft keyboard shown when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Title bar "save" text turns gray while the name is empty
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String nick_name = editable.toString();
                if (TextUtils.isEmpty(nick_name)) {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.colorLoock));
                }
            }
        });
        // Puts the cursor after the prefilled name; for example, a 6-character name places it at
        // index 6.
        et_name.setSelection(et_name.getText().toString().length());
    }

    @OnClick(R.id.iv_del)
    public void onDelClicked() {
        et_name.setText("");
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // Checks run in the order empty, '&', then length, and the first failure shows a toast and
        // stops. A 32-character name passes and a 33-character one is rejected; length counts
        // UTF-16 units and spaces are kept.
        String device_name = et_name.getText().toString();
        if (TextUtils.isEmpty(device_name)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请输入设备名称");
            return;
        }
        if (device_name.contains("&")) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "&是非法字符，请重新输入");
            return;
        }
        if (device_name.length() > 32) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "输入的字数不能超过32");
            return;
        }

        // If no parameter set is returned, the save ends without any message.
        RequestParams requestParams = HttpManager.getGeneralParam(getApplicationContext(), "/api/blekey/v1/nickname");

        if (requestParams == null) {
            return;
        }

        requestParams.put("uuid", mIntelligentKeyUuid);
        // Reads the field again instead of using device_name; both hold the same text because
        // nothing runs in between.
        requestParams.put("nickname", et_name.getText().toString());

        GlobalParam.gHttpMethod.modifyIntelligentKeyName(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onError(final int errorCode, final String relMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, relMsg);
            }

            @Override
            public void onSuccess(Object... objects) {
                // The caller receives the new name under "intelligent_key_name" with RESULT_OK.
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "修改成功啦");

                Intent intent = new Intent();
                intent.putExtra("intelligent_key_name", et_name.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onWrong(int wrongCode, String relMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, wrongCode, relMsg);
            }
        });
    }
}
