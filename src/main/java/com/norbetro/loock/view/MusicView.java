/*
 * Draws a timeline: a ruler near the top with tick marks and fixed labels 00 to 30, and one
 * vertical bar per recorded value below it. updateDate appends a value, sets how many ticks to
 * draw, and invalidates. onDraw draws nothing until at least one value exists, and column i sits
 * at 50 + i × interval px.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norbetro.loock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图
 *
 */

public class MusicView extends View {

    /**
     * space    字体高度
     * maxValue y轴提供的最大数值
     * interval_left_right  坐标系间距
     */

    private float space;

    private float maxValue = 30;
    private float interval_left_right; //刻度间距

    /**
     * Doubled in onDraw to lift the bars' center line above the bottom edge.
     */
    private float controllHeight;

    private int firstPostion = 0; //第一个数据的偏移量

    List<Float> mdataSource;
    List<String> mdataDate;
    ViewGroup.LayoutParams mLayoutParams;

    private Paint paintDate, paintLine, paintGraduation;

    private int sLine = 1;
    private int graduationColor = 0x5FAAAAAA, dateColor = 0xFF8C00AA, lineColor = R.color.loock_yellow;

    private int graduation = 1;

    public MusicView(Context context) {
        super(context);
        init();
    }

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * With a 10 px dimension, the tick spacing is 3 px and controllHeight is 24 px.
     */
    private void init() {
        space = getResources().getDimension(R.dimen.historyscore_tb);
        interval_left_right = space * 0.3f;
        controllHeight = space * 2.4f;

        paintDate = new Paint();
        paintDate.setStrokeWidth(space * 0.2f);
        paintDate.setTextSize(space * 1.2f);
        paintDate.setColor(dateColor);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setStrokeWidth(space * 0.5f);
        paintLine.setColor(getResources().getColor(lineColor));

        paintGraduation = new Paint();
        paintGraduation.setStrokeWidth(space * 0.1f);
        paintGraduation.setColor(graduationColor);

        mdataSource = new ArrayList<>();
        mdataDate = new ArrayList<>();
        mdataDate.add("00");
        mdataDate.add("05");
        mdataDate.add("10");
        mdataDate.add("15");
        mdataDate.add("20");
        mdataDate.add("25");
        mdataDate.add("30");
        // The cast truncates only the spacing; with spacing 3 the width is 3 × 175 + 50 = 575 px,
        // seven 25-tick label spans plus the 50 px margin.
        mLayoutParams = new ViewGroup.LayoutParams((int) interval_left_right * 175 * sLine + 50, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(mLayoutParams);
        invalidate();
    }

    /**
     * size sets the ruler length in ticks independently of the value count; values only
     * accumulate, and all are drawn on each redraw.
     */
    public void updateDate(int size,float value) {
        graduation = size;
        mdataSource.add(value);
        Log.i("updateDate--->", "wight:" + getWidth() + ".height:" + getHeight() * 0.8);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mdataSource != null && mdataSource.size() != 0) {

            // The ruler runs at 20% of the height, and the ticks rise above it.
            canvas.drawLine(50, getHeight() * 0.2f, graduation * interval_left_right + 50, getHeight() * 0.2f, paintGraduation);
            for (int i = 0; i < mdataDate.size(); i++) {
                String date = mdataDate.get(i);
                // Labels sit 25 ticks apart, one per fifth major tick, shifted left by three
                // spacings to sit roughly over their tick.
                canvas.drawText(date, 50 + i * 25 * interval_left_right - 3 * interval_left_right,
                        getHeight() * 0.2f - interval_left_right * 4, paintDate);
            }
            for (int i = 0; i < graduation; i++) {
                // Every fifth tick is a major tick, twice as tall as the others.
                if (i % 5 == 0) {
                    canvas.drawLine(50 + interval_left_right * i, getHeight() * 0.2f,
                            50 + interval_left_right * i, getHeight() * 0.2f - interval_left_right * 4, paintGraduation);
                } else {
                    canvas.drawLine(50 + interval_left_right * i, getHeight() * 0.2f,
                            50 + interval_left_right * i, getHeight() * 0.2f - interval_left_right * 2, paintGraduation);
                }

            }
            for (int j = 0; j < mdataSource.size(); j++) {

                // Each value becomes a line centered at height - 2 × controllHeight - maxValue/2
                // and reaching value/1.5 each way; with height 300 and space 10 the center is 237,
                // and a value of 30 spans 217 to 257.
                canvas.drawLine(50 + interval_left_right * j,
                        getHeight() - controllHeight * 2 - maxValue / 2 - mdataSource.get(j) / 1.5f,
                        50 + interval_left_right * j,
                        getHeight() - controllHeight * 2 - maxValue / 2 + mdataSource.get(j) / 1.5f, paintDate);
            }
        }
    }
}
