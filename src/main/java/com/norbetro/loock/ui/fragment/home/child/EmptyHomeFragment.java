/*
 * Shows the home screen for a user with no devices. Tapping the add-device image opens a
 * MoreWindow anchored to that image, and the window is built only on the first tap. Permission
 * results are handled in two independent passes. PermissionHelper's callback raises a static
 * DialogUtils prompt that leads to the app's system settings page. A separate check on request
 * code 333 either toasts through MainActivity or tells the MoreWindow the request succeeded.
 * onResume closes the settings prompt once both external storage permissions have been granted.
 */
package com.norbetro.loock.ui.fragment.home.child;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.ui.activity.MainActivity;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.view.MoreWindow;

import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

// 呈现：当前用户无设备
public class EmptyHomeFragment extends SupportFragment {
    /**
     * Static, so the denial prompt outlives this fragment instance and a later onResume of any
     * instance can still find and close it.
     */
    private static DialogUtils dialogUtils;
    private static final int REQUESTCODE = 8;
    private static boolean justOnce = false;
    MoreWindow mMoreWindow;
    @BindView(R.id.iv_add_device)
    ImageView iv_add_device;
    /**
     * Returns a new fragment with an empty arguments Bundle.
     */
    public static EmptyHomeFragment newInstance() {

        Bundle args = new Bundle();

        EmptyHomeFragment fragment = new EmptyHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public EmptyHomeFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the prompt only when both write and read storage are granted, for example after
        // the user grants them in system settings and comes back. The reference is cleared so a
        // later resume does not close the same dialog again.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (dialogUtils != null && dialogUtils.isShowing()) {
                dialogUtils.disMiss();
                dialogUtils = null;

            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_home, container, false);
        // Fills iv_add_device from the inflated layout. onViewCreated relies on this having run
        // first.
        ButterKnife.bind(this, view);
       return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper sees every result, whatever the request code. A denial of any
        // permission in the request builds a fresh prompt and replaces the static reference.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionHelper.OnPermissionHandleOverListener() {
                    @Override
                    public void onHandleOver(boolean allGranted, Map<String, Integer> grantResults) {
                        if (!allGranted) {
                            dialogUtils = new DialogUtils(getActivity());
                            dialogUtils.setTitle(getActivity().getString(R.string.title_hint));
                            dialogUtils.setContent(getActivity().getString(R.string.hint_alert_set_permission));
                            dialogUtils.setOkBtnText("去设置");
                            dialogUtils.setNewOkListener(new DialogUtils.NewOKListener() {
                                @Override
                                public boolean onClicked() {
                                    // 转到应用详情设置界面
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package:" URI scheme points
                                    // ACTION_APPLICATION_DETAILS_SETTINGS at this app's own
                                    // details page.
                                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                                    intent.setData(uri);
                                    startActivity(intent);
                                    return false;
                                }
                            });
                            // The cancel button is labelled "Exit" but only dismisses the dialog.
                            // The static field keeps pointing at it.
                            dialogUtils.setCancelBtnText("退出");
                            dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                                @Override
                                public void onCancelClicked() {
                                    dialogUtils.disMiss();
                                }
                            });
                            dialogUtils.setOnKeyListener(true);
                            dialogUtils.showNew();
                        }
                    }
                });


        // This check runs after the PermissionHelper pass, so a denied 333 request can both raise
        // the settings prompt and show the toast. Only the first entry of grantResults decides the
        // outcome. An empty array counts as denied.
        if (requestCode == 333) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                ((MainActivity)getActivity()).ydShowToast(2, "未授权，无法正常使用，请到设置-示例应用-权限中设置");
            } else {
                mMoreWindow.requestSuccess();
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreWindow(v);
            }
        });
    }

    /**
     * The MoreWindow is created and init() is called only once, on the first tap. Later taps reuse
     * the same window and just show it again anchored to the tapped view.
     */
    private void showMoreWindow(View v) {
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(getActivity());
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(v, 450);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        justOnce = false;
    }
}
