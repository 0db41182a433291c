/*
 * Builds a bottom-sheet dialog with two non-cyclic LoopView wheels, hours 00–23 and minutes 00–59,
 * both set to the current time. Because each wheel's items run from 0 upward, the selected index
 * equals the hour or minute value. The finish button dismisses the dialog and passes those two
 * indices to the listener, and cancel only dismisses.
 */
package com.example.liangmutian.mypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择: an hour wheel and a minute wheel at the bottom of the screen, starting at the current
 * time; "完成" hands {hour, minute} to the listener.
 */
public class TimePickerDialog extends Dialog {

    public TimePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectedListener callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener callback) {
            this.callback = callback;
            return this;
        }

        public TimePickerDialog create() {
            // Declared final so the click listeners can dismiss this same dialog.
            final TimePickerDialog dialog = new TimePickerDialog(context, R.style.Theme_Light_NoTitle_Dialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_picker_time, null);
            Calendar now = Calendar.getInstance();
            final LoopView loopHour = (LoopView) contentView.findViewById(R.id.loop_hour);
            // Non-cyclic, so dragging past 23 or 59 stops at the end instead of wrapping to 00.
            loopHour.setCyclic(false);
            loopHour.setArrayList(createItems(24));
            // This works because createItems(24) puts "00" at index 0 through "23" at index 23.
            loopHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
            final LoopView loopMin = (LoopView) contentView.findViewById(R.id.loop_min);
            loopMin.setCyclic(false);
            loopMin.setArrayList(createItems(60));
            loopMin.setCurrentItem(now.get(Calendar.MINUTE));
            contentView.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener is read from the Builder at click time, and it receives {hour,
                    // minute}, such as {9, 5} for 09:05.
                    if (callback != null) {
                        callback.onTimeSelected(new int[]{loopHour.getCurrentItem(), loopMin.getCurrentItem()});
                    }
                }
            });
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Window window = dialog.getWindow();
            // Zero decor padding plus MATCH_PARENT width lets the content span the whole screen
            // width, and bottom gravity pins it to the lower edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom_Rising);
            dialog.setContentView(contentView);
            return dialog;
        }

        private static List<String> createItems(int count) {
            List<String> items = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                // Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12".
                items.add((i < 10 ? "0" : "") + i);
            }
            return items;
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int[] time);
    }
}
