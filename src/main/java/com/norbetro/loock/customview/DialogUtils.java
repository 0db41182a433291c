/*
 * Wraps one Dialog built from dialog_utils. The constructor looks up the views and wires every
 * click to an optional listener field, so listeners may be set at any time before the tap. Callers
 * set the texts, listeners and flags, then call one show variant. show() decides what is visible
 * from the state at that moment: cancel appears only if a cancel text or listener was set, and an
 * empty title or content is hidden. onOk() picks its behaviour by mode. Input mode beats new mode,
 * which beats the plain dismiss-then-notify path. Mode flags are only ever set to true, so an
 * instance keeps its mode.
 */
package com.norbetro.loock.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's confirm dialog: a title, a content text, an OK button and, once a cancel text or
 * listener is set, a cancel button. Variants: an input field (showInputDialog), two face images
 * (showChangeDlg), the terms links (showPrivacyPolicies) and a "don't remind" check box.
 */
public class DialogUtils {

    public interface OKListener {
        void onOKClicked();
    }

    public interface CancelListener {
        void onCancelClicked();
    }

    /** Returns true when the dialog should close. */
    public interface NewOKListener {
        boolean onClicked();
    }

    public interface InputOkListener {
        void inputOkClicked(String input);
    }

    public interface CheckBoxListener {
        void onCheckBoxClicked(boolean isChecked);
    }

    public interface ContentListener {
        void onContentClicked();
    }

    public interface UserAgreementListener {
        void onClicked();
    }

    public interface PrivacyPolicyListener {
        void onClicked();
    }

    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mContent;
    private LinearLayout mContentBox;
    private TextView mOk;
    private TextView mCancel;
    private EditText mInput;
    private CheckBox mCheckBox;
    /**
     * Set by setCancelBtnText or setCancelListener and read only in show().
     */
    private boolean mShowCancel;
    /**
     * When true, the plain OK path closes the dialog before calling OKListener.
     */
    private boolean mIsDismiss = true;
    /**
     * Set by showInputDialog; OK then hands over the typed text instead of closing.
     */
    private boolean mInputMode;
    /**
     * Set by showNew; the NewOKListener's return value then decides closing.
     */
    private boolean mNewMode;
    private OKListener mOkListener;
    private CancelListener mCancelListener;
    private NewOKListener mNewOkListener;
    private InputOkListener mInputOkListener;
    private CheckBoxListener mCheckBoxListener;
    private ContentListener mContentListener;
    private UserAgreementListener mUserAgreementListener;
    private PrivacyPolicyListener mPrivacyPolicyListener;

