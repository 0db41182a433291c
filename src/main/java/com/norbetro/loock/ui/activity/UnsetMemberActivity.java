/*
 * Shows the name and phone number of a member passed in the launching intent, each after a fixed
 * label. The title bar's left icon closes the screen. Nothing is loaded from or saved to any store
 * here.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;

import net.qiujuer.genius.ui.widget.TextView;

public class UnsetMemberActivity extends BaseActivity {

    @BindView(R.id.titlebar)        CustomTitlebar titlebar;
    @BindView(R.id.tv_user_name)    TextView tv_user_name;
    @BindView(R.id.tv_phone_num)    TextView tv_phone_num;

    private String mNickname;
    private String mPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(UnsetMemberActivity.this, getResources().
                getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_unset_member);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {

            @Override
            public void performAction(View v) {
                // Only the left title icon has an action.
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });

        // Both displayed values come only from the intent extras "nickname" and "phonenum", so the
        // launching screen must supply them.
        mNickname = getIntent().getStringExtra("nickname");
        tv_user_name.setText("新成员" + mNickname);

        mPhoneNum = getIntent().getStringExtra("phonenum");
        tv_phone_num.setText("账号 " + mPhoneNum);
    }
}
