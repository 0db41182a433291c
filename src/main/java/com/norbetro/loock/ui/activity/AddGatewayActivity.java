/*
 * Shows a lock's current center and starts adding or changing one. The launching intent supplies
 * the lock's model and the uuid of its current center. initView either shows that center's
 * nickname with a change button, or hides the center row and offers an immediate add. The button
 * maps the model to a YDBleManager lock type, then opens center selection or center setup
 * depending on whether DeviceInfoManager already knows any centers.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

public class AddGatewayActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_center_desc)
    TextView tv_center_desc;
    @BindView(R.id.ll_center)
    LinearLayout ll_center;
    @BindView(R.id.btn_add_gateway)
    Button btn_add_gateway;

    private String mDeviceType = "";//建立需要添加到的锁的类型

    private DeviceInfoManager mDeviceInfoManager;

    /**
     * Lock model from the bind_locker_type extra; onAddGatewayClicked converts it into
     * mDeviceType.
     */
    private String mOriginType = "";
    //键盘id
    private String mParentUuid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏相关设置
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_gateway);
        ButterKnife.bind(this);
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mOriginType = getIntent().getStringExtra("bind_locker_type");
        mParentUuid = getIntent().getStringExtra("center_name");
        initView();

    }

    /**
     * Sets the title bar's left icon to close the page, then chooses between two states. If the
     * center uuid is neither empty nor GOD, the center's name is shown and the button offers a
     * change. Otherwise the center row is hidden and the button offers an immediate add.
     */
    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        AddGatewayActivity.this.finish();
                        break;
                }
            }
        });
        // 判断键盘是否存在
        if (!TextUtils.isEmpty(mParentUuid) && !mParentUuid.equals("GOD")) {
            // Searches the list linearly by uuid. If no center matches, the nickname stays empty
            // and an empty description is shown.
            List<CenterInfo> mCenters = DeviceInfoManager.getInstance(this).getmCenters();
            String mCenterName = "";
            for (int i = 0; i < mCenters.size(); i++) {
                if (mCenters.get(i).getUuid().equals(mParentUuid)) {
                    mCenterName = mCenters.get(i).getSettings().getNickname();
                    break;
                }
            }
            tv_center_desc.setText(mCenterName);
            tv_center_desc.setClickable(true);
            btn_add_gateway.setText("更换网关");
        } else {
            ll_center.setVisibility(View.GONE);
            btn_add_gateway.setText("立即添加网关");
        }
    }

    @OnClick(R.id.btn_add_gateway)
    public void onAddGatewayClicked() {
        // Checks run from top to bottom, so a model matched by an earlier test never reaches a
        // later one. The F2_MODEL_ARR membership test sits before PFPL803, and any model that
        // matches nothing becomes LOCKTYPE1S.
        if (TextUtils.equals("DSL-C05", mOriginType)) {
            mDeviceType = YDBleManager.LOCKTYPE2;
        } else if (TextUtils.equals("DSL-C07A", mOriginType)) {
            mDeviceType = YDBleManager.LOCKTYPE2S;
        } else if (TextUtils.equals("DSL-C09", mOriginType)) {
            mDeviceType = YDBleManager.LOCKTYPE2P;
        } else if (TextUtils.equals("TFPL801", mOriginType)) {
            mDeviceType = YDBleManager.LOCKTYPECHEVY;
        } else if (TextUtils.equals("PFPL802", mOriginType)) {
            mDeviceType = YDBleManager.LOCKTYPEF4;
        } else if (DingUtils.isHave(YDBleManager.F2_MODEL_ARR, mOriginType)) {
            mDeviceType = YDBleManager.LOCKTYPE1;
        } else if (TextUtils.equals("PFPL803", mOriginType)) {
            mDeviceType = YDBleManager.LOCKTYPEP3;
        } else {
            mDeviceType = YDBleManager.LOCKTYPE1S;
        }

        // Both branches pass the converted lock type and the same jump_from marker. Only the
        // target screen depends on whether any center exists.
        if (mDeviceInfoManager.getCenterCount() > 0) {
            //存在键盘，需要跳转到选择键盘页面
            Intent intent = new Intent(AddGatewayActivity.this, ChooseCenterActivity.class);
            intent.putExtra("bind_locker_type", mDeviceType);
            intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
            startActivity(intent);
        } else {
            //不存在键盘，需要跳转到添加键盘页面
            Intent intent = new Intent(AddGatewayActivity.this, AddCenterStep1Activity.class);
            intent.putExtra("bind_locker_type", mDeviceType);
            intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
            startActivity(intent);
        }
    }

    /**
     * 当操作成功后，回调处理更换键盘成功
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK updates the shown name, which is read from the centername extra; other
        // results leave the text unchanged.
        if (resultCode == RESULT_OK) {
            String centerName = data.getStringExtra("centername");
            tv_center_desc.setText(centerName);
        }
    }
}
