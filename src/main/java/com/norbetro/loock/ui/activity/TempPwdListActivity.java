/*
 * Shows one lock's temporary passwords, taken from the locally synced password list, and lets the
 * user start adding a one-time, user-defined or periodic password. Extras read in onCreate
 * identify the lock (device id, parent, model, app version) and are passed on to the detail and
 * add screens. While the screen is visible, a handler message reloads and refilters the list once
 * a second, so the adapter's countdowns and states stay current; onResume starts that loop and
 * onStop ends it. The title bar's add button first fetches all of the lock's passwords from the
 * server to check the limits, and only then shows the popup menu of add options.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.SyncPwdsResult;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 临时密码列表
 */
public class TempPwdListActivity extends BaseActivity {
    /**
     * Backing list for the adapter. It is cleared and refilled in place rather than replaced,
     * because the adapter and the item-click handler both read this same instance.
     */
    private ArrayList<LockPasswordInfo> tempPasswordInfos = new ArrayList<>();
    private static final String TAG = "TempPwdListActivity";
    private DeviceInfoManager mDeviceInfoManager;
    private String mUuid, mParent, mLockModel, mLockAppVersion;
    /**
     * True when opened from the lock detail screen; the back button then reports RESULT_OK to that
     * screen.
     */
    private boolean isFromDetail = false;
    private TempPwdListViewAdapter tempPwdListViewAdapter;
    private PopupWindow mPopupWindow = null;
    private HttpMethod4C mHttpMethod4C;
    private ToastCommon mToastCommon;
    /**
     * Number of periodic passwords (permission status 4) whose pwd_state is not 1, counted by the
     * last successful getPwdTotal. The periodic option refuses to add once this reaches 16. It
     * stays 0 until that call succeeds.
     */
    private int mPeroidPwdCount;

