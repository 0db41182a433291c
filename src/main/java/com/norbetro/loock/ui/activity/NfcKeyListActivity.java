/*
 * Rebuilds a lock's NFC card list from the server each time the screen resumes. getNfcKeyList
 * requests the device's members, gathers each member's cards into mNfcCardList and posts a message
 * code to mUIHandler. The handler then shows or hides the ListView and redraws the adapter. The
 * adapter holds the same list object as mNfcCardList, so row positions in the item click match the
 * cards passed to NfcKeyDetailActivity. The title bar's right button leads to
 * SelectMembersActivity, where a card is added.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.norbetro.loock.model.IntelligentKeyInfo;
import com.norbetro.loock.model.Permission;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.NfcCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the NFC cards from every member's card permission list for one device, and opens the add and
 * detail screens from it.
 */
public class NfcKeyListActivity extends BaseActivity {

    private final static String TAG = "nfcKeyListActivity";

    /**
     * Handler message codes; the callback fills mNfcCardList and then sends one of these to
     * update the views on the UI thread.
     */
    private static final int UI_MSG_NO_NFC_CARD = 0x01;//列表为空
    private static final int UI_MSG_REFRESH_NFC_CARD_LIST = 0x02;//列表有数据，刷新显示
    /**
     * ButterKnife.bind fills these in onCreate through NfcKeyListActivity_ViewBinding. The fields
     * are package-private because that class assigns them directly.
     */
    @BindView(R.id.nfc_key_list)
    ListView nfc_key_list;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    /**
     * Read from the "device_id" extra. It is the uuid sent with the member request and passed to
     * the add and detail screens.
     */
    private String mUuid;  //设备id
    /**
     * Read from the "parent" and "master" extras and only forwarded to SelectMembersActivity.
     * toJumpNfcKeyListActivty does not set them, so they are null when the screen is opened that
     * way.
     */
    private String mParent;
    private String mMaster;

    /**
     * The single list object shared with the adapter. getNfcKeyList clears and refills it in place
     * instead of replacing it.
     */
    private List<NfcCardInfo> mNfcCardList = new ArrayList<NfcCardInfo>();//需要显示的列表
    private ToastCommon mToastCommon;
    private NfcKeyListViewAdapter mNfcKeyListViewAdapter;

