/*
 * Lets the user rename a cat camera identified by the "uuid" extra, with the field prefilled from
 * the "nickname" extra. onCreate sets the layout and binds the views, then initView wires the
 * title bar back action, a watcher that switches the save button between enabled and disabled, and
 * the initial cursor position. onSaveClicked removes spaces, checks the name locally and sends it
 * through GlobalParam.gHttpMethod. Only a successful reply returns RESULT_OK with the new name and
 * closes the screen; failures show a toast and leave the input in place for another try.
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
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.Button;

public class ModifyCatCameraNameActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.btn_save)
    Button btn_save;

    private ToastCommon mToastCommon;

    /**
     * Replaced in initView by the "uuid" extra, which is null when the caller put none; the value
     * is passed unchanged to the rename request.
     */
    private String mUuid = "";
    private String nickname;

    private DeviceInfoManager mDeviceInforManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_modify_cat_camera_device_name);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // initView must follow binding because it uses the bound fields.
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        mDeviceInforManager = DeviceInfoManager.getInstance(this);

        initView();
    }

    private void initView() {

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left icon is handled here, which closes the screen with no result;
                // other title bar clicks do nothing.
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });

        mUuid = getIntent().getStringExtra("uuid");
        nickname = getIntent().getStringExtra("nickname");
        // The text is set before the watcher is attached, so the prefilled nickname does not reach
        // afterTextChanged; together with the disable below, save stays off until the user edits
        // the name.
        et_name.setText(nickname);
        et_name.setHintTextColor(Color.parseColor("#cccccc"));

        // Asks for the soft keyboard to be shown as soon as the window is focused, so the user can
        // type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        btn_save.setEnabled(false);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This tests the raw text, not the space-stripped one: "   " enables the button,
                // and onSaveClicked then rejects it as empty.
                if (TextUtils.isEmpty(s.toString())) {
                    btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_grey));
                    btn_save.setTextColor(getResources().getColor(R.color.colorLoock));
                    btn_save.setEnabled(false);
                } else {
                    btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_color));
                    btn_save.setTextColor(getResources().getColor(R.color.white));
                    btn_save.setEnabled(true);
                }
            }
        });

        // Puts the cursor after the prefilled text, e.g. at position 3 for "Cat", so typing
        // appends.
        et_name.setSelection(et_name.getText().toString().length());
    }

    @OnClick(R.id.iv_del)
    public void onDelClicked() {
        // Clearing the field triggers the watcher, which greys out and disables the save button.
        et_name.setText("");
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // replaceAll with " " removes every plain space, inner ones too: " Kitchen Cam " becomes
        // "KitchenCam". Tabs and other whitespace are kept.
        final String device_name = et_name.getText().toString().replaceAll(" ", "");
        // The checks run in a fixed order, empty, then '&', then length; the first that fails
        // shows its toast and returns before any request is sent.
        if (TextUtils.isEmpty(device_name)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请输入设备名称");
            return;
        }

        if (device_name.contains("&")) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "&是非法字符，请重新输入");
            return;
        }

        // Length counts UTF-16 units after stripping, so 32 is accepted and 33 refused; a
        // 30-letter name with five spaces passes.
        if (device_name.length() > 32) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "输入的字数不能超过32");
            return;
        }

        // The request is asynchronous; the screen stays open until one of the three callbacks
        // runs.
        GlobalParam.gHttpMethod.modifyCatCameraNickName(this, mUuid, device_name, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... response) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "修改成功啦");

                Intent intent = new Intent();
                // The result carries the space-stripped name, the same one that was sent.
                intent.putExtra("cat_camera_name", device_name);

                // The result must be set before finish so the calling screen receives it.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors and wrong replies go to the same toast helper; the screen stays open with
                // the typed name intact.
                DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int wrongCode, String wrongMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, wrongCode, wrongMsg);
            }
        });
    }
}
