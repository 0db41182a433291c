/*
 * Seven rows act as on/off toggles for the days of the week, each backed by a boolean flag and a
 * check icon. Tapping a row flips its flag and its icon. The title bar's right text collects the
 * set flags into a list of day codes and returns it as "repeat_time" with RESULT_OK, while the
 * left icon closes with no result. If no day is chosen, a toast is shown and the screen stays
 * open.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.MyLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepeatWeekActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.iv_sunday_sel)
    ImageView ivSundaySel;

    @BindView(R.id.iv_monday_sel)
    ImageView ivMondaySel;

    @BindView(R.id.iv_tuesday_sel)
    ImageView ivTuesdaySel;

    @BindView(R.id.iv_wednesday_sel)
    ImageView ivWednesdaySel;

    @BindView(R.id.iv_thursday_sel)
    ImageView ivThursdaySel;

    @BindView(R.id.iv_friday_sel)
    ImageView ivFridaySel;

    @BindView(R.id.iv_saturday_sel)
    ImageView ivSaturdaySel;

    /**
     * Every flag starts false, so a fresh screen has no day selected. These flags are the only
     * record of the choice that selFinish reads, so the icons are display only.
     */
    private boolean mSundaySel = false;
    private boolean mMondaySel = false;
    private boolean mTuesdaySel = false;
    private boolean mWednesdaySel = false;
    private boolean mThursdaySel = false;
    private boolean mFridaySel = false;
    private boolean mSaturdaySel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_repeat_week);
        // Views must be bound before initView touches titlebar.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    // Closing through the left icon sets no result, so the caller receives the
                    // default cancelled result.
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        selFinish();
                        break;
                }
            }
        });
    }

    @OnClick(R.id.rl_sunday)
    public void onRlSundayClicked() {
        // The icon is picked from the old value and the flag flips afterwards, so after each tap
        // the icon shows the new state. The other six day handlers follow the same pattern.
        if (mSundaySel) {
            ivSundaySel.setImageResource(R.mipmap.icon_no_choose);
        } else {
            ivSundaySel.setImageResource(R.mipmap.icon_has_choose);
        }
        mSundaySel = !mSundaySel;
    }

    @OnClick(R.id.rl_monday)
    public void onRlMondayClicked() {
        if (mMondaySel) {
            ivMondaySel.setImageResource(R.mipmap.icon_no_choose);
        } else {
            ivMondaySel.setImageResource(R.mipmap.icon_has_choose);
        }
        mMondaySel = !mMondaySel;
    }

    @OnClick(R.id.rl_tuesday)
    public void onRlTuesdayClicked() {
        if (mTuesdaySel) {
            ivTuesdaySel.setImageResource(R.mipmap.icon_no_choose);
        } else {
            ivTuesdaySel.setImageResource(R.mipmap.icon_has_choose);
        }
        mTuesdaySel = !mTuesdaySel;
    }

    @OnClick(R.id.rl_wednesday)
    public void onRlWednesdayClicked() {
        if (mWednesdaySel) {
            ivWednesdaySel.setImageResource(R.mipmap.icon_no_choose);
        } else {
            ivWednesdaySel.setImageResource(R.mipmap.icon_has_choose);
        }
        mWednesdaySel = !mWednesdaySel;
    }

    @OnClick(R.id.rl_thursday)
    public void onRlThursdayClicked() {
        if (mThursdaySel) {
            ivThursdaySel.setImageResource(R.mipmap.icon_no_choose);
        } else {
            ivThursdaySel.setImageResource(R.mipmap.icon_has_choose);
        }
        mThursdaySel = !mThursdaySel;
    }

    @OnClick(R.id.rl_friday)
    public void onRlFridayClicked() {
        if (mFridaySel) {
            ivFridaySel.setImageResource(R.mipmap.icon_no_choose);
        } else {
            ivFridaySel.setImageResource(R.mipmap.icon_has_choose);
        }
        mFridaySel = !mFridaySel;
    }

    @OnClick(R.id.rl_saturday)
    public void onRlSaturdayClicked() {
        if (mSaturdaySel) {
            ivSaturdaySel.setImageResource(R.mipmap.icon_no_choose);
        } else {
            ivSaturdaySel.setImageResource(R.mipmap.icon_has_choose);
        }
        mSaturdaySel = !mSaturdaySel;
    }

    private void selFinish() {
        List<String> list = new ArrayList<>();

        // Codes run from Monday 1 to Saturday 6, with Sunday as 7. Sunday is checked first,
        // though, so the list follows check order rather than numeric order: choosing Sunday and
        // Monday gives [7, 1].
        if (mSundaySel) {
            list.add("7");
        }
        if (mMondaySel) {
            list.add("1");
        }
        if (mTuesdaySel) {
            list.add("2");
        }
        if (mWednesdaySel) {
            list.add("3");
        }
        if (mThursdaySel) {
            list.add("4");
        }
        if (mFridaySel) {
            list.add("5");
        }
        if (mSaturdaySel) {
            list.add("6");
        }

        // The chosen codes are logged before validation, so an empty selection is logged too.
        MyLogger.ddLog("devuser").e("devuser" + list.toString());

        if (list.size() <= 0) {
            mToast.showText("请选择日期");
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // ArrayList implements Serializable, which lets this cast succeed and lets the list travel
        // in the bundle.
        bundle.putSerializable("repeat_time", (Serializable)list);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
