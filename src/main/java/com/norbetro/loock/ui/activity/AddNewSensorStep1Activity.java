/*
 * First step of adding a sensor to a smart center. onCreate binds the views, keeps the "center_id"
 * extra and lets the title bar's left icon close the screen. A tap on the next button opens
 * AddNewSensorProcessActivity with the same "center_id" and records this activity in the
 * application's activity list.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.customview.CustomTitlebar;

import java.io.Serializable;

import net.qiujuer.genius.ui.widget.Button;

public class AddNewSensorStep1Activity extends BaseActivity implements Serializable{

    public static final String TAG = "AddNewSensorStep1Activity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.iv_new_sensor)
    ImageView iv_new_sensor;
    @BindView(R.id.btn_next_step)
    Button btn_next_step;

    //用于智能中心传递数据
    private String mCenterUuid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_sensor_step1);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mCenterUuid = intent.getStringExtra("center_id");

        // Looks up the same view again that ButterKnife.bind has just assigned to this field.
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });
    }


    @OnClick(R.id.btn_next_step)
    public void startAdd(){
        Intent intent = new Intent(AddNewSensorStep1Activity.this,AddNewSensorProcessActivity.class);
        intent.putExtra("center_id",mCenterUuid);
        ((LoockApplication)getApplication()).activityList.add(AddNewSensorStep1Activity.this);
        startActivity(intent);
    }
}