    public DialogUtils(Context context) {
        mContext = context;
        mDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_utils, null);
        mDialog.setContentView(root);
        mTitle = (TextView) root.findViewById(R.id.dialog_utils_title);
        mContent = (TextView) root.findViewById(R.id.dialog_utils_content);
        mContentBox = (LinearLayout) root.findViewById(R.id.dialog_utils_content_box);
        mOk = (TextView) root.findViewById(R.id.dialog_utils_ok);
        mCancel = (TextView) root.findViewById(R.id.dialog_utils_cancel);
        mInput = (EditText) root.findViewById(R.id.dialog_utils_input);
        mCheckBox = (CheckBox) root.findViewById(R.id.dialog_utils_checkbox);
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always closes first, then notifies, whatever the mode.
                mDialog.dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onCancelClicked();
                }
            }
        });
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentListener != null) {
                    mContentListener.onContentClicked();
                }
            }
        });
        root.findViewById(R.id.dialog_utils_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserAgreementListener != null) {
                    mUserAgreementListener.onClicked();
                }
            }
        });
        root.findViewById(R.id.dialog_utils_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPrivacyPolicyListener != null) {
                    mPrivacyPolicyListener.onClicked();
                }
            }
        });
        // Fires for every checked change, including ones made in code, not only taps.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCheckBoxListener != null) {
                    mCheckBoxListener.onCheckBoxClicked(isChecked);
                }
            }
        });
    }

    private void onOk() {
        // Checked first, so in input mode neither OKListener nor NewOKListener runs. OK never
        // closes the dialog here; the caller must dismiss it.
        if (mInputMode) {
            // the caller decides on the input; the dialog stays for a new entry
            if (mInputOkListener != null) {
                // Surrounding spaces are trimmed: "  abc " arrives as "abc", and a blank field
                // arrives as "".
                mInputOkListener.inputOkClicked(mInput.getText().toString().trim());
            }
            return;
        }
        // Needs both the flag and a listener. showNew() without a NewOKListener falls through to
        // the plain path below.
        if (mNewMode && mNewOkListener != null) {
            if (mNewOkListener.onClicked()) {
                mDialog.dismiss();
            }
            return;
        }
        // The dialog closes before the listener runs. With setIsDismiss(false) it stays open and
        // the listener still runs.
        if (mIsDismiss) {
            mDialog.dismiss();
        }
        if (mOkListener != null) {
            mOkListener.onOKClicked();
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleTextSize(int size) {
        mTitle.setTextSize(size);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    /** Adds one more paragraph under the content. */
    public void addContent(String content) {
        // Each call appends a new view. The text colour is copied from mContent at the time of the
        // call, the size is 15 sp and the top padding is 8 px. show() does not hide these views.
        TextView tv = new TextView(mContext);
        tv.setText(content);
        tv.setTextColor(mContent.getCurrentTextColor());
        tv.setTextSize(15);
        tv.setPadding(0, 8, 0, 0);
        mContentBox.addView(tv);
    }

    public void setOkBtnText(String text) {
        mOk.setText(text);
    }

    public void setCancelBtnText(String text) {
        mCancel.setText(text);
        // Setting a cancel text is enough to make the cancel button appear on the next show().
        mShowCancel = true;
    }

    public void setOkListener(OKListener listener) {
        mOkListener = listener;
    }

    public void setNewOkListener(NewOKListener listener) {
        mNewOkListener = listener;
    }

    public void setInputOkListener(InputOkListener listener) {
        mInputOkListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        mCancelListener = listener;
        // Setting a listener also makes the cancel button appear.
        mShowCancel = true;
    }

    public void setCheckBoxListener(CheckBoxListener listener) {
        mCheckBoxListener = listener;
    }

    public void setShowCheckBox(boolean show) {
        mCheckBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setContentListener(ContentListener listener) {
        mContentListener = listener;
    }

    public void setUserAgreementListener(UserAgreementListener listener) {
        mUserAgreementListener = listener;
    }

    public void setPrivacyPolicyListener(PrivacyPolicyListener listener) {
        mPrivacyPolicyListener = listener;
    }

    /** false: OK does not close the dialog (forced update). */
    public void setIsDismiss(boolean isDismiss) {
        mIsDismiss = isDismiss;
    }

    /** true: the back key and touches outside do not close the dialog. */
    public void setOnKeyListener(boolean block) {
        // With block true, outside touches do not cancel, and the key listener consumes BACK while
        // other keys pass through. With false, outside touches cancel again and the key listener
        // is removed.
        mDialog.setCanceledOnTouchOutside(!block);
        mDialog.setOnKeyListener(block ? new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        } : null);
    }

    public void show() {
        // Visibility is worked out again on every show(), from the texts as they are then.
        mCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        mContent.setVisibility(TextUtils.isEmpty(mContent.getText()) ? View.GONE : View.VISIBLE);
        mTitle.setVisibility(TextUtils.isEmpty(mTitle.getText()) ? View.GONE : View.VISIBLE);
        mDialog.show();
    }

    public void showNew() {
        mNewMode = true;
        show();
    }

    public void showTitleBold() {
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        show();
    }

    public void showLogout() {
        // The content is left-aligned and the OK text turned red before showing.
        mContent.setGravity(Gravity.LEFT);
        mOk.setTextColor(Color.RED);
        show();
    }

    public void showInputDialog(String hint) {
        // The input field becomes visible only in this variant.
        mInputMode = true;
        mInput.setHint(hint);
        mInput.setVisibility(View.VISIBLE);
        show();
    }

    public void showChangeDlg(String newFaceUrl, String oldFaceUrl) {
        // The face container is found through the dialog and made visible. ImageLoader fills the
        // two images from the URLs while the dialog is already showing.
        View faces = mDialog.findViewById(R.id.dialog_utils_faces);
        faces.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(newFaceUrl, (ImageView) faces.findViewById(R.id.dialog_utils_face_new));
        ImageLoader.getInstance().displayImage(oldFaceUrl, (ImageView) faces.findViewById(R.id.dialog_utils_face_old));
        show();
    }

    public void showPrivacyPolicies(boolean showLinks) {
        // The links row follows showLinks. Back and outside touches are blocked, so only the
        // buttons close this dialog.
        mDialog.findViewById(R.id.dialog_utils_links).setVisibility(showLinks ? View.VISIBLE : View.GONE);
        mContent.setGravity(Gravity.LEFT);
        setOnKeyListener(true);
        show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Same effect as dismiss().
     */
    public void disMiss() {
        mDialog.dismiss();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
