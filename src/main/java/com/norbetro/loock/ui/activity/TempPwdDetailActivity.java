/*
 * Shows one lock password passed in through the intent and lets the user delete or rename it.
 * onCreate reads the password record, device id and parent mode from the intent, prepares the
 * Bluetooth manager for that device, then fills the title, date and validity rows from the
 * permission status (1 to 4) and, for status 4, from the periodicity rules. Deletion starts in
 * deletPwd, which opens a bottom popup. A successful Bluetooth delete is always followed by the
 * gateway HTTP delete, and the screen closes only when that HTTP call succeeds. showDialog
 * collects a new name and sends it through updateTempPwdName.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.httpclient.YDAsyncHttpClient;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TempPwdDetailActivity extends BaseActivity {

    @BindView(R.id.rl_container)
    RelativeLayout rl_container;


    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.ll_delete)
            RelativeLayout ll_delete;

    @BindView(R.id.tv_pwd_name)
    TextView tv_pwd_name;

    @BindView(R.id.tv_validity_start_to_end)
    TextView tv_validity_start_to_end;

    @BindView(R.id.tv_use_time)
    TextView tv_use_time;

    @BindView(R.id.ll_pwd)
    RelativeLayout ll_pwd;

    @BindView(R.id.tv_periodicity_info)
    TextView tv_periodicity_info;

    @BindView(R.id.tv_begin_end_time)
    TextView tv_begin_end_time;

    @BindView(R.id.tv_permanent_pwd_time)
    TextView tv_permanent_pwd_time;

    /**
     * Mode string from the intent; "GOD" (any case) gives the Bluetooth-only popup in deletPwd,
     * and any other value offers both gateway and Bluetooth.
     */
    private String mParent;
    private String mUuid;
    private LockInfo mLockInfo;
    private String mUserid;
    /**
     * Name from the intent; it is shown in tv_pwd_name and is also part of the preference key
     * written after a successful delete.
     */
    private String pwdName;
    /**
     * Password id from the intent, -1 when the extra is absent; it is sent to the Bluetooth delete
     * and as "passwordid" in both HTTP requests.
     */
    private int pwdId;
    private YDBleManager mYDBleManager;
    private DeviceInfoManager mDeviceInfoManager;
    private HttpMethod4C mHttpMethod4C;
    private ToastCommon mToastCommon;
    private PopupWindow pp;
    private boolean isHistoryData = false;

    /**
     * Serialized record from the intent; its permission status, time and periodicity info drive
     * everything onCreate shows, and its pwd_state picks the delete path.
     */
    private LockPasswordInfo pwdInfo;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_password_detail);
         // Binding must follow setContentView so the @BindView fields resolve against the inflated
         // layout.
         ButterKnife.bind(this);

         mToastCommon = ToastCommon.createToastConfig();

         mParent = getIntent().getStringExtra("parent");
         isHistoryData = getIntent().getBooleanExtra("is_history_data", false);
         mUuid = getIntent().getStringExtra("device_id");

         pwdId = getIntent().getIntExtra("pwd_id",-1);
         pwdName = getIntent().getStringExtra("pwd_name");
         // Requires GlobalParam.mUserInfo to be set before this screen opens.
         mUserid = GlobalParam.mUserInfo.getPhone();
         pwdInfo = (LockPasswordInfo) getIntent().getSerializableExtra("pwdInfo");

         mYDBleManager = YDBleManager.getInstance();

         mLockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(mUuid);

         // Prepares the Bluetooth manager for this device so a later deletePwdByBle can reach the
         // lock.
         mYDBleManager.initialize4C(this, mUuid);
         mHttpMethod4C = new HttpMethod4C();

        // Reassigns the same view that ButterKnife already bound.
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);

         // The left icon closes the screen; the right text starts the same delete flow as the
         // delete button.
         titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
             @Override
             public void performAction(View view) {
                  switch (view.getId()){
                      case R.id.iv_left:
                          finish();
                          break;
                      case R.id.tv_right:
                          showDeleteDialog();
                           break;
                      default:
                          break;
                  }
             }
         });

        tv_pwd_name.setText(pwdName);
        // Title by permission status: 4 periodic, 3 one-time, 2 custom, 1 permanent; any other
        // status leaves the layout's title.
        if (pwdInfo.getPermission().getStatus() == 4){
            titlebar.setTilte("周期密码");
        }else if (pwdInfo.getPermission().getStatus() == 3){
            titlebar.setTilte("一次性密码");
        } else if (pwdInfo.getPermission().getStatus() == 2){
            titlebar.setTilte("自定义密码");
        } else if (pwdInfo.getPermission().getStatus() == 1){
            titlebar.setTilte("永久密码");
        }
        /**具体时间格式化*/
        Calendar validTime = Calendar.getInstance();
        // getTime() is read as epoch milliseconds and shown as a date only, without the time of
        // day.
        validTime.setTimeInMillis(pwdInfo.getTime());
        Date validDate = validTime.getTime();
        SimpleDateFormat validSdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_validity_start_to_end.setText(validSdf.format(validDate));

        /**显示 周期内容，或 自定义时间，或 永久*/
        if (pwdInfo.getPermission().getStatus() == 1){
            tv_periodicity_info.setVisibility(View.GONE);
            tv_begin_end_time.setVisibility(View.GONE);
            tv_permanent_pwd_time.setVisibility(View.VISIBLE);
            tv_permanent_pwd_time.setText("永久");
        }else if (pwdInfo.getPermission().getStatus() == 2 || pwdInfo.getPermission().getStatus() == 3){
            // Begin and end are in seconds; the L suffix makes the product a long, so values above
            // 2,147,483 seconds don't overflow int. The range goes into the periodicity row as
            // "begin至end" and the begin/end row is hidden.
            SimpleDateFormat  sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            String begin = sdf.format(pwdInfo.getPermission().getBegin()*1000L);
            String end = sdf.format(pwdInfo.getPermission().getEnd()*1000L);

            tv_periodicity_info.setText(begin + "至" + end);

            tv_begin_end_time.setVisibility(View.GONE);

        }

        // Status 4 builds a summary: type 1 is every N days, type 2 every N weeks with its day
        // numbers, any other type every N months with its day numbers. Example: type 2, interval
        // 1, valid_days {1,3,5} gives "每1周1, 3, 5"; the first day follows the unit with no
        // separator.
        if (pwdInfo.getPermission().getStatus() == 4){
            String periodicityInfo = "";
            if (pwdInfo.getPeriodicityInfo().getType() == 1){//每天
                periodicityInfo = "每" + pwdInfo.getPeriodicityInfo().getInterval() + "日";
            } else if (pwdInfo.getPeriodicityInfo().getType() == 2){
                periodicityInfo = "每" + pwdInfo.getPeriodicityInfo().getInterval() + "周";
                int[] week = pwdInfo.getPeriodicityInfo().getValid_days();
                for (int i = 0; i < week.length; i++){
                    // Only the first entry goes in without the ", " prefix.
                    if (i == 0){
                        periodicityInfo += week[i];
                    } else {
                        periodicityInfo += ", " + week[i];
                    }
                }
            } else {//每月
                periodicityInfo = "每" + pwdInfo.getPeriodicityInfo().getInterval() + "月";
                int[] dates = pwdInfo.getPeriodicityInfo().getValid_days();
                for (int i = 0; i < dates.length; i++){
                    if (i == 0){
                        // Day 32 stands for the last day of the month and is shown as that phrase
                        // rather than as a number.
                        if (dates[i] == 32){
                            periodicityInfo += ("月末最后一天" );
                        } else {
                            periodicityInfo += dates[i];
                        }
                    } else {
                        if (dates[i] == 32){
                            periodicityInfo += (", " + "月末最后一天" );
                        } else {
                            periodicityInfo += (", " + dates[i]);
                        }
                    }
                }
            }

            String totalPeriodic;
            // The summary is cut by characters: a 30-character string keeps its first 25 and gets
            // "..." appended.
            if(periodicityInfo.length() > 25){
                totalPeriodic = periodicityInfo.substring(0, 25) + "...";
            }else{
                totalPeriodic = periodicityInfo;
            }

            tv_periodicity_info.setText(totalPeriodic);

            // begin and end must be HHmm strings of at least four characters, e.g. "0830" becomes
            // "08:30"; a shorter string makes substring throw.
            String begin = pwdInfo.getPeriodicityInfo().getBegin();
            String end = pwdInfo.getPeriodicityInfo().getEnd();
            String beginHour = begin.substring(0, 2);
            String beginMinutor = begin.substring(2, 4);
            String begin_time = beginHour + ":" + beginMinutor;
            String endHour = end.substring(0, 2);
            String endMinutor = end.substring(2, 4);
            String end_time = endHour + ":" + endMinutor;

            tv_begin_end_time.setText(begin_time + " - " + end_time);
        }




    }

    /**
     * Bound to btn_delete by the generated binding and also called from the title bar's right
     * action; both paths just open the delete popup.
     */
    @OnClick(R.id.btn_delete)
    public void showDeleteDialog() {
        deletPwd();
    }

    /** 删除密码*/
    public void deletPwd(){
        final BottomPopupWnd wnd = new BottomPopupWnd(this);
        // mParent must be non-null here, because equalsIgnoreCase is called on it.
        if (mParent.equalsIgnoreCase("GOD")){
            wnd.showWnd("您当前是无网关状态，需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？", "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    if (pwdInfo.getPwd_state() == 1 || pwdInfo.getPwd_state() == 4){
                        deletePwdGateway(pwdId, mUuid, mUserid);//直接走网关接口
                    } else {
                        deletePwdByBle();
                    }
                }

                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onSecondActionClicked() {
                }
            });
        } else{
            wnd.showWnd("如果您选择“通过蓝牙删除”请打开蓝牙，并站在门前", "使用网关删除", "通过蓝牙删除", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    // 走网关接口
                    deletePwdGateway(pwdId, mUuid, mUserid);
                }

                @Override
                public void onSecondActionClicked() {
                    if (pwdInfo.getPwd_state() == 1 || pwdInfo.getPwd_state() == 4){
                        deletePwdGateway(pwdId, mUuid, mUserid);//直接走网关接口
                    } else {
                        deletePwdByBle();
                    }
                }

                @Override
                public void onCancelClicked() {

                }
            });
        }
    }

    /**
     * Asks the lock over Bluetooth to remove pwdId for the current user's phone. On success it
     * chains to the gateway delete, which shows its own progress and closes the screen. An error,
     * or a connect-failed stage, hides the progress and shows a retry toast.
     */
    private void deletePwdByBle(){
        ProgressUtils.showProgress2(this);
        mYDBleManager.deletePwd(this, mUuid, GlobalParam.mUserInfo.getPhone(), pwdId, new YDBleCallback.OperatePwdCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ProgressUtils.cancel();
                // The progress is cancelled first because deletePwdGateway shows it again at once.
                deletePwdGateway(pwdId, mUuid, mUserid);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(TempPwdDetailActivity.this, R.drawable.toast_style_red, -1, "删除密码失败，请重试");
            }

            @Override
            public void onProgress(int curStep, String message) {

            }

            @Override
            public void onStage(int stage, Object... objects) {
                // Only the connect-failed stage is handled; other stages leave the progress
                // showing until onSuccess or onError.
                switch (stage){
                    case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
                        ProgressUtils.cancel();
                        mToastCommon.ToastShow(TempPwdDetailActivity.this, R.drawable.toast_style_red, -1, "删除密码失败，请重试");
                        break;

                }
            }
        });
    }

    // 删除密码
    public void deletePwdGateway(int passwordid, String uuid, String userId) {
        ProgressUtils.showProgress2(this);
        // Returns without a request when the general parameters can't be built for this path.
        final HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(this, "/api/lock/v1/pwd/operations/delete");
        if (params == null) return;
        params.put("uuid", uuid);
        // The id is sent as a string, e.g. 12 becomes "12"; -1 is sent unchanged when no id came
        // in.
        params.put("passwordid", ""+passwordid);
        mHttpMethod4C.deletePwd(this, new RequestParams(params), new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(TempPwdDetailActivity.this, R.drawable.toast_style, -1, "删除密码成功");
                // Records the delete time in seconds under a key made from pwdName, e.g. name "A"
                // gives "delete_pwd_refresh_timeA".
                SPUtil.getInstance(TempPwdDetailActivity.this).put("delete_pwd_refresh_time"+pwdName, System.currentTimeMillis()/1000);
                // The screen closes only on success; onError and onWrong leave it open so the user
                // can retry.
                TempPwdDetailActivity.this.finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(TempPwdDetailActivity.this, R.drawable.toast_style_red, -1, "删除密码失败" + errorMsg);
            }

            @Override
            public void onWrong(String wrongMsg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(TempPwdDetailActivity.this, R.drawable.toast_style_red, -1, "删除密码失败:" + wrongMsg);
            }
        });
    }

    /**
     * Asks for a new password name. Passing false for empty input keeps the positive button
     * disabled while the field is empty, and the callback validates and saves the name.
     */
    public void showDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.title_NikeName)

                .positiveText(R.string.save)
                .neutralText(R.string.cancel)
                .backgroundColor(getResources().getColor(R.color.loock_yellow))
                .titleColor(getResources().getColor(R.color.text_color_white))
                .titleGravity(GravityEnum.CENTER)
                .positiveColor(getResources().getColor(R.color.text_color_white))
                .neutralColor(getResources().getColor(R.color.text_color_white))
                .input("请输入密码名称", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(final MaterialDialog dialog, CharSequence input) {
                        // After 30 ms, shows the soft keyboard again for the dialog's focused
                        // view.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run()
                            {
                                if(dialog != null)
                                {
                                    DingUtils.showInputMethod(getApplicationContext(), dialog.getCurrentFocus());
                                }
                            }
                        }, 30);

                        Log.d("tag", "" + input.length());
                        // Names containing "&" are rejected, and so are names longer than 10
                        // characters (e.g. 11 characters shows the limit toast). An accepted name
                        // is displayed, saved under "sp_nikename" and then sent to the server.
                        if (input.toString().contains("&")) {
                            mToastCommon.ToastShow(TempPwdDetailActivity.this, R.drawable.toast_style_red, -1, "&是非法字符，请重新输入");
                        } else {
                            if (input.length() <= 10) {
                                tv_pwd_name.setText(input);
                                com.norbetro.loock.utils.SPUtil.getInstance(mContext).put("sp_nikename", input);
                                updateTempPwdName(input.toString());//更新昵称
                            } else {
                                mToastCommon.ToastShow(TempPwdDetailActivity.this, R.drawable.toast_style_red, -1, "输入的字符不能超过10");
                            }
                        }
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sends passwordid, nickname and uuid to the nickname endpoint. On success it toasts, shows
     * the name and closes the screen. On error or wrong it only toasts, so the name that
     * showDialog already displayed and saved stays.
     */
    public void updateTempPwdName(final String pwdName){
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (params == null) return;
        params.put("passwordid", pwdId);
        params.put("nickname", pwdName);
        params.put("uuid", mUuid);

        GlobalParam.gHttpMethod.updateTempPwdName(this, params, new com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Toast.makeText(TempPwdDetailActivity.this, "修改名字成功", Toast.LENGTH_SHORT).show();
                tv_pwd_name.setText(pwdName);
                TempPwdDetailActivity.this.finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(TempPwdDetailActivity.this, "修改名字Error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                Toast.makeText(TempPwdDetailActivity.this, "修改名字Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
