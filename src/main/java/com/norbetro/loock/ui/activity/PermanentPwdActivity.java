/*
 * Collects a member, a password name and a six-character password for a device, then hands them to
 * SendMemberPwdActivity. onCreate reads the device, parent and master ids from the launching
 * intent and picks the member mode. When from is 2, the member row opens SelectMembersActivity and
 * onActivityResult fills in the choice; otherwise the member comes fixed from the intent. Two text
 * watchers color the title's right action only while both fields hold text. generatePwd, reached
 * from that action, validates everything before forwarding and closing.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.DensityUtils;
import com.norbetro.loock.utils.SoftInputUtils;

import java.security.SecureRandom;

/**
 * 添加常用密码界面
 *
 */

public class PermanentPwdActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.rl_user_name)
    RelativeLayout rl_user_name;

    @BindView(R.id.iv_del_pwd)
    ImageView iv_del_pwd;
    @BindView(R.id.iv_del_name)
    ImageView iv_del_name;

    @BindView(R.id.et_pwd_name)
    EditText et_pwd_name;

    @BindView(R.id.et_pwd_text)
    EditText et_pwd_text;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.iv_right_arrow)
    ImageView iv_right_arrow;

    /**
     * Device id from the launching intent; generatePwd forwards it as device_id.
     */
    private String mUuid = "";

    /**
     * Forwarded unchanged both to SelectMembersActivity and to SendMemberPwdActivity.
     */
    private String mParent ="";
    /**
     * Forwarded only to SelectMembersActivity.
     */
    private String mMaster = "";


    /**
     * Chosen member; set either from the intent extras or from the SelectMembersActivity result,
     * then sent on by generatePwd.
     */
    private String mUserId = "";
    private String mUserNickname = "";

    private int mRole = 0;
    /**
     * Member mode: 2 means the member is picked on this screen, any other value means it arrives
     * in the intent.
     */
    private int mFrom = 0;
    /**
     * Request code that onActivityResult matches to recognise the member selection result.
     */
    private int REQUEST_SEL_MEMBER_PWD = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permanent_pwd);
        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");
        mMaster = getIntent().getStringExtra("master");
        mFrom = getIntent().getIntExtra("from", 0);

        if(mFrom == 2) {

            rl_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen member comes back through onActivityResult under
                    // REQUEST_SEL_MEMBER_PWD.
                    Intent selMemberIntent = new Intent(mContext, SelectMembersActivity.class);
                    selMemberIntent.putExtra("uuid", mUuid);
                    selMemberIntent.putExtra("parent", mParent);
                    selMemberIntent.putExtra("master", mMaster);
                    selMemberIntent.putExtra("add_open_type", 2);
                    startActivityForResult(selMemberIntent, REQUEST_SEL_MEMBER_PWD);
                }
            });
        }
        else
        {
            mUserId = getIntent().getStringExtra("user_id");
            mUserNickname = getIntent().getStringExtra("user_name");

            // Fixed-member mode: the arrow is hidden and the name gets a 15dp right margin from
            // the row edge in place of the arrow.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tv_user_name.getLayoutParams();
            lp.rightMargin = DensityUtils.dp2px(this,15);
            tv_user_name.setLayoutParams(lp);
            tv_user_name.setText(mUserNickname);
            iv_right_arrow.setVisibility(View.INVISIBLE);
        }

        // The left icon closes the screen. The right text runs generatePwd whatever its current
        // color, so validation there is what actually gates submission.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId())
                {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        generatePwd();
                        break;
                    default:
                        break;
                }
            }
        });

        et_pwd_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The right action turns colorLoock only when this field and et_pwd_text are both
                // non-empty; the delete icon follows only this field.
                String pwdName = s.toString();
                if (TextUtils.isEmpty(pwdName)) {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.tab_unselect));
                    iv_del_name.setVisibility(View.INVISIBLE);
                }
                else
                {
                    String pwdText = et_pwd_text.getText().toString();
                    if(TextUtils.isEmpty(pwdText))
                    {
                        titlebar.setTvRightTextColor(getResources().getColor(R.color.tab_unselect));
                    }
                    else
                    {
                        titlebar.setTvRightTextColor(getResources().getColor(R.color.colorLoock));
                    }

                    iv_del_name.setVisibility(View.VISIBLE);
                }
            }
        });

        et_pwd_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the name watcher; reading the other field is needed because filling
                // this one alone must not highlight the action.
                String pwdText = s.toString();
                if(TextUtils.isEmpty(pwdText)){
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.tab_unselect));
                    iv_del_pwd.setVisibility(View.INVISIBLE);
                }
                else
                {
                    String pwdName = et_pwd_name.getText().toString();
                    if(TextUtils.isEmpty(pwdName))
                    {
                        titlebar.setTvRightTextColor(getResources().getColor(R.color.tab_unselect));
                    }
                    else
                    {
                        titlebar.setTvRightTextColor(getResources().getColor(R.color.colorLoock));
                    }

                    iv_del_pwd.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the keyboard as soon as the screen is created.
        SoftInputUtils.showSoftKeyboard(this);
    }
    @OnClick(R.id.iv_del_pwd)
    public void onDelPwdClicked(){
        et_pwd_text.setText("");
    }

    @OnClick(R.id.iv_del_name)
    public void onDelNameClicked(){
        et_pwd_name.setText("");
    }

    /**
     * Fills the password with six random digits and moves the cursor to the end; the password
     * watcher then updates the action color and delete icon.
     */
    @OnClick(R.id.tv_generate_random_pwd)
    public void onGenerageClicked(){
        String random = getRandomPwd(6);
        et_pwd_text.setText(random);
        et_pwd_text.setSelection(random.length());
    }

    /**
     * Builds size decimal digits, each drawn from SecureRandom in the range 0 to 9, and joins them
     * as text, so leading zeros survive: size 6 can give "043918". Size 0 returns an empty string.
     */
    public static String getRandomPwd(int size) {
        int[] array = new int[size];
        int seed = 10;
        String randomNum = "";

        for(int i=0; i<size; i++)
        {
            array[i] = new SecureRandom().nextInt(seed);
            randomNum += String.valueOf(array[i]);
        }
        return randomNum;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful member selection result is applied; its extras replace the current
        // member and the shown name.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEL_MEMBER_PWD)
        {
            mUserId = data.getStringExtra("user_id");
            mUserNickname = data.getStringExtra("user_name");
            tv_user_name.setText(mUserNickname);
        }
    }

    /**
     * Checks in order that a member name is shown, the name without spaces is non-empty, a
     * password is entered, and it is exactly 6 characters long; the first failure shows a toast
     * and stops.
     */
    private void generatePwd()
    {
        String ownerName = tv_user_name.getText().toString();
        if(TextUtils.isEmpty(ownerName))
        {
            mToast.showText("请选择成员");
            return;
        }

        // All spaces are removed, so "front door" becomes "frontdoor" and a name made only of
        // spaces counts as empty.
        String pwdName = et_pwd_name.getText().toString().replaceAll(" ", "");
        if(TextUtils.isEmpty(pwdName))
        {
            mToast.showText("请填写密码名称");
            return;
        }

        String pwdText = et_pwd_text.getText().toString();
        if(TextUtils.isEmpty(pwdText))
        {
            mToast.showText("请输入密码");
            return;
        }

        if(et_pwd_text.getText().length() != 6)
        {
            mToast.showText("请输入6位数字密码!");
            return;
        }

        // Passes on the device, member, parent, cleaned name and password; is_enter_details is
        // always true from here.
        Intent sendMemberPwdIntent = new Intent(this, SendMemberPwdActivity.class);
        sendMemberPwdIntent.putExtra("device_id", mUuid);
        sendMemberPwdIntent.putExtra("user_id", mUserId);
        sendMemberPwdIntent.putExtra("user_name", mUserNickname);
        sendMemberPwdIntent.putExtra("parent", mParent);
        sendMemberPwdIntent.putExtra("is_enter_details", true);
        sendMemberPwdIntent.putExtra("pwd_name", pwdName);
        sendMemberPwdIntent.putExtra("pwd_text", et_pwd_text.getText().toString());
        startActivityForResult(sendMemberPwdIntent, 1234);

        // Reports RESULT_OK to this screen's caller and closes it right after launching the next
        // screen.
        setResult(RESULT_OK);
        finish();
    }

}
