/*
 * Lets the user pick a repeat rule and a time of day for a linkage trigger. It turns them into a
 * five-field cron-style string and a readable description, and stores both in the shared
 * LinkageStatic.linkage before opening the next step. The repeat choice lives in tvFirst's text:
 * initView sets it from the static cronDaysList, the bottom dialog overwrites it, and getCron and
 * getDescription branch on it. tvSecond holds the time as HH:mm and is read by character position.
 * Coming back from the next step clears the stored rules again.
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
import com.norbetro.loock.R;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.model.linkageModel.Inputs;
import com.norbetro.loock.model.linkageModel.RulesAndActions;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 联动定时器界面
 */
public class LinkageIfTiming extends AppCompatActivity {

    @BindView(R.id.linkage_if_timing_titlebar)
    CustomTitlebar mIfTitlebar;

    @BindView(R.id.tv_linkage_if_timing_first)
    TextView tvFirst;
    @BindView(R.id.tv_linkage_if_timing_second)
    TextView tvSecond;
    private String TAG = "LinkageIfTiming";
    /**
     * Accumulator that getCron appends to rather than a local; onResume empties it, so a string
     * built after a resume starts from nothing.
     */
    String cron = "";
    String description = "";
    /**
     * Becomes true when the custom option is picked and false on any fixed option; initView
     * re-reads cronDaysList on later resumes only while it is true.
     */
    private Boolean isCustomize = false;
    private boolean isLabelInit = false;
    /**
     * Created on the first click and reused afterwards; only its content view is rebuilt on each
     * click.
     */
    private Dialog dialog;
    //跳转到 定时器模块
    public static final int FROM_TIMING = 107;


    /**
     * 自定义 的 周期list
     */
    public static List<Integer> cronDaysList;


