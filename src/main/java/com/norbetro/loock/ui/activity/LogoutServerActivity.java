/*
 * Runs a confirmation page in one of two modes, chosen by the "logoutPage" extra: "2" withdraws
 * consent to one device's privacy policy, and other values build the page for cancelling the
 * account's smart service. The bottom button starts checkLogoutStatus, which queries the server
 * one or more times. If no earlier application is found, it opens the verification dialog from
 * showDlg. The dialog's get-code callback stores an applyId, and its OK callback sends that id
 * with the typed 6-digit code through netLogout or netDisagree. On success, a message to the
 * handler switches the page to its submitted state, and mSubmitted makes the next button press
 * close the activity.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.VerifyDialog;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;

/**
 * Holds the page mode, the device data read from the intent, and the submitted flag shared by the
 * click handlers, the dialog callbacks and the handler.
 */
public class LogoutServerActivity extends BaseActivity {
    /**
     * Set once in onCreate and compared with "1" and "2" in every later branch, so it must be
     * non-null before init runs.
     */
    private String logoutPage;
    private String mDeviceSn;
    /**
     * Only replaced in mode "2", where it is joined into the intro text, the dialog message and
     * the submitted text.
     */
    private String mDeviceName = "";
    private String mDeviceUuid;
    private String mDeviceModel;

