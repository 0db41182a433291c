/*
 * Shows a dialog holding a 200 by 200 bitmap built by DingUtils.generateBitmap from the "sn"
 * string read in onCreate, with a close icon that dismisses it. onCreateView also clears the
 * window background and drops the title bar through getDialog(), so the fragment only works when
 * shown as a dialog.
 */
package com.norbetro.loock.ui.fragment;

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
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;

/**
 * 显示设备序列号二维码的弹窗
 */

public class SnQRCodeFragment extends DialogFragment  {
    private String sn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be set with an "sn" string before the fragment is created; a missing key
        // leaves sn null for the bitmap call in onCreateView.
        sn=getArguments().getString("sn");
        MyLogger.ddLog("111").e("sn:"+sn);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.qr_code_fragment,null);

        ImageView iv_close=(ImageView)view.findViewById(R.id.iv_close);
        ImageView iv_lock=(ImageView)view.findViewById(R.id.iv_lock);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        iv_lock.setImageBitmap(DingUtils.generateBitmap(sn,200,200));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置空白区域透明
        // Window features have to be requested before the dialog's content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