    /**
     * Only binds views here; the label and title bar work happens in onResume so it is redone
     * after each return from another screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_linkage_if_timing);
        ButterKnife.bind(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Needed because getCron appends to this field; without the reset a second build would
        // carry the previous minutes and hours.
        cron = "";
        // Runs on every resume, so the title bar listener is attached again each time.
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is the request code used when opening LinkageThenActivity from the title bar's
        // right action.
        if (requestCode == LinkageIfActivity.REQUEST_LINKAGE_THEN) {
            gobackInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the static list makes the next instance fall into initView's null branch and
        // show the every-day label.
        cronDaysList = null;
        super.onBackPressed();
    }


    private void initView() {
        mIfTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        // Same reset as onBackPressed, so the left icon and the back key leave the
                        // same state.
                        cronDaysList = null;
                        finish();
                        break;

                    case R.id.tv_right:
                        // Builds the rule from the labels as they are now and writes it to
                        // LinkageStatic.linkage before the next screen opens; the 103 "from" extra
                        // goes to that screen.
                        setInfoData();
                        Intent intent_linkage_then = new Intent(LinkageIfTiming.this, LinkageThenActivity.class);
                        intent_linkage_then.putExtra("from", 103);
                        startActivityForResult(intent_linkage_then, LinkageIfActivity.REQUEST_LINKAGE_THEN);
                        break;
                    default:
                        break;
                }
            }
        });
        // A fixed choice made in the dialog stays on later resumes; the list is applied on the
        // first resume and after a custom pick.
        if (isLabelInit && !isCustomize) return;
        isLabelInit = true;
        if (cronDaysList != null) {
            // Any list of seven days counts as every day; the next two checks need exact order,
            // e.g. [7,6] is the weekend but [6,7] falls through to the day-name list.
            if (cronDaysList.size() ==7){
                //每天
                tvFirst.setText("每天");
            }else if (cronDaysList.size() == 5 &&cronDaysList.get(0) == 1 &&cronDaysList.get(1)== 2&&cronDaysList.get(2)== 3&&cronDaysList.get(3)== 4&&cronDaysList.get(4)== 5    ){
                //工作日
                tvFirst.setText("工作日");
            }else if (cronDaysList.size()==2&&cronDaysList.get(0)==7&&cronDaysList.get(1)==6){
                //周末
                tvFirst.setText("周末");
            }else if (cronDaysList.size() ==0){
                // An empty list maps to the run-once label, which is why getCron's custom branch
                // never sees an empty list from here.
                tvFirst.setText("执行一次");
            }
                else {
                // Example: [7,2,4] gives "周二,周四,周日"; Sunday is only flagged in the loop and
                // appended after it, so it always comes last.
                String dayNames = "";
                int hasSunday = 0;
                for (int i = 0; i < cronDaysList.size(); i++) {
                    if (cronDaysList.get(i) == 7) {
                        hasSunday=1;
                    }if (cronDaysList.get(i) == 1) {

                        dayNames=dayNames+"周一"+",";
                    } if (cronDaysList.get(i) == 2) {

                        dayNames=dayNames+"周二"+",";

                    } if (cronDaysList.get(i) == 3) {

                        dayNames=dayNames+"周三"+",";

                    } if (cronDaysList.get(i) == 4) {
                        dayNames=dayNames+"周四"+",";


                    } if (cronDaysList.get(i) == 5) {

                        dayNames=dayNames+"周五"+",";


                    } if (cronDaysList.get(i) == 6) {

                        dayNames=dayNames+"周六"+",";


                    }
                }
                if (hasSunday==1){
                    dayNames=dayNames+"周日"+",";
                }
                // Drops the trailing comma left by the loop.
                tvFirst.setText(dayNames.substring(0, dayNames.length() - 1));
            }
        } else {
            // With no list at all the screen defaults to every day.
            tvFirst.setText("每天");
        }


    }


    @OnClick(R.id.rl_linkage_if_timing_first)
    public void onRepeatClicked() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.customDialog);
        }
        //获取要展示的布局
        LayoutInflater inflater = (LayoutInflater) LinkageIfTiming.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated anew on each click, so the highlight and listeners below always act on fresh
        // buttons.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                R.layout.dialog_linkage_if_timing, null);
        //设置宽度
        linearLayout.setMinimumWidth(10000);
        Button bt_ones = (Button) linearLayout.findViewById(R.id.bt_timing_ones);
        Button bt_everyday = (Button) linearLayout.findViewById(R.id.bt_timing_everyday);
        Button bt_workday = (Button) linearLayout.findViewById(R.id.bt_timing_workday);
        Button bt_weekday = (Button) linearLayout.findViewById(R.id.bt_timing_weekday);
        Button bt_customize = (Button) linearLayout.findViewById(R.id.bt_timing_customize);

        // Highlights the current choice; any label that is not one of the four fixed ones, such as
        // the custom label or a day-name list, highlights the custom button.
        if (tvFirst.getText().equals("执行一次")) {
            bt_ones.setBackgroundColor(Color.parseColor("#DCDCDC"));
            bt_ones.setTextColor(Color.parseColor("#FF8C00"));
        } else if (tvFirst.getText().equals("每天")) {
            bt_everyday.setBackgroundColor(Color.parseColor("#DCDCDC"));
            bt_everyday.setTextColor(Color.parseColor("#FF8C00"));
        } else if (tvFirst.getText().equals("工作日")) {
            bt_workday.setBackgroundColor(Color.parseColor("#DCDCDC"));
            bt_workday.setTextColor(Color.parseColor("#FF8C00"));
        } else if (tvFirst.getText().equals("周末")) {
            bt_weekday.setBackgroundColor(Color.parseColor("#DCDCDC"));
            bt_weekday.setTextColor(Color.parseColor("#FF8C00"));
        } else {
            bt_customize.setBackgroundColor(Color.parseColor("#DCDCDC"));
            bt_customize.setTextColor(Color.parseColor("#FF8C00"));
        }


        bt_ones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the flag lets initView's guard keep this fixed label on later resumes
                // instead of rebuilding it from cronDaysList.
                isCustomize = false;
                tvFirst.setText("执行一次");
                dialog.dismiss();
            }
        });
        bt_everyday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCustomize = false;
                tvFirst.setText("每天");
                dialog.dismiss();
            }
        });
        bt_workday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCustomize = false;
                tvFirst.setText("工作日");
                dialog.dismiss();
            }
        });
        bt_weekday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCustomize = false;
                tvFirst.setText("周末");
                dialog.dismiss();
            }
        });
        bt_customize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvFirst.setText("自定义");
                dialog.dismiss();
                Intent intent = new Intent(LinkageIfTiming.this, LinkageCustomizeCheckActivity.class);
                // The extra is added only when a custom set was picked before; the flag is set
                // after this check, so the first custom pick sends none.
                if (isCustomize) intent.putExtra("isCustomize", 1);

                isCustomize = true;
                intent.putExtra("from", FROM_TIMING);
                // Started without a result; on return onResume runs initView, and since
                // isCustomize is now true the label is rebuilt from cronDaysList.
                startActivity(intent);
            }
        });

        // Anchors the window at the bottom with these offsets before the content is set and the
        // dialog shown.
        WindowManager.LayoutParams mWindowAttributes = dialog.getWindow().getAttributes();
        mWindowAttributes.x = 0;
        mWindowAttributes.y = -1000;
        mWindowAttributes.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(mWindowAttributes);
        dialog.setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    @OnClick(R.id.rl_linkage_if_timing_second)
    public void onTimeCilcked() {
        // Expects tvSecond to read HH:mm: "08:30" gives [8, 30]; any other layout breaks the
        // substrings or the parse.
        int[] values = new int[2];
        String time = tvSecond.getText().toString();
        values[0] = Integer.valueOf(time.substring(0, 2));
        values[1] = Integer.valueOf(time.substring(3, 5));

        new LinkageTimePickerDialog.Builder(this, values, 1)
                .setOnTimeSelectedListener(new LinkageTimePickerDialog.OnTimeSelectedListener() {

                    @Override
                    public void onTimeSelected(int[] values) {
                        // Pads single digits so the label keeps its fixed positions for later
                        // parsing, e.g. 7 and 5 become "07:05".
                        String hour = values[0] < 10 ? "0" + values[0] : values[0] + "";
                        String minute = values[1] < 10 ? "0" + values[1] : values[1] + "";
                        hour = hour + ":";
                        // Reuses the minute variable to hold the whole "HH:mm" text.
                        minute = hour + minute;
                        tvSecond.setText(minute);
                    }
                }).create().show();

    }

    /**
     * Writes one rule with a single timeString input holding the cron string, and the description
     * with a "如果" prefix, into the shared linkage object.
     */
    private void setInfoData() {
        String cron = getCron();
        String description = "如果" + getDescription();
        //定时器
        List<RulesAndActions> actions = new ArrayList<>();
        RulesAndActions action = new RulesAndActions();
        action.setIdentifier("general.notify.schedule");
        List<Inputs> values = new ArrayList<>();
        Inputs value = new Inputs();
        value.setKey("timeString");
        value.setValue(cron);
        values.add(value);
        action.setInputs(values);
        actions.add(action);
        // Replaces any rules already on the linkage with this one-item list.
        LinkageStatic.linkage.setRules(actions);
        LinkageStatic.linkage.setDescription(description);


    }


