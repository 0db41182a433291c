/*
 * Shows two animated instruction images for an intelligent key. The title bar's left button is
 * hidden and the back key is consumed, so the right-hand title action is the exit the screen
 * offers. The uuid, user id and parent extras are stored for enterMemberDetail, which passes them
 * on to the member detail screen and closes this one.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.GifImageView;
import com.norbetro.loock.utils.StatusBarCompat;

public class IntelligentKeyInstructionsActivity extends BaseActivity {
    private String mUuid;
    private String mUserId;
    private String mParent;

    @BindView(R.id.titlebar) CustomTitlebar titlebar;
    @BindView(R.id.intelligent_key_instructions_open_lock) GifImageView intelligent_key_instructions_open_lock;
    @BindView(R.id.intelligent_key_instructions_battery_low) GifImageView intelligent_key_instructions_battery_low;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_intelligent_key_instructions);
        // Binding must follow setContentView so that the annotated views exist; initView then
        // relies on them.
        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("uuid");
        mUserId = getIntent().getStringExtra("user_id");
        mParent = getIntent().getStringExtra("parent");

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
                    case R.id.tv_right:
                        finish();
                        break;
                }
            }
        });
        // Hides the back arrow, leaving the right-hand action to close the screen.
        titlebar.setShow_left_button(false);

        intelligent_key_instructions_open_lock.setMovieResource(R.raw.intelligent_key_instructions_open_lock_gif);
        intelligent_key_instructions_battery_low.setMovieResource(R.raw.intelligent_key_instructions_battery_low_gif);
    }

    private void enterMemberDetail() {
        Intent intent = new Intent(mContext, MemberDetailActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("user_id", mUserId);
        startActivity(intent);

        // Finishing right after the start keeps this screen out of the back stack.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so the hardware back button does nothing
        // here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
