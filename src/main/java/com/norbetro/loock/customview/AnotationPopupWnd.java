/*
 * Reuses the bottom sheet layout with both action rows hidden, so only the message and the cancel
 * row remain, relabelled as a close button. Each call builds and shows a new window anchored at
 * the bottom of the activity's decor view.
 */
package com.norbetro.loock.customview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetro.loock.R;

/** A note about a setting, shown at the bottom of the screen until "我知道了" or an outside touch. */
public class AnotationPopupWnd {

    private final Activity mActivity;

    public AnotationPopupWnd(Activity activity) {
        mActivity = activity;
    }

    public void showAnotation(String message) {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.bottom_popup_wnd, null);
        ((TextView) root.findViewById(R.id.bottom_popup_wnd_hint)).setText(message);
        root.findViewById(R.id.bottom_popup_wnd_action).setVisibility(View.GONE);
        root.findViewById(R.id.bottom_popup_wnd_second_action).setVisibility(View.GONE);
        TextView close = (TextView) root.findViewById(R.id.bottom_popup_wnd_cancel);
        close.setText("我知道了");
        // Focusable, so the window takes input and an outside touch dismisses it. The transparent
        // background gives the window the background it needs for that outside touch to take
        // effect.
        final PopupWindow wnd = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        wnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wnd.setOutsideTouchable(true);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wnd.dismiss();
            }
        });
        wnd.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