    /**
     * Result fields are minute, hour, day, month, weekday, e.g. 08:30 every day gives "30 08 * *
     * *".
     */
    private String getCron() {
        StringBuilder sb = new StringBuilder(tvSecond.getText());
        String hours = sb.substring(0, 2);
        String minute = sb.substring(3, 5);
        cron = cron + minute;
        cron = cron + " ";
        cron = cron + hours;
        // For run once, the date is today unless the picked time is not later than now. Example:
        // at 14:20 a pick of 09:00 or 14:20 uses tomorrow, while 14:21 uses today.
        if (tvFirst.getText().equals("执行一次")) {
            long nowMillis = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(nowMillis);

            String dt = format.format(date);
            MyLogger.ddLog(TAG).e("时间" + dt);
            String mm = dt.substring(14, 16);
            String hh = dt.substring(11, 13);
            MyLogger.ddLog(TAG).e("mm" + mm);
            MyLogger.ddLog(TAG).e("hh" + hh);
            String yy = dt.substring(0, 4);
            String MM = dt.substring(5, 7);
            String dd = dt.substring(8, 10);
            int hoursI = Integer.parseInt(hours);
            if (hoursI < Integer.parseInt(hh)) {
                // Tomorrow is found by adding 24 hours of milliseconds to now and formatting that
                // date.
                long nextDayMillis = nowMillis + (24 * 60 * 60 * 1000);
                Date SndDate = new Date(nextDayMillis);
                String dtNext = format.format(SndDate);
                MyLogger.ddLog(TAG).e("第二天时间" + dtNext);
                String D_yy = dtNext.substring(0, 4);
                String D_MM = dtNext.substring(5, 7);
                String D_dd = dtNext.substring(8, 10);
                cron = cron + " " + D_dd + " " + D_MM + " * ";
            } else if (hoursI == Integer.parseInt(hh)) {
                // An equal minute counts as already passed and moves to tomorrow.
                if (Integer.parseInt(minute) <= Integer.parseInt(mm)) {
                    long nextDayMillis = nowMillis + (24 * 60 * 60 * 1000);
                    Date SndDate = new Date(nextDayMillis);
                    String dtNext = format.format(SndDate);
                    MyLogger.ddLog(TAG).e("第二天时间" + dtNext);
                    String D_yy = dtNext.substring(0, 4);
                    String D_MM = dtNext.substring(5, 7);
                    String D_dd = dtNext.substring(8, 10);
                    cron = cron + " " + D_dd + " " + D_MM + " *";
                } else {
                    cron = cron + " " + dd + " " + MM + " *";
                }
            } else {
                cron = cron + " " + dd + " " + MM + " *";
            }


            MyLogger.ddLog(TAG).e("cron" + cron);
        } else if (tvFirst.getText().equals("每天")) {
            cron = cron + " " + "*" + " " + "*" + " " + "*";
        } else if (tvFirst.getText().equals("工作日")) {
            // Weekdays here use 1 = Sunday, so 2 to 6 are Monday to Friday.
            cron = cron + " " + "*" + " " + "*" + " " + "2,3,4,5,6";
        } else if (tvFirst.getText().equals("周末")) {
            // 1 and 7 are Sunday and Saturday in the same numbering.
            cron = cron + " " + "*" + " " + "*" + " " + "1,7";
        } else {
            // Custom days are stored in cronDaysList as 1 = Monday to 7 = Sunday, so they are
            // converted to the 1 = Sunday numbering of the fixed choices above.
            String cronDays = "";
            // Example: [1,3,7] (Monday, Wednesday, Sunday) becomes "2,4,1".
            for (int i = 0; i < cronDaysList.size(); i++) {
                cronDays = cronDays + String.valueOf(cronDaysList.get(i) % 7 + 1);
                cronDays = cronDays + ",";
            }
            // Drops the trailing comma; a list reaching here holds at least one day, since an
            // empty one shows the run-once label instead.
            cronDays = cronDays.substring(0, cronDays.length() - 1);
            cron = cron + " " + "*" + " " + "*" + " " + cronDays;


        }

        return cron;
    }


