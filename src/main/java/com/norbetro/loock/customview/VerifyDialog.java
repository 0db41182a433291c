/*
 * Builds a dialog in which an image-code check gates the request for an SMS code. newImageCode
 * draws four random characters into the image and keeps them in mImageCode. The get-code button
 * compares the typed text with that code; on a match it disables itself, starts the countdown that
 * writes the remaining seconds on it, and calls GetCode. The cancel and OK buttons only forward to
 * their listeners and do not close the dialog, and dismiss() stops the timer.
 */
package com.norbetro.loock.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.loock.R;

import java.util.Random;

/**
 * The verification step of a logout: the user types the graphic code drawn in the dialog; when it
 * matches, "获取验证码" asks for the SMS code (GetCode) and counts down, otherwise ErrorVerifyCode is
 * told and a new graphic code is drawn. OK hands over to OKListener, which reads getNumberCode().
 */
public class VerifyDialog extends Dialog {

    public interface GetCode {
        void onGetCode();
    }

    public interface NOListener {
        void onNOClicked();
    }

    public interface ErrorVerifyCode {
        void onErrorVerifyCode();
    }

    public interface OKListener {
        void onOKClicked();
    }

    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private final Random mRandom = new Random();
    private final EditText mImageCodeInput;
    private final EditText mNumberCodeInput;
    private final ImageView mImage;
    private final TextView mGetCodeBtn;
    private final CountDownTimer mTimer;
    private String mImageCode;
    private GetCode mGetCode;
    private NOListener mNoListener;
    private ErrorVerifyCode mErrorVerifyCode;
    private OKListener mOkListener;

    public VerifyDialog(Context context, String title, String desc, long millisInFuture, long countDownInterval) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        setContentView(R.layout.verify_dialog);
        ((TextView) findViewById(R.id.verify_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.verify_dialog_desc)).setText(desc);
        mImageCodeInput = (EditText) findViewById(R.id.verify_dialog_image_code);
        mNumberCodeInput = (EditText) findViewById(R.id.verify_dialog_number_code);
        mImage = (ImageView) findViewById(R.id.verify_dialog_image);
        mGetCodeBtn = (TextView) findViewById(R.id.verify_dialog_get_code);
        // This runs before any click listener is set, so mImageCode is never null when the
        // get-code button compares against it.
        newImageCode();
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newImageCode();
            }
        });
        // The timer is created once and restarted after each accepted request; its length and step
        // come straight from the constructor, for example 60000 and 1000 for a one-minute count.
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms left shows as "59s".
                mGetCodeBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Only the finish re-enables the button, so no second request can be made while
                // the count runs.
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setText("获取验证码");
            }
        };
        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed and compared without regard to case, so " ab3k " matches
                // the code AB3K.
                if (!mImageCodeInput.getText().toString().trim().equalsIgnoreCase(mImageCode)) {
                    // A wrong entry replaces the code at once, so each displayed code allows only
                    // one attempt.
                    newImageCode();
                    if (mErrorVerifyCode != null) {
                        mErrorVerifyCode.onErrorVerifyCode();
                    }
                    return;
                }
                mGetCodeBtn.setEnabled(false);
                mTimer.start();
                if (mGetCode != null) {
                    mGetCode.onGetCode();
                }
            }
        });
        findViewById(R.id.verify_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoListener != null) {
                    mNoListener.onNOClicked();
                }
            }
        });
        findViewById(R.id.verify_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkListener != null) {
                    mOkListener.onOKClicked();
                }
            }
        });
    }

    private void newImageCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CODE_CHARS.charAt(mRandom.nextInt(CODE_CHARS.length())));
        }
        mImageCode = sb.toString();
        // A 180 by 72 px bitmap holds the four glyphs 40 px apart from x = 16. Each glyph sits on
        // a baseline from 50 to 61 and has a random colour with every channel below 150, drawn
        // over a light grey.
        Bitmap bmp = Bitmap.createBitmap(180, 72, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(44);
        paint.setFakeBoldText(true);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150)));
            canvas.drawText(String.valueOf(mImageCode.charAt(i)), 16 + i * 40, 50 + mRandom.nextInt(12), paint);
        }
        mImage.setImageBitmap(bmp);
        // what a screen reader says for the picture: what it is, not the code it shows
        mImage.setContentDescription("图形验证码");
    }

    /**
     * The trimmed SMS code is returned as typed; nothing here checks it, so it may be empty.
     */
    public String getNumberCode() {
        return mNumberCodeInput.getText().toString().trim();
    }

    public void setmGetCode(GetCode getCode) {
        mGetCode = getCode;
    }

    public void setmNoListener(NOListener noListener) {
        mNoListener = noListener;
    }

    public void setmErrorVerifyCode(ErrorVerifyCode errorVerifyCode) {
        mErrorVerifyCode = errorVerifyCode;
    }

    public void setmOkListener(OKListener okListener) {
        mOkListener = okListener;
    }

    @Override
    public void dismiss() {
        // Cancelling first keeps onTick and onFinish from writing to the button of a dialog that
        // is no longer shown.
        mTimer.cancel();
        super.dismiss();
    }
}
