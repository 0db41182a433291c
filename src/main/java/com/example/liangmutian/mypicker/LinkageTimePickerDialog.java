/*
 * Shows a bottom-anchored hour and minute picker built from two non-cyclic wheels, preselected
 * from a caller-supplied time and reported back as numbers on finish. Builder holds the context,
 * the initial time and a Params object; create() fills the wheels, wires the finish and cancel
 * buttons, sizes the window, then stores the wheels in Params and hands it to the dialog. The
 * finish handler dismisses the dialog and passes the parsed hour and minute to the listener.
 */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 联动时间选择
 */
public class LinkageTimePickerDialog  extends Dialog {
    private Params params;
    public LinkageTimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(Params params){
        this.params=params;
    }

    private static final class Params{
        private LoopView loopHour;
        private LoopView loopMin;
        private OnTimeSelectedListener callback;
        private boolean shadow = true;
        private boolean canCancel = true;
    }

    public static class Builder{
        private  Params params;
        private Context context;
        private int beginEnd;
        private int[] time;
        /**
         * time needs at least two entries, used as wheel indices; because both lists start at 0,
         * index equals value, so {8, 30} preselects 08:30.
         */
        public Builder(Context context,int[] time,int  beginEnd) {
            this.context = context;
            this.params = new Params();
            this.time = time;
            this.beginEnd = beginEnd;
        }

        /**
         * Converts the selected labels back to numbers, so "07" becomes 7; the result is {hour,
         * minute}.
         */
        private final int[] getCurrDateValues() {
            return new int[] {
                    Integer.parseInt(params.loopHour.getCurrentItemValue()),
                    Integer.parseInt(params.loopMin.getCurrentItemValue())
            };
        }

        public LinkageTimePickerDialog create(){
            final LinkageTimePickerDialog dialog = new LinkageTimePickerDialog(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog:R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_picker_time,null);
            LoopView loopHour = (LoopView)contentView.findViewById(R.id.loop_hour);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            loopHour.setCyclic(false);
            // createItems(0,24) yields "00" to "23" and createItems(0,60) yields "00" to "59".
            loopHour.setArrayList(createItems(0,24));
            loopHour.setCurrentItem(time[0]);

            LoopView loopMin = (LoopView)contentView.findViewById(R.id.loop_min);
            loopMin.setCyclic(false);
            loopMin.setArrayList(createItems(0,60));
            loopMin.setCurrentItem(time[1]);
            contentView.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener has no null check, so setOnTimeSelectedListener must be called
                    // before the user can tap finish.
                    params.callback.onTimeSelected(getCurrDateValues());//回调数据
                }
            });

            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Window window=dialog.getWindow();
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width= WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
            lp.height=WindowManager.LayoutParams.WRAP_CONTENT; //设置高度
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            // Stored after the listeners are wired; the finish handler reads the wheels through
            // params only when tapped.
            params.loopHour=loopHour;
            params.loopMin=loopMin;
            dialog.setParams(params);

            return  dialog;
        }


        public Builder setOnTimeSelectedListener(OnTimeSelectedListener callback) {
            params.callback = callback;
            return this;
        }


        /**
         * limit is a count, not an end: start 5 with limit 3 gives "05", "06", "07", since each
         * value below 10 gets a leading zero and i-start keeps array indices from 0.
         */
        private static List<String> createItems(int start,int limit) {
            String[] items = new String[limit];
            for (int i = start; i < start+limit; i++) {
                items[i-start] = (i<10?"0":"")+i;
            }
            return Arrays.asList(items);
        }

    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int[] time);
    }
}