    /**
     * Follows the same branches as getCron and returns text for people: a month and day for run
     * once, a day rule otherwise, each followed by the time.
     */
    private String getDescription() {

        StringBuilder sb = new StringBuilder(tvSecond.getText());
        String hours = sb.substring(0, 2);
        String minute = sb.substring(3, 5);
        if (tvFirst.getText().equals("执行一次")) {
            long nowMillis = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(nowMillis);

            String dt = format.format(date);
            String mm = dt.substring(14, 16);
            String hh = dt.substring(11, 13);
            String yy = dt.substring(0, 4);
            String MM = dt.substring(5, 7);
            String dd = dt.substring(8, 10);
            int hoursI = Integer.parseInt(hours);
            // Uses the same rollover rule as getCron, so the shown date matches the day and month
            // put into the cron string.
            if (hoursI < Integer.parseInt(hh)) {
                long nextDayMillis = nowMillis + (24 * 60 * 60 * 1000);
                Date SndDate = new Date(nextDayMillis);
                String dtNext = format.format(SndDate);
                MyLogger.ddLog(TAG).e("第二天时间" + dtNext);
                String D_yy = dtNext.substring(0, 4);
                String D_MM = dtNext.substring(5, 7);
                String D_dd = dtNext.substring(8, 10);
                // Example: "05月14日 09:00".
                description = D_MM+"月"+ D_dd+"日"+" "+hours+":"+minute;

            } else if (hoursI == Integer.parseInt(hh)) {
                if (Integer.parseInt(minute) <= Integer.parseInt(mm)) {
                    long nextDayMillis = nowMillis + (24 * 60 * 60 * 1000);
                    Date SndDate = new Date(nextDayMillis);
                    String dtNext = format.format(SndDate);
                    MyLogger.ddLog(TAG).e("第二天时间" + dtNext);
                    String D_yy = dtNext.substring(0, 4);
                    String D_MM = dtNext.substring(5, 7);
                    String D_dd = dtNext.substring(8, 10);
                    description = D_MM+"月"+ D_dd+"日"+" "+hours+":"+minute;
                } else {
                    description = MM+"月"+ dd+"日"+" "+hours+":"+minute;
                }
            } else {
                description = MM+"月"+ dd+"日"+" "+hours+":"+minute;
            }



        } else if (tvFirst.getText().equals("每天")) {
            description = "每天"+" "+hours+":"+minute;
        } else if (tvFirst.getText().equals("工作日")) {
            description = "每周一到周五"+" "+hours+":"+minute;
        } else if (tvFirst.getText().equals("周末")) {
            description = "每周六到周日"+" "+hours+":"+minute;
        } else {

            // Example: [1,3,7] gives "一,三," in the loop, then "日," is appended, and the result is
            // "每周一,三,日 08:30".
            String dayNames = "";
            int hasSunday = 0;
            for (int i = 0; i < cronDaysList.size(); i++) {
                if (cronDaysList.get(i) == 7) {
                    hasSunday=1;
                }else if (cronDaysList.get(i) == 1) {

                    dayNames=dayNames+"一";
                }else if (cronDaysList.get(i) == 2) {

                    dayNames=dayNames+"二";

                } else if (cronDaysList.get(i) == 3) {

                    dayNames=dayNames+"三";

                } else if (cronDaysList.get(i) == 4) {
                    dayNames=dayNames+"四";


                } else if (cronDaysList.get(i) == 5) {

                    dayNames=dayNames+"五";


                } else if (cronDaysList.get(i) == 6) {

                    dayNames=dayNames+"六";


                }




                // 周日在末尾单独追加，这里不加分隔符
                if (cronDaysList.get(i) != 7) {
                    dayNames=dayNames+",";
                }
            }
            // Sunday is appended last whatever its place in the list.
            if (hasSunday==1){
                dayNames=dayNames+"日"+",";
            }
            description = "每周"+dayNames.substring(0, dayNames.length() - 1)+" "+hours+":"+minute;
        }
        return description;
    }

    /**
     * Runs for this request code whatever the result, dropping the rules setInfoData wrote before
     * the launch; the description stays set.
     */
    private void gobackInfo() {


        LinkageStatic.linkage.setRules(null);
    }


}
