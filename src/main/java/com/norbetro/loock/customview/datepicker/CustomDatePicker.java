/*
 * Parses the start and end bounds once, builds a dialog anchored at the bottom with five
 * NumberPickerView wheels, and limits the year wheel to the years of the bounds. show() loads a
 * time into the wheels. Whenever the year or month wheel scrolls, updateDays resizes the day wheel
 * to that month's length. OK rebuilds a Calendar from the wheels, clamps it to the bounds,
 * dismisses the dialog and passes the formatted result to the ResultHandler.
 */
package com.norbetro.loock.customview.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norbetro.loock.R;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.view.NumberPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time picker at the bottom of the screen between a start and an end time (both
 * "yyyy-MM-dd HH:mm"); OK hands the chosen time, kept within that range, to the ResultHandler in
 * the same format.
 */
public class CustomDatePicker implements NumberPickerView.OnValueChangeListenerInScrolling {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * One formatter parses both bounds and the shown time and also formats the result, so all of
     * these strings share the same pattern.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Dialog mDialog;
    private final NumberPickerView mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Both bounds start as the current time, so a bound that fails to parse keeps that value.
     */
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();

    public CustomDatePicker(Context context, final ResultHandler handler, String startDate, String endDate) {
        parse(startDate, mStart);
        parse(endDate, mEnd);
        mDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        mDialog.setContentView(R.layout.custom_date_picker);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mYear = (NumberPickerView) mDialog.findViewById(R.id.custom_date_picker_year);
        mMonth = (NumberPickerView) mDialog.findViewById(R.id.custom_date_picker_month);
        mDay = (NumberPickerView) mDialog.findViewById(R.id.custom_date_picker_day);
        mHour = (NumberPickerView) mDialog.findViewById(R.id.custom_date_picker_hour);
        mMinute = (NumberPickerView) mDialog.findViewById(R.id.custom_date_picker_minute);
        // Only the year wheel depends on the bounds. Month, hour and minute allow any value, so a
        // pick outside the bounds is caught by the clamp on OK.
        setRange(mYear, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR));
        setRange(mMonth, 1, 12);
        setRange(mHour, 0, 23);
        setRange(mMinute, 0, 59);
        // Only a year or month change can change the number of days, so no other wheel needs this
        // listener.
        mYear.setOnValueChangeListenerInScrolling(this);
        mMonth.setOnValueChangeListenerInScrolling(this);
        mDialog.findViewById(R.id.custom_date_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.custom_date_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // clear() zeroes the seconds and milliseconds, so the pick is compared with the
                // minute-precision bounds exactly.
                c.clear();
                c.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), mHour.getValue(), mMinute.getValue());
                // A pick one minute before the start bound is replaced by the start bound itself,
                // and a pick after the end bound by the end bound.
                if (c.before(mStart)) {
                    c = mStart;
                } else if (c.after(mEnd)) {
                    c = mEnd;
                }
                mDialog.dismiss();
                handler.handle(mFormat.format(c.getTime()));
            }
        });
    }

    private void parse(String time, Calendar into) {
        try {
            into.setTime(mFormat.parse(time));
        } catch (ParseException e) {
            MyLogger.ddLog("CustomDatePicker").e("bad time: " + time);
        }
    }

    private static void setRange(NumberPickerView picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    /**
     * Setting the first of the chosen month and asking getActualMaximum gives that month's length
     * with leap years included, so February gives 29 or 28.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        setRange(mDay, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(mDay.getValue());
    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
        updateDays();
    }

    /** true shows the hour and minute wheels. */
    public void showSpecificTime(boolean show) {
        // GONE removes the wheels from the layout, but OK still reads their values, so hidden hour
        // and minute keep whatever show() put there.
        mHour.setVisibility(show ? View.VISIBLE : View.GONE);
        mMinute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The wheels here stop at their ends; looping is not offered. */
    public void setIsLoop(boolean isLoop) {
    }

    /**
     * A time that fails to parse leaves c at the current time, so the wheels then open on now.
     */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        parse(time, c);
        mYear.setValue(c.get(Calendar.YEAR));
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        // updateDays has to run after the year and month are set and before the day, or a day such
        // as 31 could be set against the previous month's shorter range.
        updateDays();
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(c.get(Calendar.MINUTE));
        mDialog.show();
    }
}
