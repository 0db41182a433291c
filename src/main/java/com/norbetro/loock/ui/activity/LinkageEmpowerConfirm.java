/*
 * Shows a confirmation screen that reports its outcome to the caller only through the result code,
 * then closes. Pressing the button returns 100, and tapping the titlebar's left icon returns 1.
 * Both fields are filled by ButterKnife.bind in onCreate.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;

public class LinkageEmpowerConfirm extends AppCompatActivity {
    @BindView(R.id.linkage_empower_confirm_titlebar)
    CustomTitlebar mIfTitlebar;
    @BindView(R.id.btn_linkage_empower_confirm)
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(LinkageEmpowerConfirm.this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_linkage_empower_confirm);
        // Must follow setContentView so the ids can be found, and must precede initView and the
        // button listener, which use the bound fields.
        ButterKnife.bind(this);
        initView();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(100);
                finish();
            }
        });
    }

    private void initView() {
        // Hides the titlebar child with id line.
        mIfTitlebar.findViewById(R.id.line).setVisibility(View.GONE);
        mIfTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left icon is handled; taps on any other titlebar view do nothing and
                // leave the screen open.
                switch (view.getId()) {
                    case R.id.iv_left:
                        setResult(1);
                        finish();
                        break;
                }
            }
        });
    }
}
