/*
 * A dialog with a close icon and a questionnaire image. Tapping the image opens AboutActivity with
 * intent_type 5 and the serial stored by setSn, then dismisses the dialog. As in
 * AddIntelligentKeyFragment, onCreateView strips the title and makes the window background
 * transparent.
 */
package com.norbetro.loock.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norbetro.loock.R;
import com.norbetro.loock.ui.activity.AboutActivity;

/**
 * 门锁试用问卷弹窗：试用状态为 2 时由门锁详情弹出，点击进入该门锁的试用问卷页
 */
public class QuestionnaireFragment extends DialogFragment {
    /**
     * Set only through setSn and held in this instance alone, not in the fragment's arguments, so
     * an instance the system recreates starts with null.
     */
    private String mSn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.questionnaire_fragment, null);
        ImageView closeIv = view.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        view.findViewById(R.id.iv_lock_questionnaire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                // AboutActivity receives intent_type 5 together with the serial. The sn extra is
                // null if setSn was never called.
                intent.putExtra("intent_type", 5);
                intent.putExtra("sn", mSn);
                startActivity(intent);
                // Dismissed right after startActivity, so the dialog is gone when the user returns
                // to the calling screen.
                getDialog().dismiss();
            }
        });
        //透明背景，去头部
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * 须在显示前设置
     */
    public void setSn(String sn) {
        mSn = sn;
    }
}
