/*
 * Shows one gateway, identified by the "uuid" extra. Cached info from the device manager is drawn
 * at once, a server request then refreshes it, and every resume rebuilds the grid of locks and
 * sensors whose parent is that uuid. The cached mCenterInfo is shared by drawing, the about screen
 * and the refresh callback, which replaces it only with a non-null result. Renaming goes through a
 * child activity started for result, and the returned name updates the label and title.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.CenterMemberRecyclerViewAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关详情：名称、在线状态、挂在网关下的门锁和门磁，进入改名和网关信息
 */
public class CenterDetailActivity extends BaseActivity {
    /**
     * Request code that lets onActivityResult tell the rename screen's result apart from others.
     */
    private static final int REQUEST_MODIFY_NAME = 1000;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.iv_center_state)
    ImageView iv_center_state;
    @BindView(R.id.tv_center_name)
    TextView tv_center_name;
    @BindView(R.id.tv_center_state)
    TextView tv_center_state;
    @BindView(R.id.recycler_center_devices)
    RecyclerView recycler_center_devices;

    /**
     * Identifier from the launch intent; it is used both to query the server and to pick child
     * devices by parent.
     */
    private String mUuid;
    /**
     * May be null when the manager has no cached entry, and every reader checks for that.
     */
    private CenterInfo mCenterInfo;
    private CenterMemberRecyclerViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_detail);
        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("uuid");
        // A null cache result leaves the name and state unset until the server reply arrives.
        mCenterInfo = DeviceInfoManager.getInstance(this).getCenterInfo(mUuid);

        mAdapter = new CenterMemberRecyclerViewAdapter(this);
        mAdapter.setListener(new CenterMemberRecyclerViewAdapter.IMemberRecyclerViewListener() {
            @Override
            public void memberItemOnClick(DeviceBaseInfo deviceInfo) {
                // 门磁进入门磁详情，门锁进入门锁详情
                Intent intent;
                // Any type other than the sensor type is treated as a lock and cast to LockInfo;
                // showDevices only ever builds these two types.
                if (TextUtils.equals(deviceInfo.getDeviceType(), DeviceType.DEVICE_TYPE_SENSOR)) {
                    intent = new Intent(mContext, SensorDetailActivity.class);
                    intent.putExtra("uuid", ((SensorInfo) deviceInfo.getDeviceObj()).getUuid());
                } else {
                    intent = new Intent(mContext, LockDetailActivity.class);
                    // Lock details receive the whole wrapper as well as the uuid, while sensor
                    // details receive only the uuid.
                    intent.putExtra("deviceobj", deviceInfo);
                    intent.putExtra("device_id", ((LockInfo) deviceInfo.getDeviceObj()).getUuid());
                }
                startActivity(intent);
            }
        });
        // Four device tiles per row.
        recycler_center_devices.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_center_devices.setAdapter(mAdapter);

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
        // Cached data is drawn first and fresh data requested after, so the screen is not blank
        // while the request is in flight.
        showCenterInfo();
        getCenterInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume rather than once in onCreate, so changes made on a detail screen
        // show up on return.
        showDevices();
    }

    private void showCenterInfo() {
        if (mCenterInfo == null) {
            return;
        }
        if (mCenterInfo.getSettings() != null) {
            // The name is shortened by getLimitLengthName, and the title bar shows the same
            // shortened text. Null settings leave the previous name on screen.
            tv_center_name.setText(DingUtils.getLimitLengthName(mCenterInfo.getSettings().getNickname()));
            titlebar.setTilte(DingUtils.getLimitLengthName(mCenterInfo.getSettings().getNickname()));
        }
        // 1 在线，其他离线
        if (mCenterInfo.getOnoff_line() == 1) {
            iv_center_state.setImageResource(R.mipmap.icon_center_online);
            tv_center_state.setText("网关在线");
        } else {
            iv_center_state.setImageResource(R.mipmap.icon_center_offline);
            tv_center_state.setText("网关离线");
        }
    }

    //挂在本网关下的门锁和门磁
    private void showDevices() {
        // A fresh list is built each time, locks first and then sensors, in the manager's order. A
        // gateway with no children gives an empty grid.
        List<DeviceBaseInfo> list = new ArrayList<>();
        for (LockInfo lock : DeviceInfoManager.getInstance(this).getmLockers()) {
            // TextUtils.equals treats two nulls as equal, so if mUuid is null, devices with no
            // parent are listed.
            if (TextUtils.equals(lock.getParent(), mUuid)) {
                DeviceBaseInfo info = new DeviceBaseInfo();
                info.setDeviceType(DeviceType.DEVICE_TYPE_LOCKER);
                info.setDeviceObj(lock);
                list.add(info);
            }
        }
        for (SensorInfo sensor : DeviceInfoManager.getInstance(this).getmSensors()) {
            if (TextUtils.equals(sensor.getParent(), mUuid)) {
                DeviceBaseInfo info = new DeviceBaseInfo();
                info.setDeviceType(DeviceType.DEVICE_TYPE_SENSOR);
                info.setDeviceObj(sensor);
                list.add(info);
            }
        }
        mAdapter.setCenterDeviceMemberList(list);
        mAdapter.notifyDataSetChanged();
    }

    //从服务器刷新网关信息
    private void getCenterInfo() {
        // A null parameter set means no request is sent, and the cached display stays as it is.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/gateway/v1/info");
        if (params == null) {
            return;
        }
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getCenterDeviceInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                // The parsed gateway arrives as the first object; a null result keeps the previous
                // info.
                CenterInfo centerInfo = (CenterInfo) objs[0];
                if (centerInfo != null) {
                    mCenterInfo = centerInfo;
                    showCenterInfo();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Error and wrong replies show the same toast and leave the current display
                // unchanged.
                DingUtils.showErrorAndWrongToastCommon(CenterDetailActivity.this, errorCode, msg);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CenterDetailActivity.this, errorCode, msg);
            }
        });
    }

    @OnClick(R.id.rl_center_name)
    public void onModifyNameClicked() {
        Intent intent = new Intent(this, ModifyCenterNameActivity.class);
        intent.putExtra("extra_uuid", mUuid);
        // The name as displayed, already shortened, is passed as the starting text for editing.
        intent.putExtra("name", tv_center_name.getText().toString());
        startActivityForResult(intent, REQUEST_MODIFY_NAME);
    }

    @OnClick(R.id.rl_about_center)
    public void onAboutCenterClicked() {
        // Without gateway info there is nothing to show, so the tap is ignored.
        if (mCenterInfo == null) {
            return;
        }
        Intent intent = new Intent(this, AboutCenterActivity.class);
        intent.putExtra("centerinfo", mCenterInfo);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data updates the screen, and a cancel leaves the name
        // unchanged. mCenterInfo is not updated here, so the about screen still receives the
        // earlier settings.
        if (requestCode == REQUEST_MODIFY_NAME && resultCode == RESULT_OK && data != null) {
            String name = DingUtils.getLimitLengthName(data.getStringExtra("centername"));
            tv_center_name.setText(name);
            titlebar.setTilte(name);
        }
    }
}
