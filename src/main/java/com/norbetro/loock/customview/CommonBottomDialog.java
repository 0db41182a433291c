/*
 * A Builder collects the texts, the listeners and the cancelable flag. build() passes it to the
 * private constructor, which fills the shared bottom sheet layout and keeps the Builder for the
 * click handlers. The second action row is always hidden. Each button dismisses the dialog and
 * then calls its listener with the dialog.
 */
package com.norbetro.loock.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norbetro.loock.R;

/** A dialog at the bottom of the screen: tips, a confirm button and a cancel button. */
public class CommonBottomDialog extends Dialog {

    public interface BottomDialogClickListener {
        void click(CommonBottomDialog dialog);
    }

    public static class Builder {
        private final boolean cancelable;
        private String tips;
        private String cancelText;
        private String confirmText;
        private BottomDialogClickListener cancelListener;
        private BottomDialogClickListener confirmListener;

        /**
         * cancelable controls both the back key and touches outside the dialog.
         */
        public Builder(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setCancel(String text, BottomDialogClickListener listener) {
            cancelText = text;
            cancelListener = listener;
            return this;
        }

        public Builder setConfirm(String text, BottomDialogClickListener listener) {
            confirmText = text;
            confirmListener = listener;
            return this;
        }

        public CommonBottomDialog build(Context context) {
            return new CommonBottomDialog(context, this);
        }
    }

    private CommonBottomDialog(Context context, final Builder b) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        View root = LayoutInflater.from(context).inflate(R.layout.bottom_popup_wnd, null);
        setContentView(root);
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.cancelable);
        // The window is made transparent, bottom-aligned and full width, so the sheet sits on the
        // screen's bottom edge.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setRow((TextView) root.findViewById(R.id.bottom_popup_wnd_hint), b.tips);
        // The confirm row shows only when a confirm text is set.
        setRow((TextView) root.findViewById(R.id.bottom_popup_wnd_action), b.confirmText);
        setRow((TextView) root.findViewById(R.id.bottom_popup_wnd_second_action), null);
        TextView cancel = (TextView) root.findViewById(R.id.bottom_popup_wnd_cancel);
        // Without a cancel text, the cancel row keeps the layout's own text.
        if (b.cancelText != null) {
            cancel.setText(b.cancelText);
        }
        root.findViewById(R.id.bottom_popup_wnd_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the listener runs lets the listener show another dialog; with
                // no listener the tap only closes the dialog.
                dismiss();
                if (b.confirmListener != null) {
                    b.confirmListener.click(CommonBottomDialog.this);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (b.cancelListener != null) {
                    b.cancelListener.click(CommonBottomDialog.this);
                }
            }
        });
    }

    private static void setRow(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
