/*
 * Shows a temporary password passed in through the launching intent's "pwd" extra, spaced out in a
 * letter-spacing text view, under a title bar whose right icon closes the screen. The send and
 * copy rows each answer a click with a short toast.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.LetterSpacingTextView;
import com.norbetro.loock.utils.StatusBarCompat;

public class SendTempPwdSuccessActivity extends BaseActivity {

  @BindView(R.id.titlebar)
  CustomTitlebar titlebar;
  @BindView(R.id.lstv_pwd)
  LetterSpacingTextView lstv_pwd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

    setContentView(R.layout.activity_send_temp_pwd_success);
    // Binding must follow setContentView because the views are looked up in the layout just set,
    // and initView then relies on the bound fields being non-null.
    ButterKnife.bind(this);

    initView();
  }

  private void initView() {
    titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
      @Override
      public void performAction(View view) {
        // Only the right icon is handled; any other title bar click is ignored.
        switch (view.getId()) {
          case R.id.iv_right:
            finish();
            break;
          default:
            break;
        }
      }
    });
    //临时密码
    String pwd = getIntent().getStringExtra("pwd");
    lstv_pwd.setText(pwd);
    lstv_pwd.setLetterSpacing(25);
  }

  /**
   * 分享密码
   */
  @OnClick(R.id.ll_send_msg)
  public void onSendPwdClicked() {
    Toast.makeText(this, "快马加鞭中。。。", Toast.LENGTH_SHORT).show();
  }

  /**
   * 复制密码
   */
  @OnClick(R.id.ll_copy_pwd)
  public void onCopyPwdClicked() {
    Toast.makeText(this, "快马加鞭中。。。", Toast.LENGTH_SHORT).show();
  }
}
