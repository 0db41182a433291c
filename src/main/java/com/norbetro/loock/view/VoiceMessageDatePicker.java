/*
 * Builds a year, month and day wheel picker from three NumberPickerView wheels in an inflated
 * layout, covering dates from today into the following month. Construction runs init, which
 * captures today into currentYMD and builds the year labels, then sets each wheel's index range
 * and attaches scroll listeners. Wheel values are zero-based indexes into the label arrays, so day
 * 15 is index 14. While a wheel scrolls, its listener adjusts the other wheels and reports the
 * joined labels of all three to the registered listener.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.GregorianCalendar;

import com.norbetro.loock.R;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.MyLogger;

public class VoiceMessageDatePicker extends LinearLayout {

    public static final String TAG = "VoiceMessageDatePicker";

    /**
     * Today's year, month and day as strings from DateUtils, written by the generate methods and
     * parsed with Integer.parseInt wherever a wheel range is computed.
     */
    private String[] currentYMD = new String[3];

    private NumberPickerView picker_year;
    private NumberPickerView picker_month;
    private NumberPickerView picker_date;
    /**
     * Year labels: one entry, or two when today is in December, as allocated by
     * generateYearMonthDate_MONTH.
     */
    private String[] years;

    /**
     * Thirteen labels. Indexes 0 to 11 are 1月 through 12月, and index 12 is a second 1月 for January
     * of the next year, reachable only when the month range reaches index 12, that is in December.
     */
    private String[] months = new String[]{"1月",
            "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月","1月"};

    /**
     * Index is day minus one. Shorter months are handled by lowering the wheel's maximum index,
     * not by changing this array.
     */
    private String[] days = new String[]{"1日",
            "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日",
            "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日",
            "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日",
            "27日", "28日", "29日", "30日", "31日"};


    public VoiceMessageDatePicker(Context context) {
        super(context);
        init();
    }

    public VoiceMessageDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceMessageDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Called directly from every scroll callback with no null check, so setListener must run
     * before the user can scroll a wheel.
     */
    private IVoiceMessageDatePickerListener listener;

    public void setListener(IVoiceMessageDatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the date captured when the view was built, not the wheels' current selection.
     */
    public String getCurDate(){
        return currentYMD[0] + "年" + currentYMD[1] + "月" + currentYMD[2] + "日";


    }


    /**
     * Order matters: the generate step fills years and currentYMD, which initPicker_MONTH reads to
     * size the wheels. The layout is inflated without a parent and then added, so the explicit
     * MATCH_PARENT params are what size it.
     */
    public void init() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.voice_message_date_picker, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        addView(v);

        generateYearMonthDate_MONTH();
        initPicker_MONTH();

    }

    /**
     * 分年份显示的逻辑
     */
    public void generateYearMonthDate_YEAR() {

        // Writes into the existing years array without allocating it, so years must already hold
        // at least two slots before this runs.
        currentYMD[0] = DateUtils.getYearFromNumm(System.currentTimeMillis());
        years[0] = currentYMD[0] + "年";
        years[1] = Integer.parseInt(currentYMD[0]) + 1 + "年";
        currentYMD[1] = DateUtils.getMonthFromNumm(System.currentTimeMillis());
        currentYMD[2] = DateUtils.getDateFromNumm(System.currentTimeMillis());

    }

    /**
     * 分年份显示的逻辑
     */

    public void initPicker_YEAR() {
        picker_year = findViewById(R.id.picker_year);
        picker_month = findViewById(R.id.picker_month);
        picker_date = findViewById(R.id.picker_date);


        picker_year.setDisplayedValues(years);
        picker_month.setDisplayedValues(months);
        picker_date.setDisplayedValues(days);

        // Two years are offered. The month wheel runs from the current month's index to 11: if the
        // month is 3, the range is 2..11.
        setData(picker_year, 0, 1, 0);
        setData(picker_month, (Integer.parseInt(currentYMD[1]) - 1), 11, Integer.parseInt(currentYMD[1]) - 1);

        // Unlike initPicker_MONTH, no leap-year check is made here, so February always ends at
        // index 27.
        int monthType = whichMonth(Integer.parseInt(currentYMD[1]) - 1);
        int lastDayIndex;
        if (monthType == 1) {
            lastDayIndex = 30;
        } else {
            if (monthType == 3) {
                lastDayIndex = 27;
            } else {
                lastDayIndex = 29;
            }
        }

        setData(picker_date, (Integer.parseInt(currentYMD[2]) - 1), lastDayIndex, Integer.parseInt(currentYMD[2]) - 1);

        picker_date.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
                listener.pickerScrolling(picker_year.getContentByCurrValue() +
                        picker_month.getContentByCurrValue() +
                        picker_date.getContentByCurrValue());
            }
        });

        picker_year.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

                // In the first year, months before the current one are excluded, and days before
                // today only when the current month is selected. In the second year every month
                // and day is open.
                if (picker_year.getValue() == 0) {

                    picker_month.setMinValue(Integer.parseInt(currentYMD[1]) - 1);
                    picker_month.setMaxValue(11);
                    if (picker_month.getValue() == Integer.parseInt(currentYMD[1]) - 1) {
                        picker_date.setMinValue(Integer.parseInt(currentYMD[2]) - 1);
                    } else {
                        picker_date.setMinValue(0);
                    }
                } else {
                    picker_month.setMinValue(0);
                    picker_month.setMaxValue(11);
                    picker_date.setMinValue(0);
                }

                // The day maximum follows the selected month: index 30 for long months, 29 for
                // other months, 27 for February.
                int monthType = whichMonth(picker_month.getValue());
                if (monthType == 1) {
                    picker_date.setMaxValue(30);
                } else {
                    if (monthType == 2) {
                        picker_date.setMaxValue(29);
                    } else {
                        picker_date.setMaxValue(27);
                    }
                }

                listener.pickerScrolling(picker_year.getContentByCurrValue() +
                        picker_month.getContentByCurrValue() +
                        picker_date.getContentByCurrValue());


            }
        });


        picker_month.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

                int monthType = whichMonth(picker_month.getValue());
                // Only the current month of the first year starts the day wheel at today. Any
                // other combination starts at index 0.
                if ((picker_year.getValue() == 0) && (picker_month.getValue() == Integer.parseInt(currentYMD[1]) - 1)) {
                    picker_date.setMinValue(Integer.parseInt(currentYMD[2]) - 1);
                } else {
                    picker_date.setMinValue(0);
                }
                if (monthType == 1) {
                    picker_date.setMaxValue(30);
                } else if (monthType == 2) {
                    picker_date.setMaxValue(29);
                } else if (monthType == 3) {
                    picker_date.setMaxValue(27);
                }

                listener.pickerScrolling(picker_year.getContentByCurrValue() +
                        picker_month.getContentByCurrValue() +
                        picker_date.getContentByCurrValue());

            }
        });

    }

    /**
     * 分月份显示逻辑
     */
    public void generateYearMonthDate_MONTH() {
        long dateNoew;
        dateNoew = System.currentTimeMillis();
        // Logs today's date in the yyyy - MM - dd pattern through DateUtils.
        MyLogger.ddLog(TAG).i("generateYearMonthDate_MONTH :" + DateUtils.getCalendarDate(dateNoew).getDateFormat("yyyy - MM - dd"));
        currentYMD[0] = DateUtils.getYearFromNumm(dateNoew);
        currentYMD[1] = DateUtils.getMonthFromNumm(dateNoew);
        currentYMD[2] = DateUtils.getDateFromNumm(dateNoew + 60 * 60 * 24 * 1000);
        currentYMD[2] = DateUtils.getDateFromNumm(dateNoew);

        // A second year label is needed only in December, because the month wheel's second choice
        // is then January of the next year.
        if (currentYMD[1].equals("12")) {
            MyLogger.ddLog(TAG).i("现在在12月");
            years = new String[2];
            years[0] = currentYMD[0] + "年";
            years[1] = Integer.parseInt(currentYMD[0]) + 1 + "年";
        } else {
            MyLogger.ddLog(TAG).i("现在不在12月");
            years = new String[1];
            years[0] = currentYMD[0] + "年";
        }
    }

    /**
     * 分月份显示逻辑
     */
    public void initPicker_MONTH() {
        picker_year = findViewById(R.id.picker_year);
        picker_month = findViewById(R.id.picker_month);
        picker_date = findViewById(R.id.picker_date);

        picker_year.setDisplayedValues(years);
        picker_month.setDisplayedValues(months);
        picker_date.setDisplayedValues(days);

        // Year range is 0..0 normally, or 0..1 in December.
        setData(picker_year, 0, years.length - 1, 0);
        //月份可选当前月和下一个月
        setData(picker_month, (Integer.parseInt(currentYMD[1]) - 1), Integer.parseInt(currentYMD[1]), Integer.parseInt(currentYMD[1]) - 1);

        int monthType = whichMonth(Integer.parseInt(currentYMD[1]) - 1);
        int lastDayIndex;
        // These are maximum day indexes. 30 shows "31日" for long months, 27 shows "28日" for
        // February, and 29 shows "30日" otherwise. In a leap year February goes to 28, "29日".
        if (monthType == 1) {
            lastDayIndex = 30;
        } else {
            if (monthType == 3) {
                lastDayIndex = new GregorianCalendar().isLeapYear(Integer.parseInt(currentYMD[0])) ? 28 : 27;
            } else {
                lastDayIndex = 29;
            }
        }

        // Days start at today. If the month is 3 and the day 15, whichMonth(2) returns 1, so the
        // range is 14..30, showing 15日..31日.
        setData(picker_date, (Integer.parseInt(currentYMD[2]) - 1), lastDayIndex, Integer.parseInt(currentYMD[2]) - 1);

        picker_date.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
                listener.pickerScrolling(picker_year.getContentByCurrValue() +
                        picker_month.getContentByCurrValue() +
                        picker_date.getContentByCurrValue());
            }
        });

        picker_year.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

                // Halts the other wheels' scrolling first, so the month wheel is moved only by the
                // call below.
                picker_date.stopScrolling();
                picker_month.stopScrolling();

                // Keeps year and month consistent across the year boundary. The first year pairs
                // with index 11 (12月), and the second with index 12, the trailing 1月.
                if (picker_year.getValue() == 0) {
                    picker_month.smoothScrollToValue(months.length - 1, months.length - 2);
                } else {
                    picker_month.smoothScrollToValue(months.length - 2, months.length - 1);
                }
                listener.pickerScrolling(picker_year.getContentByCurrValue() +
                        picker_month.getContentByCurrValue() +
                        picker_date.getContentByCurrValue());


            }
        });


        picker_month.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
            @Override
            public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
                picker_date.stopScrolling();
                picker_year.stopScrolling();
                // Only in December is there a second year. Any month other than the trailing 1月
                // sets the year wheel to the first year, and the trailing 1月 sets it to the
                // second.
                if (years.length > 1) {
                    if (picker_month.getValue() != (months.length - 1)) {
                        picker_year.smoothScrollToValue(1, 0);
                    } else {
                        picker_year.smoothScrollToValue(0, 1);
                    }
                }
                int monthType = whichMonth(picker_month.getValue());

                int lastDayIndex;

                // Returning to the current month resets the day wheel to today with the full range
                // up to the month's last day.
                if (picker_month.getValue() == Integer.parseInt(currentYMD[1]) - 1) {
                    if (monthType == 1) {
                        lastDayIndex = 30;
                    } else {
                        if (monthType == 3) {
                            lastDayIndex = new GregorianCalendar().isLeapYear(Integer.parseInt(currentYMD[0])) ? 28 : 27;
                        } else {
                            lastDayIndex = 29;
                        }
                    }

                    setData(picker_date, (Integer.parseInt(currentYMD[2]) - 1), lastDayIndex, Integer.parseInt(currentYMD[2]) - 1);

                } else {
                    picker_date.setMinValue(0);
                    // Any month other than the current one offers day indexes 0 up to today's
                    // index minus one. Example: on the 10th the range is 0..8, which shows
                    // "1日".."9日". On the 1st the range stays 0..0.
                    picker_date.setMaxValue(Math.max(0, Integer.parseInt(currentYMD[2]) - 2));

                }


                listener.pickerScrolling(picker_year.getContentByCurrValue() +
                        picker_month.getContentByCurrValue() +
                        picker_date.getContentByCurrValue());


            }
        });

    }

    /**
     * 依次设置最小值、最大值和当前值
     */
    private void setData(NumberPickerView picker, int min, int max, int value) {
        // The minimum and maximum are set before the value, so the value is applied within the new
        // range.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    /**
     * Same steps as setData, posted 500 ms later through a Handler created on the calling thread,
     * so it must be called from a thread with a Looper.
     */
    private void setDataDelay(NumberPickerView picker, int min, int max, int value) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                picker.setMinValue(min);
                picker.setMaxValue(max);
                picker.setValue(value);
            }
        }, 500);
    }

    /**
     * pickerScrolling receives the year, month and day labels joined in that order. For indexes 0,
     * 2 and 14 the month and day parts read 3月15日.
     */
    public interface IVoiceMessageDatePickerListener {
        void setCurDate(String date);

        void pickerScrolling(String date);
    }


    /**
     * 判断月份类型：大月返回1，二月返回3，其余月份返回2
     */
    public int whichMonth(int pos) {
        int val = pos + 1;
        switch (val) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 1;
            case 2:
                return 3;
            default:
                return 2;
        }
    }
}