    /**
     * Starts the list for one device and sends only the device id.
     */
    public static void toJumpNfcKeyListActivty(Context context, String deviceId) {
        Intent intent = new Intent(context, NfcKeyListActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and the view changes below run on that thread.
     */
    Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UI_MSG_NO_NFC_CARD:
                    // An empty list keeps the add button that onCreate turned on, so the user
                    // can add the first card from an empty list.
                    titlebar.setShow_right_button(true);
                    nfc_key_list.setVisibility(View.GONE);
                    break;

                case UI_MSG_REFRESH_NFC_CARD_LIST:
                    titlebar.setShow_right_button(true);
                    nfc_key_list.setVisibility(View.VISIBLE);
                    // update passes in the same list the adapter already holds;
                    // notifyDataSetChanged is what makes the ListView redraw from its new
                    // contents.
                    mNfcKeyListViewAdapter.update(mNfcCardList);
                    mNfcKeyListViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar with the title colour before the layout is set.
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_nfc_key_list);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view and throws if one is missing.
        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");
        mMaster = getIntent().getStringExtra("master");

        mToastCommon = ToastCommon.createToastConfig();

        // 显示右侧添加按钮
        titlebar.setShow_right_button(true);

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.iv_left://返回
                        finish();
                        break;
                    // Adding a card goes through member selection first. "add_open_type" tells
                    // that screen an NFC card is being added, and uuid, parent and master come
                    // from this screen's extras.
                    case R.id.iv_right://添加nfc门卡
                        Intent intent = new Intent(NfcKeyListActivity.this, SelectMembersActivity.class);
                        intent.putExtra("uuid", mUuid);
                        intent.putExtra("add_open_type", LockDetailActivity.OPEN_TYPE_NFCCARD);
                        intent.putExtra("parent", mParent);
                        intent.putExtra("master", mMaster);
                        intent.putExtra("add_open_type", LockDetailActivity.OPEN_TYPE_NFCCARD);
                        startActivity(intent);

                        break;
                }
            }
        });
        mNfcKeyListViewAdapter = new NfcKeyListViewAdapter(this, mNfcCardList);
        nfc_key_list.setAdapter(mNfcKeyListViewAdapter);
        nfc_key_list.setDivider(null);
        nfc_key_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //进入详情页
                NfcCardInfo card = mNfcCardList.get(position);
                // The last argument is true, so the detail screen always allows renaming cards
                // opened from here.
                NfcKeyDetailActivity.toJumpNfcKeyDetailActivty(NfcKeyListActivity.this, mUuid, card.getId(), card.getUserid(), card.getName(), true);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Called on every resume, so cards added or deleted on the screens started from here
        // appear when the user comes back.
        getNfcKeyList();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showNoMatchLockDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("您未进行门锁配置，请先配置后再尝试添加");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("前去配置");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        dialogUtils.show();
    }

    /**
     * Builds the member request for this device's uuid and lists the cards held by its members. If
     * getGeneralParam returns null, nothing is requested and the list keeps whatever it last
     * showed.
     */
    private void getNfcKeyList() {
        final RequestParams requestParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        if (requestParams == null) {
            return;
        }
        requestParams.put("uuid", mUuid);

        GlobalParam.gHttpMethod.getDeviceMembers(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                // Cleared before refilling so that repeated resumes do not stack rows. For
                // example, two members holding 2 cards and 1 card give 3 rows every time, not 6 on
                // the second resume.
                mNfcCardList.clear();
                List<AuthMemberInfo> memberList = (List<AuthMemberInfo>) result[0];
                for (int i = 0; i < memberList.size(); i++) {
                    // Assumes getSettings is never null for any member; only the permission and
                    // its card are checked.
                    Permission permission = memberList.get(i).getSettings().getPermission();
                    if (permission != null) {
                        if (permission.getCard() != null) {
                            // addAll keeps member order, then card order within each member.
                            mNfcCardList.addAll(permission.getCard().getList());
                        }
                    }
                }
                // Each successful response posts exactly one message: any card gives REFRESH, and
                // no cards give NO_NFC_CARD.
                if (mNfcCardList.size() > 0) {
                    mUIHandler.sendEmptyMessage(UI_MSG_REFRESH_NFC_CARD_LIST);
                } else {
                    mUIHandler.sendEmptyMessage(UI_MSG_NO_NFC_CARD);
                }
            }

            // onError and onWrong do nothing, so after a failure the previous list and its
            // visibility stay on screen.
            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onWrong(int returnCode, String msg) {
            }
        });
    }

    /**
     * Renders one row per card with the intelligent_key_item layout, and reuses rows through a VH
     * holder kept in the view's tag.
     */
    class NfcKeyListViewAdapter extends BaseAdapter {
        Context mContext;
        List<NfcCardInfo> nfcCardInfos;
        VH holder;

        public NfcKeyListViewAdapter(Context mContext, List<NfcCardInfo> nfcCardInfos) {
            this.mContext = mContext;
            this.nfcCardInfos = nfcCardInfos;
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
         */
        public void update(List<NfcCardInfo> nfcCardInfos) {
            this.nfcCardInfos = nfcCardInfos;
        }

        @Override
        public int getCount() {
            return nfcCardInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return nfcCardInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view already carries its VH in the tag, so findViewById runs only for
            // newly inflated rows.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.intelligent_key_item, null);
                holder = new VH(view);
                view.setTag(holder);
            } else {
                holder = (VH) view.getTag();
            }
            NfcCardInfo nfcCardInfo = nfcCardInfos.get(i);

            holder.tv_name.setText(nfcCardInfo.getName());

            // Hides the divider under the last row. With 3 cards, i = 2 gives size 3 == i + 1, so
            // that row has no line while rows 0 and 1 show it.
            if (nfcCardInfos.size() == i + 1) {
                holder.iv_intelligent_key_item_line.setVisibility(View.GONE);
            } else {
                holder.iv_intelligent_key_item_line.setVisibility(View.VISIBLE);
            }

            return view;
        }

        /**
         * Holds the two views looked up once per inflated row.
         */
        class VH {
            View iv_intelligent_key_item_line;
            TextView tv_name;

            public VH(View v) {
                this.tv_name = (TextView) v.findViewById(R.id.tv_name);
                this.iv_intelligent_key_item_line = v.findViewById(R.id.iv_intelligent_key_item_line);
            }
        }
    }

}
