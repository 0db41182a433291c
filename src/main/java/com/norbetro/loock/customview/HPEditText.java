/*
 * An EditText subclass that adds no behaviour; its three constructors only pass through to
 * EditText, so it works wherever an EditText does, including XML inflation.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The serial-number input of InputSnActivity (a plain EditText; the screen formats the text itself). */
public class HPEditText extends EditText {

    public HPEditText(Context context) {
        super(context);
    }

    public HPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HPEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
