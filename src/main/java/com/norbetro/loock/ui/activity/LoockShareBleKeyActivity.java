/*
 * Screen with a title bar, a text field and a button, bound through ButterKnife. The back arrow
 * finishes the activity. A button tap checks whether the field is empty and, if so, shows a red
 * toast saying the phone number must not be empty.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.Button;

public class LoockShareBleKeyActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.et_loock_share_ble_key)
    EditText et_loock_share_ble_key;
    @BindView(R.id.btn_loock_share_ble_key)
    Button btn_loock_share_ble_key;

    /**
     * Created once in onCreate and reused for each toast this screen shows.
     */
    private ToastCommon mToastCommon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loock_share_ble_key);
        // Must run before initView, because the BindView fields are null until binding.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();

    }

    private void initView(){
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if(view.getId() == R.id.iv_left){
                    LoockShareBleKeyActivity.this.finish();
                }
            }
        });
    }


    @OnClick(R.id.btn_loock_share_ble_key)
    public void shareBleKey(){
        if(TextUtils.isEmpty(et_loock_share_ble_key.getText().toString())){
            mToastCommon.ToastShow(LoockShareBleKeyActivity.this, R.drawable.toast_style_red,-1,"手机号码不能为空");
        }
    }

}