    /**
     * Chooses which clearMarkSingleDevice call, if any, runs after a successful consent withdrawal
     * in netDisagree.
     */
    private String mPrivacyPolicyType;
    private CustomTitlebar titlebar;
    private LinearLayout ll_context;
    private TextView tv_action;
    private TextView tv_careful;
    private TextView tv_careful_title;
    private TextView tv_logout_account1;
    private TextView tv_logout_account2;
    private TextView tv_linkage;
    private TextView tv_cancel_authorization;
    private ImageView iv_warning;
    private View view_line1;
    private View view_line2;
    String title = "";
    String carefulContent = "";
    /**
     * Becomes true after a successful submission, so both button click handlers then call finish
     * instead of starting another status check.
     */
    private Boolean mSubmitted = false;
    /**
     * Kept as a field so showDlg can refuse to open a second dialog and so the success callbacks
     * can dismiss the one that is open.
     */
    private VerifyDialog verifyDialog;
    public static final int UPDATE_TEXT = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * UPDATE_TEXT is handled on the UI thread even when it is sent from a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TEXT:
                    // 在这里可以进行UI操作
                    ll_context.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    // Replaces the HTML warning text set by init with plain text that confirms the
                    // submission; mode "2" names the device.
                    tv_careful.setText(logoutPage.equals("2")?"你已成功提交撤销设备 "+ mDeviceName+" 隐私政策的同意。\n"+
                            "\n" +
                            "我们将在收到申请后的15个工作日内处理完成，并以短信方式通知你处理结果。\n" +
                            "\n" +
                            "请勿重复申请。":"你已成功提交注销鹿客智能服务的申请。\n"+
                            "\n" +
                            "我们将在收到申请后的15个工作日内处理完成，并以短信方式通知你处理结果。\n"+
                            "\n" +
                            "请勿重复申请。");
                    // The button now reads as "back", and because mSubmitted is already true its
                    // next click finishes the activity.
                    tv_cancel_authorization.setText("返回");
                    // INVISIBLE rather than GONE keeps each view's space, so the layout does not
                    // shift when the page switches state.
                    tv_action.setVisibility(View.INVISIBLE);
                    iv_warning.setVisibility(View.INVISIBLE);
                    tv_careful_title.setVisibility(View.INVISIBLE);
                    tv_logout_account1.setVisibility(View.INVISIBLE);
                    tv_logout_account2.setVisibility(View.INVISIBLE);
                    tv_linkage.setVisibility(View.INVISIBLE);
                    view_line1.setVisibility(View.INVISIBLE);
                    view_line2.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_server);
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        Bundle bundle = getIntent().getExtras();
        // getExtras or getString can return null when the extra is missing, and the equals call on
        // the next line would then throw.
        logoutPage = bundle.getString("logoutPage");
        // Device extras are read only in mode "2"; in account mode the device fields stay unset,
        // and checkLogoutStatus is passed an empty serial instead.
        if (logoutPage.equals("2")){
            mDeviceUuid = getIntent().getStringExtra("privacy_policy_uuid");
            mDeviceSn = getIntent().getStringExtra("privacy_policy_sn");
            mDeviceModel = getIntent().getStringExtra("privacy_policy_model");
            mPrivacyPolicyType = getIntent().getStringExtra("privacy_policy_type");
            mDeviceName = getIntent().getStringExtra("device_name");
        }
        // init must run after logoutPage and the device fields are set, because it builds its
        // texts from them.
        init();
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left icon is handled; clicks on any other title bar id are ignored.
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                }
            }
        });
    }

    /**
     * Binds the views, builds the mode-specific intro and warning texts, hides views that do not
     * apply, and wires the bottom button to start the status check.
     */
    private void init() {
        ll_context = findViewById(R.id.ll_als_context);
        tv_action = findViewById(R.id.tv_als_action);
        tv_careful_title = findViewById(R.id.tv_als_careful_title);
        tv_careful = findViewById(R.id.tv_als_careful);
        iv_warning = findViewById(R.id.iv_als_warning);
        tv_logout_account1 = findViewById(R.id.tv_als_logout_account1);
        tv_logout_account2 = findViewById(R.id.tv_als_logout_account2);
        tv_linkage = findViewById(R.id.tv_linkage);
        view_line1 = findViewById(R.id.view_als_line1);
        view_line2 = findViewById(R.id.view_als_line2);
        tv_cancel_authorization =findViewById(R.id.tv_cancel_authorization);
        // Device mode hides the warning icon and the account-deletion link texts that only apply
        // to cancelling the service.
        if (logoutPage.equals("2")){
            title = "在此页面，你可撤销对设备 "+ mDeviceName+" 隐私政策的同意。\n"
                    +'\n'+"撤销同意前，请确保："
                    +'\n'+"1.你的鹿客账号处于安全状态；"
                    +'\n'+"2.撤销由你本人发起；"
                    +'\n'+"3.如有需要，请自行备份重要数据和信息。"
            ;
            carefulContent ="完成撤销同意后，该设备将与当前登录的账号解除绑定，该设备上传到服务端的数据（如猫眼上传到云端的视频和人脸信息、门锁开锁记录等）也将被清除。设备中存储的数据需要你人工重置后清除（若设备支持，你可直接在设备上进行重置或参照“隐私政策”中的撤销授权进行重置）。<br>"
                    +"<font color=\"#D9001B\">上述数据在撤销同意后均不可恢复。</font><br>"+
                    "如要重新使用设备，需再次绑定设备并重新同意该设备的隐私政策。";
            iv_warning.setVisibility(View.GONE);
            tv_logout_account1.setVisibility(View.GONE);
            tv_logout_account2.setVisibility(View.GONE);
            tv_linkage.setVisibility(View.GONE);
            tv_cancel_authorization.setText("撤销同意");
            titlebar.setTilte("申请撤销同意");
            tv_cancel_authorization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSubmitted){
                        finish();
                    }else {
                        // Starts the device chain with query code 3 and this device's serial.
                        checkLogoutStatus(3,mDeviceSn,logoutPage);
                    }
                }
            });
        }else {
            // Reads the phone number from GlobalParam.mUserInfo, so user info must already be
            // loaded when this page opens in account mode.
            title = "在此页面，你可申请注销账号 "+ GlobalParam.mUserInfo.getPhone()+" 下的鹿客智能服务。\n"
                    +'\n'+"申请注销前，请确保："
                    +'\n'+"1.你的鹿客账号处于安全状态；"
                    +'\n'+"2.注销由你本人发起；"
                    +'\n'+"3.如有需要，请自行备份重要数据和信息。"
            ;
            carefulContent ="完成注销后，当前账号下的所有设备都将被解除绑定，这些设备上传到服务端的数据（如猫眼上传到云端的视频和人脸信息、门锁开锁记录等）也将被清除。鹿客设备中存储的数据需要你人工重置后清除（若设备支持，你可直接在设备上进行重置或参照“隐私政策”中的撤销授权进行重置）。<br>"
                    +"<font color=\"#D9001B\">上述数据在注销鹿客智能服务后均不可恢复。</font><br>"+
                    "如要重新使用设备，需再次绑定设备并重新授权。";
            titlebar.setTilte("申请注销鹿客服务");
            tv_logout_account1.setText("注销鹿客智能服务，不会影响当前账号所能享有的其他产品或服务（如登录和使用云丁助手APP）。如果你希望注销鹿客账号");
            // The link opens LogoutAccountActivity, the separate flow for deleting the whole
            // account.
            tv_linkage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext,LogoutAccountActivity.class));
                }
            });
            tv_cancel_authorization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSubmitted){
                        finish();
                    }else {
                        // Starts the account chain with query code 1 and no serial.
                        checkLogoutStatus(1,"",logoutPage);
                    }
                }
            });
        }
        tv_action.setText(title);
        // The warning text contains <br> and a font color tag, so it goes through Html.fromHtml to
        // show line breaks and the colored sentence.
        tv_careful.setText(Html.fromHtml(carefulContent));
    }

    /**
     * Submits the service cancellation; on success it records a local flag, switches the page,
     * closes the dialog and reports a "refuse" privacy status to the server.
     */
    private void netLogout(String applyId, int applyType, String verifyCode) {
        HttpRequestUtils.logoutServer(this, applyId, applyType, verifyCode, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                // The preference key is "global-PriAgre_" followed by the user's phone number, so
                // the flag is stored per account.
                SPUtil.getInstance(LogoutServerActivity.this).put("global-PriAgre_" + GlobalParam.mUserInfo.getPhone(), true);
                // The worker thread only posts UPDATE_TEXT; the view changes happen later, in the
                // handler on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = UPDATE_TEXT;
                        handler.sendMessage(message);
                    }
                }).start();
                // mSubmitted is set right away, before the handler has switched the page.
                mSubmitted = true;
                verifyDialog.dismiss();
                ydShowToast(0, "你已成功提交注销鹿客服务的申请，我们将尽快处理你的申请");
                // Reports status "refuse" with the fixed arguments "01" and ""; its success
                // callback is empty and no error callback is given, so the result does not change
                // this page.
                HttpRequestUtils.setPrivacyStatus(LogoutServerActivity.this, "01",
                        "", "refuse", new HttpInterface.SuccessCallback() {
                            @Override
                            public void onSuccess(Object... params) {
                            }
                        });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ydShowToast(1, errorMsg);
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                ydShowToast(1, errorMsg);
            }
        });
    }

    /**
     * Submits the consent withdrawal for mDeviceSn; on success it clears the device's local mark
     * by policy type and then switches the page the same way netLogout does.
     */
    private void netDisagree(String applyId, String verifyCode) {
        HttpRequestUtils.logoutServerDevice(this, applyId, verifyCode, mDeviceSn, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                // Types "10" and "11" share one branch that picks the mark type by model. For
                // example, type "11" with model "DSL-C04" clears with "10", and any other model
                // clears with "11".
                if (TextUtils.equals(mPrivacyPolicyType, "10") || TextUtils.equals(mPrivacyPolicyType, "11")){
                    PrivacyManager.getInstance().clearMarkSingleDevice(LogoutServerActivity.this,
                            TextUtils.equals(mDeviceModel,"DSL-C04")?"10":"11", mDeviceSn, mDeviceModel);
                    Log.i("disagreeLock","onSuccess");
                }else if (TextUtils.equals(mPrivacyPolicyType, "40")){
                    PrivacyManager.getInstance().clearMarkSingleDevice(LogoutServerActivity.this,
                            "40", mDeviceSn, mDeviceModel);
                    Log.i("disagreeDoorMirror","onSuccess");
                }else if (TextUtils.equals(mPrivacyPolicyType, "30")){
                    PrivacyManager.getInstance().clearMarkSingleDevice(LogoutServerActivity.this,
                            "30", mDeviceSn, mDeviceModel);
                    Log.i("disagreeSensor","onSuccess");
                }
                // Any policy type other than 10, 11, 30 or 40 clears no mark but still reaches the
                // page switch below.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = UPDATE_TEXT;
                        handler.sendMessage(message);
                    }
                }).start();
                mSubmitted = true;
                verifyDialog.dismiss();
                mToastCommon.ToastShow(mContext,R.drawable.toast_style,-1,"你已对当前设备成功提交撤销同意申请，我们将尽快处理你的申请");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ydShowToast(1, errorMsg);
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                // Server error 15002 gets a fixed "enter the correct code" message, and other
                // codes show the server's own text.
                if (errorCode==15002){
                    ydShowToast(1, "请输入正确的验证码");
                }else {
                    ydShowToast(1, errorMsg);
                }
            }
        });
    }

    /**
     * The type is passed on as applyType only in the netLogout path; netDisagree does not use it.
     */
    private void showDlg(final int type) {

        // 验证码弹出框

        if (verifyDialog != null && verifyDialog.isShowing()) {
            return;
        }
        // The dialog title is the same in both modes; only the message changes, naming either the
        // device or the account's phone number.
        verifyDialog = new VerifyDialog(this, "申请注销鹿客智能服务", logoutPage.equals("2")?"正在申请撤销对设备 "+ mDeviceName+" 隐私政策的同意。\n"+
                "\n" +
                "请先输入图形验证码，验证通过后系统将发送短信验证码给当前手机号。\n" +
                "\n" +
                "请确保是本人操作。":"正在申请注销账号 " + GlobalParam.mUserInfo.getPhone()+" 下的鹿客智能服务。\n"+
                "\n" +
                "请先输入图形验证码，验证通过后系统将发送短信验证码给当前手机号。\n"+
                "\n" +
                "请确保是本人操作。", 60 * 1000, 1000);

        verifyDialog.setCanceledOnTouchOutside(false);
        // A one-element array lets the get-code callback store a value that the OK callback reads
        // later. applyId[0] stays null until getDestroyVerifyCode succeeds.
        final String[] applyId = new String[1];
        verifyDialog.setmGetCode(new VerifyDialog.GetCode() {
            @Override
            public void onGetCode() {
                HttpRequestUtils.getDestroyVerifyCode(LogoutServerActivity.this, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... params) {
                        // The first callback parameter is cast to String and becomes the applyId
                        // sent with the verification code.
                        applyId[0] = (String) params[0];
                        Log.d("LogoutServerActivity", "onSuccess: " + applyId[0]);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ydShowToast(1, errorMsg);
                    }

                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        ydShowToast(1, errorMsg);
                    }
                });
            }
        });
        verifyDialog.setmNoListener(new VerifyDialog.NOListener() {
            @Override
            public void onNOClicked() {
                verifyDialog.dismiss();
            }
        });
        verifyDialog.setmErrorVerifyCode(new VerifyDialog.ErrorVerifyCode() {
            @Override
            public void onErrorVerifyCode() {
                ydShowToast(1, "请输入正确的验证码");
            }
        });
        verifyDialog.setmOkListener(new VerifyDialog.OKListener() {
            @Override
            public void onOKClicked() {
                // Only a non-empty code of exactly 6 characters is submitted. "123456" goes on,
                // while "12345" shows the length error toast.
                if (!TextUtils.isEmpty(verifyDialog.getNumberCode()) && verifyDialog.getNumberCode().length() == 6) {   // 6为服务器的验证码长度

                    // "1" submits the service cancellation; any other mode, including "2", submits
                    // the device consent withdrawal.
                    if (logoutPage.equals("1")){
                        netLogout(applyId[0], type, verifyDialog.getNumberCode());
                    }else {
                        netDisagree(applyId[0], verifyDialog.getNumberCode());
                    }

                } else {
                    DingUtils.showErrorAndWrongToastCommon(LogoutServerActivity.this, 110, "验证码长度是6位，请输入正确的验证码");
                }
            }
        });

        verifyDialog.show();
    }
    /**
     * Chains status queries, and each negative answer leads to the next query. Account mode runs 1
     * → 2 → showDlg(1). Device mode runs 3 → 2 → 1 → showDlg(3). The parameters shadow the fields
     * of the same names, and the follow-up queries pass an empty serial.
     */
    private void checkLogoutStatus(int codeNum,String mDeviceSn,String logoutPage){
        HttpRequestUtils.getLogoutServerStatus(this,codeNum,mDeviceSn, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                // Only the exact string "1" counts as already applied; any other status moves the
                // chain to its next step.
                String applyStatus = (String)params[0];
                if (logoutPage.equals("1")) {
                    // In account mode, codes other than 1 and 2 are ignored, so the chain ends
                    // without a dialog.
                    if (codeNum==1){
                        if (applyStatus.equals("1")) {            //申请状态，1表示已申请
                            logoutServerStatusDialog("您已提交过该申请，请勿重复提交。我们将在收到申请后的15个工作日内处理完成，并以短信方式通知您处理结果。");
                        }else {
                            checkLogoutStatus(2,"",logoutPage);
                        }
                    }else if (codeNum==2){
                        if (applyStatus.equals("1")) {
                            logoutServerStatusDialog("您已申请注销鹿客账号，无需再申请注销鹿客智能服务。");
                        }else {
                            showDlg(1);
                        }
                    }
                }else {
                    // A pending request for this device is checked first, then an account
                    // deletion, then a service cancellation, since either of the last two already
                    // covers the device.
                    if (codeNum==3){
                        if (applyStatus.equals("1")) {
                            logoutServerStatusDialog("您已提交过该申请，请勿重复提交。我们将在收到申请后的15个工作日内处理完成，并以短信方式通知您处理结果。");
                        }else {
                            checkLogoutStatus(2,"",logoutPage);
                        }
                    }else if (codeNum==2){
                        if (applyStatus.equals("1")) {
                            logoutServerStatusDialog("您已申请注销鹿客账号，无需再申请撤销对当前设备隐私政策的同意。");
                        }else {
                            checkLogoutStatus(1,"",logoutPage);
                        }
                    }else if (codeNum==1){
                        if (applyStatus.equals("1")) {
                            logoutServerStatusDialog("您已申请注销鹿客服务，无需再申请撤销对当前设备隐私政策的同意。");
                        }else {
                            showDlg(3);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ydShowToast(1,errorMsg);
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                ydShowToast(1,errorMsg);
            }
        });
    }


    /**
     * Shows a one-button notice that only closes itself, so the status chain stops without opening
     * the verification dialog.
     */
    private void logoutServerStatusDialog(String value) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent(value);
        dialogUtils.setOkBtnText("我知道了");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                dialogUtils.disMiss();
            }
        });
        dialogUtils.show();
    }

}
