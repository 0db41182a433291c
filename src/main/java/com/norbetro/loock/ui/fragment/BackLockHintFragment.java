/*
 * Dialog that shows how to lock the door from the back, using the layout's own image and texts by
 * default. For lock models in the F3/F3P model list, or for three listed model codes, it swaps in
 * the lock_detail_open_close image and strings. The model is read in onCreateView, so setLockModel
 * has to be called before the dialog is shown. The dialog window gets a transparent background and
 * no title bar, and the close icon dismisses it.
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

import androidx.fragment.app.DialogFragment;

import com.norbetro.loock.R;
import com.norbetro.loock.common.Constants;
import com.norbetro.loock.utils.DingUtils;

public class BackLockHintFragment extends DialogFragment {

    /**
     * Stays null unless setLockModel was called; a null model never equals any of the three model
     * codes, so those checks leave the default texts in place.
     */
    private String mLockModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.back_lock_hint_fragment, null);
        ImageView mivLockDetailOpen = (ImageView) v.findViewById(R.id.iv_lock_detail_open);
        TextView mtvLockDetailOpenDesTitle = (TextView) v.findViewById(R.id.tv_lock_detail_open_des_title);
        TextView mtvLockDetailOpenDes = (TextView) v.findViewById(R.id.tv_lock_detail_open_des);

        //f3 f3p 等型号 - 关门开锁
        if(DingUtils.isHave(Constants.LOCK_F3_F3P_MODEL_ARR,mLockModel) ||
                TextUtils.equals("TFPL801",mLockModel) ||
                TextUtils.equals("PFPL802",mLockModel) ||
                 TextUtils.equals("PFPL803",mLockModel)
        ){
            mivLockDetailOpen.setImageResource(R.mipmap.lock_detail_open_close);
            mtvLockDetailOpenDesTitle.setText(getResources().getString(R.string.lock_detail_open_close_des_title));
            mtvLockDetailOpenDes.setText(getResources().getString(R.string.lock_detail_open_close_des));
        }


        ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog that holds this view.
                getDialog().dismiss();

            }
        });
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //去头部
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Has no effect on a dialog whose view was already created, because the model is only read in
     * onCreateView.
     */
    public void setLockModel(String model){
        this.mLockModel = model;
    }
}
