/*
 * Shows the historical passwords of one device, with a status line for each entry, and keeps the
 * list current while the screen is visible. The entries come from the device's password list read
 * from local storage, filtered by the same rules in onCreate and in the refresh message. The inner
 * adapter turns each entry's operation, stage and state codes into text, including a 120-second
 * countdown for pending adds and deletes. Two handler messages repeat every second from onResume
 * until onStop: one redraws the rows so countdowns tick, and the other restarts the server request
 * and rebuilds the list. Tapping a row opens the password detail screen marked as history data.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryPwdListActivity extends BaseActivity {
    private static final String TAG = "TempPwdListActivity";
    /**
     * Message that only redraws rows, so countdown text is recomputed from the current time.
     */
    private static final int UI_MSG_UPDATE_TIME = 1;
    /**
     * Message that restarts the server request and rebuilds the filtered list from storage.
     */
    private static final int UI_MSG_REFRESH_LIST = 2;
    @BindView(R.id.rv_pwd_list)
    ListView rv_pwd_list;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.ll_no_record)
    ImageView ll_no_record;
    @BindView(R.id.iv_right)
    ImageView iv_right;

    private YDBleManager mYDBleManager;
    private HttpMethod4C mHttpMethod4C;
    private DeviceInfoManager mDeviceInfoManager;
    private String mParent;
    private String mUuid;

    private TempPwdListViewAdapter tempPwdListViewAdapter;
    private ArrayList<LockPasswordInfo> tempPasswordInfos = new ArrayList<>();

    /**
     * Both cases reschedule themselves 1000 ms later, so each runs once a second until its
     * messages are removed in onStop.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_UPDATE_TIME:
                    tempPwdListViewAdapter.notifyDataSetChanged();
                    mUIHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_TIME, 1000);
                    break;

                case UI_MSG_REFRESH_LIST:
                    // The list below is rebuilt from the stored copy read right after this request
                    // is started, not from anything this call returns.
                    mYDBleManager.getPwdListFromServer4C(HistoryPwdListActivity.this, mUuid);
                    tempPasswordInfos.clear();
                    ArrayList<LockPasswordInfo> tpwdList = mDeviceInfoManager.syncPwdFromFile(mUuid);

                    MyLogger.ddLog("syncPwdFromFile").d(new Gson().toJson(tpwdList));

                    for (LockPasswordInfo pwdInfo : tpwdList) {
                        // Passwords tied to a user are left out; only entries with a null or empty
                        // user id can be listed.
                        if (pwdInfo.getUserid() != null && !pwdInfo.getUserid().isEmpty()) {
                            continue;
                        }
                        // 不显示默认密码
                        if (pwdInfo.getIs_default() == 1) {
                            continue;
                        }

                        // Entries with pwd_state 1 at operation stage 3 are excluded.
                        if (pwdInfo.getPwd_state() == 1 && pwdInfo.getOperation_stage() == 3) {
                            continue;
                        }

                        if (TextUtils.isEmpty(pwdInfo.getName())) {
                            continue;
                        }

                        // Only entries whose permission status is 1 pass. Each entry must carry a
                        // permission object, because it is dereferenced here.
                        if (pwdInfo.getPermission().getStatus() != 1) {
                            continue;
                        }

                        // 不显示添加失败的
                        if (pwdInfo.getOperation() == 1
                                && pwdInfo.getOperation_stage() == 2) {
                            continue;
                        }

                        // 删除完成的不显示
                        if (pwdInfo.getOperation() == 2
                                && pwdInfo.getOperation_stage() == 3) {
                            continue;
                        }

                        MyLogger.ddLog(TAG).e("psw--" + pwdInfo.getName() + "--" + "getPwd_state=" + pwdInfo.getPwd_state() + "getOperation_stage" +
                                pwdInfo.getOperation_stage());
                        tempPasswordInfos.add(pwdInfo);
                    }

                    // With nothing to show, the list view is hidden and the no-record image takes
                    // its place.
                    if (tempPasswordInfos.size() == 0) {
                        ll_no_record.setVisibility(View.VISIBLE);
                        rv_pwd_list.setVisibility(View.GONE);
                    } else {
                        ll_no_record.setVisibility(View.GONE);
                        rv_pwd_list.setVisibility(View.VISIBLE);
                    }

                    // The adapter is handed the same list object it already holds, so
                    // notifyDataSetChanged is what makes the rows redraw.
                    tempPwdListViewAdapter.update(tempPasswordInfos);
                    tempPwdListViewAdapter.notifyDataSetChanged();

                    mUIHandler.sendEmptyMessageDelayed(UI_MSG_REFRESH_LIST, 1000);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(HistoryPwdListActivity.this, getResources().getColor(R.color.colorBaseTitle));

        setContentView(R.layout.activity_temp_pwd_list);
        ButterKnife.bind(this);

        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });

        titlebar.setTilte("历史密码");
        iv_right.setVisibility(View.GONE);
        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");

        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mYDBleManager = YDBleManager.getInstance();

        // Builds the first list here with the same filter, so rows are visible before the first
        // refresh message runs. It also logs every entry before filtering.
        mYDBleManager.getPwdListFromServer4C(HistoryPwdListActivity.this, mUuid);
        tempPasswordInfos.clear();
        ArrayList<LockPasswordInfo> tpwdList = mDeviceInfoManager.syncPwdFromFile(mUuid);

        for (LockPasswordInfo pwdInfo : tpwdList) {
            MyLogger.ddLog(TAG).e("psw--" + pwdInfo.getName() + "--" + "getPwd_state=" + pwdInfo.getPwd_state() + "getOperation_stage" +
                    pwdInfo.getOperation_stage());
            if (pwdInfo.getUserid() != null && !pwdInfo.getUserid().isEmpty()) {
                continue;
            }
            // 不显示默认密码
            if (pwdInfo.getIs_default() == 1) {
                continue;
            }

            if (pwdInfo.getPwd_state() == 1 && pwdInfo.getOperation_stage() == 3) {
                continue;
            }

            if (TextUtils.isEmpty(pwdInfo.getName())) {
                continue;
            }

            if (pwdInfo.getPermission().getStatus() != 1) {
                continue;
            }

            // 不显示添加失败的
            if (pwdInfo.getOperation() == 1
                    && pwdInfo.getOperation_stage() == 2) {
                continue;
            }

            // 删除完成的不显示
            if (pwdInfo.getOperation() == 2
                    && pwdInfo.getOperation_stage() == 3) {
                continue;
            }

            MyLogger.ddLog(TAG).e("psw--" + pwdInfo.getName() + "--" + "getPwd_state=" + pwdInfo.getPwd_state() + "getOperation_stage" +
                    pwdInfo.getOperation_stage());
            tempPasswordInfos.add(pwdInfo);
        }

        MyLogger.ddLog(TAG).e("passwordInfos size:" + tpwdList.size() + "tempPasswordInfos size:" + tempPasswordInfos.size());

        // The adapter keeps a reference to tempPasswordInfos, so later clear-and-refill passes
        // change its data directly.
        tempPwdListViewAdapter = new TempPwdListViewAdapter(this, tempPasswordInfos);
        rv_pwd_list.setAdapter(tempPwdListViewAdapter);
        rv_pwd_list.setDivider(null);
        rv_pwd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryPwdListActivity.this, TempPwdDetailActivity.class);
                // The row position indexes tempPasswordInfos, which is the list the adapter
                // displays.
                intent.putExtra("pwd_id", tempPasswordInfos.get(position).getId());
                intent.putExtra("device_id", mUuid);
                intent.putExtra("pwd_name", tempPasswordInfos.get(position).getName());
                // The cast requires LockPasswordInfo to be Serializable for the whole entry to
                // travel in the intent.
                intent.putExtra("pwdInfo", (Serializable) tempPasswordInfos.get(position));
                intent.putExtra("parent", mParent);
                // Tells the detail screen that it was opened from the history list.
                intent.putExtra("is_history_data", true);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Pending messages are removed first, so repeated resumes never start a second copy of
        // either loop. The redraw starts at once and the refresh with zero delay.
        mUIHandler.removeMessages(UI_MSG_UPDATE_TIME);
        mUIHandler.removeMessages(UI_MSG_REFRESH_LIST);
        mUIHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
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
        // The loops are stopped only here, not in onPause, so they keep running while the activity
        // is paused but not yet stopped.
        mUIHandler.removeMessages(UI_MSG_UPDATE_TIME);
        mUIHandler.removeMessages(UI_MSG_REFRESH_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Adapter that renders each password's name and a status line derived from its operation,
     * stage and state codes.
     */
    class TempPwdListViewAdapter extends BaseAdapter {

        Context mContext;
        List<LockPasswordInfo> passwordInfos;
        /**
         * One holder field is reused across getView calls; it is valid only within a single call.
         */
        VH holder;

        public TempPwdListViewAdapter(Context context, List<LockPasswordInfo> passwordInfos) {
            this.mContext = context;
            this.passwordInfos = passwordInfos;
        }


        /**
         * Replaces the list reference only; the caller must call notifyDataSetChanged.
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
            return 0;
        }

        class VH {
            TextView tv_name;
            TextView tv_desc;
            View divider_line;

            public VH(View v) {
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_desc = (TextView) v.findViewById(R.id.tv_desc);
                divider_line = v.findViewById(R.id.divider_line);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row reuses the holder stored in its tag, which avoids repeated view
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.temp_pwd_item, null);
                holder = new VH(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VH) convertView.getTag();
            }

            LockPasswordInfo info = passwordInfos.get(position);

            holder.tv_name.setText(info.getName());

            // The divider is hidden under the last row. This uses the activity's list size, which
            // matches because the adapter holds that same list.
            if (position == tempPasswordInfos.size() - 1) {
                holder.divider_line.setVisibility(View.GONE);
            } else {
                holder.divider_line.setVisibility(View.VISIBLE);
            }

            // Operation 1 is an add. Stage 1 shows a countdown, stage 3 shows the password state,
            // and any other stage shows the add-failed text.
            if (info.getOperation() == 1) {
                if (info.getOperation_stage() == 1) {
                    // The add start time, in seconds, is read from preferences by name. For
                    // example, a start of 1000 with a current time of 1050 gives 50 s elapsed, so
                    // "添加中 70s" is shown. With no stored value the default 0 makes the elapsed
                    // time huge, so the timeout text appears.
                    long startTime = (long) SPUtil.getInstance(HistoryPwdListActivity.this).get("add_pwd_refresh_time" + info.getName(), new Long(0));
                    long timePast = System.currentTimeMillis() / 1000 - startTime;
                    // 操作超时时间为 120 秒
                    int timeRemind = (int) (120 - timePast);
                    if (timeRemind > 0) {
                        holder.tv_desc.setText("添加中 " + timeRemind + "s");
                    } else {
                        holder.tv_desc.setText("添加超时");
                    }
                } else if (info.getOperation_stage() == 3) {
                    if (info.getPwd_state() == 1) {
                        holder.tv_desc.setText("已失效");
                    } else if (info.getPwd_state() == 2) {

                        if (info.getPermission().getStatus() == 2) {
                            long endTime = info.getPermission().getEnd();
                            // The permission end is in seconds and is scaled to milliseconds for
                            // the date formatter.
                            holder.tv_desc.setText(DingUtils.getDisplayDate2(endTime * 1000) + "到期");
                        } else {
                            holder.tv_desc.setText("永久");
                        }
                    } else if (info.getPwd_state() == 3) {
                        holder.tv_desc.setText("将生效");
                    } else if (info.getPwd_state() == 4) {
                        holder.tv_desc.setText("已过期");
                    } else if (info.getPwd_state() == 5) {
                        holder.tv_desc.setText("冻结");
                    } else {
                        holder.tv_desc.setText("未知");
                    }
                } else {
                    holder.tv_desc.setText("添加失败");
                }

            } else if (info.getOperation() == 2) {
                // Operation 2 is a delete. Stage 1 uses the same 120-second countdown, with its
                // start time under the delete key, and stage 2 shows the delete-failed text.
                if (info.getOperation_stage() == 1) {
                    long startTime = (long) SPUtil.getInstance(HistoryPwdListActivity.this).get("delete_pwd_refresh_time" + info.getName(), new Long(0));
                    long timePast = System.currentTimeMillis() / 1000 - startTime;
                    int timeRemind = (int) (120 - timePast);
                    if (timeRemind > 0) {
                        holder.tv_desc.setText("删除中 " + timeRemind + "s");
                    } else {
                        holder.tv_desc.setText("删除中超时");
                    }
                } else if (info.getOperation_stage() == 2) {
                    holder.tv_desc.setText("删除失败");
                }
            }


            return convertView;
        }
    }

}
