/*
 * Lets the user rate a lock's service on three star bars and uploads the scores. The rating
 * listeners keep the submit button enabled only while every bar is above zero, and they clear
 * mIsExit. The title bar back icon and the back key read mIsExit to decide between finishing at
 * once and asking the user to discard. commitEvaluate sends the serial number from the launching
 * intent with the three ratings. On success the reply either opens a survey dialog or thanks the
 * user and closes the screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.Button;

public class ServiceScoreActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.ratingBar1)
    RatingBar ratingBar1;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.ratingBar2)
    RatingBar ratingBar2;
    @BindView(R.id.ratingBar3)
    RatingBar ratingBar3;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.btn_confirm_service_score)
    Button btn_confirm_service_score;

    /**
     * True until any rating bar changes; while true, going back closes the screen without a
     * confirmation dialog. The listeners ignore fromUser, so a change made in code also clears it.
     */
    private boolean mIsExit = true;
    /**
     * Set by the upload callbacks; the survey dialog's cancel button reads it to choose between
     * the thanks toast and the failure toast.
     */
    private boolean mIsCommitSuccess = false;
    /**
     * Serial number read from the intent extra "sn" and sent as the sn parameter; it is null if
     * the extra was not supplied.
     */
    private String mLockSn;
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_score);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mLockSn = getIntent().getStringExtra("sn");
        // Only the left icon is handled; clicks on any other title bar view fall through the
        // switch with no action.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View btnView) {
                {
                    switch (btnView.getId()) {
                        case R.id.iv_left: {
                            if (mIsExit) {
                                finish();
                            } else {
                                showExitDialog();
                            }
                            break;
                        }
                    }
                }

            }
        });
        initRatingBar();
    }

    private void initRatingBar() {
        // The submit button starts disabled and grey, and only the rating listeners below can
        // enable it.
        changeButtonBackground(false);

        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any change, even one back to zero, counts as an edit, so leaving afterwards asks
                // for confirmation.
                mIsExit = false;
                // All three bars are re-read instead of using the rating argument, so ratings of
                // 4, 0 and 5 keep the button disabled until the second bar gets a star.
                if (ratingBar1.getRating() > 0 && ratingBar2.getRating() > 0 && ratingBar3.getRating() > 0) {
                    changeButtonBackground(true);
                } else {
                    changeButtonBackground(false);
                }
            }
        });

        // Same rule as the first bar; each listener repeats the full three-bar check.
        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mIsExit = false;
                if (ratingBar1.getRating() > 0 && ratingBar2.getRating() > 0 && ratingBar3.getRating() > 0) {
                    changeButtonBackground(true);
                } else {
                    changeButtonBackground(false);
                }
            }
        });
        ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mIsExit = false;
                if (ratingBar1.getRating() > 0 && ratingBar2.getRating() > 0 && ratingBar3.getRating() > 0) {
                    changeButtonBackground(true);
                } else {
                    changeButtonBackground(false);
                }
            }
        });

        btn_confirm_service_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitEvaluate();
            }
        });
    }

    // 改变右上提交的文字颜色及可用状态
    private void changeButtonBg(boolean flag) {
        if (flag) {
            tv_right.setEnabled(true);
            tv_right.setTextColor(getResources().getColor(R.color.loock_yellow));
        } else {
            tv_right.setEnabled(false);
            tv_right.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    // 改变提交评分按钮的背景颜色
    private void changeButtonBackground(boolean flag) {
        // Only the enabled state and the background drawable differ between the two states; the
        // text stays white in both.
        if (flag) {
            btn_confirm_service_score.setEnabled(true);
            btn_confirm_service_score.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_button_style_color));
            btn_confirm_service_score.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_confirm_service_score.setEnabled(false);
            btn_confirm_service_score.setBackgroundDrawable(getResources().getDrawable(R.drawable.service_score_button_style_grey));
            btn_confirm_service_score.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void commitEvaluate() {
        // The base parameters come from HttpManager for this endpoint path, and the fields below
        // are added to them.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/device/rank");
        params.put("sn", mLockSn);
        // Ratings are sent as the float values the bars report, without rounding.
        params.put("buying_experience", ratingBar1.getRating());
        params.put("delivery_installation", ratingBar2.getRating());
        params.put("use_perception", ratingBar3.getRating());

        GlobalParam.gHttpMethod.uploadDeviceRank(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                // Set before the branch so that the survey dialog opened from here sees a
                // successful upload when its cancel button is pressed.
                mIsCommitSuccess = true;
                // objs[0] is cast to Boolean. When it is true, objs[1] is used as the survey
                // address and the screen stays open behind the dialog.
                if ((Boolean) objs[0]) {
                    showDialog(objs[1].toString());
                } else {
                    mToastCommon.ToastShow(ServiceScoreActivity.this, R.drawable.toast_style, -1, "感谢您的支持！");
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorString) {
                // Failures only reset the flag. No message is shown here, and the screen stays
                // open with the button still enabled for another attempt.
                mIsCommitSuccess = false;
            }

            @Override
            public void onWrong(int code, String responseString) {
                mIsCommitSuccess = false;
            }
        });
    }

    /**
     * 显示问卷调查对话框
     *
     * @param url 问卷地址
     */
    public void showDialog(final String url) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("问卷调查");
        dialogUtils.setContent("感谢您的评分！检测到有选项您打了低分(三颗星及以下为低分)，希望您更进一步进行问卷调查");
        dialogUtils.setOkBtnText("填写问卷");
        dialogUtils.setCancelBtnText("直接提交");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // The survey address is passed on under "url". This screen then finishes, so going
                // back from the survey does not return to the rating form.
                Intent intent = new Intent(ServiceScoreActivity.this, AboutActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("intent_type", 6);
                startActivity(intent);
                finish();
            }
        });
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                // When the dialog is opened from onSuccess the flag is already true, so the thanks
                // branch runs. The failure toast appears only if the dialog is shown without a
                // successful upload.
                if (mIsCommitSuccess) {
                    mToastCommon.ToastShow(ServiceScoreActivity.this, R.drawable.toast_style, -1, "感谢您的支持！");
                    finish();
                } else {
                    mToastCommon.ToastShow(ServiceScoreActivity.this, R.drawable.toast_style_red, -1, "提交失败，请检查网络后重试");
                }
            }
        });
        dialogUtils.show();
    }

    // 点击返回时进行提醒
    public void showExitDialog() {
        // Only an OK listener is set. The continue button has no handler here, so choosing it
        // leaves the ratings and the screen as they were.
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("确认返回将放弃本次评分");
        dialogUtils.setOkBtnText("放弃");
        dialogUtils.setCancelBtnText("继续");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                ServiceScoreActivity.this.finish();
            }
        });
        dialogUtils.show();
    }

    // 点击返回时进行提醒
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Makes the same decision as the title bar icon: finish immediately while nothing has been
        // rated, otherwise ask for confirmation.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mIsExit) {
                finish();
            } else {
                showExitDialog();
            }
        }
        // The superclass is still called for every key, back included, after the handling above.
        return super.onKeyDown(keyCode, event);
    }
}
