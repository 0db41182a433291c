/*
 * Lets the user change their nickname. The edit field's content toggles the title-bar confirm text
 * and a clear icon. The title-bar listener either closes the screen or runs validation, and a
 * valid name is posted with the stored access token. On success the new name is written to shared
 * preferences, to the global user-info object and to the serialized login record, and then the
 * screen closes. Server errors are reported by toast and leave the screen open.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

public class ModifyUserNameActivity extends BaseActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and after unbinding.
     */
    @BindView(R.id.ct_modify_username_titilebar)
    CustomTitlebar ct_modify_username_titilebar;
    @BindView(R.id.ed_modify_username)
    EditText ed_modify_username;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_del_pwd)
    ImageView iv_del_pwd;
    /**
     * Created in onCreate; every validation and success message on this screen goes through it.
     */
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_modify_username);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout, and initView below relies on them already being set.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        // The confirm text starts dimmed and not clickable because the field starts empty; the
        // watcher below keeps it in step after that.
        tv_right.setClickable(false);
        tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_default_color));
        ed_modify_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic clear in onDelPwdClicked, so
                // an empty field always dims the confirm text and hides the clear icon. Any one
                // character re-enables both, even a space, which checkUserName rejects later.
                if (TextUtils.isEmpty(s.toString())) {
                    tv_right.setClickable(false);
                    tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_default_color));
                    iv_del_pwd.setVisibility(View.INVISIBLE);
                } else {
                    tv_right.setClickable(true);
                    tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_press_color));
                    iv_del_pwd.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keeps the soft keyboard shown when the window opens, so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ct_modify_username_titilebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Title-bar clicks arrive here by view id: the left icon closes without saving,
                // the right text starts validation, and any other id is ignored.
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        checkUserName();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The checks run in a fixed order: empty, then '&', then any space. The first match shows a
     * toast and returns, so only a name that passes all three reaches submitNickName. For example,
     * "a b" is not empty and has no '&' but contains a space, so only the space toast appears.
     */
    private void checkUserName() {
        String NickName = ed_modify_username.getText().toString();
        if (TextUtils.isEmpty(NickName)) {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "昵称不能为空");
            return;
        } else if (NickName.contains("&")) {
            mToastCommon.ToastShow(this, R.drawable.toast_style_red, -1, "&是非法字符，请重新输入");
            return;
        } else if (NickName.contains(" ")) {
            mToastCommon.ToastShow(this, R.drawable.toast_style_red, -1, "昵称中不能有空格");
            return;
        }
        submitNickName(NickName);
    }

    /**
     * GlobalParam.mUserInfo must already hold the logged-in user, because its access token is read
     * here and sent with the new nickname.
     */
    private void submitNickName(final String NewNikeName) {
        RequestParams params = new RequestParams();
        params.put("AccessToken", GlobalParam.mUserInfo.getAccessToken());
        params.put("nickname", NewNikeName);
        GlobalParam.gHttpMethod.submitNikeName(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {
                mToastCommon.ToastShow(ModifyUserNameActivity.this, R.drawable.toast_style, -1, "恭喜你，昵称设置成功");
                // Three stores are updated in turn: the standalone nickname preference, the
                // in-memory user object, and the JSON login record. The record is serialized from
                // the user object after setNickname, so the new name is included.
                SPUtil.getInstance(mContext).put("sp_nikename", NewNikeName);
                GlobalParam.mUserInfo.setNickname(NewNikeName);
                com.norbetro.loock.utils.SPUtil.getInstance(mContext).put("loginInfo", GlobalParam.mGson.toJson(GlobalParam.mUserInfo));
                // Closing only on success leaves the screen and its text in place after an error.
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error and wrong-result callbacks both go to the same shared toast helper.
                DingUtils.showErrorAndWrongToastCommon(ModifyUserNameActivity.this, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(ModifyUserNameActivity.this, errorCode, errorMsg);
            }
        });
    }


    @OnClick(R.id.iv_del_pwd)
    public void onDelPwdClicked() {
        // Setting empty text fires afterTextChanged, which hides this icon and dims the confirm
        // text.
        ed_modify_username.setText("");
    }
}
