/*
 * Screen that shows a suggestion text box with a live character counter and a user-id field.
 * ButterKnife.bind in onCreate fills the annotated views and wires the submit click and the
 * text-change callback. The counter handler remembers whether the length passed through 499, so
 * the limit toast at 500 appears once per approach. submitSuggestionFeedback sends the given
 * string as a nickname along with the stored access token. On success it saves the nickname in
 * preferences and in the global user info, then saves the whole user info as JSON. The title bar's
 * left icon closes the screen.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

public class SuggestionFeedbackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ct_suggestion_feedback_titlebar)
    CustomTitlebar mCtSuggestionFeedbackTitilebar;
    @BindView(R.id.et_suggestion_feedback_content)
    EditText mSuggestionFeedbackContent;
    @BindView(R.id.id_editor_detail_font_count)
    TextView meEditorDetailFontCount;

    /**
     * Set when the length reaches exactly 499 and cleared after the limit toast, so the toast
     * fires only when 500 is reached by way of 499.
     */
    private boolean islMaxCount;
    private ToastCommon mToastCommon;
    @BindView(R.id.et_suggestion_feedback_user_id)
    EditText getmSuggestionFeedbackUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_suggestion_feedback);
        // Must run after setContentView, because the bindings search the decor view. initView
        // relies on the bound fields already being set.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();

    }

    private void initView() {
        colseActivity();
        mSuggestionFeedbackContent.setOnClickListener(this);
        getmSuggestionFeedbackUserId.setOnClickListener(this);
    }

    @OnClick(R.id.btn_suggestion_feedback_submit)
    public void suggestionFeedbackSubmit() {

    }

    @OnTextChanged(R.id.et_suggestion_feedback_content)
    public void editTextDetailChange(Editable s) {
        // This is the length of the whole text, not of the change. For example, 37 characters
        // shows as 37/500.
        int currentNumber = s.length();
        meEditorDetailFontCount.setText(currentNumber + "/500");
        // Example: typing from 498 to 499 to 500 sets the flag at 499, then shows the toast once
        // at 500 and clears the flag. Pasting straight from 480 to 500 skips 499, so no toast
        // appears.
        if (currentNumber == 499) {
            islMaxCount = true;
        }
        if (currentNumber == 500 && islMaxCount) {
            Toast.makeText(SuggestionFeedbackActivity.this, "超出字数限制", Toast.LENGTH_LONG).show();
            islMaxCount = false;
        }
    }

    /**
     * 提交
     */
    protected void submitSuggestionFeedback(final String NewNikeName) {
        // Both request values come from the shared GlobalParam state, so mUserInfo must be
        // non-null before this is called, or getAccessToken throws NullPointerException.
        RequestParams params = new RequestParams();
        params.put("AccessToken", GlobalParam.mUserInfo.getAccessToken());
        params.put("nickname", NewNikeName);
        // The callback runs later. onError and onWrong both pass their code and message to the
        // same shared toast helper.
        GlobalParam.gHttpMethod.submitNikeName(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                mToastCommon.ToastShow(SuggestionFeedbackActivity.this, R.drawable.toast_style, -1, "恭喜你，昵称设置成功");
                // The new value is saved in three places: its own preference key, the in-memory
                // user info, and the JSON copy under loginInfo. That JSON is written after
                // setNickname, so it contains the new name.
                SPUtil.getInstance(mContext).put("sp_nikename", NewNikeName);
                GlobalParam.mUserInfo.setNickname(NewNikeName);
                com.norbetro.loock.utils.SPUtil.getInstance(mContext).put("loginInfo",
                        GlobalParam.mGson.toJson(GlobalParam.mUserInfo));
            }

            @Override
            public void onError(int statusCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(SuggestionFeedbackActivity.this, statusCode, message);
            }

            @Override
            public void onWrong(int wrongCode, String wrongMsg) {
                DingUtils.showErrorAndWrongToastCommon(SuggestionFeedbackActivity.this, wrongCode, wrongMsg);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers the title bar action. Only the left icon id finishes the activity; any other id is
     * ignored.
     */
    private void colseActivity() {
        mCtSuggestionFeedbackTitilebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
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


    @Override
    public void onClick(View v) {

    }

}
