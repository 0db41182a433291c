/*
 * Renames a sensor identified by the uuid passed in the intent. The name field starts with the
 * current name and the cursor at its end. Saving can start from the title bar's right text or from
 * the save button, and both paths call onSaveClicked. It checks the text locally, then sends the
 * uuid and new nickname to the server. On success it returns the name to the caller under
 * "lockname" with RESULT_OK.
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
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.Button;

public class ModifySensorNameActivity extends BaseActivity{

    /**
     * ButterKnife.bind in onCreate sets these fields, so they are null until that call.
     */
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.btn_save)
    Button btn_save;
    private ToastCommon                mToastCommon;

    private String mUuid = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_modify_device_name);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();

        mUuid = getIntent().getStringExtra("extra_uuid");
        name = getIntent().getStringExtra("name");

        initView();
    }

    private void initView(){
        // The right title text and btn_save both lead to onSaveClicked, so the same checks apply
        // whichever one is tapped.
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
        et_name.setText(name);
        et_name.setHintTextColor(Color.parseColor("#cccccc"));
        // Asks for the soft keyboard to be shown when this window gets focus, so the user can edit
        // straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the colour of the right title text changes. It stays tappable when the
                // field is empty, and onSaveClicked then rejects the empty name.
                if (TextUtils.isEmpty(editable.toString())) {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.colorLoock));
                }
            }
        });
        // Puts the cursor after the prefilled name, for example at position 5 for "Front".
        et_name.setSelection(et_name.getText().toString().length());
    }

    @OnClick(R.id.iv_del)
    public void onDelClicked() {
        et_name.setText("");
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // This local shadows the field holding the original name, so the checks and the request
        // use only the edited text.
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请输入设备名称");
            return;
        }
        // An '&' anywhere in the name rejects it before the length is checked.
        char c[] = name.toCharArray();
        for (int i = 0; i < c.length; i++) {
            char temp = c[i];
            String s = String.valueOf(temp);
            if ("&".equals(s)) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "&是非法字符，请重新输入");
                return;
            }
        }
        // The limit counts Java chars, so a 33-character name fails while a 32-character one
        // passes.
        if (name.length() > 32) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "输入的字数不能超过32");
            return;
        }
        // If no base parameters can be built, the method returns without showing any message.
        RequestParams param = HttpManager.getGeneralParam(getApplicationContext(), HttpUrl.METHOD_MODIFY_SENSOR_NAME);
        if (param == null) {
            return;
        }
        param.put("uuid", "" + mUuid);
        param.put("nickname", et_name.getText().toString());
        GlobalParam.gHttpMethod.modifySensorName(param, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "修改成功啦");
                Intent intent = new Intent();
                // The caller reads the new name from the "lockname" extra.
                intent.putExtra("lockname", et_name.getText().toString());
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onError(int errorCode, String message) {
                // Errors and failures reported by the server both go to the same toast helper.
                DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, message);
            }

            @Override
            public void onWrong(int errorCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, message);
            }
        });
    }
}
