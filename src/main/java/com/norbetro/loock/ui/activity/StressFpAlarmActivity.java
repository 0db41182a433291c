package com.norbetro.loock.ui.activity;

import android.annotation.SuppressLint;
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
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.FpKeyInfo;
import com.norbetro.loock.model.StressFpInfo;
import com.norbetro.loock.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.TextView;

@SuppressWarnings("SuspiciousNameCombination")
public class StressFpAlarmActivity extends BaseActivity {
    @BindView(R.id.stress_fp_alarm_titlebar)
    CustomTitlebar stress_fp_alarm_titlebar;
    @BindView(R.id.stress_fp_alarm_list)
    ListView stress_fp_alarm_list;

    private String mUuid;
    private String mParent;
    private String mMaster;
    private StressFpAdapter mStressFpAdapter;

    /**
     * Always padded to at least three entries so the list shows three slots, filling empty ones
     * with the placeholder name.
     */
    private List<StressFpInfo> mStressFpList = new ArrayList<>();

    //消息处理
    private static final int MSG_UPDATE_STRESS_FP = 0;
    private static final int MSG_UPDATE_STRESS_FP_AGAIN = 1;

    //消息处理句柄
    @SuppressLint("HandlerLeak")
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_STRESS_FP:
                    mStressFpAdapter.update(mStressFpList);
                    mStressFpAdapter.notifyDataSetChanged();
                    break;
                case MSG_UPDATE_STRESS_FP_AGAIN:
                    getAuthMemberList();
                    // Re-queues itself every second until onPause removes it, polling the member
                    // list while the screen is visible.
                    mUIHandler.sendEmptyMessageDelayed(MSG_UPDATE_STRESS_FP_AGAIN, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stress_fp_alarm);
        ButterKnife.bind(this);
        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");
        mMaster = getIntent().getStringExtra("master");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAuthMemberList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the one-second polling; it is started again only by a RESULT_OK from the detail
        // screen.
        mUIHandler.removeMessages(MSG_UPDATE_STRESS_FP_AGAIN);
    }

    public void initView() {
        //顶部标题栏
        stress_fp_alarm_titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                int id = view.getId();
                if (id == R.id.iv_left) {
                    finish();
                }
            }
        });
        initStressFpList();
        mStressFpAdapter = new StressFpAdapter(this, mStressFpList);
        stress_fp_alarm_list.setAdapter(mStressFpAdapter);
        stress_fp_alarm_list.setDivider(null);
        stress_fp_alarm_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a slot uses its name to choose: a placeholder opens the add flow, a real
                // one opens details.
                judgeEnterAddOrDetail(mStressFpList.get(position).getName(), position);
            }
        });
    }

    private void initStressFpList() {
        mStressFpList.clear();
        for (int i = 0; i < 3; i++) {
            StressFpInfo stressFpInfo = new StressFpInfo();
            stressFpInfo.setName("未设置");
            mStressFpList.add(stressFpInfo);
        }
    }

    private void judgeEnterAddOrDetail(String name, int position) {
        // The placeholder name decides "empty slot", so a fingerprint really named this would also
        // count as empty.
        if (TextUtils.equals(name, "未设置")) {
            addStressFpJudge();
        } else {
            Intent intent = new Intent(this, StressFpDetailActivity.class);
            intent.putExtra("uuid", mUuid);
            intent.putExtra("parent", mParent);
            intent.putExtra("fp_id", mStressFpList.get(position).getId());
            intent.putExtra("userid", mStressFpList.get(position).getUserId());
            intent.putExtra("nickname", mStressFpList.get(position).getName());
            startActivityForResult(intent, 3009);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3009 must match the request code used in judgeEnterAddOrDetail.
        if (resultCode == RESULT_OK && requestCode == 3009) {
            mUIHandler.sendEmptyMessage(MSG_UPDATE_STRESS_FP_AGAIN);
        }
    }

    private void addStressFpJudge() {
        // mParent must not be null here: equals is called on it before the isEmpty check.
        boolean isGodList = mParent.equals("GOD");//判断是否为上帝列表
        boolean unbindGateway = TextUtils.isEmpty(mParent);//判断是否绑定网关
        // Without a gateway the user is warned but may still go on to add.
        if (isGodList || unbindGateway) {//上帝列表或未绑定网关，给出提示
            showAddStressFpNeedGatewayDialog();
        } else {
            addDangerFpSelectMember();
        }
    }

    /**
     * 展示添加胁迫指纹需要网关的弹窗
     */
    private void showAddStressFpNeedGatewayDialog() {
        DialogUtils utils = new DialogUtils(this);
        utils.setTitle("提示");
        utils.setContent("胁迫指纹使用需网关支持，当前未绑定网关或网关离线，是否继续添加？");
        utils.setOkBtnText(getString(R.string.ok));
        utils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                addDangerFpSelectMember();
            }
        });
        utils.show();
    }

    public void addDangerFpSelectMember() {
        Intent intent = new Intent(this, SelectMembersActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("master", mMaster);
        intent.putExtra("add_open_type", 1);
        intent.putExtra("is_danger", 1);
        intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
        startActivity(intent);
    }

    private void getAuthMemberList() {
        RequestParams generalParam = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        if (generalParam == null) return;
        generalParam.put("uuid", mUuid);
        generalParam.put("detail", "1");

        GlobalParam.gHttpMethod.getDeviceMembers(this, generalParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                List<AuthMemberInfo> authMemberInfos = (List<AuthMemberInfo>) results[0];
                // The shared list is cleared and refilled in place, so the adapter, which holds
                // the same list, sees the new content.
                mStressFpList.clear();
                if (authMemberInfos != null && authMemberInfos.size() > 0) {
                    for (int i = 0; i < authMemberInfos.size(); i++) {
                        AuthMemberInfo authMemberInfo = authMemberInfos.get(i);
                        List<FpKeyInfo> dangerFpList = authMemberInfo.getSettings().getPermission().getFp().getList();
                        if (dangerFpList != null) {
                            for (int j = 0; j < dangerFpList.size(); j++) {
                                FpKeyInfo fpKeyInfo = dangerFpList.get(j);
                                // Only fingerprints marked as stress fingerprints with fp_state 2
                                // are listed.
                                if (fpKeyInfo.getIs_danger() == 1 && fpKeyInfo.getFp_state() == 2) {
                                    StressFpInfo stressFpInfo = new StressFpInfo();
                                    stressFpInfo.setId(fpKeyInfo.getId());
                                    stressFpInfo.setName(fpKeyInfo.getName());
                                    stressFpInfo.setUserId(authMemberInfo.getUserid());
                                    stressFpInfo.setOperation(fpKeyInfo.getOperation());
                                    stressFpInfo.setOperation_stage(fpKeyInfo.getOperation_stage());
                                    mStressFpList.add(stressFpInfo);
                                }
                            }
                        }
                    }
                }
                // The adapter refresh goes through the handler, so the list is padded and redrawn
                // on the main thread.
                mUIHandler.sendEmptyMessage(MSG_UPDATE_STRESS_FP);
            }

            @Override
            public void onError(int code, String reason) {

            }

            @Override
            public void onWrong(int errorCode, String reason) {
            }
        });
    }

    /**
     * Shows one row per stress fingerprint; rows are titled by position, not by name.
     */
    class StressFpAdapter extends BaseAdapter {
        Context mContext;
        List<StressFpInfo> stressFpInfos;

        public StressFpAdapter(Context context, List<StressFpInfo> stressFpInfos) {
            this.mContext = context;
            this.stressFpInfos = stressFpInfos;
            checkStressFpList();
        }

        public void update(List<StressFpInfo> stressFpInfos) {
            this.stressFpInfos = stressFpInfos;
            checkStressFpList();
        }

        @Override
        public int getCount() {
            return stressFpInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return stressFpInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Kept as a field, but reassigned for every row in getView.
         */
        VH holder;

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.stress_fp_alarm_item, null);
                holder = new VH(view);
                view.setTag(holder);
            } else {
                holder = (VH) view.getTag();
            }

            StressFpInfo stressFpInfo = stressFpInfos.get(position);

            // Rows are numbered from one: position 0 shows "胁迫指纹1".
            holder.tv_name_stress_fp.setText("胁迫指纹" + (position + 1));

            if (stressFpInfo.getOperation() == 2) {//删除中
                // Key is built from mUuid after its first 10 characters plus the fingerprint id;
                // mUuid must be at least 10 chars long. With no stored time, the current time is
                // used.
                long operation_time = (long) SPUtil.getInstance(mContext).get("delete_fp_refresh_time" +
                        mUuid.substring(10) + stressFpInfo.getId(), System.currentTimeMillis() / 1000);
                // Countdown from 120 seconds: stored 1000, now 1030 gives "删除中90s". It can go
                // negative and is only redrawn when the list refreshes.
                int time = (int) (120 - (System.currentTimeMillis() / 1000 - operation_time));
                holder.tv_stress_fp_des.setText("删除中" + time + "s");
            } else {
                holder.tv_stress_fp_des.setText(stressFpInfo.getName());
            }

            return view;
        }

        class VH {
            TextView tv_name_stress_fp;
            TextView tv_stress_fp_des;

            public VH(View itemView) {
                this.tv_name_stress_fp = itemView.findViewById(R.id.tv_name_stress_fp);
                this.tv_stress_fp_des = itemView.findViewById(R.id.tv_stress_fp_des);
            }
        }

        /**
         * Pads up to three entries with placeholders, e.g. one real entry gets two added; lists of
         * three or more are left as they are.
         */
        private void checkStressFpList() {
            if (stressFpInfos.size() == 0) {
                for (int i = 0; i < 3; i++) {
                    StressFpInfo stressFpInfo = new StressFpInfo();
                    stressFpInfo.setName("未设置");
                    stressFpInfos.add(stressFpInfo);
                }
            } else if (stressFpInfos.size() == 1) {
                for (int i = 0; i < 2; i++) {
                    StressFpInfo stressFpInfo = new StressFpInfo();
                    stressFpInfo.setName("未设置");
                    stressFpInfos.add(stressFpInfo);
                }
            } else if (stressFpInfos.size() == 2) {
                StressFpInfo stressFpInfo = new StressFpInfo();
                stressFpInfo.setName("未设置");
                stressFpInfos.add(stressFpInfo);
            }
        }
    }
}
