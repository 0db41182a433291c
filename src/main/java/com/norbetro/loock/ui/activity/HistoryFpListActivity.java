/*
 * Shows the fingerprints of one lock that have no user id, fetching them from the server again
 * each time the page resumes. onCreate binds the views, reads the device id and parent from the
 * intent, and installs an adapter over mFpList. onResume calls getHistoryFpData; its success
 * callback saves the full fingerprint list to a local file, refills mFpList with only the
 * unassigned entries and refreshes the adapter. Tapping a row opens FpDetailActivity with that
 * fingerprint's id, name and user id, plus the same device, parent and lock-model extras.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;

import java.util.ArrayList;

/**
 * 历史指纹：门锁上没有分配给成员的指纹，每次回到本页都从服务器重新获取
 */
public class HistoryFpListActivity extends BaseActivity {
    @BindView(R.id.rv_pwd_list)
    ListView lv_fp_list;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.ll_no_record)
    ImageView ll_no_record;
    @BindView(R.id.iv_right)
    ImageView iv_right;

    /**
     * Created once in onCreate, then reused by every resume to issue a new fetch.
     */
    private HttpMethod4C mHttpMethod4C;
    private String mParent;
    private String mUuid;
    /**
     * Shared by the adapter and the click listener. Its contents are replaced but the list itself
     * is never reassigned, so both always read the current entries.
     */
    private ArrayList<FingerPrint> mFpList = new ArrayList<>();
    private HistoryFpAdapter mFpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        // This is the temporary-password list layout, so the list is bound through the rv_pwd_list
        // id and the layout's right icon is hidden below.
        setContentView(R.layout.activity_temp_pwd_list);
        ButterKnife.bind(this);

        mHttpMethod4C = new HttpMethod4C();
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        titlebar.setTilte("历史指纹");
        iv_right.setVisibility(View.GONE);

        // Either extra may be absent; a null value is passed on as it is to the fetch and to the
        // detail page.
        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");

        mFpAdapter = new HistoryFpAdapter();
        lv_fp_list.setAdapter(mFpAdapter);
        lv_fp_list.setDivider(null);
        lv_fp_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryFpListActivity.this, FpDetailActivity.class);
                // position indexes mFpList, which holds only the filtered entries, so rows and
                // list elements line up one to one.
                intent.putExtra("fp_id", mFpList.get(position).getId());
                intent.putExtra("device_id", mUuid);
                intent.putExtra("fp_name", mFpList.get(position).getName());
                intent.putExtra("userid", mFpList.get(position).getUserid());
                intent.putExtra("parent", mParent);
                intent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only on creation, so the list is reloaded after
        // returning from any page opened from here.
        getHistoryFpData();
    }

    //从服务器获取指纹列表，写入本地文件，只显示没有成员的指纹
    private void getHistoryFpData() {
        ProgressUtils.showProgress2(this);
        mHttpMethod4C.getFpListFromServer(this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                ProgressUtils.cancel();
                mFpList.clear();
                // The result is taken from the second callback argument. A null result or a null
                // list leaves mFpList empty, and the empty-state image is then shown.
                SyncFingerprintsResult result = (SyncFingerprintsResult) objs[1];
                if (result != null && result.getFingerPrints() != null) {
                    // The whole server list, assigned fingerprints included, is written to the
                    // file; only the display is filtered.
                    DeviceInfoManager.getInstance(HistoryFpListActivity.this).syncFingerPrintListToFile(result.getFingerPrints(), mUuid);
                    for (FingerPrint fp : result.getFingerPrints()) {
                        // A null user id and an empty one both count as unassigned. For example,
                        // of three fingerprints with user ids "u1", "" and null, the last two are
                        // shown.
                        if (fp.getUserid() == null || fp.getUserid().isEmpty()) {
                            mFpList.add(fp);
                        }
                    }
                }
                // The image is set on every load, so it hides again once entries appear.
                ll_no_record.setVisibility(mFpList.size() == 0 ? View.VISIBLE : View.GONE);
                mFpAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String errors) {
                ProgressUtils.cancel();
                // On error the list keeps whatever the previous load put in it.
                mToastCommon.ToastShow(HistoryFpListActivity.this, R.drawable.toast_style_red, -1, errors);
            }

            @Override
            public void onWrong(String message) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(HistoryFpListActivity.this, R.drawable.toast_style_red, -1, message);
            }
        });
    }

    /**
     * Reads straight from mFpList, and the item id is simply the position.
     */
    class HistoryFpAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFpList.size();
        }

        @Override
        public Object getItem(int position) {
            return mFpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused through convertView. Every field
                // is rewritten on each call, so a recycled row shows no stale data. The
                // description reads 胁迫指纹 only when is_danger is 1 and is empty otherwise.
                convertView = LayoutInflater.from(HistoryFpListActivity.this).inflate(R.layout.temp_pwd_item, null);
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(mFpList.get(position).getName());
            ((TextView) convertView.findViewById(R.id.tv_desc)).setText(mFpList.get(position).getIs_danger() == 1 ? "胁迫指纹" : "");
            // The divider is hidden only on the last row. With three entries, rows 0 and 1 show it
            // and row 2 does not.
            convertView.findViewById(R.id.divider_line).setVisibility(position == mFpList.size() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
