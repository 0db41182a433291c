/*
 * Full-screen activity that hides the status and navigation bars, shows activity_third_ad and
 * keeps a reference to its container frame. All the window setup runs before super.onCreate and
 * setContentView.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norbetro.loock.R;

public class ThirdAdActivity extends BaseActivity {
    private static final String TAG = "ThirdAdActivity";
    private FrameLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);

        // 隐藏虚拟按键, 并且全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode lets a swipe reveal the bars briefly before they hide again. The
        // layout flags let the content extend into the space where the bars would be.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // The status bar color takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucent status cleared, both done above.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_ad);
        mContainer = (FrameLayout) findViewById(R.id.container);
    }

    private void enterTargetActivity() {
        finish();
    }
}
