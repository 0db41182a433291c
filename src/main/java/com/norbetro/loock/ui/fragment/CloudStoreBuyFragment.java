/*
 * Shows a borderless dialog that promotes buying cloud storage for one device. setFirst must be
 * called before the view is created, because onCreateView reads its three values to choose the
 * banner image and build the purchase intent. The close icon dismisses the dialog. The banner
 * opens AboutActivity with those values and the user's access token, then dismisses itself.
 */
package com.norbetro.loock.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.ui.activity.AboutActivity;

public class CloudStoreBuyFragment extends DialogFragment {
    private String mDeviceType;
    private boolean mIsFirstBind;
    private String mUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_store_buy_fragment, null);
        //设置关闭
        ImageView closeIv = view.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出
                CloudStoreBuyFragment.this.getDialog().dismiss();
            }
        });
        //设置购买
        ImageView buyIv = view.findViewById(R.id.iv_lock_questionnaire);
        // Three banners: first bind of device type "108003001000" shows the gold icon, any other
        // first bind shows the first-time icon, and later binds show the plain buy icon.
        if (mIsFirstBind) {
            if (TextUtils.equals(mDeviceType, "108003001000")) {
                buyIv.setImageResource(R.mipmap.cat_camera_cloud_store_buy_gold_icon);
            } else {
                buyIv.setImageResource(R.mipmap.cat_camera_cloud_store_buy_first_icon);
            }
        } else {
            buyIv.setImageResource(R.mipmap.cat_camera_cloud_store_buy_icon);
        }
        buyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                // AboutActivity receives intent_type 4 plus the token, device type and uuid. The
                // activity starts before the dialog is dismissed.
                intent.putExtra("intent_type", 4);
                intent.putExtra("access_token", GlobalParam.mUserInfo.getAccessToken());
                intent.putExtra("device_type", mDeviceType);
                intent.putExtra("uuid", mUuid);
                startActivity(intent);
                CloudStoreBuyFragment.this.getDialog().dismiss();
            }
        });
        // A transparent window background lets the layout's own shape show. The title feature is
        // requested here, before the dialog's content view is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setFirst(boolean isFirst, String deviceType, String uuid) {
        mIsFirstBind = isFirst;
        mDeviceType = deviceType;
        mUuid = uuid;
    }
}
