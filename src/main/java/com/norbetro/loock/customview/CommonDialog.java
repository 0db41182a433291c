/*
 * The constructor finds the layout's four text views and wires both buttons to mListener. The
 * chained setters change texts and visibility and return the dialog. The buttons do not dismiss
 * the dialog, so the listener has to do that.
 */
package com.norbetro.loock.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.loock.R;

/** A title and message dialog with a positive and (unless single) a negative button. */
public class CommonDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mPositive;
    private final TextView mNegtive;
    private OnClickBottomListener mListener;

    public CommonDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        setContentView(R.layout.dialog_utils);
        mTitle = (TextView) findViewById(R.id.dialog_utils_title);
        mMessage = (TextView) findViewById(R.id.dialog_utils_content);
        mPositive = (TextView) findViewById(R.id.dialog_utils_ok);
        mNegtive = (TextView) findViewById(R.id.dialog_utils_cancel);
        // Both buttons show until setSingle(true) hides the negative one.
        mNegtive.setVisibility(View.VISIBLE);
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });
        mNegtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegtiveClick();
                }
            }
        });
    }

    public CommonDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public CommonDialog setTitle(String title) {
        mTitle.setText(title);
        // An empty title hides the title row instead of leaving a blank line.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        mNegtive.setVisibility(single ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setPositive(String text) {
        mPositive.setText(text);
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mListener = listener;
        return this;
    }
}
