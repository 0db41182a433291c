/*
 * Renames an NFC door card. The intent supplies the uuid, current nickname, user id and card id.
 * The edited name is stripped of spaces and line breaks, checked, and sent with all four values.
 * Save starts from the title bar's right-hand text or from the button, and both go into
 * onSaveClicked. On success the stripped name returns under "nickname" with RESULT_OK, while error
 * and wrong codes only show a toast. The public constants are the intent extra keys callers must
 * use, and UUID is also a request parameter name.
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
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.Button;

public class ModifyNfcCardNameActivity extends BaseActivity {

    public static final String NFC_USER_ID = "nfc_user_id";
    public static final String NFC_CARD_ID = "nfc_card_id";
    public static final String UUID = "uuid";
    public static final String NFC_NICKNAME = "nickname";

    private static final String TAG = "ModifyNfcCardNameActivity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.btn_save)
    net.qiujuer.genius.ui.widget.Button btn_save;

    private ToastCommon mToastCommon;

    private String mUuid = "";
    private String mName = "";
    private String mUserId = "";
    /**
     * Read from the NFC_CARD_ID extra, defaulting to -1 when absent, and sent unchanged as
     * "card_id".
     */
    private int mNfcCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        // Shares the device-rename layout; initView replaces the title.
        setContentView(R.layout.activity_modify_device_name);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        titlebar.setTilte("修改NFC门卡名称");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    case R.id.tv_right:
                        // The title bar's right-hand text saves through the same checks as the
                        // button.
                        onSaveClicked();
                        break;
                }
            }
        });
        titlebar.setTvRight("保存");
        et_name.setHintTextColor(Color.parseColor("#cccccc"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Title bar "save" text turns gray while the name is empty
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    // A non-empty name shows the right-hand text in loock_yellow; an empty one
                    // shows it in gray.
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.loock_yellow));
                }
            }
        });

        mUuid = getIntent().getStringExtra(UUID);
        mName = getIntent().getStringExtra(NFC_NICKNAME);
        mUserId = getIntent().getStringExtra(NFC_USER_ID);
        mNfcCardId = getIntent().getIntExtra(NFC_CARD_ID, -1);

        // The extras are read after the watcher is attached, so this setText runs the watcher once
        // and sets the initial right-hand text color from the prefilled name.
        et_name.setText(mName);
        // Logs the incoming name at error level under the class tag.
        MyLogger.ddLog(TAG).e("---NFCDetail" + mName);
        // Places the cursor after the prefilled name.
        et_name.setSelection(et_name.getText().toString().length());
    }

    @OnClick(R.id.iv_del)
    public void onDelClicked() {
        et_name.setText("");
    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        // Removes every space, CR and LF before the checks; for example, " Front door\n" becomes
        // "Frontdoor" (9 characters). Tabs and other whitespace remain. A name made only of spaces
        // therefore counts as empty.
        final String device_name = et_name.getText().toString().replaceAll(" ", "").replaceAll("\r|\n", "");
        if (TextUtils.isEmpty(device_name)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请输入NFC门卡名称");
            return;
        }
        if (device_name.contains("&")) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "&是非法字符，请重新输入");
            return;
        }
        // The limit applies after stripping: "Main gate 01" (12 characters) becomes "Maingate01"
        // (10) and passes.
        if (device_name.length() > 10) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "输入的字数不能超过10");
            return;
        }
        // If no parameter set is returned, the save ends without any message.
        RequestParams requestParams = HttpManager.getGeneralParam(getApplicationContext(), HttpUrl.METHOD_MODIFY_DEVICE_NAME);

        if (requestParams == null) {
            return;
        }

        // Concatenation sends the text form of mUuid; if the extra was missing, this is the text
        // "null".
        requestParams.put(UUID, "" + mUuid);
        requestParams.put("nickname", device_name);
        requestParams.put("card_id", mNfcCardId);
        requestParams.put("userid", mUserId);

        GlobalParam.gHttpMethod.modifyNfcCardName(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onError(final int errorCode, final String relMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, errorCode, relMsg);
            }

            @Override
            public void onSuccess(Object... objects) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "修改成功啦");
                Intent intent = new Intent();
                // Returns the stripped name, which can differ from what the user typed.
                intent.putExtra("nickname", device_name);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onWrong(int wrongCode, String relMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, wrongCode, relMsg);
            }
        });
    }
}
