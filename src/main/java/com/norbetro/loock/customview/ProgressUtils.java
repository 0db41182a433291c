/*
 * Holds the one current spinner dialog and its text view in static fields, so any screen can
 * update or close it. Every public show variant calls showDialog, which closes the current dialog,
 * inflates the layout, applies the text and background choice, and stores the new dialog and text
 * view before showing it. setNoBackgroudProgressTv writes into the stored text view, and cancel
 * dismisses the dialog and clears both fields.
 */
package com.norbetro.loock.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norbetro.loock.R;

/**
 * The app's one waiting indicator: a spinner with an optional text in a dialog that the back key
 * does not close; a new call replaces the one showing, cancel() closes it.
 */
public class ProgressUtils {

    private static Dialog sDialog;
    private static TextView sText;

    private static void showDialog(Context context, String text, boolean background) {
        // Closing the old dialog first matters because a dialog left on screen would have no
        // reference left to dismiss it once sDialog is overwritten.
        cancel();
        Dialog dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        View root = LayoutInflater.from(context).inflate(R.layout.progress_utils, null);
        // With background false, both the layout's background and the window dimming are removed,
        // so only the spinner shows over the screen.
        if (!background) {
            root.setBackgroundColor(Color.TRANSPARENT);
            dialog.getWindow().setDimAmount(0f);
        }
        sText = (TextView) root.findViewById(R.id.progress_utils_text);
        // The text view is only made visible when there is text, so a null or empty text leaves
        // its visibility as the layout sets it.
        if (!TextUtils.isEmpty(text)) {
            sText.setText(text);
            sText.setVisibility(View.VISIBLE);
        }
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        sDialog = dialog;
        dialog.show();
    }

    /**
     * show and showProgressRotate behave the same, showProgressRotateNoBackgroud passes false for
     * the background, and showProgress2 shows the spinner with no text.
     */
    public static void show(Context context, String text) {
        showDialog(context, text, true);
    }

    public static void showProgress2(Context context) {
        showDialog(context, null, true);
    }

    public static void showProgressRotate(Context context, String text) {
        showDialog(context, text, true);
    }

    public static void showProgressRotateNoBackgroud(Context context, String text) {
        showDialog(context, text, false);
    }

    /**
     * When no dialog is showing, sText is null and the call does nothing.
     */
    public static void setNoBackgroudProgressTv(String text) {
        if (sText != null) {
            sText.setText(text);
            sText.setVisibility(View.VISIBLE);
        }
    }

    public static void cancel() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                // the activity of the dialog is gone
            }
            // The fields are cleared even if dismiss threw, so the next show starts from an empty
            // state and later text updates do nothing.
            sDialog = null;
            sText = null;
        }
    }
}
