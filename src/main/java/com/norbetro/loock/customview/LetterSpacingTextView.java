/*
 * A TextView that divides any letter spacing passed to setLetterSpacing by 200 before handing it
 * to TextView. Callers give larger numbers than TextView's em-based value.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose letter spacing is given in hundredths of a half em (25 = an eighth of an em). */
public class LetterSpacingTextView extends TextView {

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        // Example: 25 becomes 0.125. getLetterSpacing() returns the divided value, not the number
        // passed in.
        super.setLetterSpacing(letterSpacing / 200f);
    }
}
