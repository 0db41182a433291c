/*
 * Builds one custom Toast per instance in the constructor and reuses it for every message,
 * changing only the background drawable and the text: the plain style for showText and the error
 * style for showError. The Toast sits near the top of the screen with a 32 dp offset, converted to
 * pixels by PxUtils.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbetro.loock.R;
import com.norbetro.loock.utils.PxUtils;

public class ToastUtil {

    private Context mContext;
    private Toast mToast = null;
    private View mView = null;
    private TextView mTextView = null;
    private ImageView mImageView = null;

    public ToastUtil(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // 加载默认布局文件
        mView = LayoutInflater.from(mContext).inflate(R.layout.public_toast_default, null, false);
        // 初始化布局控件
        mTextView = (TextView) mView.findViewById(R.id.tv_toast_text);
        mImageView = (ImageView) mView.findViewById(R.id.iv_toast_img);

        mToast = new Toast(mContext);
        mToast.setView(mView);
        mToast.setGravity(Gravity.TOP, 0,PxUtils.dpToPx(32,mContext));
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public void showText(String str) {
        // Each call sets its own background, so the style of the previous message is always
        // replaced before the Toast is shown again.
        mView.setBackgroundDrawable(null);
        mView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_toast_style));
        mTextView.setText(str);
        mToast.show();
    }
    public void showError(String str) {
        mView.setBackgroundDrawable(null);
        mView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.public_toast_style_error));
        mTextView.setText(str);
        mToast.show();
    }

}
