/*
 * showWnd builds a new window each time and keeps it in mWnd, which closeWnd dismisses, so only
 * the latest window can be closed that way. The context must be an Activity, because its window is
 * the anchor. One click listener serves all three buttons and tells them apart by view id.
 */
package com.norbetro.loock.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetro.loock.R;

/**
 * A choice sheet at the bottom of the screen: an optional hint, one action, an optional second
 * action and cancel. Empty texts hide their rows; each button closes the sheet and then tells the listener.
 */
public class BottomPopupWnd {

    /**
     * Only the first action must be handled; the other two callbacks do nothing by default.
     */
    public interface actionListener {
        void onActionClicked();

        default void onSecondActionClicked() {
        }

        default void onCancelClicked() {
        }
    }

    private final Context mContext;
    private PopupWindow mWnd;

    public BottomPopupWnd(Context context) {
        mContext = context;
    }

    public void showWnd(String hint, String action, String secondAction, final actionListener listener) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.bottom_popup_wnd, null);
        TextView tvHint = (TextView) root.findViewById(R.id.bottom_popup_wnd_hint);
        TextView tvAction = (TextView) root.findViewById(R.id.bottom_popup_wnd_action);
        TextView tvSecond = (TextView) root.findViewById(R.id.bottom_popup_wnd_second_action);
        setRow(tvHint, hint);
        setRow(tvAction, action);
        setRow(tvSecond, secondAction);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is closed before the callback runs, so a callback can open another
                // window.
                closeWnd();
                if (listener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.bottom_popup_wnd_action) {
                    listener.onActionClicked();
                } else if (id == R.id.bottom_popup_wnd_second_action) {
                    listener.onSecondActionClicked();
                } else {
                    listener.onCancelClicked();
                }
            }
        };
        tvAction.setOnClickListener(click);
        tvSecond.setOnClickListener(click);
        root.findViewById(R.id.bottom_popup_wnd_cancel).setOnClickListener(click);

        mWnd = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWnd.setOutsideTouchable(true);
        View parent = ((Activity) mContext).getWindow().getDecorView();
        mWnd.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * An empty or null text hides its row, so a caller can leave out the hint or the second
     * action.
     */
    private static void setRow(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void closeWnd() {
        if (mWnd != null && mWnd.isShowing()) {
            mWnd.dismiss();
        }
    }
}
