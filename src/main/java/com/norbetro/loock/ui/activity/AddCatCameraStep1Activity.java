/*
 * First page of the cat-eye setup. The next button opens CatCameraResetHintActivity for a result
 * and passes on the caller's bindCatCameraType. A RESULT_OK coming back is handed up to this
 * page's caller while this page closes; any other result leaves the page open for another try.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

/**
 * 添加猫眼第一步：说明准备工作，下一步进入复位提示页，再进入配网
 */
public class AddCatCameraStep1Activity extends BaseActivity {
    /**
     * Only compared against in onActivityResult, so it must stay distinct from any other request
     * code this activity starts with.
     */
    private static final int REQUEST_RESET_HINT = 3000;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cat_camera_step1);
        ButterKnife.bind(this);

        titlebar.setTilte("添加猫眼");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onNextClicked() {
        Intent intent = new Intent(this, CatCameraResetHintActivity.class);
        // 0 添加猫眼，1 更换 Wi-Fi
        intent.putExtra("bindCatCameraType", getIntent().getIntExtra("bindCatCameraType", 0));
        startActivityForResult(intent, REQUEST_RESET_HINT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 配网成功后复位提示页以 RESULT_OK 返回，本页一并关闭
        if (requestCode == REQUEST_RESET_HINT && resultCode == Activity.RESULT_OK) {
            // Reporting RESULT_OK too lets a caller waiting on this page close in the same way, so
            // the whole chain unwinds.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
