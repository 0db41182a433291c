/*
 * Renames a member. The screen shows the nickname from a MemberInfo passed in the intent, checks
 * the edited text, and posts the new nickname with the member's userid. onSaveClicked runs the
 * local checks and passes a valid name to updateNickname. updateNickname sends the request and, on
 * success, returns the nickname to the caller with result code 1 and closes. A text watcher
 * restyles the save button while typing, and the title bar handles only the back icon.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class ModifyMemberNameActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Read from the "memberInfo" serializable extra. It must be present, because initView and the
     * save checks call its getters without a null test.
     */
    private MemberInfo mMemberInfo;
    private ToastCommon mToastCommon;

    private String mUuid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_modify_member_name);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        mUuid = getIntent().getStringExtra("uuid");

        mMemberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");

        // Set before the watcher is added, so the button's style first changes on the first edit.
        et_name.setText(mMemberInfo.getNickname());
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });
        et_name.setHintTextColor(Color.parseColor("#cccccc"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Save button style follows whether the name is empty
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String nick_name = editable.toString();
                // Clickable is set true in both branches, so tapping with an empty name still
                // reaches onSaveClicked, which shows the empty-name toast.
                btn_save.setClickable(true);
                if (TextUtils.isEmpty(nick_name)) {
                    // Empty text gives a grey background with brand-colored text; otherwise the
                    // background is colored and the text is white.
                    btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_grey));
                    btn_save.setTextColor(getResources().getColor(R.color.colorLoock));
                } else {
                    btn_save.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_color));
                    btn_save.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        // Moves the cursor to the end of the prefilled nickname.
        et_name.setSelection(et_name.getText().toString().length());
    }

    @OnClick(R.id.iv_del)
    public void onDelClicked() {
        et_name.setText("");
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // Checks run in the order empty, '&', then unchanged. For example, opening with "Ann" and
        // saving "Ann" shows the unchanged toast and sends no request. The comparison is exact, so
        // "ann" counts as a change, and no length limit applies here.
        String memnber_name = et_name.getText().toString();
        if (TextUtils.isEmpty(memnber_name)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请输入成员名称");
            return;
        }
        if (memnber_name.contains("&")) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "&是非法字符，请重新输入");
            return;
        }

        if (memnber_name.equals(mMemberInfo.getNickname())) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "名字未作修改");
            return;
        }
        updateNickname(memnber_name);
    }

    public void updateNickname(final String nickname) {
        // Uses this activity as the context; a null result ends the update silently.
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");

        if (requestParams == null) {
            return;
        }

        // The server identifies the member by the userid from MemberInfo.
        requestParams.put("userid", mMemberInfo.getUserid());
        requestParams.put("nickname", nickname);
        GlobalParam.gHttpMethod.updateMemberNickname(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Intent intent = new Intent();
                intent.putExtra("nickname", nickname);
                // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the
                // caller must test for 1. The "nickname" extra holds the exact value that was
                // sent.
                setResult(1, intent);

                mToastCommon.ToastShow(ModifyMemberNameActivity.this, R.drawable.toast_style, -1, "修改成员昵称成功");
                finish();
            }

            @Override
            public void onError(final int errorCode, final String relMsg) {
                // Error and wrong codes only show a toast, so the screen stays open for another
                // try.
                DingUtils.showErrorAndWrongToastCommon(ModifyMemberNameActivity.this, errorCode, relMsg);
            }

            @Override
            public void onWrong(int wrongCode, String relMsg) {
                DingUtils.showErrorAndWrongToastCommon(ModifyMemberNameActivity.this, wrongCode, relMsg);
            }
        });
    }
}
