/*
 * Lets the user rename a device identified by the "uuid" extra, with the field prefilled from the
 * "name" extra. initView wires the title bar, whose back icon closes the screen and whose "save"
 * text triggers the save, and attaches a text watcher before filling the field. onSaveClicked
 * removes spaces, checks the name, builds request parameters from HttpManager and sends them
 * through GlobalParam.gHttpMethod. Only a successful reply returns RESULT_OK with the new name as
 * "lockname" and closes; failures show a toast and keep the input.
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

public class ModifyDeviceNameActivity extends BaseActivity {

    @BindView(R.id.titlebar)

    CustomTitlebar titlebar;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.btn_save)
    Button btn_save;

    private ToastCommon mToastCommon;

    private String mUuid = "";

    /**
     * Holds the "name" extra only to prefill the field; the edited text is read from the field,
     * not from here.
     */
    private String mName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_modify_device_name);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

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

                    // The title bar's right text runs the same save path as the save button.
                    case R.id.tv_right:
                        onSaveClicked();
                        break;
                }
            }
        });

        titlebar.setTvRight("保存");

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
                // Greys the "save" text when the field is empty and colours it yellow otherwise;
                // it stays clickable, so onSaveClicked's checks still decide.
                if (TextUtils.isEmpty(s.toString())) {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.loock_yellow));
                }


            }
        });

        mUuid = getIntent().getStringExtra("uuid");
        mName = getIntent().getStringExtra("name");
        // The watcher is attached above before this call, so the prefilled name immediately sets
        // the "save" colour; an empty or missing extra leaves it grey.
        et_name.setText(mName);


        // Moves the cursor after the prefilled text, e.g. to 6 for "Garage".
        et_name.setSelection(et_name.getText().toString().length());
    }

    @OnClick(R.id.iv_del)
    public void onDelClicked() {
        et_name.setText("");
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // Every plain space is removed, inner ones too: "Front Door" becomes "FrontDoor". Other
        // whitespace is kept.
        final String device_name = et_name.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(device_name)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请输入设备名称");
            return;
        }

        if (device_name.contains("&")) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "&是非法字符，请重新输入");
            return;
        }

        // Length is measured after stripping, in UTF-16 units: 32 passes, 33 is refused.
        if (device_name.length() > 32) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "输入的字数不能超过32");
            return;
        }

        RequestParams requestParams = HttpManager.getGeneralParam(getApplicationContext(), HttpUrl.METHOD_MODIFY_DEVICE_NAME);
        // With no parameters the save ends quietly, without a toast or a request.
        if (requestParams == null) {
            return;
        }
        // Concatenating with "" makes the value a String; a missing extra becomes the text "null".
        requestParams.put("uuid", mUuid + "");
        // As on the camera screen, the space-stripped name is both sent and returned, so server
        // and caller agree.
        requestParams.put("nickname", device_name);

        // The request runs asynchronously; the screen stays open until a callback arrives.
        GlobalParam.gHttpMethod.modifyDeviceName(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... response) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "修改成功啦");

                Intent intent = new Intent();
                intent.putExtra("lockname", device_name);

                // The result is set before finish so the caller receives the new name.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors and wrong replies share one toast helper and leave the screen open.
                DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int wrongCode, String wrongMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, wrongCode, wrongMsg);
            }
        });
    }
}
