/*
 * Collects the new lock's owner password. The screen opens with the keyboard shown and focus in
 * the input field. The title bar's left action closes the screen, and its right action runs
 * checkPwdIsAvailable. When that check passes, the typed text is packed into a LockPasswordInfo
 * with fixed id, default, status and permission values. It is handed to AddLockStep2Activity as a
 * serializable extra along with a back_from marker, and this screen stays on the back stack.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.YDPermission;

/**
 * 超级用户密码设置
 */

public class SetOwnerPwdActivity extends BaseActivity {
    private EditText mEditInputOwnerPwd;
    private CustomTitlebar titlebar;
    private ToastCommon mToastCommon;
    //绑定门锁型号
    private String mBindLockType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        mBindLockType = getIntent().getStringExtra("bind_locker_type");
        setContentView(R.layout.activity_set_owner_pwd);
        mToastCommon = ToastCommon.createToastConfig();
        initUI();
    }


    /**
     * Must run after setContentView, because findViewById returns null before the layout is
     * inflated. The forced keyboard and the requestFocus at the end put the cursor in the password
     * field on entry.
     */
    void initUI() {
       mEditInputOwnerPwd = (EditText)findViewById(R.id.edit_pwd);
        // 始终显示输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        titlebar= (CustomTitlebar)findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        // The check hides the keyboard and shows its own toast on failure, so
                        // nothing more happens here when it returns false.
                        if (checkPwdIsAvailable()) {
                            Intent in = new Intent(SetOwnerPwdActivity.this, AddLockStep2Activity.class);
                            LockPasswordInfo lockPasswordInfo =  new LockPasswordInfo();
                            // The id, default flag, status and an enabled permission are fixed for
                            // every entered password; only the password value comes from the user.
                            lockPasswordInfo.setId(999);
                            lockPasswordInfo.setIs_default(1);
                            lockPasswordInfo.setStatus(1);
                            YDPermission ydPermission = new YDPermission();
                            ydPermission.setStatus(1);
                            lockPasswordInfo.setPermission(ydPermission);
                            lockPasswordInfo.setName("初始密码");
                            lockPasswordInfo.setPwdValue( mEditInputOwnerPwd.getText().toString());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("need_set_owner_pwd", lockPasswordInfo);
                            in.putExtras(bundle);
                            // finish() is not called, so pressing back on the next screen returns
                            // to this one.
                            in.putExtra("back_from", AddLockStep2Activity.JUMP_FROM_ADD_PWD);
                            startActivity(in);


                        }
                        break;
                }


            }
        });

        titlebar.setTilte("设置密码");
        mEditInputOwnerPwd.setFocusable(true);
        mEditInputOwnerPwd.requestFocus();
    }


   /**
    * Validates by length only: "123456" or any other 6-character text returns true, while 5 or 7
    * characters show the toast and return false. The keyboard is hidden first in both cases.
    */
   public  Boolean checkPwdIsAvailable() {
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditInputOwnerPwd.getWindowToken(),0);

       if (mEditInputOwnerPwd.getText().toString().length() == 6) {
           return true;
        }
        else {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请输入6位密码!");
            return false;
        }
    }


}
