/*
 * Shows a borderless dialog with safety hints for a lock. setLockModel must be called before the
 * view is created. Only the model "PFPL803" swaps in a different image, title and description; any
 * other model, including null, keeps the layout's defaults. The close icon dismisses the dialog.
 */
package com.norbetro.loock.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norbetro.loock.R;

public class HardSafeHintFragment extends DialogFragment {
    private String mLockModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hard_safe_hint_fragment, null);
        ImageView closeIv = view.findViewById(R.id.iv_close);
        ImageView lockIv = view.findViewById(R.id.iv_lock);
        TextView hintTv = view.findViewById(R.id.tv_hint1);
        TextView desTv = view.findViewById(R.id.tv_des);
        // TextUtils.equals is null-safe, so an unset model simply keeps the default image and
        // texts.
        if (TextUtils.equals("PFPL803", mLockModel)) {
            lockIv.setImageResource(R.mipmap.cat_lock_icon);
            hintTv.setText("如何打开防猫眼锁");
            desTv.setText("向下拨动开关打开防猫眼锁，确保室内无法\n推/拉把手开门，保证家庭安全。");
        }
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HardSafeHintFragment.this.getDialog().dismiss();
            }
        });
        // A transparent background and no title leave only the inflated layout visible, with no
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setLockModel(String model) {
        this.mLockModel = model;
    }
}
