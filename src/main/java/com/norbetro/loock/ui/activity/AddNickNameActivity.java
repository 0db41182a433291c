/*
 * Asks for a nickname and returns it to the calling activity. The title bar's right action checks
 * the text; if it is non-empty, it is sent back as the "nickname" extra with RESULT_OK. The left
 * icon closes without setting a result, so the caller gets the default RESULT_CANCELED.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;

import net.qiujuer.genius.ui.widget.EditText;

public class AddNickNameActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.et_niciname)
    EditText et_niciname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_nickname);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        saveNickname();
                        break;
                }
            }
        });
        // Sets the hint colour in code, which overrides any colour from the layout.
        et_niciname.setHintTextColor(Color.parseColor("#cccccc"));
    }

    private void saveNickname() {
        // The text is not trimmed, so input of only spaces passes this check and is returned as
        // typed.
        if(TextUtils.isEmpty(et_niciname.getText().toString())){
            Toast.makeText(this,"请输入昵称",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("nickname",et_niciname.getText().toString());
        // The caller reads the name from the "nickname" extra of this result intent.
        setResult(RESULT_OK,intent);
        finish();
    }

}
