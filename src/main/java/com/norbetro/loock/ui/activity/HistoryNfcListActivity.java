/*
 * Lists the NFC cards of one device that are not tied to a user, fetched from the server every
 * time the screen resumes. getHistoryNfcData clears nfcCardInfoList, asks the server for the
 * device's card list and saves the whole result to local storage. It then keeps only the cards
 * with no user id and hands that list to the adapter. nfcCardInfoList is shared between that fetch
 * and the item-click handler, which reads the tapped card from it to open the detail screen.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.HistoryNfcAdapter;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.NfcCardInfo;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;

import java.util.ArrayList;

public class HistoryNfcListActivity extends BaseActivity{
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = "TempPwdListActivity";
    @BindView(R.id.rv_pwd_list)
    ListView lv_nfc_list;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.ll_no_record)
    ImageView ll_no_record;
    @BindView(R.id.iv_right)
    ImageView iv_right;

    private HttpMethod4C mHttpMethod4C;
    private DeviceInfoManager mDeviceInfoManager;
    private String mParent;
    private String mUuid;
    private ToastCommon mToastCommon;

    private HistoryNfcAdapter nfcAdapter;

    /**
     * Filled only by the success callback of getHistoryNfcData and cleared at the start of each
     * fetch.
     */
    private ArrayList<NfcCardInfo> nfcCardInfoList = new ArrayList<>();

    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(HistoryNfcListActivity.this, getResources().getColor(R.color.colorBaseTitle));

        setContentView(R.layout.activity_temp_pwd_list);
        // Must follow setContentView, because binding looks up the four @BindView fields in the
        // layout just inflated.
        ButterKnife.bind(this);

        mHttpMethod4C = new HttpMethod4C();


        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {

                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });

        titlebar.setTilte("历史门卡");
        // The right-hand title bar icon has no use on this screen, so it is hidden.
        iv_right.setVisibility(View.GONE);


        // The device id taken from the launching intent is used for the server query, for the
        // local save and for the detail screen.
        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");

        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mToastCommon = ToastCommon.createToastConfig();
        if(nfcAdapter == null)
            nfcAdapter = new HistoryNfcAdapter(this);

        // The adapter starts empty; rows appear only once the first fetch succeeds.
        lv_nfc_list.setAdapter(nfcAdapter);
        lv_nfc_list.setDivider(null);
        lv_nfc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLogger.ddLog("History").e("----跳转详情---");
                // The position indexes nfcCardInfoList directly, so this relies on the adapter
                // having been given this same list. The final false is passed unchanged to the
                // detail screen.
                NfcKeyDetailActivity.toJumpNfcKeyDetailActivty(HistoryNfcListActivity.this,mUuid,nfcCardInfoList.get(position).getId(),nfcCardInfoList.get(position).getUserid(),nfcCardInfoList.get(position).getName(),false);
            }
        });
    }


    /**
     * Shows a progress dialog and clears the list before the request starts. Each of the three
     * callbacks cancels the dialog first, so it never stays up after a reply.
     */
    public void getHistoryNfcData(){
        ProgressUtils.showProgress2(this);
        // Clearing first keeps repeated onResume fetches from adding the same cards twice.
        nfcCardInfoList.clear();
        HttpMethod4C.getNfcListFromServer(this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                ProgressUtils.cancel();
                // The callback's first argument is cast to SyncNfcCardResult, so the request must
                // deliver that type.
                SyncNfcCardResult result = (SyncNfcCardResult) args[0];
                // A null result or null card list skips straight to the empty-state check, which
                // then shows the no-record image.
                if(result != null && result.getNfcCardList() != null){
                    ArrayList<NfcCardInfo> combineLsit =result.getNfcCardList();
                    // The unfiltered server result, including cards that have a user id, is
                    // written to storage for this device before any filtering.
                    DeviceInfoManager.getInstance(HistoryNfcListActivity.this).syncNfcCardListToFile(result,mUuid);
                    if(combineLsit != null){
                        for (NfcCardInfo nfcInfo:combineLsit){

                            // Keeps only cards whose user id is null or empty; for example, a card
                            // with user id "" is listed and one with "u1" is dropped.
                            if (nfcInfo.getUserid() == null || nfcInfo.getUserid().isEmpty()){
                                nfcCardInfoList.add(nfcInfo);
                            }

                        }
                    }

                }
                // The adapter is always given the filtered list; the empty image shows only when it is empty.
                nfcAdapter.setData(nfcCardInfoList);
                if(nfcCardInfoList.size() == 0){
                    ll_no_record.setVisibility(View.VISIBLE);
                }else {
                    ll_no_record.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int code, String errors) {
                ProgressUtils.cancel();

                // On a server error the list is not updated, and the error text is shown in a red
                // toast.
                mToastCommon.ToastShow(HistoryNfcListActivity.this, R.drawable.toast_style_red, -1, errors);
            }

            @Override
            public void onWrong(String message) {
                ProgressUtils.cancel();

                mToastCommon.ToastShow(HistoryNfcListActivity.this, R.drawable.toast_style_red, -1, message);
            }
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
       // Refetching on each resume means changes made on the detail screen show up when the user
       // comes back.
       getHistoryNfcData();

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
}
