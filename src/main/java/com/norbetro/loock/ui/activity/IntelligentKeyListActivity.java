/*
 * Shows every Bluetooth key held by the members of one lock and lets the user open a key or start
 * adding a new one. Each time the screen resumes, it asks the server for the lock's members and
 * collects each member's ble_key list into one shared list. It then posts a message to mUIHandler,
 * which shows either that list or the empty-state layout. The adapter holds that same list
 * instance, so row clicks and redraws read whatever the latest fetch put there. The title bar's
 * right action and the empty-state button both lead to addIntelligentKeyHas, which refuses once
 * the lock holds 50 keys.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.IntelligentKey;
import com.norbetro.loock.model.IntelligentKeyInfo;
import com.norbetro.loock.model.Permission;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.util.ArrayList;
import java.util.List;

public class IntelligentKeyListActivity extends BaseActivity {
    private static final String TAG = "IntelligentKeyListActivity";
    @BindView(R.id.intelligent_key_list)
    ListView intelligent_key_list;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.ll_no_intelligent_key)
    RelativeLayout ll_no_intelligent_key;

    /**
     * Message codes for mUIHandler: one switches to the empty-state layout, the other shows and
     * redraws the key list.
     */
    private static final int UI_MSG_NO_INTELLIGENT_KEY   = 1;
    private static final int UI_MSG_REFRESH_INTELLIGENT_KEY_LIST   = 2;

    /**
     * Lock id taken from the "device_id" extra; it is sent as "uuid" in the member request and
     * passed on to the detail and member-selection screens.
     */
    private String mUuid;
    private String mParent;
    private String mMaster;

    /**
     * Owned by the activity and shared by reference with the adapter; it is cleared and refilled
     * on each successful fetch, so it always reflects the latest server response only.
     */
    private List<IntelligentKeyInfo> mIntelligentKeyList = new ArrayList<>();
    private IntelligentKeyListViewAdapter mIntelligentKeyListViewAdapter;

    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_intelligent_key_list);

        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");
        mMaster = getIntent().getStringExtra("master");

        mToastCommon = ToastCommon.createToastConfig();
        // Reassigns the same view ButterKnife already bound, so the listener below is attached to
        // the bound title bar.
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view)
            {
                switch (view.getId())
                {
                    case R.id.iv_left:
                    {
                        finish();
                    }
                    break;
                    case R.id.iv_right:
                    case R.id.tv_right:
                    {
                        addIntelligentKeyHas();
                    }
                    break;
                }
            }
        });
        titlebar.setTvRight("  ");

        // The adapter receives this exact list object, so clear/addAll on mIntelligentKeyList
        // change what the adapter reports before notifyDataSetChanged is even called.
        IntelligentKeyListViewAdapter adapter = new IntelligentKeyListViewAdapter(this, mIntelligentKeyList);
        mIntelligentKeyListViewAdapter = adapter;
        intelligent_key_list.setAdapter(adapter);
        intelligent_key_list.setDivider(null);
        intelligent_key_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IntelligentKeyListActivity.this, IntelligentKeyDetailActivity.class);
                // Position indexes straight into mIntelligentKeyList, which matches the rows
                // because the adapter reads the same list.
                intent.putExtra("intelligent_key_uuid", mIntelligentKeyList.get(position).getUuid());
                // The key id arrives as a string and must be a decimal integer; parseInt throws
                // NumberFormatException otherwise.
                intent.putExtra("intelligent_key_id", Integer.parseInt(mIntelligentKeyList.get(position).getId()));
                intent.putExtra("lock_uuid", mUuid);
                intent.putExtra("parent", mParent);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IntelligentKeyListActivity");
        MobclickAgent.onResume(this);
        // Refetching on every resume makes keys added or removed in screens started from here
        // appear when the user comes back.
        getIntelligentKeyList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IntelligentKeyListActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Confirming sets RESULT_OK before finishing, so the screen that started this one for a result
     * can act on it; cancelling just closes the dialog.
     */
    private void showNoMatchLockDialog() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("提示");
        dialog.setContent("您未进行门锁配置，请先配置后再尝试添加");
        dialog.setCancelBtnText("取消");
        dialog.setOkBtnText("前去配置");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                setResult(RESULT_OK);
                IntelligentKeyListActivity.this.finish();
            }
        });

        dialog.show();
    }

    /**
     * Fetches the lock's members and rebuilds mIntelligentKeyList from their key permissions; if
     * the general params cannot be built, no request is made and the current display stays as it
     * is.
     */
    private void getIntelligentKeyList() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        if (null == params) {
            return;
        }

        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                // Clearing first keeps repeated resumes from appending the same keys twice.
                mIntelligentKeyList.clear();

                // The callback's first argument is the member list for this lock.
                List<AuthMemberInfo> authMembersPermission = (List<AuthMemberInfo>)objs[0];
                // 遍历成员列表，收集每个成员的纽扣蓝牙钥匙
                for (int i = 0; i < authMembersPermission.size(); i++) {
                    AuthMemberInfo authMemberPermission = authMembersPermission.get(i);
                    Permission permission = authMemberPermission.getSettings().getPermission();
                    // Members without a permission object or without a ble_key entry add nothing.
                    // Example: members holding 3 keys and 0 keys yield a list of 3.
                    if (permission != null) {
                        IntelligentKey bleKeyPermission = permission.getBle_key();
                        if (bleKeyPermission != null) {
                            // 将钥匙保存到钥匙列表中
                            List<IntelligentKeyInfo> intelligentKeyList = bleKeyPermission.getList();
                            mIntelligentKeyList.addAll(intelligentKeyList);
                        }
                    }
                }

                // The size decides which layout the handler shows: with 3 collected keys the list
                // is refreshed, with 0 the empty-state view is shown.
                if (mIntelligentKeyList.size() > 0) {
                    // UI changes go through mUIHandler; it is created as a field initializer while
                    // the activity is built, so it runs on the main thread's looper.
                    mUIHandler.sendEmptyMessage(UI_MSG_REFRESH_INTELLIGENT_KEY_LIST);
                }else{
                    mUIHandler.sendEmptyMessage(UI_MSG_NO_INTELLIGENT_KEY);
                }
            }

            // Errors and bad responses are ignored, leaving the previous list and visibility in
            // place.
            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onWrong(int statusCode, String responseString) {
            }
        });
    }

    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // With no keys the right title-bar button is hidden, so adding starts from the
                // empty-state buttons instead.
                case UI_MSG_NO_INTELLIGENT_KEY: {
                    titlebar.setShow_right_button(false);
                    ll_no_intelligent_key.setVisibility(View.VISIBLE);
                    intelligent_key_list.setVisibility(View.GONE);
                }
                break;
                case UI_MSG_REFRESH_INTELLIGENT_KEY_LIST: {
                    titlebar.setShow_right_button(true);
                    ll_no_intelligent_key.setVisibility(View.GONE);
                    intelligent_key_list.setVisibility(View.VISIBLE);
                    // update reassigns the same list reference the adapter already holds;
                    // notifyDataSetChanged is what makes the ListView redraw.
                    mIntelligentKeyListViewAdapter.update(mIntelligentKeyList);
                    mIntelligentKeyListViewAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    };

    @OnClick(R.id.btn_add_intelligent_key_buy)
    public void addIntelligentKeyBuy(){
        Intent intent = new Intent(IntelligentKeyListActivity.this, LoockTryoutActivity.class);
        intent.putExtra("tryout_intent_type", 3);
        startActivity(intent);
    }

    @OnClick(R.id.btn_add_intelligent_key_has)
    public void addIntelligentKeyHas(){
        // The cap counts keys across all members of the lock: with 49 keys adding proceeds, with
        // 50 a red toast is shown and nothing starts.
        if(mIntelligentKeyList.size() >= 50){
            mToastCommon.ToastShow(this, R.drawable.toast_style_red, -1, "门锁纽扣蓝牙钥匙已满！");
        }else{
            // Clears the same preference that
            // IntelligentKeySelectMembersListActivity.showAddIntelligentKeyFragment reads, so that
            // screen's first-time intro dialog does not appear afterwards.
            SPUtil.getInstance(this).put("is_first_add_intelligent_key", false);
            Intent intent = new Intent(IntelligentKeyListActivity.this, SelectMembersActivity.class);
            intent.putExtra("uuid", mUuid);
            intent.putExtra("add_open_type", LockDetailActivity.OPEN_TYPE_INTELLIGENT_KEY);
            intent.putExtra("parent", mParent);
            intent.putExtra("master", mMaster);
            // Forwards the lock model this activity itself received, unchanged.
            intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
            startActivity(intent);
        }
    }

    /**
     * Adapter over the activity's key list; it renders each key's name and a separator line.
     */
    class IntelligentKeyListViewAdapter extends BaseAdapter{
        Context mContext;
        List<IntelligentKeyInfo> intelligentKeyInfos;
        /**
         * Scratch holder reused across getView calls; it is only meaningful during a single call.
         */
        VH holder;

        public IntelligentKeyListViewAdapter(Context context, List<IntelligentKeyInfo> intelligentKeyInfoList) {
            mContext = context;
            intelligentKeyInfos = intelligentKeyInfoList;
        }

        public void update(List<IntelligentKeyInfo> intelligentKeyInfoList) {
            intelligentKeyInfos = intelligentKeyInfoList;
        }

        @Override
        public int getCount() {
            return intelligentKeyInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return intelligentKeyInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click listener relies on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New rows are inflated and tagged with a VH so recycled rows skip the
                // findViewById lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.intelligent_key_item, null);
                holder = new VH(convertView);

                convertView.setTag(holder);
            } else {
                holder = (VH) convertView.getTag();
            }

			IntelligentKeyInfo info = intelligentKeyInfos.get(position);
            holder.tv_name.setText(info.getName());

            // Hides the separator on the last row only: with 3 keys, position 2 hides it,
            // positions 0 and 1 show it.
            if (intelligentKeyInfos.size() == position + 1) {
                holder.iv_intelligent_key_item_line.setVisibility(View.GONE);
            } else {
                holder.iv_intelligent_key_item_line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class VH {
            TextView tv_name;
            View iv_intelligent_key_item_line;

            public VH(View convertView) {
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                iv_intelligent_key_item_line = convertView.findViewById(R.id.iv_intelligent_key_item_line);
            }
        }
    }
}
