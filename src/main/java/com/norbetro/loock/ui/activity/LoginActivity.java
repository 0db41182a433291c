/*
 * Runs the account sign-in screen and the chain of checks that follows a successful login. A tap
 * on the login button first fetches a per-account value from the server, hashes it together with
 * the typed password, and sends that hash to log in. The returned UserInfoBean is stored in
 * GlobalParam.mUserInfo and then passes through the privacy-consent check and the account-deletion
 * status check. It ends in loginSuccess, which saves local state, starts MainActivity and closes
 * this screen. Text watchers and focus listeners keep the fields and the button in step, and a
 * triple-tap handler lets the server base URLs held in the static HttpUrl fields be switched or
 * typed in.
 */
package com.norbetro.loock.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.model.StringArr;
import com.norbetro.loock.model.UserInfoBean;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.PushUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.security.MD5Util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;
import net.qiujuer.genius.ui.widget.TextView;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.et_phone_num)
    EditText et_phone_num;//手机号码
    @BindView(R.id.et_password)
    EditText et_password;//密码
    @BindView(R.id.tv_show_pwd)
    ImageView tv_show_pwd;//显示密码
    @BindView(R.id.tv_login_fpwd)
    TextView tv_fpwd;//忘记密码
    @BindView(R.id.btn_login)
    net.qiujuer.genius.ui.widget.Button btn_login;//登录按钮
    @BindView(R.id.tv_clear_phone)
    ImageView tv_clear_phone;
    /**
     * Created in onCreate and used only for the styled red toast shown when the phone entry is not
     * 11 characters long.
     */
    private ToastCommon mToastCommon;
    /**
     * Tracks the password visibility toggle by string value. onShowPwdClicked compares it only
     * with "显示", so the starting value, which differs from that, makes the first tap take the
     * reveal branch.
     */
    private String isShow = "展示";
    /**
     * Set to this activity in onCreate and used to build dialogs, inflate the URL layout and reach
     * SPUtil.
     */
    private Context mContext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_login);
        mContext = this;
        // Binding has to run after setContentView, because the bound fields are looked up in the
        // inflated layout. It must also run before initView, which uses those fields straight
        // away.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    public void initView() {
        et_phone_num.setHintTextColor(Color.parseColor("#cccccc"));
        et_password.setHintTextColor(Color.parseColor("#cccccc"));
        // Asks for the soft keyboard to be shown whenever this window gains input focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Runs once before any typing, so the login button starts in the state that matches the
        // current field contents, which is grey and unclickable when both fields are empty.
        checkLoginBtnClickable();
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();

                // Every edit re-evaluates the login button, including the clear and restore done
                // by changeColorEdit, so its state always follows the field contents.
                checkLoginBtnClickable();
                // The clear icon is shown only while there is something to clear; INVISIBLE keeps
                // its space in the layout.
                if (TextUtils.isEmpty(phone)) {
                    tv_clear_phone.setVisibility(View.INVISIBLE);
                } else {
                    tv_clear_phone.setVisibility(View.VISIBLE);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLoginBtnClickable();
            }
        });
        et_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the hint colour and hint text go back to their defaults. This undoes
                // the red hint and error message that onWrong writes into the field after a
                // rejected login.
                if (hasFocus) {
                    changeColorEdit(et_phone_num, "#bdbdbd");
                    et_phone_num.setHint("请输入鹿客/云丁账号");
                }
            }
        });
        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    changeColorEdit(et_password, "#bdbdbd");
                    et_password.setHint("请输入密码");
                }
            }
        });
    }

    //关闭界面
    @OnClick(R.id.iv_close)
    public void onCloseClicked() {
        finish();
    }

    //清空手机号
    @OnClick(R.id.tv_clear_phone)
    public void onClearClicked() {
        // Clearing the text fires the phone TextWatcher, which hides this clear icon and greys out
        // the login button.
        et_phone_num.setText("");
    }


    //忘记密码
    @OnClick(R.id.tv_login_fpwd)
    public void onFpwdClicked() {
        Intent intentR = new Intent(this, ForgetPwdActivity.class);
        startActivity(intentR);
    }

    //密码光标获取
    @OnClick(R.id.et_password)
    public void onPasswordFocus() {
        changeColorEdit(et_password, "#bdbdbd");
        et_password.setHint("请输入密码");
        // Repeats the focus-listener reset for a tap on a field that already has focus. Because
        // changeColorEdit writes the text back, the cursor is then moved to the end of it.
        et_password.setSelection(et_password.getText().toString().length());
    }

    //手机号获取光标
    @OnClick(R.id.et_phone_num)
    public void onPhoneFocus() {
        changeColorEdit(et_phone_num, "#bdbdbd");
        et_phone_num.setHint("请输入鹿客/云丁账号");
        et_phone_num.setSelection(et_phone_num.getText().toString().length());
    }

    /**
     * Records which history list the URL dialog's ListView shows: 0 before either field is tapped,
     * 1 for server URLs and 2 for passport URLs. onItemClick uses it to pick both the source list
     * and the field to fill.
     */
    private int choose = 0;

    //显示密码
    @OnClick(R.id.tv_show_pwd)
    public void onShowPwdClicked() {
        // Swapping the transformation method switches the password between masked and plain text.
        // The icon and isShow change together, so the next tap takes the other branch.
        if (isShow.equals("显示")) {
            tv_show_pwd.setImageDrawable(getResources().getDrawable(R.mipmap.close_password));
            isShow = "隐藏";
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            tv_show_pwd.setImageDrawable(getResources().getDrawable(R.mipmap.show_password));
            isShow = "显示";
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the password after the display mode changes.
        et_password.setSelection(et_password.getText().toString().length());
    }

    //登录
    @OnClick(R.id.btn_login)
    public void onLoginClicked() {
        // The phone entry must be exactly 11 characters. For example, "1380000000" (10 digits)
        // gets the red toast and no request is sent.
        if (et_phone_num.getText().toString().length() != 11) {
            mToastCommon.ToastShow(LoginActivity.this, R.drawable.toast_style_red, -1, "请输入正确的手机号码");
            return;
        } else if (TextUtils.isEmpty(et_phone_num.getText().toString())) {
            Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT)
                    .show();
            return;
        } else {
            // Login takes two requests in a row: getLoginKey for the phone, then Login with the
            // hash. The second starts only from the first's onSuccess, so a failure at the key
            // step never submits the password.
            GlobalParam.gHttpMethod.getLoginKey(et_phone_num.getText().toString(), new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    String md5Key = (String) objects[0];
                    // The password is not sent as typed. The second value returned by getLoginKey
                    // is put in front of it and the MD5 of those bytes is sent; for a returned
                    // "abc" and password "secret1", the hashed input is "abcsecret1".
                    String md5_str = MD5Util.toMd5((((String) objects[1]) + et_password.getText().toString()).getBytes(), false);
                    String osId = DingUtils.getOsId();
                    GlobalParam.gHttpMethod.Login(et_phone_num.getText().toString(), md5_str, osId, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            UserInfoBean userInfoBean = (UserInfoBean) objects[0];
                            // A null bean counts as a failure and shows an error dialog. Otherwise
                            // the bean becomes GlobalParam.mUserInfo before any later step,
                            // because saveUserIcon and loginSuccess read it from there.
                            if (userInfoBean != null) {
                                GlobalParam.mUserInfo = userInfoBean;
                                checkPrivacyDialog(userInfoBean);
                            } else {
                                loginError("未获取到用户信息");
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            loginError(msg);
                        }

                        @Override
                        public void onWrong(int code, final String msg) {
                            // A rejection from Login is shown in a dialog and as the red hint of
                            // the password field, and focus moves there. The phone field's hint is
                            // reset to grey in case an earlier key-step rejection turned it red.
                            // The view changes are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginError(msg);
                                    et_password.requestFocus();
                                    changeColorEdit(et_password, "#ff0000");
                                    changeColorEdit(et_phone_num, "#bdbdbd");
                                    et_password.setHint(msg);
                                    et_password.setSelection(et_password.getText().toString().length());
                                }
                            });
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    loginError(msg);
                }

                @Override
                public void onWrong(int code, final String msg) {
                    // A rejection at the key step marks the phone field instead, mirroring the
                    // password case above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginError(msg);
                            et_phone_num.requestFocus();
                            changeColorEdit(et_phone_num, "#ff0000");
                            changeColorEdit(et_password, "#bdbdbd");
                            et_phone_num.setHint(msg);
                            et_phone_num.setSelection(et_phone_num.getText().toString().length());
                        }
                    });
                }
            });
        }
    }

    /**
     * Changes the hint colour while keeping the typed text: the text is saved, emptied, the colour
     * set, and the text written back. Both setText calls go through the field's TextWatchers. The
     * cursor is left where setText puts it, so callers that need it at the end move it there
     * afterwards.
     */
    public void changeColorEdit(EditText oldEdt, String color) {
        String content = oldEdt.getText().toString();
        oldEdt.setText("");
        oldEdt.setHintTextColor(Color.parseColor(color));
        oldEdt.setText(content);
    }

    public void checkLoginBtnClickable() {
        // Enabled only when the password has at least 6 characters and the phone field is not
        // empty. For example, phone "138" with password "123456" enables the button, because the
        // 11-character rule is checked only on click.
        boolean enable = !TextUtils.isEmpty(et_password.getText().toString()) &&
                et_password.getText().length() >= 6 && !TextUtils.isEmpty(et_phone_num.getText().toString());
        if (enable) {
            // Clickability, background and text colour are switched together here, so the button's
            // look always matches whether it reacts to taps.
            btn_login.setClickable(true);
            btn_login.setBackgroundResource(R.drawable.login_button_style_color);
            btn_login.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_login.setClickable(false);
            btn_login.setBackgroundResource(R.drawable.login_button_style_grey);
            btn_login.setTextColor(Color.parseColor("#e8e8e8"));

        }
    }

    /**
     * Fetches the member list with details and finds the entry whose userid equals the logged-in
     * phone. It saves that entry's avatar as head.jpg under the app's files directory, or clears
     * the "headuri" preference if the entry has no avatar. It reads GlobalParam.mUserInfo, so it
     * must run after login has set it.
     */
    private void saveUserIcon() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                List<MemberInfo> memberInfos = (List<MemberInfo>) objects[0];
                MyLogger.ddLog(TAG).i("UserIcon1:" + new Gson().toJson(memberInfos));
                // A null or empty list does nothing, and every matching entry is handled in turn.
                if (memberInfos != null && memberInfos.size() > 0) {
                    for (MemberInfo memberInfo : memberInfos) {
                        if (GlobalParam.mUserInfo.getPhone().equals(memberInfo.getUserid())) {
                            String imagePath = getFilesDir().getPath() + "/dingding/pictures/";
                            String imagePathName = imagePath + "head.jpg";
                            if (memberInfo.getAvatar() != null && !TextUtils.isEmpty(memberInfo.getAvatar())) {
                                DingUtils.savePicture(memberInfo.getAvatar(), imagePathName);
                            } else {
                                SPUtil.getInstance(LoginActivity.this).put("headuri", "");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Failures only show a toast through DingUtils; the login has already moved on and
                // nothing is retried.
                DingUtils.showErrorAndWrongToastCommon(LoginActivity.this, code, msg);
            }

            @Override
            public void onWrong(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(LoginActivity.this, code, msg);
            }
        });
    }

    /**
     * Times of the last three taps, oldest first, from SystemClock.uptimeMillis; they stay zero
     * until three taps have happened.
     */
    long[] mHints = new long[3];

    /**
     * Detects three taps within 500 ms. The array shifts left by one, the newest time goes last,
     * and the dialog opens when the oldest of the three is no more than 500 ms old. Taps at 1000,
     * 1200 and 1400 ms give 1400 − 1000 = 400, so the dialog shows; a fourth tap at 1700 compares
     * against 1200, giving 500, and shows it again.
     */
    public void onLoginDescClicked() {

        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
        if (SystemClock.uptimeMillis() - mHints[0] <= 500) {
            DialogUtils dialogUtils = new DialogUtils(this);
            dialogUtils.setTitle("设置服务器地址");
            dialogUtils.setContent("请选择默认地址，或者手动输入新地址");
            dialogUtils.setOkBtnText("默认地址");
            dialogUtils.setCancelBtnText("手动输入");
            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    // The OK button picks one of two fixed hosts; the cancel button opens
                    // free-form input instead.
                    chooseEnvionment();
                }
            });
            dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                @Override
                public void onCancelClicked() {
                    inputServerUrl();
                }
            });
            dialogUtils.show();
        }
    }

    /**
     * Writes the chosen host into both the app's HttpUrl.SERVER_URL and the BLE library's own
     * HttpUrl.SERVER_URL, so both clients use the same server. PASSPORT_SERVER_URL is left
     * unchanged. Nothing is saved to preferences, so the choice lasts only as long as these static
     * fields keep their values.
     */
    private void chooseEnvionment() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("选择环境");
        dialogUtils.setContent("请选择 线上 | 线下 环境");
        dialogUtils.setOkBtnText("线上环境");
        dialogUtils.setCancelBtnText("线下环境");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                HttpUrl.SERVER_URL = "https://device-server.example";
                com.norbetro.ydbleapi.httpclient.HttpUrl.SERVER_URL = "https://device-server.example";
            }
        });
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                HttpUrl.SERVER_URL = "http://dev-gate.example:4085";
                com.norbetro.ydbleapi.httpclient.HttpUrl.SERVER_URL = "http://dev-gate.example:4085";
            }
        });
        dialogUtils.show();
    }

    /**
     * Server and passport URL histories. The StringArr wrappers are read from JSON preferences
     * each time the URL dialog opens, and the lists hold their data.
     */
    private StringArr serverStrArr;
    private StringArr passportStrArr;
    private List<String> serverUrlList;
    private List<String> passportUrlList;

    /**
     * Opens a dialog with a server field, a passport field and a shared ListView. Tapping a field
     * loads its history into the list, and tapping an entry fills that field. Confirming applies
     * both fields to the static URLs, appends new entries to the histories and writes the wrappers
     * back to preferences.
     */
    private void inputServerUrl() {
        View view = View.inflate(mContext, R.layout.public_input_url, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(view);
        dialog.show();
        final android.widget.EditText et_input_url = (android.widget.EditText) view.findViewById(R.id.et_input_url);
        final android.widget.EditText et_input_url2 = (android.widget.EditText) view.findViewById(R.id.et_input_url2);
        final ListView list_url = (ListView) view.findViewById(R.id.list_url);

        String input_url = (String) com.norbetro.loock.utils.SPUtil.getInstance(mContext).get("input_url", "");
        String input_url2 = (String) com.norbetro.loock.utils.SPUtil.getInstance(mContext).get("input_url2", "");
        // When nothing usable is stored, the wrapper or its data can be null. The checks below
        // fall back to an empty list, so the adapters and loops never get null.
        serverStrArr = new Gson().fromJson((String) com.norbetro.loock.utils.SPUtil.getInstance(mContext).get("input_server_url", ""), StringArr.class);
        if (serverStrArr != null) {
            serverUrlList = serverStrArr.getData();
        }
        if (serverUrlList == null) {
            serverUrlList = new ArrayList<>();
        }
        passportStrArr = new Gson().fromJson((String) com.norbetro.loock.utils.SPUtil.getInstance(mContext).get("input_passport_url", ""), StringArr.class);
        if (passportStrArr != null) {
            passportUrlList = passportStrArr.getData();
        }
        if (passportUrlList == null) {
            passportUrlList = new ArrayList<>();
        }
        // The last typed values, when present, prefill the fields.
        if (!TextUtils.isEmpty(input_url)) {
            et_input_url.setText(input_url);
        }
        if (!TextUtils.isEmpty(input_url2)) {
            et_input_url2.setText(input_url2);
        }
        et_input_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示下拉列表
                choose = 1;
                // A new adapter is built on each tap, so the list shows the current contents of
                // serverUrlList, including entries added earlier while the app has been running.
                list_url.setAdapter(new CommonAdapter<String>(LoginActivity.this, serverUrlList, R.layout.item_device) {
                    @Override
                    public void convert(ViewHolder holder, String device, View view, int position) throws ParseException {
                        holder.setText(R.id.tv_device_name, device);
                    }
                });
            }
        });
        et_input_url2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示下拉列表
                choose = 2;
                list_url.setAdapter(new CommonAdapter<String>(LoginActivity.this, passportUrlList, R.layout.item_device) {
                    @Override
                    public void convert(ViewHolder holder, String device, View view, int position) throws ParseException {
                        holder.setText(R.id.tv_device_name, device);
                    }
                });
            }
        });
        list_url.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // While choose is still 0, a tap on a list entry does nothing.
                if (choose == 1) {
                    et_input_url.setText(serverUrlList.get(position));
                } else if (choose == 2) {
                    et_input_url2.setText(passportUrlList.get(position));
                }
            }
        });
        android.widget.Button btn_sure = (android.widget.Button) view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server URL is applied to both HttpUrl classes, and the passport URL only to
                // the app's own.
                HttpUrl.SERVER_URL = et_input_url.getText().toString();
                com.norbetro.ydbleapi.httpclient.HttpUrl.SERVER_URL = et_input_url.getText().toString();
                HttpUrl.PASSPORT_SERVER_URL = et_input_url2.getText().toString();

                // An entry is appended only if no existing entry equals it exactly, so confirming
                // the same URL again keeps one copy.
                boolean isNewServerUrl = true;
                for (String str : serverUrlList) {
                    if (str.equals(et_input_url.getText().toString())) {
                        isNewServerUrl = false;
                    }
                }
                if (isNewServerUrl) {
                    serverUrlList.add(et_input_url.getText().toString());
                }
                boolean isNewPassportUrl = true;
                for (String str : passportUrlList) {
                    if (str.equals(et_input_url2.getText().toString())) {
                        isNewPassportUrl = false;
                    }
                }
                if (isNewPassportUrl) {
                    passportUrlList.add(et_input_url2.getText().toString());
                }

                // Both histories are saved as JSON under the same keys that are read when the
                // dialog opens.
                com.norbetro.loock.utils.SPUtil.getInstance(mContext).put("input_server_url", new Gson().toJson(serverStrArr));
                com.norbetro.loock.utils.SPUtil.getInstance(mContext).put("input_passport_url", new Gson().toJson(passportStrArr));
                dialog.dismiss();
            }
        });
        android.widget.Button btn_cancel = (android.widget.Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses a per-phone identifier stored under "identifier" plus the phone number, for example
     * "identifier13800000000". Without one, tokens are reset without an identifier, and a new
     * identifier is fetched and stored for next time. With one, the reset request carries it as
     * cell_identifier.
     */
    private void checkPhoneDeviceChange(final String phone) {
        String identifier = (String) com.norbetro.loock.utils.SPUtil.getInstance(this).get("identifier" + phone, null);
        if (TextUtils.isEmpty(identifier)) {
            resetBleTokens(null);

            RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/cellphone_identifier");
            // getGeneralParam can return null, and then nothing is requested.
            if (params == null) {
                return;
            }
            GlobalParam.gHttpMethod.getCellphoneIdentifier(params, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    String str = (String) objects[0];
                    com.norbetro.loock.utils.SPUtil.getInstance(LoginActivity.this).put("identifier" + phone, str);
                }

                // Failures are ignored, so the next login with this phone takes the no-identifier
                // path again.
                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onWrong(int code, String msg) {

                }
            });
        } else {
            resetBleTokens(identifier);
        }
    }

    /**
     * Asks the server to reset BLE tokens, adding cell_identifier only when one is given. On
     * success, the BLE library's DeviceInfoManager cache is cleared; on error nothing happens and
     * the cache is kept.
     */
    private void resetBleTokens(String phone_identifier) {
        MyLogger.ddLog(LoginActivity.class.getSimpleName()).d("resetBleTokens phone_identifier:" + phone_identifier);
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/ble/operations/reset_tokens");
        if (params == null) {
            return;
        }
        if (!TextUtils.isEmpty(phone_identifier)) {
            params.put("cell_identifier", phone_identifier);
        }
        GlobalParam.gHttpMethod.resetBleTokens(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                MyLogger.ddLog(LoginActivity.class.getSimpleName()).d("resetBleTokens onSuccess:");
                //重置Token后需要清除ydbleapi的缓存
                DeviceInfoManager.getInstance(LoginActivity.this).clear();
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onWrong(int code, String msg) {

            }
        });
    }

    /**
     * Shows the message in a one-button dialog whose OK does nothing else, so the user stays on
     * this screen and can try again.
     */
    private void loginError(String errorStr) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.title_hint));
        dialogUtils.setContent(errorStr);
        dialogUtils.setOkBtnText(getString(R.string.ok));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        dialogUtils.show();
    }

    /**
     * Asks PrivacyManager about the consent record for this phone. "false" goes straight to the
     * deletion-status check, "update" shows the terms dialog first, and any other result falls to
     * the last branch. A failed check only shows a toast and the login goes no further, although
     * GlobalParam.mUserInfo is already set.
     */
    private void checkPrivacyDialog(UserInfoBean userInfoBean) {
        PrivacyManager.getInstance().checkAppPrivacy(this, "01", "", "not_update", userInfoBean.getPhone(), new PrivacyManager.Callback() {
            @Override
            public void onResult(String result, PPInfo pp) {
                if (result.equals("false")) {
                    checkLogoutStatus(userInfoBean);
                } else if (result.equals("update")) {
                    showPrivacyPolicies(pp, userInfoBean);
                } else {
                    // No record for this phone yet: the consent given on the start screen is
                    // recorded for it.
                    PrivacyManager.getInstance().markDown(LoginActivity.this, "01", "", "not_update", false, userInfoBean.getPhone());
                    // "upload_pp" marks that consent still has to be sent to the server;
                    // loginSuccess sends it and then removes the flag.
                    SPUtil.getInstance(LoginActivity.this).put("upload_pp", true);
                    checkLogoutStatus(userInfoBean);
                }
            }

            @Override
            public void onWrong() {
                ydShowToast(1, "网络错误，请检查网络");
            }
        });
    }

    /**
     * Shows the terms dialog built from ppInfo, with links to the user agreement and privacy
     * policy. Declining only closes it, so the login stops here. Agreeing records consent for this
     * phone, sets the upload flag and continues to checkLogoutStatus.
     */
    private void showPrivacyPolicies(final PPInfo ppInfo, final UserInfoBean userInfoBean) {
        final DialogUtils mPrivacyDialog = new DialogUtils(this);
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("不同意");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                mPrivacyDialog.disMiss();
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                PrivacyManager.getInstance().markDown(LoginActivity.this, "01", "", "not_update", false, userInfoBean.getPhone());
                SPUtil.getInstance(LoginActivity.this).put("upload_pp", true);

                checkLogoutStatus(userInfoBean);
            }
        });
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // Each link opens the HTML page and passes the PDF URL with a file name made from
                // the document name plus ".pdf".
                HttpRequestUtils.toHtmlPage(LoginActivity.this, ppInfo.agreementHtmlUrl, ppInfo.agreementPdfUrl, ppInfo.agreeName + ".pdf", "用户协议");
            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(LoginActivity.this, ppInfo.privacyHtmlUrl, ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }

    /**
     * Status "0" means no pending account deletion and finishes the login directly. Any other
     * status first shows the pending-deletion notice, whose button still finishes the login.
     * Errors only show a toast and leave the user on this screen.
     */
    private void checkLogoutStatus(final UserInfoBean userInfoBean) {
        HttpRequestUtils.getLogoutServerStatus(this, 2, "", new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                String status = (String) objects[0];
                if (status.equals("0")) {
                    loginSuccess(userInfoBean);
                } else {
                    logoutServerStatusDialog(userInfoBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ydShowToast(1, msg);
            }

            @Override
            public void onWrong(int code, String msg) {
                ydShowToast(1, msg);
            }
        });
    }

    /**
     * The last step of every successful path. Session data is saved and BLE credentials are set
     * before MainActivity starts, and this activity finishes last. saveUserIcon and
     * checkPhoneDeviceChange start requests whose callbacks run later.
     */
    private void loginSuccess(UserInfoBean userInfoBean) {
        saveUserIcon();
        // The whole bean is kept as JSON under "loginInfo".
        com.norbetro.loock.utils.SPUtil
                .getInstance(mContext).put("loginInfo", GlobalParam.mGson.toJson(userInfoBean));
        // 判断设备是否支持BLE
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // The access token and phone are given to YDBleManager, and "loock_phone" is stored,
            // only on devices with BLE; on other devices they stay unset.
            YDBleManager.getInstance()
                    .setAccessToken4C(this, userInfoBean.getAccessToken());
            YDBleManager.getInstance()
                    .setPhoneNum(this, userInfoBean.getPhone());
            com.norbetro.loock.utils.SPUtil.getInstance(this)
                    .put("loock_phone", userInfoBean.getPhone());
        }
        PushUtils.startPush(getApplicationContext());
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        checkPhoneDeviceChange(userInfoBean.getPhone());
        // The start screen is finished as well, so it leaves the back stack along with this one.
        if (StartupActivity.instance != null) {
            StartupActivity.instance.finish();
        }
        // The privacy agreement is uploaded only when a consent path set "upload_pp", and its
        // result is ignored. The flag and the per-phone "global-PriAgre_" key are removed right
        // after, whether or not the upload succeeds.
        if ((Boolean) SPUtil.getInstance(this).get("upload_pp", false)) {
            HttpRequestUtils.setPrivacyStatus(this, "01", "", "agree", new HttpInterface.SuccessCallback() {
                @Override
                public void onSuccess(Object... objects) {

                }
            });
        }
        SPUtil.getInstance(this).remove("global-PriAgre_" + GlobalParam.mUserInfo.getPhone());
        SPUtil.getInstance(this).remove("upload_pp");
        finish();
    }

    /**
     * Tells the user the account has a pending deletion. The button closes the notice and
     * continues to loginSuccess, so the notice never blocks the login.
     */
    private void logoutServerStatusDialog(final UserInfoBean userInfoBean) {
        final DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("该账号已申请注销，正在审批中。注销申请通过后，云端数据将被全部清空。");
        dialogUtils.setOkBtnText("我知道了");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                dialogUtils.disMiss();
                loginSuccess(userInfoBean);
            }
        });
        dialogUtils.show();
    }
}
