/*
 * Lets the user edit the time window and repeat rule of the shared linkage period held in
 * LinkageStatic.linkage. On every resume, initData copies the period's begin and end strings and
 * its type and valid days into three text views, and onResume then puts back begin and end times
 * already on screen. A bottom repeat dialog and two time pickers change only the shown text and
 * the daysPeriod label; each picker calls reviseTimeView so the other time moves one minute away
 * and the end stays after the begin. The title bar's right action runs setData, which rejects an
 * end not after the begin and otherwise writes times and repeat type back to the shared period.
 */
package com.norbetro.loock.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.liangmutian.mypicker.LinkageTimePickerDialog;
import com.google.gson.Gson;
import com.norbetro.loock.R;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.model.linkageModel.Period;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class LinkageNewBuildSetTimeActivity extends AppCompatActivity {

    @BindView(R.id.linkage_new_build_titlebar)
    CustomTitlebar mTitlebar;

    @BindView(R.id.tv_linkage_new_build_set_time_first)
    TextView textRepeat;

    @BindView(R.id.tv_new_build_set_time_second)
    TextView textBeginTime;

    @BindView(R.id.tv_new_build_set_time_third)
    TextView textEndTime;

    private String TAG = "LinkageNewBuildSetTimeActivity";

    /**
     * Sent as the "from" extra when the customize screen is opened from the repeat dialog.
     */
    public static final int FROM_NEWBUILD = 106;

    /**
     * Read from the "fromWhere" intent extra; 108 makes a successful save open
     * LinkageReviseActivity, and any other value makes it finish this screen.
     */
    private int fromWhere = 0;
    /**
     * Created on the first repeat click and reused after that; its content is replaced with a
     * freshly inflated layout each time it opens.
     */
    private Dialog dialog;

    /**
     * Set once the custom option has been picked; a later custom pick then sends isCustomize=1,
     * and any preset pick clears it.
     */
    private Boolean isCustomize = false;

    /**
     * True once the times have been shown from the shared period; later resumes keep the shown times.
     */
    private boolean timesShown = false;

    /**
     * Repeat label that setData reads to choose the period type and valid days; it is set by
     * initData and by the preset buttons.
     */
    String daysPeriod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

        setContentView(R.layout.activity_linkage_new_build_set_time);
        // Must follow setContentView, because the binding looks the views up in the content set
        // there and also wires the three row click handlers.
        ButterKnife.bind(this);

        // Falls back to 0 when the extra is absent, which takes the plain finish path on save.
        fromWhere = getIntent().getIntExtra("fromWhere",0);
    }

    /**
     * The repeat rule is rebuilt from the shared period on every resume, so edits made on screens
     * started from here show up on return; unsaved begin and end times are kept.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Read before initData replaces both texts with the times stored in the period.
        String shownBegin = textBeginTime.getText().toString();
        String shownEnd = textEndTime.getText().toString();
        initView();
        initData();
        // On the first resume the period's times stay; on later resumes the user's unsaved picks
        // come back.
        if (timesShown) {
            textBeginTime.setText(shownBegin);
            textEndTime.setText(shownEnd);
        }
        timesShown = true;
    }

    private void initView() {
        mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // The left icon leaves without writing anything; the right text tries to save.
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        // A false result means nothing was written to the period, so the screen
                        // stays open with an error dialog.
                        if (setData()) {
                            if (fromWhere == 108){
                                Intent intent = new Intent(LinkageNewBuildSetTimeActivity.this,LinkageReviseActivity.class);
                                intent.putExtra("fromWhere",fromWhere);
                                startActivity(intent);
                            }else {
                                finish();
                            }

                        } else {
                            DialogUtils dialogUtils = new DialogUtils(LinkageNewBuildSetTimeActivity.this);
                            dialogUtils.setTitle("时间设置有误，请重新设置");
                            dialogUtils.setTitleTextSize(16);
                            dialogUtils.setOkBtnText("确定");

                            // The OK listener adds nothing beyond the dialog's own handling.
                            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                @Override
                                public void onOKClicked() {

                                }
                            });

                            dialogUtils.show();
                        }
                        break;
                }
            }
        });
    }

    private void initData() {
        // LinkageStatic.linkage and its period are dereferenced directly, so both must be set
        // before this screen resumes.
        int type = LinkageStatic.linkage.getPeriod().getType();
        String beginTime = LinkageStatic.linkage.getPeriod().getBegin();
        String endTime = LinkageStatic.linkage.getPeriod().getEnd();
        List<Integer> daysList = LinkageStatic.linkage.getPeriod().getValid_days();

        StringBuilder stringBuilderBegin = new StringBuilder(beginTime);
        StringBuilder stringBuilderEnd = new StringBuilder(endTime);

        // Begin and end are digit strings whose first four characters are hour and minute, e.g.
        // "083000" is shown as "08:30"; a string shorter than four characters throws here.
        textBeginTime.setText(stringBuilderBegin.substring(0, 2) + ":" +stringBuilderBegin.substring(2, 4));
        textEndTime.setText(stringBuilderEnd.substring(0, 2) + ":" + stringBuilderEnd.substring(2, 4));

        // Type 1 means every day whatever valid_days holds; other types are matched on the exact
        // day list, with 1 to 7 standing for Monday to Sunday.
        if (type == 1) {
            textRepeat.setText("每天");
            daysPeriod = "每天";
        } else {
            // The order matters: [7, 6] is not read as weekend and falls through to the custom
            // branch, shown as "周日,周六".
            if (daysList.size() == 2 && daysList.get(0) == 6 && daysList.get(1) == 7) {
                textRepeat.setText("周末");
                daysPeriod = "周末";
            } else if (daysList.size() == 5 && daysList.get(0) == 1
                    && daysList.get(1) == 2 && daysList.get(2) == 3 && daysList.get(3) == 4 && daysList.get(4) == 5) {
                textRepeat.setText("工作日");
                daysPeriod = "工作日";
            } else if (daysList.size() == 7) {
                textRepeat.setText("每天");
                daysPeriod = "每天";
            } else {
                // For example, [1, 3] builds "周一,周三," and the last comma is trimmed to "周一,周三";
                // values outside 1 to 7 add nothing, and an empty list makes the trim throw.
                daysPeriod = "自定义";
                String daysStr = "";
                for (int i = 0; i < daysList.size(); i++) {
                    if (daysList.get(i) == 1) {
                        daysStr += "周一,";
                    }
                    if (daysList.get(i) == 2) {
                        daysStr += "周二,";
                    }
                    if (daysList.get(i) == 3) {
                        daysStr += "周三,";
                    }
                    if (daysList.get(i) == 4) {
                        daysStr += "周四,";
                    }
                    if (daysList.get(i) == 5) {
                        daysStr += "周五,";
                    }
                    if (daysList.get(i) == 6) {
                        daysStr += "周六,";
                    }
                    if (daysList.get(i) == 7) {
                        daysStr += "周日,";
                    }
                }
                textRepeat.setText(daysStr.substring(0, daysStr.length()-1));
            }
        }
    }

    @OnClick(R.id.rl_linkage_new_build_set_time_repeat)
    public void onRepeatClicked() {
        if (dialog == null) dialog = new Dialog(this, R.style.customDialog);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout myLayout = (LinearLayout) inflater.inflate(R.layout.dialog_linkage_new_build_time_repeat, null);
        // A minimum far wider than any screen makes the sheet take the full width the dialog
        // window allows.
        myLayout.setMinimumWidth(10000);

        Button buttonEveryDay = myLayout.findViewById(R.id.bt_time_everyday);
        Button buttonWorkDay = myLayout.findViewById(R.id.bt_time_workday);
        Button buttonEveryWeek = myLayout.findViewById(R.id.bt_time_everyweek);
        Button buttonCustomize = myLayout.findViewById(R.id.bt_time_customize);

        // The highlighted button marks the current choice; any other text, including a listed day
        // set, highlights the custom button.
        if (textRepeat.getText().equals("每天")) {
            buttonEveryDay.setBackgroundColor(Color.parseColor("#DCDCDC"));
            buttonEveryDay.setTextColor(Color.parseColor("#FF8C00"));
        } else if (textRepeat.getText().equals("工作日")) {
            buttonWorkDay.setBackgroundColor(Color.parseColor("#DCDCDC"));
            buttonWorkDay.setTextColor(Color.parseColor("#FF8C00"));
        } else if (textRepeat.getText().equals("周末")) {
            buttonEveryWeek.setBackgroundColor(Color.parseColor("#DCDCDC"));
            buttonEveryWeek.setTextColor(Color.parseColor("#FF8C00"));
        } else {
            buttonCustomize.setBackgroundColor(Color.parseColor("#DCDCDC"));
            buttonCustomize.setTextColor(Color.parseColor("#FF8C00"));
        }


        buttonEveryDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a preset clears the custom flag, so the next custom pick opens the
                // customize screen without the isCustomize extra.
                isCustomize = false;
                textRepeat.setText("每天");
                daysPeriod = "每天";
                dialog.dismiss();
            }
        });

        buttonWorkDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCustomize = false;
                textRepeat.setText("工作日");
                daysPeriod = "工作日";
                dialog.dismiss();
            }
        });

        buttonEveryWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCustomize = false;
                textRepeat.setText("周末");
                daysPeriod = "周末";
                dialog.dismiss();
            }
        });

        buttonCustomize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label lasts only until the next resume, when initData rebuilds the repeat
                // text from the period as the customize screen left it.
                textRepeat.setText("自定义");
                daysPeriod = "工作日";
                dialog.dismiss();

                Intent intent = new Intent(LinkageNewBuildSetTimeActivity.this,LinkageCustomizeCheckActivity.class);
                // The flag is tested before it is set below, so only the second and later custom
                // picks carry the extra.
                if (isCustomize) {
                    intent.putExtra("isCustomize", 1);
                }
                isCustomize = true;
                intent.putExtra("from", FROM_NEWBUILD);
                startActivity(intent);
            }
        });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;//设置Dialog距离底部的距离

        // The dialog is anchored to the bottom, and its attributes are applied before the content
        // is set and the dialog shown.
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setContentView(myLayout);//将布局设置给Dialog
        dialog.setCanceledOnTouchOutside(true);//点击对话框以外的区域可关闭

        dialog.show();//显示对话框
    }

    @OnClick(R.id.rl_linkage_new_build_set_time_second)
    public void onBeginTimeClicked() {
        int[] timeList = new int[2];
        String beginTimeStr = textBeginTime.getText().toString();
        // Hour and minute come from fixed positions of the "HH:mm" text, so every writer of these
        // views must keep that zero-padded form.
        timeList[0] = Integer.valueOf(beginTimeStr.substring(0, 2));
        timeList[1] = Integer.valueOf(beginTimeStr.substring(3, 5));

        new LinkageTimePickerDialog.Builder(this, timeList, 1).setOnTimeSelectedListener(new LinkageTimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int[] timeSelected) {
                // A begin of 23:59 becomes 23:58, so one later minute is still left for the end
                // time.
                if (timeSelected[0] == 23 && timeSelected[1] == 59) {
                    timeSelected[1] = 58;
                }
                String time;
                // Zero padding keeps the "HH:mm" layout that the substring parsing here and in
                // setData relies on.
                if (timeSelected[0] < 10) {
                    time = "0"+String.valueOf(timeSelected[0])+":";
                } else {
                    time = String.valueOf(timeSelected[0])+":";
                }
                if (timeSelected[1] < 10) {
                    time = time + "0" + String.valueOf(timeSelected[1]);
                } else {
                    time = time + String.valueOf(timeSelected[1]);
                }
                textBeginTime.setText(time);
                // The same array is passed on after formatting; reviseTimeView may change it in
                // place to build the adjusted end time.
                reviseTimeView(timeSelected, textEndTime, 1);

            }

        }).create().show();
    }

    @OnClick(R.id.rl_new_build_set_time_third)
    public void onEndTimeClicked() {
        int[] timeList = new int[2];
        String endTimeStr = textEndTime.getText().toString();
        timeList[0] = Integer.valueOf(endTimeStr.substring(0, 2));
        timeList[1] = Integer.valueOf(endTimeStr.substring(3, 5));

        new LinkageTimePickerDialog.Builder(this, timeList, 2).setOnTimeSelectedListener(new LinkageTimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int[] timeSelected) {
                // An end of 00:00 becomes 00:01, so one earlier minute is still left for the begin
                // time.
                if (timeSelected[0] == 0 && timeSelected[1] == 0) {
                    timeSelected[1] = 1;
                }
                String time;
                if (timeSelected[0] < 10) {
                    time = "0"+String.valueOf(timeSelected[0])+":";
                } else {
                    time = String.valueOf(timeSelected[0]) + ":";
                }
                if (timeSelected[1] < 10) {
                    time = time + "0"+String.valueOf(timeSelected[1]);
                } else {
                    time = time + String.valueOf(timeSelected[1]);
                }

                textEndTime.setText(time);
                reviseTimeView(timeSelected, textBeginTime, 2);
            }

        }).create().show();
    }

    /**
     * Builds the period's begin and end strings from the shown texts, checks their order, then
     * writes the times and repeat data; it returns whether the save happened.
     */
    private boolean setData() {
        Period period = LinkageStatic.linkage.getPeriod();
        StringBuilder stringBuilderBegin = new StringBuilder(textBeginTime.getText());
        StringBuilder stringBuilderEnd = new StringBuilder(textEndTime.getText());
        // For example, "08:30" becomes "083000", and 173000 > 83000 holds as integers because both
        // strings have six digits in the same layout.
        String beginStr = stringBuilderBegin.substring(0, 2) + stringBuilderBegin.substring(3, 5) + "00";
        String endStr = stringBuilderEnd.substring(0, 2) + stringBuilderEnd.substring(3,5) + "00";
        // Equal times are rejected as well as an end before the begin.
        if (Integer.valueOf(endStr) <= Integer.valueOf(beginStr)) {
            return false;
        }
        period.setBegin(beginStr);
        period.setEnd(endStr);

        // Every day sets only the type; workdays and weekend also replace valid_days; custom keeps
        // valid_days as the customize screen left them and sets only type 2.
        if (daysPeriod.equals("每天")) {
            period.setType(1);
        } else if (daysPeriod.equals("工作日")) {
            period.setType(2);
            List<Integer> list = new ArrayList<>();
            list.add(1);
            list.add(2);
            list.add(3);
            list.add(4);
            list.add(5);

            period.setValid_days(list);
        } else if (daysPeriod.equals("周末")) {
            period.setType(2);
            List<Integer> list = new ArrayList<>();
            list.add(6);
            list.add(7);
            period.setValid_days(list);
        } else if (daysPeriod.equals("自定义")) {
            period.setType(2);
        }
        // The period is the same object read at the start of this method, so this stores it back
        // on the shared linkage.
        LinkageStatic.linkage.setPeriod(period);

        MyLogger.ddLog(TAG).e("打印Linkage前..."+new Gson().toJson(LinkageStatic.linkage.getPeriod()));

        return true;
    }

    // Moves the other time one minute past the selected one so the end time stays after the begin time
    private void reviseTimeView(int[] timeSelected, TextView view, int pickedField) {
        String str = view.getText().toString();
        int[] timeList = new int[2];

        // Hour and minute of the other view are read from fixed positions of its "HH:mm" text.
        if (str.substring(0).equals("0")) {
            timeList[0] = Integer.parseInt(str.substring(1));
        } else {
            timeList[0] = Integer.parseInt(str.substring(0, 2));
        }
        if (str.substring(3).equals("0")) {
            timeList[1] = Integer.parseInt(str.substring(4));
        } else {
            timeList[1] = Integer.parseInt(str.substring(3, 5));
        }

        // A begin pick later than the end moves the end to one minute after the begin, e.g. begin
        // 10:59 with end 10:30 gives an end of 11:00. Equal times move nothing and are later
        // rejected by setData.
        if (pickedField == 1) {
            if (timeSelected[0] > timeList[0]) {
                if (timeSelected[1] != 59) {
                    timeSelected[1] = timeSelected[1] + 1;
                } else {
                    timeSelected[0] = timeSelected[0] + 1;
                    timeSelected[1] = 0;
                }
                reviseTime(timeSelected, view);
            } else if (timeSelected[0] == timeList[0] && timeSelected[1] > timeList[1]) {
                if (timeSelected[1] != 59) {
                    timeSelected[1] = timeSelected[1] + 1;
                } else {
                    timeSelected[0] = timeSelected[0] + 1;
                    timeSelected[1] = 0;
                }
                reviseTime(timeSelected, view);
            }
        } else {
            // An end pick earlier than the begin moves the begin to one minute before the end,
            // e.g. end 09:00 with begin 09:20 gives a begin of 08:59; the 23:58 and 00:01 clamps
            // keep these results within a day.
            if (timeSelected[0] < timeList[0]) {
                if (timeSelected[1] != 0) {
                    timeSelected[1] = timeSelected[1] - 1;
                } else {
                    timeSelected[0] = timeSelected[0] - 1;
                    timeSelected[1] = 59;
                }
                reviseTime(timeSelected, view);
            } else if (timeSelected[0] == timeList[0] && timeSelected[1] < timeList[1]) {
                if (timeSelected[1] != 0) {
                    timeSelected[1] = timeSelected[1] - 1;
                } else {
                    timeSelected[0] = timeSelected[0] - 1;
                    timeSelected[1] = 59;
                }
                reviseTime(timeSelected, view);
            }
        }
    }

    /**
     * Formats with the same zero padding as the picker callbacks, so the adjusted view can still
     * be parsed by position.
     */
    private void reviseTime(int[] timeSelected, TextView view) {
        String time;
        if (timeSelected[0] < 10) {
            time = "0"+String.valueOf(timeSelected[0])+":";
        } else {
            time = String.valueOf(timeSelected[0]) + ":";
        }
        if (timeSelected[1] < 10) {
            time = time + "0"+String.valueOf(timeSelected[1]);
        } else {
            time = time + String.valueOf(timeSelected[1]);
        }

        view.setText(time);
    }

}
