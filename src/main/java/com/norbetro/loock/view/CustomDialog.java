/*
 * Builds a dialog from the dialog_utils layout. The Builder collects string resource ids, the
 * cancelable flag and listeners; create() sets the layout, fills the title and message views and
 * wires the two button views. A resource id of 0 means "not set" and hides the matching view, so
 * parts that were never set simply do not appear.
 */
package com.norbetro.loock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.norbetro.loock.R;

/** A title and message dialog with a left and a right button, made by its Builder. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
    }

    public static class Builder {
        private final Context context;
        /**
         * These are string resource ids that stay 0 until set, and create() reads 0 as "hide this
         * view".
         */
        private int title;
        private int message;
        private boolean cancelable = true;
        private int leftText;
        private int rightText;
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setLeftButton(int text, DialogInterface.OnClickListener listener) {
            leftText = text;
            leftListener = listener;
            return this;
        }

        public Builder setRightButton(int text, DialogInterface.OnClickListener listener) {
            rightText = text;
            rightListener = listener;
            return this;
        }

        /**
         * The content view must be set before the findViewById lookups in setText and bind, or
         * they would find nothing.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.dialog_utils);
            dialog.setCancelable(cancelable);
            setText(dialog, R.id.dialog_utils_title, title);
            setText(dialog, R.id.dialog_utils_content, message);
            // The left view reports BUTTON_NEGATIVE to its listener and the right one
            // BUTTON_POSITIVE.
            bind(dialog, R.id.dialog_utils_cancel, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
            bind(dialog, R.id.dialog_utils_ok, rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private static void setText(Dialog dialog, int id, int text) {
            TextView tv = (TextView) dialog.findViewById(id);
            if (text != 0) {
                tv.setText(text);
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        /**
         * With a listener, a click only calls it with this dialog and which, and the dialog stays
         * open unless the listener dismisses it; without a listener, the click just dismisses. A
         * hidden button still keeps the click handler.
         */
        private static void bind(final Dialog dialog, int id, int text, final DialogInterface.OnClickListener listener, final int which) {
            TextView tv = (TextView) dialog.findViewById(id);
            tv.setVisibility(text != 0 ? View.VISIBLE : View.GONE);
            if (text != 0) {
                tv.setText(text);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
