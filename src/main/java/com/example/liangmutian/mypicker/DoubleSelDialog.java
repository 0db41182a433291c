/*
 * Shows a bottom-anchored dialog with two non-cyclic wheels, the first holding five numbered
 * labels and the second three fixed unit labels, and reports the chosen positions on confirm.
 * Builder collects settings in a Params object; create() inflates the layout, fills the wheels,
 * wires the confirm and cancel buttons, sizes the window, and finally stores the wheels in Params
 * and hands it to the dialog. The confirm handler dismisses the dialog and then calls the listener
 * with both wheel indices.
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
import java.util.Arrays;
import java.util.List;

/**
 * 双选对话框
 */
public class DoubleSelDialog extends Dialog {
    private Params params;
    public DoubleSelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setParams(Params params){
        this.params=params;
    }

    /**
     * Shared between the Builder and the dialog it creates; shadow and canCancel keep their
     * defaults because nothing in the Builder sets them, so create() always picks the shadow theme
     * and a cancellable dialog.
     */
    private static final class Params{
        private LoopView firstLoop;
        private LoopView secondLoop;
        private OnDoubleSelectedListener callback;
        private boolean shadow = true;
        private boolean canCancel = true;
    }

    public static class Builder{
        private  final Params params;
        private final Context context;
        public Builder(Context context) {
            this.context = context;
            this.params = new Params();

        }

        private final int[] getCurrDateValues() {
            return new int[] {
                    Integer.parseInt(params.firstLoop.getCurrentItemValue()),
                    Integer.parseInt(params.secondLoop.getCurrentItemValue())
            };
        }

        public DoubleSelDialog create(){
            final DoubleSelDialog dialog = new DoubleSelDialog(context, params.shadow ? R.style.Theme_Light_NoTitle_Dialog:R.style.Theme_Light_NoTitle_NoShadow_Dialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_picker_double_sel,null);
            LoopView loopFirst = (LoopView)contentView.findViewById(R.id.loop_first);
            loopFirst.setCyclic(false);
            loopFirst.setArrayList(getFirstItemString());
            loopFirst.setCurrentItem(0);

            LoopView loopSecond = (LoopView)contentView.findViewById(R.id.loop_second);
            loopSecond.setCyclic(false);
            List<String> list =  new ArrayList<String>();
            list.add("日");
            list.add("周");
            list.add("月");

            loopSecond.setArrayList(list);
            loopSecond.setCurrentItem(0);

            contentView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Positions, not label text, go to the listener: choosing the third label of
                    // the first wheel and the second unit gives (2, 1).
                    int firstCursorPosition = params.firstLoop.getCurrentItem();
                    int secondCursorPosition = params.secondLoop.getCurrentItem();
                    // The listener has no null check, so setOnDoubleSelectedListener must be
                    // called before the user can confirm.
                    params.callback.onTimeSelected(firstCursorPosition,secondCursorPosition);//回调数据
                }
            });

            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Window window=dialog.getWindow();
            // Zero decor padding with a MATCH_PARENT width lets the content span the full screen
            // width, and the gravity pins it to the bottom.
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
            // The wheels are stored after the click listeners are set; that works because the
            // listeners read them through params only when clicked.
            params.firstLoop=loopFirst;
            params.secondLoop=loopSecond;
            dialog.setParams(params);

            return  dialog;
        }


        public Builder setOnDoubleSelectedListener(OnDoubleSelectedListener callback) {
            params.callback = callback;
            return this;
        }


        private static List<String> getFirstItemString() {

            String[] items = new String[5];
            // Index i-1 gets the label ending in i, so wheel position n stands for number n+1.
            for (int i = 1; i < 6; i++) {
                items[i-1] = "每"+i;
            }
            return Arrays.asList(items);
        }
    }

    public interface OnDoubleSelectedListener {
        void onTimeSelected(int firstCursorPosition, int secondCursorPosition);
    }

}
