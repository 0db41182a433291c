/*
 * Shows the nickname of one center and offers a button that leads toward adding a gateway. The
 * center's uuid arrives in the "center_name" intent extra, and initView looks it up among the
 * centers that DeviceInfoManager holds. The button opens center selection when at least one center
 * exists; otherwise it opens the first step of adding a center. Both paths tag the intent with
 * JUMP_FROM_ADD_SENSOR.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.utils.StatusBarCompat;

import java.util.List;

/**
 * 更换网关界面
 */

public class ReplaceSensorGatewayActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.tv_center_desc)
    TextView tv_center_desc;

    @BindView(R.id.ll_center)
    LinearLayout ll_center;

    /**
     * Overwritten in onCreate by the intent extra, which is null if the extra is absent.
     */
    private String mParentUuid = "";
    private DeviceInfoManager mDeviceInfoManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_gateway);
        ButterKnife.bind(this);

        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mParentUuid = getIntent().getStringExtra("center_name");
        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });

        List<CenterInfo> mCenters = DeviceInfoManager.getInstance(this).getmCenters();
        String centerDesc = "";
        // The linear search stops at the first matching uuid. If none matches, or the list is
        // empty, the label is set to an empty string.
        for (int i = 0; i < mCenters.size(); i ++) {
            if (mCenters.get(i).getUuid().equals(mParentUuid)) {
                centerDesc = mCenters.get(i).getSettings().getNickname();
                break;
            }
        }

        tv_center_desc.setText(centerDesc);
    }

    @OnClick(R.id.btn_add_gateway)
    public void onAddGatewayClicked() {
        // With zero centers there is nothing to choose from, so the flow starts at creating one
        // instead.
        if (mDeviceInfoManager.getCenterCount() > 0) {
            Intent intent = new Intent(mContext, ChooseCenterActivity.class);
            intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_SENSOR);
            mContext.startActivity(intent);
        } else {

            Intent intent = new Intent(this, AddCenterStep1Activity.class);
            intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_SENSOR);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply updates the label, and it shows the "centername" extra exactly as
        // given.
        if (resultCode == RESULT_OK) {
            String centerName = data.getStringExtra("centername");
            tv_center_desc.setText(centerName);
        }

    }
}
