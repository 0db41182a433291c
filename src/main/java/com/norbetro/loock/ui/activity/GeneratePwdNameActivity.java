/*
 * Lets the user name a new lock password and then installs it. onCreate takes the LockPasswordInfo
 * and parent from the intent; pressing OK copies the typed name into that info and either hands it
 * to the BLE manager (parent "GOD") or sends it, encrypted, to the gateway service, where success
 * closes the screen and failures show a toast. The text watcher in initUI enables the OK button
 * and clear icon only while the name is non-empty.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.httpclient.YDAsyncHttpClient;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.SPUtil;

import java.util.HashMap;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class GeneratePwdNameActivity extends BaseActivity {

    @BindView(R.id.tv_pwd_value)
    TextView tv_pwd_value;

    @BindView(R.id.edit_pwd_name)
    EditText edit_pwd_name;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.btn_ok)
    Button btn_ok;


    /**
     * Passed in as the "addLockPassword" serializable extra; holds the password value and receives
     * the typed name.
     */
    private LockPasswordInfo mAddPasswordInfo;
    private YDBleManager mYDBleManager;
    private ToastCommon mToastCommon;
    private HttpMethod4C mHttpMethod4C;

    private String mParent;
    private String uuid;
    private String mUserId;
    private String mUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_pwd_name);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mYDBleManager = YDBleManager.getInstance();
        mHttpMethod4C = new HttpMethod4C();

        mParent = getIntent().getStringExtra("parent");
        mAddPasswordInfo = (LockPasswordInfo) getIntent().getSerializableExtra("addLockPassword");

        // The parent extra must be present, since equalsIgnoreCase on null throws; the gateway ids
        // are read only for non-"GOD" parents, so they stay null on the Bluetooth path.
        if (!mParent.equalsIgnoreCase("GOD")) {
            uuid = getIntent().getStringExtra("uuid");
            mUserId = getIntent().getStringExtra("userid");
            mUserName = getIntent().getStringExtra("username");
        }
    }

    void initUI() {
        // Starts unclickable; the watcher switches clickability and the grey or coloured style on
        // every edit.
        btn_ok.setClickable(false);
        edit_pwd_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    btn_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_grey));
                    btn_ok.setClickable(false);
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    btn_ok.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_color));
                    btn_ok.setClickable(true);
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.iv_clear)
    public void clearName() {
        edit_pwd_name.setText("");
    }

    @OnClick(R.id.btn_ok)
    public void generateName() {
        mAddPasswordInfo.setName(edit_pwd_name.getText().toString());


        // "GOD" (ignoring case) sends the password straight to the lock over Bluetooth; any other
        // parent goes through the gateway.
        if (mParent.equalsIgnoreCase("GOD")) {
            mYDBleManager.addPwd2Lock(mAddPasswordInfo);
        } else {
            // Records the request time in seconds under a key ending in the password's name,
            // before the request is sent, so it is stored even if the request fails.
            SPUtil.getInstance(this).put("add_pwd_refresh_time" + mAddPasswordInfo.getName(), System.currentTimeMillis() / 1000);
            // The stored user name is sent as the phone field, with country code "+86".
            addPwdGateway(mAddPasswordInfo, uuid, mUserName, "+86", mUserId);
        }
    }

    /**
     * 添加网关密码
     *
     * @param uuid
     * @param phone
     * @param countryCode
     * @param userId
     */
    public void addPwdGateway(final LockPasswordInfo info, String uuid, String phone, String countryCode, String userId) {
        HashMap params = YDAsyncHttpClient.getGeneralParam(this, "/api/lock/v1/pwd/operations/add");
        params.put("uuid", uuid);
        try {
            // The password is AES-CBC encrypted with the BLE manager's secret; if encryption
            // throws, the key is left out and the request still goes out.
            params.put("password", AesUtil.cbcEncrypt(info.getPwdValue(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appending "" turns a null value into the text "null" instead of leaving the key unset.
        params.put("name", info.getName() + "");
        params.put("phone", phone + "");
        params.put("country_code", countryCode + "");
        params.put("userid", userId + "");

        // Only success closes the screen; an error shows a fixed failure toast and a wrong
        // response shows the server's text, both leaving the screen open for another try.
        HttpMethod4C.addPwd(this, new RequestParams(params), new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                mToastCommon.ToastShow(GeneratePwdNameActivity.this, R.drawable.toast_style, -1, "密码已生效");
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mToastCommon.ToastShow(GeneratePwdNameActivity.this, R.drawable.toast_style_red, -1, "添加密码失败");
            }

            @Override
            public void onWrong(String response) {
                mToastCommon.ToastShow(GeneratePwdNameActivity.this, R.drawable.toast_style_red, -1, response);
            }
        });
    }
}
