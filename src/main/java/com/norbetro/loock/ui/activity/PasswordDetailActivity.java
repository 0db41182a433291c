/*
 * Shows one lock password's detail screen and lets the user delete it, or, when pwdId is 999, open
 * a modify screen instead. onCreate reads the lock uuid, password id and name, user and parent
 * role from the Intent extras and sets up the BLE manager for that lock. The delete row goes
 * through showDialog to either a Bluetooth-only prompt (parent GOD) or a choice between gateway
 * HTTP deletion and Bluetooth. Successful deletions show a toast and finish, and gateway successes
 * also store a per-password refresh time in SPUtil. Bluetooth failures reach the UI through
 * mUIHandler, and a separate popup path renames the password over HTTP.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.httpclient.YDAsyncHttpClient;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.SPUtil;

import java.util.HashMap;

public class PasswordDetailActivity extends BaseActivity {
    private String pwdName;
    /**
     * Set to -1 when the pwd_id extra is absent; the value 999 selects modify mode in both
     * onCreate and showDialog.
     */
    private int pwdId;
    private String mUuid;

    @BindView(R.id.rl_container)
    RelativeLayout rl_container;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.ll_delete)
    RelativeLayout ll_delete;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    public static final String TAG = "PasswordDetailActivity";

    private HttpMethod4C mHttpMethod4C;

    private YDBleManager mYDBleManager;

    private ToastCommon mToastCommon;
    /**
     * Role text from the parent extra; deletPwd compares it with GOD, ignoring case, to decide
     * which delete options to offer.
     */
    private String mParent;
    /**
     * Holds the most recent rename popup so its cancel button can dismiss it; each
     * showPopupWFindow call replaces it.
     */
    private PopupWindow popupWindow;
    private String mUserid;
    private String mUserName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_password_detail);

        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();
        mParent = getIntent().getStringExtra("parent");
        mUuid = getIntent().getStringExtra("device_id");
        pwdId = getIntent().getIntExtra("pwd_id",-1);
        pwdName = getIntent().getStringExtra("pwd_name");
        mUserid = getIntent().getStringExtra("user_id");
        mUserName = getIntent().getStringExtra("user_name");

        mYDBleManager = YDBleManager.getInstance();
        // Prepares the shared YDBleManager for this lock's uuid. This happens only here, so
        // deletePwdByBle relies on onCreate having run.
        mYDBleManager.initialize4C(this, mUuid);

        mHttpMethod4C = new HttpMethod4C();

        //处理titlebar
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        // Only the left icon (iv_left) is handled, and it closes the screen; any other title-bar
        // action is ignored.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View action) {
                int viewId = action.getId();
                switch (viewId) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        // For id 999 this screen becomes a modify screen: the action row text and the title
        // change, and showDialog opens the modify activity instead of deleting.
        if(pwdId==999){
            tv_delete.setText("修改该密码");
            titlebar.setTilte("修改初始密码");
        }
    }

    /**
     * The view binding attaches this to the ll_delete row. It branches on pwdId in the same way as
     * onCreate, so the row's label and its action agree.
     */
    @OnClick(R.id.ll_delete)
    public void showDialog(){
        if(pwdId==999){
            updateManagerPwd();
        }else {
            deletPwd();
        }
    }

    public void deletPwd(){
        BottomPopupWnd bottomPopupWnd = new BottomPopupWnd(this);
        // Under GOD only Bluetooth deletion is offered, and the empty second label leaves that
        // action unused. Otherwise the first action deletes through the gateway and the second
        // through Bluetooth. Cancel does nothing in either case.
        if (mParent.equalsIgnoreCase("GOD")) {
            bottomPopupWnd.showWnd("您当前是无网关状态，需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？","通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onActionClicked() {
                    deletePwdByBle();
                }

                @Override
                public void onSecondActionClicked() {

                }
            });
        } else {
            bottomPopupWnd.showWnd("如果您选择“通过蓝牙删除”请打开蓝牙，并站在门前","使用网关删除","通过蓝牙删除", new BottomPopupWnd.actionListener() {
                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onActionClicked() {
                    deletePwdGateway(pwdId, mUuid, mUserid);
                }

                @Override
                public void onSecondActionClicked() {
                    deletePwdByBle();
                }
            });
        }
    }

    /**
     * 锁端更新管理员密码
     */
    public void updateManagerPwd(){
        // Forwards the extras this screen received under different keys (uuid instead of
        // device_id, pwdid instead of pwd_id). This activity stays open behind the new one.
        Intent intent = new Intent(this, ModifyAdministratorPwdActivity.class);
        intent.putExtra("uuid",mUuid);
        intent.putExtra("pwdid",pwdId);
        intent.putExtra("parent",mParent);
        intent.putExtra("user_id",mUserid);
        intent.putExtra("user_name",mUserName);
        intent.putExtra("pwd_name",pwdName);
        startActivity(intent);
    }

    private void deletePwdByBle(){
        // The progress dialog stays up until a callback cancels it: the connect-failed stage,
        // onSuccess or onError. onProgress leaves it showing.
        ProgressUtils.showProgress2(this);
        // The lock operation uses the logged-in user's phone from GlobalParam.mUserInfo, not
        // mUserid.
        mYDBleManager.deletePwd(this, mUuid, GlobalParam.mUserInfo.getPhone(),
                pwdId, new YDBleCallback.OperatePwdCallback() {
                    @Override
                    public void onStage(int stage, Object... object) {
                        // Stage 6001 is the only stage handled here. It closes the progress dialog
                        // and shows the failure toast through mUIHandler. onError does the same for
                        // other failures.
                        if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                            ProgressUtils.cancel();
                            mUIHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onSuccess(Object... object) {
                        // Unlike the gateway path, a Bluetooth deletion does not record
                        // delete_pwd_refresh_time.
                        ProgressUtils.cancel();
                        mToastCommon.ToastShow(PasswordDetailActivity.this,R.drawable.toast_style,-1,"删除密码成功");
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String description) {
                        ProgressUtils.cancel();
                        // Message 0 makes mUIHandler show the failure toast on the main thread,
                        // whatever thread this BLE callback runs on.
                        mUIHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onProgress(int progress, String message) {

                    }
                });
    }


    public void deletePwdGateway(int passwordId, String uuid, String userId) {
        // Starts from the shared parameter map for the delete endpoint path, then adds the three
        // identifiers. The map holds strings, so the int id is concatenated into text, e.g. 42
        // becomes "42".
        HashMap<String,String> hashMap = YDAsyncHttpClient.getGeneralParam(this,"/api/lock/v1/pwd/operations/delete");
        hashMap.put("uuid",uuid);
        hashMap.put("userid",""+userId);
        hashMap.put("passwordid",""+passwordId);
        RequestParams params = new RequestParams(hashMap);
        mHttpMethod4C.deletePwd(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mToastCommon.ToastShow(PasswordDetailActivity.this,R.drawable.toast_style,-1,"删除密码成功");
                // Stores seconds, not milliseconds, under a key built from the password name. For
                // pwdName Front and currentTimeMillis 12345678 the entry is
                // delete_pwd_refresh_timeFront = 12345, because integer division drops the
                // remaining 678 ms.
                SPUtil.getInstance(PasswordDetailActivity.this).put("delete_pwd_refresh_time"+pwdName,System.currentTimeMillis()/1000);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // An error that carries the message 删除成功 is handled exactly like onSuccess.
                if(message.equals("删除成功")){
                    mToastCommon.ToastShow(PasswordDetailActivity.this, R.drawable.toast_style, -1, "删除密码成功");
                    SPUtil.getInstance(PasswordDetailActivity.this).put("delete_pwd_refresh_time" + pwdName, System.currentTimeMillis() / 1000);
                    finish();
                }else{
                    // Code 5037 is treated as an accepted request and records the refresh time.
                    // Any other error shows the failure and keeps the screen open.
                    if(code==5037){
                        mToastCommon.ToastShow(PasswordDetailActivity.this, R.drawable.toast_style, -1, "删除密码请求成功");
                        SPUtil.getInstance(PasswordDetailActivity.this).put("delete_pwd_refresh_time" + pwdName, System.currentTimeMillis() / 1000);
                        finish();
                    }else {
                        mToastCommon.ToastShow(PasswordDetailActivity.this, R.drawable.toast_style_red, -1, "删除密码失败" + message);
                    }

                }

            }

            @Override
            public void onWrong(String message) {
                // Only the 删除成功 message is acted on; any other message leaves the screen open with
                // no toast.
                if(message.equals("删除成功")){
                    mToastCommon.ToastShow(PasswordDetailActivity.this, R.drawable.toast_style, -1, "删除密码成功");
                    SPUtil.getInstance(PasswordDetailActivity.this).put("delete_pwd_refresh_time" + pwdName, System.currentTimeMillis() / 1000);
                    finish();
                }
            }
        });
    }


    /**
     * Its only caller shown here is the confirm button in showPopupWFindow. It uses the app's own
     * HttpManager and HttpInterface, so the callback type is fully qualified: the imported
     * HttpInterface belongs to ydbleapi.
     */
    public void updateTempPwdName(String nickname) {

        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        // When the general parameters cannot be built, no request is sent and nothing is shown.
        if (params == null) {
            return;
        }
        params.put("passwordid", pwdId);
        params.put("nickname", nickname);
        params.put("uuid", mUuid);
        // Success shows a toast and finishes the activity; error and wrong only show a toast, so
        // the popup stays open for another try.
        GlobalParam.gHttpMethod.updateTempPwdName(this, params, new com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... object) {
                Toast.makeText(PasswordDetailActivity.this,"修改名字成功",Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(PasswordDetailActivity.this,"修改名字Error",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrong(int wrongCode, String wrongMsg) {
                Toast.makeText(PasswordDetailActivity.this,"修改名字Wrong",Toast.LENGTH_SHORT).show();
            }
        });

    }


    public void showPopupWFindow() {
        //加载布局
        View view = LayoutInflater.from(this).inflate(
                R.layout.update_nickname_popup, null);
        //实例化PopupWindow这个类，有4个参数，popupwindow的布局，popupwindow的宽度,popupwindow的长度和是否获取焦点
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        //加载一个布局
        popupWindow.setContentView(view);

        // These views are looked up in the inflated popup view, because they exist only in
        // update_nickname_popup and not in the activity layout.
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is in the field, including an empty string; the popup is not
                // dismissed here.
                updateTempPwdName(et_input.getText().toString());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // rl_container only serves as the anchor; Gravity.CENTER with zero offsets centres the
        // full-screen popup.
        popupWindow.showAtLocation(rl_container, Gravity.CENTER, 0, 0);

    }

    /**
     * Built on the main thread along with the activity, so its messages are handled there. Every
     * message shows the same red failure toast whatever its what value, and both Bluetooth failure
     * paths send 0.
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mToastCommon.ToastShow(PasswordDetailActivity.this,R.drawable.toast_style_red,-1,"删除密码失败，请重试");
        }
    };



}
