/*
 * Lock alarm settings menu that takes the lock's uuid, parent, master and model from the launching
 * intent and passes them on to two sub-screens. After setContentView, ButterKnife binds the
 * annotated views, then initView wires the title bar and decides whether the mechanical-key row
 * appears. Row clicks are routed through the generated binding to the two @OnClick methods.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.common.Constants;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.DingUtils;

public class TelephoneAlarmActivity extends BaseActivity {

    @BindView(R.id.telephone_alarm_titlebar)
    CustomTitlebar telephone_alarm_titlebar;
    @BindView(R.id.rl_telephone_alarm_mechanical_key)
    RelativeLayout rl_telephone_alarm_mechanical_key;
    /**
     * Intent extras read once in onCreate; each is null if the caller did not supply it.
     */
    private String mUuid;
    private String mParent;
    private String mMaster;
    private String mLockModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone_alarm);
        // Binding must come after setContentView, or the annotated views cannot be found in the
        // layout.
        ButterKnife.bind(this);
        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");
        mMaster = getIntent().getStringExtra("master");
        mLockModel = getIntent().getStringExtra("lock_model");
        initView();
    }

    public void initView() {
        telephone_alarm_titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });

        // The mechanical-key row is only ever made visible here, never hidden, so other models
        // keep the layout's default visibility; TextUtils.equals tolerates a null model.
        if(DingUtils.isHave(Constants.LOCK_F3S_F3P_MODEL_ARR,mLockModel)
                || TextUtils.equals("TFPL801",mLockModel)){
            rl_telephone_alarm_mechanical_key.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rl_telephone_alarm_mechanical_key)
    public void enterMechanicalKeyAlarmActivity() {
        Intent intent = new Intent(TelephoneAlarmActivity.this, MechanicalKeyAlarmActivity.class);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
    }

    @OnClick(R.id.rl_telephone_alarm_stress_fp)
    public void enterStreeFpAlarmActivity() {
        Intent intent = new Intent(TelephoneAlarmActivity.this, StressFpAlarmActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("master", mMaster);
        intent.putExtra("lock_model",getIntent().getStringExtra("lock_model"));
        startActivity(intent);
    }
}
