/*
 * Base for the app's activities. onCreate requests a portrait window with no title and a colored
 * status bar, creates the toast helpers and registers the activity with AppManager, and onDestroy
 * removes it again. ydShowToast maps a numeric type to a toast background and shows the message
 * through the shared ToastCommon.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.norbetro.loock.Manager.AppManager;
import com.norbetro.loock.R;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.view.ToastUtil;

/**
 * 所有activity的父类
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
	// 环境变量
    public Context mContext;
    // Toast view
  	public ToastUtil mToast = null;
    public ToastCommon mToastCommon = null;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is added, and subclasses such as
        // AlarmPhoneSettingActivity call setContentView only after this method returns.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

        mContext = this;
        mToast = new ToastUtil(this);

        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View content_view = content.getChildAt(0);//getChildAt(0) ：选中布局的 root View
        // The null check covers the case where no layout has been set yet when this runs; then the
        // fitsSystemWindows step is skipped.
        if(content_view != null){
            content_view.setFitsSystemWindows(true);//给root View 设置 fitsSystemWindows 为true
        }

        // 加入app manager
        AppManager.getAppManager().addActivity(this);

        // 创建ToastCommon
        mToastCommon = ToastCommon.createToastConfig();
    }
    
    /**
     * Type 1 gives red and type 2 gives yellow; 3 and any other value give the default black
     * style. Nothing is shown if this is called before onCreate has created mToastCommon.
     */
    public void ydShowToast(int type, String str) {
    	int toastStyle = R.drawable.toast_style;
    	switch(type) {
    	case 1: // red
    		toastStyle = R.drawable.toast_style_red;
    		break;
    	case 2: // yellow
    		toastStyle = R.drawable.toast_style_yellow;
    		break;
    	case 3: // black
    		toastStyle = R.drawable.toast_style;
    		break;
    		
    	default:
    		toastStyle = R.drawable.toast_style;
    		break;
    	}
    	
    	if(mToastCommon != null){
            mToastCommon.ToastShow(this, toastStyle, -1, str);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 移除activity
        AppManager.getAppManager().removeActivity(this);
    }
}
