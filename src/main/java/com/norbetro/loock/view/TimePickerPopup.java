/*
 * A full-screen popup with an hour picker and a minute picker that shows the chosen time in a
 * title line and reports confirm and cancel taps to a listener. The minute picker holds indexes 0
 * to 11, one per five minutes, so a minute is divided by 5 when set, and while scrolling the title
 * is rebuilt from the text the pickers display. Construction runs initPopup and then setListener,
 * and the listener must be registered before any button is tapped.
 */
package com.norbetro.loock.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetro.loock.R;

import java.util.GregorianCalendar;

public class TimePickerPopup implements View.OnClickListener, NumberPickerView.OnValueChangeListenerInScrolling {
    private PopupWindow popup;
    private Context mContext;
    private NumberPickerView picker_hour, picker_minute;
    private TextView tv_confirm, tv_cancel, tv_title_pp;
    private OnTimePickerPopupListener onTimePickerPopupListener;
    /**
     * Hour 0 to 23 and minute 0 to 59 as last given; the one-argument constructor leaves both at
     * 0.
     */
    private int mH, mM;

    public void setOnTimePickerPopupListener(OnTimePickerPopupListener onTimePickerPopupListener) {
        this.onTimePickerPopupListener = onTimePickerPopupListener;
    }

    public TimePickerPopup(Context context) {
        this.mContext = context;
        initPopup();
        setListener();
    }

    /**
     * The time is stored before initPopup, which sets the pickers and the title from mH and mM.
     */
    public TimePickerPopup(Context context, int hour, int min) {
        this.mContext = context;
        mH = hour;
        mM = min;
        initPopup();
        setListener();
    }

    public void setTime(int hour, int min) {
        mH = hour;
        mM = min;
        picker_hour.setValue(mH);
        // Minutes map to five-minute steps by integer division, for example 37 becomes index 7, so
        // minutes not divisible by 5 are rounded down on the picker.
        picker_minute.setValue(mM / 5);
        // Minutes below 10 get a leading zero, so hour 9 and minute 5 give 9:05.
        tv_title_pp.setText(mH + ":" + (mM < 10 ? "0" + mM : mM));
    }

    @SuppressLint("InflateParams")
    public void initPopup() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.time_picker_popupwindow, null);

        picker_hour = (NumberPickerView) view.findViewById(R.id.picker_hour);
        picker_minute = (NumberPickerView) view.findViewById(R.id.picker_minute);

        initTime();
        // MATCH_PARENT in both directions plus focusable true make the popup cover the window and
        // take touch and key focus until dismissed.
        popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popup.setContentView(view);

        tv_title_pp = (TextView) view.findViewById(R.id.tv_title_pp);
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        tv_title_pp.setText(mH + ":" + mM);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
    }

    public void setListener() {
        picker_hour.setOnValueChangeListenerInScrolling(this);
        picker_minute.setOnValueChangeListenerInScrolling(this);

        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Hour values run 0 to 23 and minute values 0 to 11.
     */
    private void initTime() {
        setData(picker_hour, 0, 23, mH);
        setData(picker_minute, 0, 11, mM / 5);
    }

    private void setData(NumberPickerView picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    @Override
    public void onClick(View view) {
        // Requires setOnTimePickerPopupListener to have been called; the popup does not dismiss
        // itself, so the listener decides when to call dismiss.
        switch (view.getId()) {
            case R.id.tv_cancel:
                onTimePickerPopupListener.onClickCancel();
                break;
            case R.id.tv_confirm:
                onTimePickerPopupListener.onClickConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                tv_title_pp.setText(picker_hour.getContentByCurrValue() + ":" + picker_minute.getContentByCurrValue());
            }
        });
    }

    /**
     * 获取当前时间字符串
     */
    public String getTime() {
        return tv_title_pp.getText().toString();
    }

    /**
     * These parse the picker's displayed text rather than mH or mM, so they follow scrolling even
     * before confirm; non-numeric text would throw NumberFormatException.
     */
    public int getHour() {
        return Integer.parseInt(picker_hour.getContentByCurrValue());
    }

    public int getMinute() {
        return Integer.parseInt(picker_minute.getContentByCurrValue());
    }


    public void show(View rootview, int gravity, int xoff, int yoff) {
        if (popup == null) {
            initPopup();
        }
        // The popup is always shown centred in the window that contains rootview.
        popup.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        // dismiss leaves popup set, so the same instance can be shown again.
        popup.dismiss();
    }


    public interface OnTimePickerPopupListener {
        void onClickConfirm();

        void onClickCancel();
    }
}
