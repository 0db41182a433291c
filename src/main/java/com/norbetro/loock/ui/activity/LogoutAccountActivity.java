/*
 * Runs the account-cancellation request screen: init fills the explanatory texts, and the bottom
 * button starts a chain of server calls. checkLogoutStatus asks whether an application already
 * exists and otherwise opens a verification dialog. Its OK button validates the code and goes to
 * checkCloudServer, which either asks for extra confirmation or calls netLogout directly. On
 * success netLogout sets mSubmitted and signals the handler to switch the screen into its
 * submitted state. From then on, both the bottom button and the title bar back button close the
 * screen instead of restarting the flow.
 */
package com.norbetro.loock.ui.activity;

import android.annotation.SuppressLint;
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

import com.norbetro.loock.Manager.AppManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.VerifyDialog;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;

public class LogoutAccountActivity extends BaseActivity {

    private TextView tv_action;
    private TextView tv_careful_title;
    private TextView tv_careful;
    private ImageView iv_warning;
    private TextView tv_logout_account1;
    private TextView tv_logout_account2;
    private View view_line1;
    private View view_line2;
    private TextView tv_cancel_authorization;
    private VerifyDialog verifyDialog;
    private DialogUtils mCancelAuthorizationDialog;
    private LinearLayout ll_context;
    private TextView tv_linkage;
    /**
     * HTML text with br and font tags, assigned once in init and shown through Html.fromHtml.
     */
    String carefulContent = "";
    /**
     * Stays false until netLogout's success callback sets it. Once true, the bottom button and the
     * back arrow both close this screen and LogoutServerActivity.
     */
    private Boolean mSubmitted = false;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message other than UPDATE_TEXT is ignored.
            if (msg.what == UPDATE_TEXT){
                ll_context.setBackgroundColor(Color.parseColor("#F2F2F2"));

                tv_careful.setText("你已成功提交注销鹿客账号的申请。\n\n我们将在收到申请后的15个工作日内处理完成，并以短信方式通知你处理结果。\n\n请勿重复申请");

                // The relabelled button pairs with mSubmitted: its click listener now closes the
                // screen instead of calling checkLogoutStatus.
                tv_cancel_authorization.setText("返回");
                tv_action.setVisibility(View.INVISIBLE);
                tv_careful_title.setVisibility(View.INVISIBLE);
                view_line1.setVisibility(View.INVISIBLE);
                view_line2.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * The only message code the handler reacts to; netLogout sends it after a successful request.
     */
    public static final int UPDATE_TEXT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_server);
        CustomTitlebar titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        // Must run before the listeners below, because tv_cancel_authorization is still null until
        // init looks it up.
        init();
        titlebar.setTilte("申请注销鹿客账号");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    // After a successful submission, AppManager is also asked to finish
                    // LogoutServerActivity, so going back does not land on that screen.
                    if (mSubmitted){
                        AppManager.finishActivity(LogoutServerActivity.class);
                    }
                    finish();
                }
            }
        });

        tv_cancel_authorization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubmitted){
                    AppManager.finishActivity(LogoutServerActivity.class);
                    finish();
                    return;
                }
                // The type value 2 is passed unchanged through checkLogoutStatus, showDlg and
                // checkCloudServer to the final netLogout request.
                checkLogoutStatus(2);
            }
        });


    }

    /**
     * Looks up every view this screen touches and sets the initial texts. Those texts are replaced
     * by the handler after submission.
     */
    private void init() {
        ll_context = (LinearLayout) findViewById(R.id.ll_als_context);
        tv_action = (TextView) findViewById(R.id.tv_als_action);
        tv_careful_title = (TextView) findViewById(R.id.tv_als_careful_title);
        tv_careful = (TextView) findViewById(R.id.tv_als_careful);
        iv_warning = (ImageView) findViewById(R.id.iv_als_warning);
        tv_logout_account1 = (TextView) findViewById(R.id.tv_als_logout_account1);
        tv_logout_account2 = (TextView) findViewById(R.id.tv_als_logout_account2);
        tv_linkage = (TextView) findViewById(R.id.tv_linkage);
        view_line1 = findViewById(R.id.view_als_line1);
        view_line2 = findViewById(R.id.view_als_line2);
        tv_cancel_authorization = (TextView) findViewById(R.id.tv_cancel_authorization);

        // These views exist in the layout but stay hidden on this screen.
        iv_warning.setVisibility(View.GONE);
        tv_logout_account1.setVisibility(View.GONE);
        tv_logout_account2.setVisibility(View.GONE);
        tv_linkage.setVisibility(View.GONE);
        // Reads the phone number from GlobalParam.mUserInfo, which must already be set when the
        // screen opens.
        tv_action.setText(
                "在此页面，你可申请注销账号 "+ GlobalParam.mUserInfo.getPhone() + " 。\n\n" +
                "申请注销前，请确保：\n" +
                "1.你的鹿客账号处于安全状态；\n" +
                "2.注销由你本人发起；\n" +
                "3.如有需要，请自行备份重要数据和信息。");

        carefulContent = "完成注销后，当前账号下的所有设备都将被解除绑定，这些设备上传到服务端的数据（如猫眼上传到云端的视频和人脸信息、门锁开锁记录等）也将被清除。鹿客设备中存储的数据需要你人工重置后清除（若设备支持，你可直接在设备上进行重置或参照“隐私政策”中的撤销授权进行重置）。<br><font color=\"#D9001B\">当前账号所享有的其他产品或服务（如登录和使用云丁助手APP）也将失效。</font><br><font color=\"#D9001B\">上述数据在注销鹿客账号后均不可恢复。</font><br>如要重新使用设备，需重新注册并登录鹿客账号，再次绑定设备后重新授权。";
        // Rendered through Html.fromHtml because carefulContent uses br and font tags for line
        // breaks and red warnings. setText with the raw string would show the tags literally.
        tv_careful.setText(Html.fromHtml(carefulContent));

        tv_cancel_authorization.setText("申请注销鹿客账号");
    }

    /**
     * Sends the cancellation request. apply_id comes from the SMS-code request in showDlg, and
     * verification_code is the six-digit code typed into verifyDialog.
     */
    private void netLogout(String apply_id,final int type, String verification_code) {
        // Written before the request is sent, so the flag is stored even when the request fails.
        SPUtil.getInstance(this).put("global-PriAgre_" + GlobalParam.mUserInfo.getPhone(), true);
        HttpRequestUtils.logoutServer(this, apply_id,type, verification_code, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // Posts UPDATE_TEXT from a new thread; the handler applies the view changes on its
                // own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = UPDATE_TEXT;
                        handler.sendMessage(message);
                    }
                }).start();

                // Set only here, so an error or onWrong response leaves the screen in its
                // pre-submission state.
                mSubmitted = true;
                verifyDialog.dismiss();
                ydShowToast(0, "你已成功提交注销鹿客账号的申请，我们将尽快处理你的申请");
                // Also reports the privacy status as "refuse". The callback body is empty, so the
                // result of this call is not used.
                HttpRequestUtils.setPrivacyStatus(LogoutAccountActivity.this, "01", "",
                        "refuse", new HttpInterface.SuccessCallback() {
                            @Override
                            public void onSuccess(Object... args) {

                            }
                        });
                SPUtil.getInstance(LogoutAccountActivity.this).put("privacy_policies", true);
            }

            @Override
            public void onError(int errorCode, String msg) {
                ydShowToast(1, msg);
            }

            @Override
            public void onWrong(int ydServerCode,String msg) {
                ydShowToast(1, msg);
            }
        });
    }

    /**
     * Confirmation step used only when checkCloudServer reports an active cloud subscription. The
     * OK button forwards the same three values to netLogout.
     */
    private void showLogoutAcccountDlg(String apply_id, final int type, final String verification_code) {
        // Closes a previous confirmation dialog before building a new one, so two never stack.
        if(mCancelAuthorizationDialog != null && mCancelAuthorizationDialog.isShowing()) {
            mCancelAuthorizationDialog.disMiss();
        }

        // 准备弹窗布局
        mCancelAuthorizationDialog = new DialogUtils(this);
        mCancelAuthorizationDialog.setTitle("确认申请注销鹿客账号吗？");
        mCancelAuthorizationDialog.setContent("系统检测到你购买了云存储服务，注销鹿客账号后你的云存储服务将失效，如需再次使用云存储，则需要重新购买。确认要申请注销鹿客账号吗？");

        mCancelAuthorizationDialog.setCancelBtnText("取消");
        // Cancel has no action of its own, so declining simply returns to the verification dialog.
        mCancelAuthorizationDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        mCancelAuthorizationDialog.setOkBtnText("继续申请注销");
        mCancelAuthorizationDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                netLogout(apply_id, type, verification_code);
            }
        });

        mCancelAuthorizationDialog.show();
    }

    /**
     * Opens the verification dialog. Its get-code action requests the apply id, and its OK action
     * checks the typed code before moving on to checkCloudServer.
     */
    private void showDlg(final int type) {
        String desc = "正在申请注销账号 " + GlobalParam.mUserInfo.getPhone() + "。" +
                "\n\n请先输入图形验证码，验证通过后系统将发送短信验证码给当前手机号。" +
                "\n\n请确保是本人操作。";

        // A second tap while the dialog is open is ignored, so the apply id array below is not
        // replaced mid-flow.
        if(verifyDialog != null && verifyDialog.isShowing()) {
            return;
        }

        verifyDialog = new VerifyDialog(this, "申请注销鹿客账号", desc, 60 * 1000, 1 * 1000);
        verifyDialog.setCanceledOnTouchOutside(false);
        // A one-element array lets the get-code callback store the apply id, because captured
        // locals must be effectively final. The OK listener reads the stored value later.
        final String[] applyId = new String[1];

        verifyDialog.setmGetCode(new VerifyDialog.GetCode() {
            @Override
            public void onGetCode() {
                HttpRequestUtils.getDestroyVerifyCode(LogoutAccountActivity.this, new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... args) {
                        // The first callback argument is cast to String and kept as the apply id
                        // for the OK step.
                        applyId[0] = (String)args[0];
                        Log.d("LogoutServerActivity", "onSuccess: "+ applyId[0]);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        ydShowToast(1, msg);
                    }

                    @Override
                    public void onWrong(int ydServerCode, String msg) {
                        ydShowToast(1, msg);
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
                // Only the length is checked here. For example, "12345" shows the error toast,
                // while "123456" proceeds to checkCloudServer.
                if (TextUtils.isEmpty(verifyDialog.getNumberCode()) || verifyDialog.getNumberCode().length() != 6) {
                    DingUtils.showErrorAndWrongToastCommon(LogoutAccountActivity.this, 110,"验证码长度是6位，请输入正确的验证码");
                } else {
                    // Reads applyId[0] at click time. If the SMS code request never succeeded,
                    // a null apply id is passed on.
                    checkCloudServer(type, applyId[0]);
                }
            }
        });

        verifyDialog.show();
    }

    /**
     * Reads the code from verifyDialog again inside the callback, so it uses whatever the field
     * holds when the server replies.
     */
    private void checkCloudServer(final int type, final String apply_id){
        HttpRequestUtils.hasCloudServer(this, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // The first argument is unboxed to boolean; true routes through the confirmation
                // dialog, false submits immediately.
                boolean hasCloudServer = (boolean)args[0];
                if (hasCloudServer){
                    showLogoutAcccountDlg(apply_id, type, verifyDialog.getNumberCode());
                } else {
                    netLogout(apply_id, type, verifyDialog.getNumberCode());
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ydShowToast(1, msg);
            }

            @Override
            public void onWrong(int ydServerCode,String msg) {
                ydShowToast(1, msg);
            }
        });
    }

    private void checkLogoutStatus(int type) {
        // An empty token is sent with the status query.
        String token = "";
        HttpRequestUtils.getLogoutServerStatus(this, type, token ,new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                String status = (String)args[0];
                // Only the string "1" is treated as an existing application. Any other status
                // opens the verification dialog.
                if(status.equals("1")) {
                    logoutServerStatusDialog("您已提交过该申请，请勿重复提交。我们将在收到申请后的15个工作日内处理完成，并以短信方式通知您处理结果。");
                }
                else {
                    showDlg(type);
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                ydShowToast(1, msg);
            }

            @Override
            public void onWrong(int ydServerCode, String msg) {
                ydShowToast(1, msg);
            }
        });
    }

    /**
     * Single-button information dialog; OK only dismisses it.
     */
    private void logoutServerStatusDialog(String content) {
        final DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent(content);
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
