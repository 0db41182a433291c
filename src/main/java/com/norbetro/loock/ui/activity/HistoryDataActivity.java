/*
 * Shows, for one lock named by the "device_id" extra, how many fingerprints, passwords and NFC
 * cards have no user id, and opens a list screen for each. onCreate binds views with ButterKnife,
 * wires the title bar's back and help buttons, and reveals the fingerprint and NFC rows depending
 * on the lock's model and info. Each onResume refreshes all three counts. Fingerprint and password
 * counts ask YDBleManager to fetch from the server, then read the device's cached file 500 ms
 * later. The NFC count comes from an HTTP callback that writes the list to the cache and counts
 * it.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.NfcCardInfo;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.util.ArrayList;

import net.qiujuer.genius.ui.widget.TextView;

public class HistoryDataActivity extends AppCompatActivity {

    @BindView(R.id.rl_history_fp)
    RelativeLayout rl_history_fp;
    @BindView(R.id.rl_history_pwd)
    RelativeLayout rl_history_pwd;
    @BindView(R.id.tv_fp_count)
    TextView tv_fp_count;
    @BindView(R.id.tv_pwd_count)
    TextView tv_pwd_count;
    @BindView(R.id.rl_history_nfc)
    RelativeLayout rl_history_nfc;
    @BindView(R.id.tv_nfc_count)
    TextView tv_nfc_count;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    /**
     * Both managers are process-wide singletons. The library DeviceInfoManager reads and writes
     * cached lists per device.
     */
    private YDBleManager mYDBleManager;
    private String mUuid, mParent;
    private DeviceInfoManager mDeviceInfoManager;
    /**
     * The app's own DeviceInfoManager supplies the locker info (model and NFC display decision)
     * for mUuid.
     */
    private com.norbetro.loock.Manager.DeviceInfoManager mLocalDeviceInfoManager;
    private HttpMethod4C mHttpMethod4C;
    /**
     * Reset at the start of setNfcCountToal and incremented inside its callback.
     */
    private int nfcCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(HistoryDataActivity.this, getResources().getColor(R.color
                .colorBaseTitle));
        setContentView(R.layout.activity_history_data);
        ButterKnife.bind(this);
        mYDBleManager = YDBleManager.getInstance();
        mDeviceInfoManager = DeviceInfoManager.getInstance(HistoryDataActivity.this);
        mLocalDeviceInfoManager = com.norbetro.loock.Manager.DeviceInfoManager.getInstance
                (HistoryDataActivity.this);
        mHttpMethod4C = new HttpMethod4C();
        // Both extras are forwarded unchanged to every list screen. If "device_id" is missing,
        // mUuid is null.
        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");

        // Looks up the same view ButterKnife already bound, so the field points to the same title
        // bar.
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.iv_right:
                        DialogUtils dialog = new DialogUtils(HistoryDataActivity
                                .this);
                        dialog.setTitle("历史数据");
                        // Picks the hint text that matches whether the NFC row is shown.
                        if (DingUtils.isShowNfcCard(mLocalDeviceInfoManager
                                .getLockerInfo(mUuid))) {
                            dialog.setContent(getString(R.string.history_data_hint2));
                        } else {
                            dialog.setContent(getString(R.string.history_data_hint));
                        }
                        dialog.setOkBtnText("我知道了");
                        dialog.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                            }
                        });
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }
        });

        // Rows are only ever made visible here, never hidden, so when a condition fails the row
        // keeps its layout visibility.
        if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR,
                mLocalDeviceInfoManager.getLockerInfo(mUuid).getModel())) {
            rl_history_fp.setVisibility(View.VISIBLE);
        }
        if (DingUtils.isShowNfcCard(mLocalDeviceInfoManager.getLockerInfo(mUuid))) {
            rl_history_nfc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running in onResume refreshes the counts after the user returns from a list screen.
        setTempFpCount();
        setTempPwdCount();
        setNfcCountToal();
    }

    @OnClick(R.id.rl_history_fp)
    public void toHistoryFpList() {
        Intent intent = new Intent(this, HistoryFpListActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        startActivity(intent);
    }

    @OnClick(R.id.rl_history_pwd)
    public void toHistoryPwdList() {
        Intent intent = new Intent(this, HistoryPwdListActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        startActivity(intent);
    }

    @OnClick(R.id.rl_history_nfc)
    public void toHistorynfcList() {
        Intent intent = new Intent(this, HistoryNfcListActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        startActivity(intent);
    }

    private void setTempFpCount() {
        // This starts the server fetch. The file is read after a fixed 500 ms, whether or not the
        // fetch has finished by then.
        mYDBleManager.getFpListFromServer4C(mUuid);
        // The Handler is created on the main thread, so the runnable runs there and may set text
        // directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<FingerPrint> fingerPrintList = mDeviceInfoManager
                        .syncFingerPrintListFromFile(mUuid);
                int count = 0;
                // Counts fingerprints whose user id is null or empty; user ids "a", "" and null
                // give 2. The text becomes the number followed by "个".
                for (FingerPrint f : fingerPrintList) {
                    if (f.getUserid() == null || f.getUserid().isEmpty()) {
                        count++;
                    }
                }
                tv_fp_count.setText(count + "个");
            }
        }, 500);
    }

    private void setTempPwdCount() {
        mYDBleManager.getPwdListFromServer4C(HistoryDataActivity.this, mUuid);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<LockPasswordInfo> passwordInfoList = mDeviceInfoManager
                        .syncPwdFromFile(mUuid);
                int count = 0;
                for (int i = 0; i < passwordInfoList.size(); i++) {
                    LockPasswordInfo passwordInfo = passwordInfoList.get(i);
                    // A password counts only if it is unassigned, not the default, named, has
                    // permission status 1, and is not in state 1 with stage 3, operation 1 with
                    // stage 2, or operation 2 with stage 3. For example, an unassigned named
                    // password with status 1 and operation 2 at stage 3 is skipped.
                    if ((passwordInfo.getUserid() != null && !passwordInfo.getUserid()
                            .isEmpty())
                            || passwordInfo.getIs_default() == 1) {
                        continue;
                    }
                    if (passwordInfo.getPwd_state() == 1 && passwordInfo
                            .getOperation_stage() == 3) {
                        continue;
                    }
                    if (TextUtils.isEmpty(passwordInfo.getName())) {
                        continue;
                    }

                    // getPermission() must not be null here, or the loop throws.
                    if (passwordInfo.getPermission().getStatus() != 1) {
                        continue;
                    }
                    if (passwordInfo.getOperation() == 1 && passwordInfo
                            .getOperation_stage() == 2) {
                        continue;
                    }
                    if (passwordInfo.getOperation() == 2 && passwordInfo
                            .getOperation_stage() == 3) {
                        continue;
                    }
                    count++;
                }
                tv_pwd_count.setText(count + "个");
            }
        }, 500);

    }

    private void setNfcCountToal() {
        // The reset stops repeated onResume calls from adding onto the previous total.
        nfcCount = 0;
        HttpMethod4C.getNfcListFromServer(HistoryDataActivity.this, mUuid, new
                HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The first callback argument is cast to SyncNfcCardResult. A null result or list
                // leaves the count at 0 but still updates the text.
                SyncNfcCardResult syncNfcNameResult = (SyncNfcCardResult) objects[0];
                if (syncNfcNameResult != null && syncNfcNameResult.getNfcCardList() != null) {
                    ArrayList<NfcCardInfo> nfcCardList = syncNfcNameResult.getNfcCardList();
                    // The full card list is cached to file for this device before the unassigned
                    // cards are counted.
                    DeviceInfoManager.getInstance(HistoryDataActivity.this)
                            .syncNfcCardListToFile(syncNfcNameResult,
                                    mUuid);
                    for (int i = 0; i < nfcCardList.size(); i++) {
                        if (nfcCardList.get(i).getUserid() == null || nfcCardList.get(i).getUserid().isEmpty()) {
                            nfcCount++;
                        }
                    }
                }
                // The callback may arrive off the main thread, so the text update is posted to it.
                HistoryDataActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_nfc_count.setText(nfcCount + "个");
                    }
                });
            }

            @Override
            public void onError(int statusCode, String error) {

            }

            @Override
            public void onWrong(String error) {

            }
        });
    }
}
