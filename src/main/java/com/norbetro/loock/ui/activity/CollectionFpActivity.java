/*
 * Shows a fingerprint-collection prompt whose next button forwards to AddFpActivity. It reuses the
 * intent it was started with, changing only the target class, so every incoming extra, such as
 * "sn" and "model", reaches the next screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class CollectionFpActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_fp);
        CustomTitlebar titlebar = (CustomTitlebar)findViewById(R.id.titlebar);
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
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                String sn = intent.getStringExtra("sn");
                String model = intent.getStringExtra("model");
                intent.setClass(CollectionFpActivity.this, AddFpActivity.class);
                // Records a privacy mark through PrivacyManager for the lock's sn before leaving.
                PrivacyManager.getInstance().markDownWithSubtype(mContext,"11", sn,"11");
                startActivity(intent);
                // Finishing here makes back from AddFpActivity return to the screen before this
                // one.
                finish();
            }
        });
    }

}
