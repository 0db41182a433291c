/*
 * Lets the user pick dates on a calendar view and hands them back to the calling screen. The title
 * bar's left icon closes with no result. Its right text returns the calendar's selection as an int
 * array under "repeat_date" with RESULT_OK, but only if at least one entry is non-zero.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CalendarView2;
import com.norbetro.loock.customview.CustomTitlebar;

public class RepeatCalendarActivity extends BaseActivity {

    @BindView(R.id.calendar_view)
    CalendarView2 calendar_view;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_repeat_calendar);
        // Binding must follow setContentView so that titlebar exists before initView uses it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        selFinish();
                        break;
                }
            }
        });
    }

    private void selFinish() {
        int[] dates = calendar_view.getSel();
        // One non-zero entry is enough to accept the whole array, zeros included: {0, 0, 5} passes
        // at index 2 and all three values are returned. An all-zero or empty array falls through
        // to the prompt toast, and the screen stays open.
        for (int i = 0; i < dates.length; i++) {
            if (dates[i] != 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putIntArray("repeat_date", dates);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
        }

        mToast.showText("请选择日期");
    }
}
