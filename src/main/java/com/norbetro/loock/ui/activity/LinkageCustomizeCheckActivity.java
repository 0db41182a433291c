/*
 * Lets the user pick days of the week, with one check image per day. A visible image means its day
 * is selected: the mon image is 1, tues 2, and so on through sun as 7. The extras "from" and
 * "isCustomize" pick the calling flow and whether to restore a saved choice, either from
 * LinkageIfTiming.cronDaysList or from the period of LinkageStatic.linkage. Each day tap toggles
 * its mark and calls okClickChange, which in the new-build flow disables the confirm text while no
 * day is selected. okClicked reads the marks back into a list, writes it to the same shared place
 * and starts the calling screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择日期界面
 */
public class LinkageCustomizeCheckActivity extends AppCompatActivity {

    @BindView(R.id.linkage_customize_check_titlebar)
    CustomTitlebar mCustomTitlebar;
    @BindView(R.id.iv_customize_check_mon)
    ImageView imageView1;
    @BindView(R.id.iv_customize_check_tues)
    ImageView imageView2;
    @BindView(R.id.iv_customize_check_wed)
    ImageView imageView3;
    @BindView(R.id.iv_customize_check_tur)
    ImageView imageView4;
    @BindView(R.id.iv_customize_check_fri)
    ImageView imageView5;
    @BindView(R.id.iv_customize_check_std)
    ImageView imageView6;
    @BindView(R.id.iv_customize_check_sun)
    ImageView imageView7;
    /**
     * Right-hand text of the title bar, found in initView; okClickChange recolours it to show
     * whether confirming is allowed.
     */
    TextView titlebarRightTv;
    /**
     * Day numbers used to restore the marks; in both flows it is set to the list read from shared
     * state rather than a new list.
     */
    private List<Integer> nowDays = new ArrayList<>();
    /**
     * Calling flow, compared with LinkageIfTiming.FROM_TIMING and
     * LinkageNewBuildSetTimeActivity.FROM_NEWBUILD; if it matches neither, no title-bar action is
     * set and okClicked does nothing.
     */
    private int from;
    /**
     * 1 means a saved selection is restored; any other value is handled only by the new-build
     * flow, which then checks all seven days.
     */
    private int isCustomize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this,getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_linkage_customize_check);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras default to 0 when the intent does not carry them.
        from = intent.getIntExtra("from", 0);
        isCustomize = intent.getIntExtra("isCustomize", 0);
        initView();
    }

    private void initView() {
        titlebarRightTv = mCustomTitlebar.findViewById(R.id.tv_right);
        if (from == LinkageIfTiming.FROM_TIMING) {//将界面对应已经选的标记出来
            if (isCustomize == 1) {
                nowDays = LinkageIfTiming.cronDaysList;
                // When no timing days are stored, initView returns before setting the title-bar
                // action, so in that case neither the back icon nor the confirm text responds.
                if(nowDays == null){
                    return;
                }else {
                    for (int i = 0; i < nowDays.size(); i++) {
                        // Each stored number shows its day's mark; numbers outside 1 to 7 match no
                        // branch and are ignored, and a duplicate only shows the same mark again.
                        if (nowDays.get(i) == 7) {
                            imageView7.setVisibility(View.VISIBLE);
                        } else if (nowDays.get(i) == 1) {
                            imageView1.setVisibility(View.VISIBLE);
                        } else if (nowDays.get(i) == 2) {
                            imageView2.setVisibility(View.VISIBLE);
                        } else if (nowDays.get(i) == 3) {
                            imageView3.setVisibility(View.VISIBLE);
                        } else if (nowDays.get(i) == 4) {
                            imageView4.setVisibility(View.VISIBLE);
                        } else if (nowDays.get(i) == 5) {
                            imageView5.setVisibility(View.VISIBLE);
                        } else if (nowDays.get(i) == 6) {
                            imageView6.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // In the timing flow the confirm text stays active, because okClickChange changes
            // nothing for this flow, so an empty selection can be saved as an empty list.
            mCustomTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                @Override
                public void performAction(View view) {
                    switch (view.getId()) {
                        case R.id.iv_left:
                            finish();
                            break;
                        case R.id.tv_right:
                            okClicked();
                            break;
                    }
                }
            });
        } else if (from == LinkageNewBuildSetTimeActivity.FROM_NEWBUILD) {
            if (isCustomize == 1) {
                // Restores the days saved on the shared linkage's period; unlike the timing
                // branch, this branch does not check for null.
                nowDays = LinkageStatic.linkage.getPeriod().getValid_days();
                for (int i = 0; i < nowDays.size(); i++) {
                    if (nowDays.get(i) == 1) {
                        imageView1.setVisibility(View.VISIBLE);
                    } else if (nowDays.get(i) == 2) {
                        imageView2.setVisibility(View.VISIBLE);
                    } else if (nowDays.get(i) == 3) {
                        imageView3.setVisibility(View.VISIBLE);
                    } else if (nowDays.get(i) == 4) {
                        imageView4.setVisibility(View.VISIBLE);
                    } else if (nowDays.get(i) == 5) {
                        imageView5.setVisibility(View.VISIBLE);
                    } else if (nowDays.get(i) == 6) {
                        imageView6.setVisibility(View.VISIBLE);
                    } else if (nowDays.get(i) == 7) {
                        imageView7.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // Without a saved custom choice every day starts selected, so confirming at once
                // stores [1, 2, 3, 4, 5, 6, 7].
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                imageView4.setVisibility(View.VISIBLE);
                imageView5.setVisibility(View.VISIBLE);
                imageView6.setVisibility(View.VISIBLE);
                imageView7.setVisibility(View.VISIBLE);
            }
            mCustomTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                @Override
                public void performAction(View view) {
                    switch (view.getId()) {
                        case R.id.iv_left:
                            finish();
                            break;
                        case R.id.tv_right:
                            okClicked();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the selection from which marks are visible, so the views are the only record of the
     * user's choice while this screen is open.
     */
    private void okClicked() {
        if (from == LinkageNewBuildSetTimeActivity.FROM_NEWBUILD) {
            // New-build days are collected in order 1 to 7, so Monday and Friday checked give [1,
            // 5]; the period type is set to 2 along with them.
            List<Integer> list = new ArrayList<>();
            if (imageView1.getVisibility() == View.VISIBLE) {
                list.add(1);
            }
            if (imageView2.getVisibility() == View.VISIBLE) {
                list.add(2);
            }
            if (imageView3.getVisibility() == View.VISIBLE) {
                list.add(3);
            }
            if (imageView4.getVisibility() == View.VISIBLE) {
                list.add(4);
            }
            if (imageView5.getVisibility() == View.VISIBLE) {
                list.add(5);
            }
            if (imageView6.getVisibility() == View.VISIBLE) {
                list.add(6);
            }
            if (imageView7.getVisibility() == View.VISIBLE) {
                list.add(7);
            }
            LinkageStatic.linkage.getPeriod().setType(2);
            LinkageStatic.linkage.getPeriod().setValid_days(list);
            // The next screen is started without finishing this one, so this screen stays below it
            // on the back stack.
            startActivity(new Intent(this,LinkageNewBuildSetTimeActivity.class));
        }else if (from == LinkageIfTiming.FROM_TIMING) {
            // Timing days are collected starting with 7 and then 1 to 6, so Sunday and Monday
            // checked give [7, 1].
            List<Integer> list = new ArrayList<>();
            if (imageView7.getVisibility() == View.VISIBLE) {
                list.add(7);
            }
            if (imageView1.getVisibility() == View.VISIBLE) {
                list.add(1);
            }
            if (imageView2.getVisibility() == View.VISIBLE) {
                list.add(2);
            }
            if (imageView3.getVisibility() == View.VISIBLE) {
                list.add(3);
            }
            if (imageView4.getVisibility() == View.VISIBLE) {
                list.add(4);
            }
            if (imageView5.getVisibility() == View.VISIBLE) {
                list.add(5);
            }
            if (imageView6.getVisibility() == View.VISIBLE) {
                list.add(6);
            }
            // The new list replaces the shared static one, which is where initView of the next
            // instance reads the restored days from.
            LinkageIfTiming.cronDaysList = list;
            startActivity(new Intent(this,LinkageIfTiming.class));
        }
    }

    /**
     * Each day handler flips only between GONE and VISIBLE, then calls okClickChange so the
     * confirm state follows the new selection.
     */
    @OnClick(R.id.iv_customize_check_sun)
    public void sunOclicked() {
        if (imageView7.getVisibility() == View.GONE) {
            imageView7.setVisibility(View.VISIBLE);
        } else {
            imageView7.setVisibility(View.GONE);
        }
        okClickChange();
    }

    @OnClick(R.id.iv_customize_check_mon)
    public void monOclicked() {
        if (imageView1.getVisibility() == View.GONE) {
            imageView1.setVisibility(View.VISIBLE);
        } else {
            imageView1.setVisibility(View.GONE);
        }
        okClickChange();
    }

    @OnClick(R.id.iv_customize_check_tues)
    public void tuesOclicked() {
        if (imageView2.getVisibility() == View.GONE) {
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.GONE);
        }
        okClickChange();
    }


    @OnClick(R.id.iv_customize_check_wed)
    public void wedOclicked() {
        if (imageView3.getVisibility() == View.GONE) {
            imageView3.setVisibility(View.VISIBLE);
        } else {
            imageView3.setVisibility(View.GONE);
        }
        okClickChange();
    }


    @OnClick(R.id.iv_customize_check_tur)
    public void turOclicked() {
        if (imageView4.getVisibility() == View.GONE) {
            imageView4.setVisibility(View.VISIBLE);
        } else {
            imageView4.setVisibility(View.GONE);
        }
        okClickChange();
    }


    @OnClick(R.id.iv_customize_check_fri)
    public void friOclicked() {
        if (imageView5.getVisibility() == View.GONE) {
            imageView5.setVisibility(View.VISIBLE);
        } else {
            imageView5.setVisibility(View.GONE);
        }
        okClickChange();
    }


    @OnClick(R.id.iv_customize_check_std)
    public void stdOclicked() {
        if (imageView6.getVisibility() == View.GONE) {
            imageView6.setVisibility(View.VISIBLE);
        } else {
            imageView6.setVisibility(View.GONE);
        }
        okClickChange();
    }

    /**
     * Only the new-build flow is checked. If none of the seven marks is visible, the confirm text
     * turns grey and the title-bar action is replaced by one that handles only the back icon.
     * Otherwise the text turns orange and the full action is restored. For example, unchecking the
     * last selected day disables confirm, and checking any day enables it again. Each call
     * replaces the previous listener, so the most recent toggle decides the state.
     */
    private void okClickChange(){
        if(from == LinkageNewBuildSetTimeActivity.FROM_NEWBUILD){
            boolean isSelected = false;

            if (imageView1.getVisibility() == View.VISIBLE){
                isSelected = true;
            }
            if (imageView2.getVisibility() == View.VISIBLE){
                isSelected = true;
            }
            if (imageView3.getVisibility() == View.VISIBLE){
                isSelected = true;
            }
            if (imageView4.getVisibility() == View.VISIBLE){
                isSelected = true;
            }
            if (imageView5.getVisibility() == View.VISIBLE){
                isSelected = true;
            }
            if (imageView6.getVisibility() == View.VISIBLE){
                isSelected = true;
            }
            if (imageView7.getVisibility() == View.VISIBLE){
                isSelected = true;
            }

            // Greying the text alone would not stop a tap, so the listener is swapped for one that
            // ignores tv_right.
            if (!isSelected){
                titlebarRightTv.setTextColor(Color.parseColor("#AAAAAA"));
                mCustomTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                finish();
                                break;
                        }
                    }
                });
            }else {
                titlebarRightTv.setTextColor(Color.parseColor("#FF8C00"));
                mCustomTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                finish();
                                break;
                            case R.id.tv_right:
                                okClicked();
                                break;
                        }
                    }
                });
            }
        }
    }






}
