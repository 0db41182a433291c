/*
 * Lets the user choose between sending a temporary password and granting a password to a member of
 * one lock. onCreate stores the lock's uuid, parent and master from the intent, publishes itself
 * in the static instance field, and sets up the title bar. Each choice starts a child screen with
 * request code 1234; a RESULT_OK for that code finishes this screen.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

public class AddPwdTypeActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.rl_send_temp_pwd)
    RelativeLayout rl_send_temp_pwd;

    @BindView(R.id.rl_send_member_pwd)
    RelativeLayout rl_send_member_pwd;

    private String mUuid;
    private String mParent;
    private String mMaster;

    /**
     * Set to the most recently created instance in onCreate; this class never clears it.
     */
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pwd_type);

        ButterKnife.bind(this);
        instance = this;

        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");
        mMaster = getIntent().getStringExtra("master");

        initUI();
    }

    /**
     * Only the left title icon is handled; it closes the screen without a result.
     */
    void initUI() {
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
    }

    @OnClick(R.id.rl_send_temp_pwd)
    public void sendTempPwd() {
        Intent sendTempIntent = new Intent(AddPwdTypeActivity.this, SendTempPwdActivity.class);
        sendTempIntent.putExtra("device_id", mUuid);
        sendTempIntent.putExtra("parent", mParent);
        // The "is_lock_detail" flag is read from the launching intent at click time, defaulting to
        // false, and passed through unchanged.
        boolean isLockDetail = getIntent().getBooleanExtra("is_lock_detail", false);
        sendTempIntent.putExtra("is_lock_detail", isLockDetail);
        startActivityForResult(sendTempIntent, 1234);
    }

    @OnClick(R.id.rl_send_member_pwd)
    public void sendMemberPwd() {
        Intent sendMemberIntent = new Intent(AddPwdTypeActivity.this, SelectMembersActivity.class);
        // The member screen receives the lock id under "uuid", while the temporary-password screen
        // receives it as "device_id".
        sendMemberIntent.putExtra("uuid", mUuid);
        sendMemberIntent.putExtra("parent", mParent);
        sendMemberIntent.putExtra("master", mMaster);
        // Uses LockDetailActivity's constant to mark the kind of access being added as a password.
        sendMemberIntent.putExtra("add_open_type", LockDetailActivity.OPEN_TYPE_PWD);
        startActivityForResult(sendMemberIntent, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child finishing with RESULT_OK under 1234 closes this chooser too.
        if (resultCode == RESULT_OK && requestCode == 1234) {
            finish();
        }
    }
}
