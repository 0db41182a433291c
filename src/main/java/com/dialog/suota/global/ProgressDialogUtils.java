/*
 * Builds a progress dialog with a transparent window whose content is an inflated spinner layout
 * carrying a text label, and lets callers change that label afterwards. The label view sits in a
 * static field, so setNoBackgroudProgressTv always targets the dialog built most recently.
 */
package com.dialog.suota.global;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norbetro.loock.R;

/**
 * 自定义圆形进度条
 */
public class ProgressDialogUtils {

  /**
   * Replaced on each build and never cleared.
   */
  private static TextView mNoBackgroud_tv_progress;



  /**
   * 圆形无背景提示
   *
   * @param context
   * @param tip
   */
  public static ProgressDialog buildProgressDialogNoBackgroud(Context context, String tip) {

    final View view = View.inflate(context, R.layout.public_progress_rotate_no_backgroud, null);

    mNoBackgroud_tv_progress = (TextView) view.findViewById(R.id.tv_progress);
    mNoBackgroud_tv_progress.setText(tip);

    ProgressDialog dialog = new ProgressDialog(context, R.style.IntelligentKeyPrepareDialog);

    Window window = dialog.getWindow();
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // The window content is set after show(), so the inflated view is what the dialog ends up
    // displaying.
    dialog.show();
    window.setContentView(view);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }


  /**
   * 无背景设置进度条上的文字提示
   * @param tip
   */
  public static void setNoBackgroudProgressTv(String tip){
    if(mNoBackgroud_tv_progress != null){
      mNoBackgroud_tv_progress.setText(tip);
    }
  }


}