    @BindView(R.id.rv_pwd_list)
    ListView rv_pwd_list;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.ll_no_record)
    ImageView ll_no_record;

    private YDBleManager mYDBleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_temp_pwd_list);
        ButterKnife.bind(this);

        // Missing extras leave the strings null and isFromDetail false. mUuid is the key for both
        // the server fetch and the local file read.
        isFromDetail = getIntent().getBooleanExtra("is_lock_detail", false);
        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");
        mLockModel = getIntent().getStringExtra("lock_model");
        mLockAppVersion = getIntent().getStringExtra("lock_app_version");

        mDeviceInfoManager = DeviceInfoManager.getInstance(TempPwdListActivity.this);
        mYDBleManager = YDBleManager.getInstance();
        mToastCommon = ToastCommon.createToastConfig();
        // One popup instance is reused each time the add menu opens; showPwdSelected replaces its
        // content view every time.
        mPopupWindow = new PopupWindow(TempPwdListActivity.this);

        titlebar = findViewById(R.id.titlebar);

        // The left icon closes the screen. The right icon starts the limit check that leads to the
        // add menu.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        if (isFromDetail) {
                            setResult(RESULT_OK);
                        }

                        finish();
                        break;
                    case R.id.iv_right:
                        getPwdTotal();
                        break;
                }
            }
        });

        // Asks the manager to refresh this lock's passwords from the server. The list below is
        // built from what syncPwdFromFile returns at this moment, and the once-a-second refresh
        // picks up later changes to that local data.
        mYDBleManager.getPwdListFromServer4C(this, mUuid);
        tempPasswordInfos.clear();

        ArrayList<LockPasswordInfo> passwordInfos = mDeviceInfoManager.syncPwdFromFile(mUuid);
        // Keeps only records with no user id, not marked default, with a non-empty name, and not
        // permanent (permission status 1). For example, a named guest record with status 2 is
        // kept, while the same record with status 1 is skipped. The refresh handler applies the
        // same rule, and the two must stay in step.
        for (LockPasswordInfo passwordInfo : passwordInfos) {
            //过滤非临时密码
            if ((passwordInfo.getUserid() == null || passwordInfo.getUserid().isEmpty())
                    && passwordInfo.getIs_default() != 1
                    && !TextUtils.isEmpty(passwordInfo.getName())) {
                if (passwordInfo.getPermission().getStatus() == 1) {
                    continue;
                }
                tempPasswordInfos.add(passwordInfo);
            }
        }

        MyLogger.ddLog(TAG).e("passwordInfos size:" + passwordInfos.size() + "tempPasswordInfos size:" + tempPasswordInfos.size());

        // The adapter receives tempPasswordInfos itself, so the in-place clear and add done later
        // on that list are what notifyDataSetChanged shows.
        tempPwdListViewAdapter = new TempPwdListViewAdapter(TempPwdListActivity.this, tempPasswordInfos);
        rv_pwd_list.setAdapter(tempPwdListViewAdapter);
        rv_pwd_list.setDivider(null);
        rv_pwd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TempPwdListActivity.this, TempPwdDetailActivity.class);
                // position indexes tempPasswordInfos directly; this matches the adapter rows only
                // because both share the same list. The cast to Serializable relies on
                // LockPasswordInfo implementing it, and otherwise throws ClassCastException.
                // is_history_data is always true from here.
                intent.putExtra("pwd_id", tempPasswordInfos.get(position).getId());
                intent.putExtra("device_id", mUuid);
                intent.putExtra("pwd_name", tempPasswordInfos.get(position).getName());
                intent.putExtra("pwdInfo", (Serializable) tempPasswordInfos.get(position));
                intent.putExtra("parent", mParent);
                intent.putExtra("is_history_data", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page tracking for this screen; onPause ends it.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);//统计时长

        // Removing any pending refresh before posting a new one keeps a single refresh loop alive,
        // since each handled refresh posts the next one. Without this, a pause and resume with no
        // stop in between would start a second loop that ticks twice as often.
        mUIHandler.removeMessages(UI_MSG_REFRESH_LIST);
        mUIHandler.sendEmptyMessageDelayed(UI_MSG_REFRESH_LIST, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending messages ends the self-rescheduling refresh loop while the screen
        // is hidden; onResume restarts it.
        mUIHandler.removeMessages(UI_MSG_UPDATE_TIME);
        mUIHandler.removeMessages(UI_MSG_REFRESH_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open add menu so it does not outlive the activity's window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Counts the lock's pending adds and deletes from the server's full list to decide whether
     * another password may be added. It also counts periodic passwords for the later check on the
     * periodic option. The progress dialog shown first is cancelled in each callback.
     */
    private void getPwdTotal() {
        ProgressUtils.showProgress2(this);
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/");
        if (requestParams == null) {
            return;
        }
        requestParams.put("uuid", mUuid);
        HttpInterface.GeneralCallback callback = new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ProgressUtils.cancel();
                int addingCount = 0;
                int deletingCount = 0;

                // objects[0] is expected to be a SyncPwdsResult; any other type throws
                // ClassCastException. When the password list is null nothing follows: no menu, no
                // toast, and mPeroidPwdCount keeps its old value.
                SyncPwdsResult syncPwdsResult = (SyncPwdsResult) objects[0];
                ArrayList<LockPasswordInfo> pwds = syncPwdsResult.getPasswords();
                if (pwds != null) {
                    // Reset before counting so that repeated taps do not add up.
                    mPeroidPwdCount = 0;
                    for (int i = 0; i < pwds.size(); i++) {
                        LockPasswordInfo pwd = pwds.get(i);
                        // An operation 1 record counts as adding at stage 1, or at stage 3 with
                        // pwd_state 2 or 3. An operation 2 record counts as deleting at stage 1 or
                        // 2.
                        if (pwd.getOperation() == 1) {
                            if (pwd.getOperation_stage() == 1 //下发中
                                    || (pwd.getOperation_stage() == 3 && (pwd.getPwd_state() == 2 || pwd.getPwd_state() == 3)) //新建密码生效中或者生效状态
                                    ) {
                                addingCount++;
                            }
                        } else if (pwd.getOperation() == 2) {
                            if (pwd.getOperation_stage() == 1  //删除中
                                    || pwd.getOperation_stage() == 2  //删除失败
                                    ) {
                                deletingCount++;
                            }
                        }
                        // A periodic password counts toward the limit of 16 unless its pwd_state
                        // is 1, the state the adapter labels as lapsed.
                        if(pwd.getPermission().getStatus() == 4){
                            if(pwd.getPwd_state() != 1){
                                mPeroidPwdCount++;
                            }
                        }
                    }

                    // For example, 30 adding plus 19 deleting gives 49, so the menu is posted. 30
                    // plus 20 gives 50, so the "lock passwords full" toast appears instead. The
                    // menu is opened through the handler message rather than called directly.
                    if (addingCount + deletingCount < 50) {
                        mUIHandler.sendEmptyMessage(UI_MSG_SHOW_ADD_POP_MENU);
                    } else {
                        mToastCommon.ToastShow(TempPwdListActivity.this, R.drawable.toast_style_red, -1, "门锁密码已满！");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                ProgressUtils.cancel();
                DingUtils.showErrorAndWrongToastCommon(TempPwdListActivity.this, errorCode, error);
            }

            @Override
            public void onWrong(int errorCode, String error) {
                ProgressUtils.cancel();
                DingUtils.showErrorAndWrongToastCommon(TempPwdListActivity.this, errorCode, error);
            }
        };
        GlobalParam.gHttpMethod.getPwdListFromServer(this, requestParams, callback);
    }

    private void showNoMatchLockDialog() {
        DialogUtils tipDlg = new DialogUtils(this);
        tipDlg.setTitle("提示");
        tipDlg.setContent("您未进行门锁配置，请先配置后再尝试添加");
        tipDlg.setCancelBtnText("取消");
        tipDlg.setOkBtnText("前去配置");
        tipDlg.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                setResult(RESULT_OK);
                finish();
            }
        });
        tipDlg.show();
    }

    /**
     * Message codes for mUIHandler. UPDATE_TIME only redraws the rows. REFRESH_LIST reloads from
     * the file and reschedules itself. SHOW_ADD_POP_MENU opens the add menu.
     */
    private static final int UI_MSG_UPDATE_TIME = 1;
    private static final int UI_MSG_REFRESH_LIST = 2;
    private static final int UI_MSG_SHOW_ADD_POP_MENU = 3;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. Every
     * case needs that, because each one touches views.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_UPDATE_TIME:
                    tempPwdListViewAdapter.notifyDataSetChanged();
                    break;
                case UI_MSG_REFRESH_LIST:
                    // Each tick repeats the work of onCreate: request a server refresh, rebuild
                    // tempPasswordInfos from the local file with the same filter, and log the raw
                    // list as JSON.
                    mYDBleManager.getPwdListFromServer4C(TempPwdListActivity.this, mUuid);

                    tempPasswordInfos.clear();
                    ArrayList<LockPasswordInfo> passwordInfos = mDeviceInfoManager.syncPwdFromFile(mUuid);
                    MyLogger.ddLog("syncPwdFromFile").d(new Gson().toJson(passwordInfos));
                    for (LockPasswordInfo passwordInfo : passwordInfos) {
                        //过滤非临时密码
                        if ((passwordInfo.getUserid() == null || passwordInfo.getUserid().isEmpty())
                                && passwordInfo.getIs_default() != 1
                                && !TextUtils.isEmpty(passwordInfo.getName())
                                && (passwordInfo.getPermission().getStatus() != 1)) {
                            tempPasswordInfos.add(passwordInfo);
                        }
                    }

                    // With no matching records, the placeholder image takes the list's place;
                    // otherwise the list is shown and the image hidden.
                    if (tempPasswordInfos.size() == 0) {
                        ll_no_record.setVisibility(View.VISIBLE);
                        rv_pwd_list.setVisibility(View.GONE);
                    } else {
                        ll_no_record.setVisibility(View.GONE);
                        rv_pwd_list.setVisibility(View.VISIBLE);
                    }

                    tempPwdListViewAdapter.notifyDataSetChanged();
                    // Reschedules itself 1000 ms later, so a row's countdown drops by about one
                    // second per tick.
                    mUIHandler.sendEmptyMessageDelayed(UI_MSG_REFRESH_LIST, 1 * 1000);
                    break;
                case UI_MSG_SHOW_ADD_POP_MENU:
                    showPwdSelected();
                    break;
            }
        }
    };

    /**
     * Builds the add menu from pop_menu_select, hides the options that the lock's model and app
     * version do not support, and shows the menu pinned to the top right.
     */
    private void showPwdSelected() {
        View view = LayoutInflater.from(TempPwdListActivity.this).inflate(R.layout.pop_menu_select, null);
        final TextView tvOneTimePwd = (TextView) view.findViewById(R.id.tv_add_one_time_pwd);
        final View lineUserDefinedPwd = view.findViewById(R.id.view_add_user_defined_pwd_line);
        final TextView tvUserDefinedPwd = (TextView) view.findViewById(R.id.tv_add_user_defined_pwd);
        final View linePeriodPwd = view.findViewById(R.id.view_add_period_pwd_line);
        final TextView tvPeriodPwd = (TextView) view.findViewById(R.id.tv_add_period_pwd);//周期性密码
        // Hiding the one-time option also hides the user-defined option's divider line.
        if ( !DingUtils.isShowOneTimePassword(mLockModel, mLockAppVersion)) {
            tvOneTimePwd.setVisibility(View.GONE);
            lineUserDefinedPwd.setVisibility(View.GONE);
        }

        if (!DingUtils.isShowPeriodPassword(mLockModel, mLockAppVersion)) {
            linePeriodPwd.setVisibility(View.GONE);
            tvPeriodPwd.setVisibility(View.GONE);
        }

        tvOneTimePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddOneTimePwd();
                closeWnd();
            }
        });

        tvUserDefinedPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUserDefinedPwd();
                closeWnd();
            }
        });

        tvPeriodPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the count from the getPwdTotal call that opened this menu. For example, 15
                // opens the periodic screen, while 16 shows the limit toast. The menu closes
                // either way.
                if(mPeroidPwdCount < 16){
                    addPeriodPwd();
                }else{
                    mToastCommon.ToastShow(TempPwdListActivity.this, R.drawable.toast_style_red, -1, "周期性密码数量已超上限，请删除旧密码后重新添加");
                }
                closeWnd();
            }
        });

        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with focus and outside touch, lets a tap outside
        // the popup or the back key dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);

        // Posted to the title bar so that showAtLocation runs in a later main-thread pass, after
        // the title bar is attached to its window. Showing a popup against a view with no window
        // token fails.
        findViewById(R.id.titlebar).post(new Runnable() {
            @Override
            public void run() {
                mPopupWindow.showAtLocation(titlebar, Gravity.TOP | Gravity.RIGHT, 0, 0);
            }
        });

        // Every dismissal, including taps outside the popup, sets the window alpha back to 1.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        setBackgroundAlpha(1f);
    }

    /**
     * Called after an option is chosen. The dismiss listener also resets the alpha, so the reset
     * here only repeats it.
     */
    public void closeWnd() {
        mPopupWindow.dismiss();
        setBackgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window, where 1 is fully opaque and 0 fully
     * transparent.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Opens the user-defined password screen with the same lock extras this screen received. The
     * model and version are read from the intent again; they are the same values held in
     * mLockModel and mLockAppVersion.
     */
    private void addUserDefinedPwd(){
        Intent intent = new Intent(TempPwdListActivity.this, DefinePwdActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
        intent.putExtra("lock_app_version", getIntent().getStringExtra("lock_app_version"));
        startActivity(intent);
    }

    /**
     * Same extras as addUserDefinedPwd, sent to the periodic password screen. It is reached only
     * while mPeroidPwdCount is below 16.
     */
    private void addPeriodPwd(){
        Intent intent = new Intent(TempPwdListActivity.this, PeriodicityPwdActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
        intent.putExtra("lock_app_version", getIntent().getStringExtra("lock_app_version"));
        startActivity(intent);
    }

    /**
     * Same extras again, sent to the one-time password screen.
     */
    private void addAddOneTimePwd() {
        Intent intent = new Intent(TempPwdListActivity.this, OneTimePasswordActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
        intent.putExtra("lock_app_version", getIntent().getStringExtra("lock_app_version"));
        startActivity(intent);
    }

    /**
     * An inner, non-static class, so getView can use the activity as the context for SPUtil. Rows
     * are reused through a VH holder stored in each view's tag. getItemId returns the position, so
     * ids are not stable across reloads.
     */
    class TempPwdListViewAdapter extends BaseAdapter {
        List<LockPasswordInfo> passwordInfos;
        Context mContext;

        public TempPwdListViewAdapter(Context mContext, List<LockPasswordInfo> passwordInfos) {
            this.mContext = mContext;
            this.passwordInfos = passwordInfos;
        }

        /**
         * Replaces the list reference, after which the adapter no longer shares tempPasswordInfos
         * with the activity.
         */
        public void update(List<LockPasswordInfo> passwordInfos) {
            this.passwordInfos = passwordInfos;
        }

        @Override
        public int getCount() {
            return passwordInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return passwordInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holder of the row bound most recently. It is reassigned on every getView call, so it is
         * valid only within that call.
         */
        VH holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflating with a null parent means the item layout's root does not get layout params
            // from the ListView.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.temp_pwd_item, null);
                holder = new VH(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VH) convertView.getTag();
            }

            LockPasswordInfo passwordInfo = passwordInfos.get(position);
            holder.tv_name.setText(passwordInfo.getName());
            // The description follows operation and stage. For adds, stage 1 shows a countdown,
            // stage 3 depends on pwd_state, and any other stage shows "add failed". For deletes,
            // stage 1 shows a countdown and stage 2 shows "delete failed".
            if (passwordInfo.getOperation() == 1) {
                if (passwordInfo.getOperation_stage() == 1) {
                    // The start time is read from preferences per password name, in seconds, and
                    // defaults to now. For example, a saved 1000 with now at 1050 gives 1000 + 120
                    // − 1050 = 70, shown as "adding 70s". From 1120 on, the timeout text appears.
                    // A missing key shows 120s. The stored value must be a Long for the cast to
                    // succeed.
                    long refreshTime = (long) SPUtil.getInstance(TempPwdListActivity.this).get("add_pwd_refresh_time" + passwordInfo.getName(), System.currentTimeMillis() / 1000);
                    long endTime = refreshTime + 120;

                    int seconds = (int) (endTime - System.currentTimeMillis() / 1000);
                    if (seconds > 0) {
                        holder.tv_desc.setText("添加中 " + seconds + "s");
                    } else {
                        holder.tv_desc.setText("添加超时");
                    }
                } else if (passwordInfo.getOperation_stage() == 3) {
                    if (passwordInfo.getPwd_state() == 1) {
                        holder.tv_desc.setText("已失效");
                    } else if (passwordInfo.getPwd_state() == 2) {
                        // Under pwd_state 2, the permission status picks the text. Status 1 shows
                        // permanent. Status 2 or 3 shows the end date plus "expires"; the end is
                        // stored in seconds, hence the × 1000 for milliseconds. Status 4 shows the
                        // periodic schedule.
                        if (passwordInfo.getPermission().getStatus() == 1) {
                            //永久密码
                            holder.tv_desc.setText("永久");
                        }

                        if (passwordInfo.getPermission().getStatus() == 2
                                || passwordInfo.getPermission().getStatus() == 3) {
                            long date = passwordInfo.getPermission().getEnd();
                            holder.tv_desc.setText(DingUtils.getDisplayDate2(date * 1000) + "到期");
                        }

                        if (passwordInfo.getPermission().getStatus() == 4) {
                            //周期性密码
                            if(passwordInfo.getPeriodicityInfo() == null){
                                holder.tv_desc.setText("永久");
                            }else{
                                String strShow = "";
                                // Type 1 gives "every N days". Type 2 gives "every N weeks"
                                // followed by the valid days joined with ", ". Any other type
                                // gives "every N months", with day 32 written as the last day of
                                // the month. For example, type 2, interval 1 and days [1,3,5] give
                                // 每1周1, 3, 5.
                                if(passwordInfo.getPeriodicityInfo().getType() == 1){
                                    strShow = "每" + passwordInfo.getPeriodicityInfo().getInterval() + "日";
                                }else if(passwordInfo.getPeriodicityInfo().getType() == 2){
                                    strShow = "每" + passwordInfo.getPeriodicityInfo().getInterval() + "周";
                                    int[] valid_days = passwordInfo.getPeriodicityInfo().getValid_days();
                                    for(int i = 0; i < valid_days.length; i++) {
                                        if(i == 0){
                                            strShow += valid_days[i];
                                        }else{
                                            strShow += ", " + valid_days[i];
                                        }
                                    }
                                }else{
                                    strShow = "每" + passwordInfo.getPeriodicityInfo().getInterval() + "月";
                                    int[] valid_days = passwordInfo.getPeriodicityInfo().getValid_days();
                                    for(int i = 0; i < valid_days.length; i++) {
                                        if(i == 0){
                                            if(valid_days[i] == 32){
                                                strShow += "月末最后一天";
                                            }else{
                                                strShow += valid_days[i];
                                            }
                                        }else{
                                            if(valid_days[i] == 32){
                                                strShow += ", 月末最后一天";
                                            }else{
                                                strShow += ", " + valid_days[i];
                                            }
                                        }
                                    }
                                }
                                // Text longer than 25 characters is cut to its first 25 characters
                                // plus "...", as happens with a long list of monthly days.
                                if(strShow.length() > 25){
                                    strShow = strShow.substring(0, 25) + "...";
                                }
                                holder.tv_desc.setText(strShow);
                            }

                        }
                    } else if (passwordInfo.getPwd_state() == 3) {
                        holder.tv_desc.setText("将生效");
                    } else if (passwordInfo.getPwd_state() == 4) {
                        holder.tv_desc.setText("已过期");
                    } else if (passwordInfo.getPwd_state() == 5) {
                        holder.tv_desc.setText("冻结");
                    } else {
                        holder.tv_desc.setText("未知");
                    }
                } else {
                    holder.tv_desc.setText("添加失败");
                }
            } else if (passwordInfo.getOperation() == 2) {
                if (passwordInfo.getOperation_stage() == 1) {
                    // Same countdown as for adding, keyed by delete_pwd_refresh_time plus the
                    // password name.
                    long refreshTime = (long) SPUtil.getInstance(TempPwdListActivity.this).get("delete_pwd_refresh_time" + passwordInfo.getName(), System.currentTimeMillis() / 1000);
                    long endTime = refreshTime + 120;

                    int seconds = (int) (endTime - System.currentTimeMillis() / 1000);
                    if (seconds > 0) {
                        holder.tv_desc.setText("删除中 " + seconds + "s");
                    } else {
                        holder.tv_desc.setText("删除中超时");
                    }
                } else if (passwordInfo.getOperation_stage() == 2) {
                    holder.tv_desc.setText("删除失败");
                }
            }

            return convertView;
        }

        /**
         * Caches each row's views so that a recycled row skips the findViewById lookups.
         */
        class VH {
            TextView tv_name, tv_desc;
            View divider_line;

            public VH(View convertView) {
                tv_name = convertView.findViewById(R.id.tv_name);
                tv_desc = convertView.findViewById(R.id.tv_desc);
                divider_line = convertView.findViewById(R.id.divider_line);
            }
        }
    }
}
