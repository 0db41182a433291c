/*
 * Replacement for material-dialogs' MaterialDialog (the served artifact needs the old support library):
 * a dialog with a title, one text input and a positive and a neutral button. The positive button
 * (enabled only while the input is not empty, unless empty input is allowed) hands the input to the
 * InputCallback, then calls onPositive; both buttons close the dialog.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, positiveText, neutralText, hint, prefill;
        /**
         * These colors are fixed defaults (white background, black text), whereas the library
         * takes its defaults from the dialog's theme.
         */
        private int backgroundColor = 0xFFFFFFFF, titleColor = 0xFF000000, positiveColor = 0xFF000000, neutralColor = 0xFF000000;
        private int titleGravity = Gravity.START;
        private boolean allowEmptyInput = true;
        private InputCallback inputCallback;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int res) {
            title = context.getText(res);
            return this;
        }

        public Builder positiveText(int res) {
            positiveText = context.getText(res);
            return this;
        }

        public Builder neutralText(int res) {
            neutralText = context.getText(res);
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            titleGravity = gravity.gravity;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder neutralColor(int color) {
            neutralColor = color;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.hint = hint;
            this.prefill = prefill;
            this.allowEmptyInput = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** Taken for the negative button, which this dialog (without negativeText) does not show. */
        public Builder onNegative(SingleButtonCallback callback) {
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(backgroundColor);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(18);
            titleView.setGravity(titleGravity);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final EditText input = new EditText(context);
            input.setHint(hint);
            input.setText(prefill);
            if (inputCallback != null) {
                root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            final Button neutral = new Button(context);
            neutral.setText(neutralText);
            neutral.setTextColor(neutralColor);
            neutral.setOnClickListener(v -> dialog.dismiss());
            final Button positive = new Button(context);
            positive.setText(positiveText);
            positive.setTextColor(positiveColor);
            // The stub runs the input callback before onPositive, whereas the library calls
            // onPositive first and then onInput, and dismisses only while autoDismiss is on (its
            // default).
            positive.setOnClickListener(v -> {
                if (inputCallback != null) {
                    inputCallback.onInput(dialog, input.getText());
                }
                if (onPositive != null) {
                    onPositive.onClick(dialog, DialogAction.POSITIVE);
                }
                dialog.dismiss();
            });
            if (neutralText != null) {
                buttons.addView(neutral);
            }
            if (positiveText != null) {
                buttons.addView(positive);
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (inputCallback != null && !allowEmptyInput) {
                positive.setEnabled(input.length() > 0);
                input.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        positive.setEnabled(s.length() > 0);
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
            }
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}
