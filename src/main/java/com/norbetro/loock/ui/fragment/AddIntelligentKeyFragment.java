/*
 * A dialog that inflates its own layout and closes when either the close icon or the confirm
 * button is tapped, both through one shared listener. Its window is given a transparent background
 * and no title.
 */
package com.norbetro.loock.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norbetro.loock.R;

/**
 * 首次添加智能钥匙时的说明弹窗，点击关闭或“知道了”消失
 */
public class AddIntelligentKeyFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied and the
        // dialog window sets the size.
        View view = inflater.inflate(R.layout.add_intelligent_key_fragment, null);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        };
        view.findViewById(R.id.iv_close).setOnClickListener(dismiss);
        view.findViewById(R.id.btn_ok).setOnClickListener(dismiss);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before the dialog's content is set, which DialogFragment
        // does after onCreateView returns; calling it after that throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }
}
