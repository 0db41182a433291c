/*
 * Shows a reset hint and then moves on to ConfigWifiActivity. The OK button starts it for a
 * result, passing on the caller's bindCatCameraType extra (0 if absent). When that activity
 * returns RESULT_OK for this request code, this screen reports RESULT_OK to its own caller and
 * closes; any other result leaves it open.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class CatCameraResetHintActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the ConfigWifiActivity result.
     */
    private static final int REQUEST_ADD_PEEP_HOLE = 3001;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peep_hole_reset_hint);

        ButterKnife.bind(this);

        // The back icon finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick(R.id.btn_ok)
    public void startAdd() {
        Intent addPeepHoleIntent = new Intent(this, ConfigWifiActivity.class);
        addPeepHoleIntent.putExtra("bindCatCameraType", getIntent().getIntExtra("bindCatCameraType", 0));
        startActivityForResult(addPeepHoleIntent, REQUEST_ADD_PEEP_HOLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_PEEP_HOLE) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
