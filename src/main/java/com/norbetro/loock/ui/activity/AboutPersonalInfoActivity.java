/*
 * A single-text screen whose title and body depend on an int extra; onCreate binds the views,
 * wires the back arrow and then picks the content.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;

/**
 * Personal-information lists from the legal page: "intent_info_type" 1 shows the list of
 * information shared with third parties, 2 the list of personal information the app collects.
 */
public class AboutPersonalInfoActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_info_content)
    TextView tv_info_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_about_personal_info);
        ButterKnife.bind(this);

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left icon is handled; other title-bar actions do nothing.
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });

        // Any value other than 1 shows the collection list, including a missing extra, which
        // defaults to 2; for example, 0 or 3 behave like 2.
        if (getIntent().getIntExtra("intent_info_type", 2) == 1) {
            titlebar.setTilte("第三方信息共享清单");
            tv_info_content.setText(R.string.personal_info_share_list);
        } else {
            titlebar.setTilte("个人信息收集清单");
            tv_info_content.setText(R.string.personal_info_collect_list);
        }
    }
}
