/*
 * Hosts MySettingFragment as the root child of fl_first_container and runs a privacy terms check
 * when refreshed. onRefresh re-runs the child's onResume, and from the second onRefresh after
 * creation or an onPause onward it asks PrivacyManager whether to show a terms dialog. Declining
 * finishes the activity, and agreeing records the choice through PrivacyManager.markDown. The same
 * check resends a stored pending agreement, and permission results are passed on to the top child.
 */
package com.norbetro.loock.ui.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.ui.fragment.account.child.MySettingFragment;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;

import me.yokeyword.fragmentation.SupportFragment;

public class LoockFourFragment extends SupportFragment {
    /**
     * Kept so that a dialog already on screen stops a second one from being built.
     */
    private DialogUtils mPrivacyDialog;
    /**
     * Gates the privacy check in onRefresh: the first onRefresh after creation or onPause only
     * sets it true, so refresh then refresh runs one check, while refresh, pause, refresh runs
     * none.
     */
    private Boolean isInspect = false;

    public static LoockFourFragment newInstance() {
        Bundle args = new Bundle();
        LoockFourFragment fragment = new LoockFourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loock_fragment_first, container, false);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // On restore the child fragment comes back with the saved state, so loading it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_first_container, MySettingFragment.newInstance());
        }
    }

    public void onRefresh() {
        // Matches by simple class name, so renaming MySettingFragment silently turns off this
        // re-run.
        if (getTopChildFragment() != null && getTopChildFragment().getClass().getSimpleName().equals("MySettingFragment")) {
            getTopChildFragment().onResume();
        }

        if (isInspect) {

            isShowPolicies();
        }
        isInspect = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        isInspect = false;
    }

    /**
     * 将权限请求结果转发给栈顶的子Fragment
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getTopChildFragment() != null) {
            getTopChildFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private void isShowPolicies() {
        PrivacyManager.getInstance().checkAppPrivacy(getContext(), "01", "", "not_update", GlobalParam.mUserInfo.getPhone(), new PrivacyManager.Callback() {
            @Override
            public void onResult(String result, PPInfo ppInfo) {
                // Any result other than the string "false" shows the dialog; onWrong ignores
                // failures, so a failed check shows nothing.
                if (!result.equals("false")) {

                    showPrivacyPolicies(ppInfo);

                }
            }

            @Override
            public void onWrong() {

            }
        });

        // 补交尚未上传的隐私条款同意状态
        Boolean is_upload = (Boolean) SPUtil.getInstance(getActivity()).get("upload_pp", false);
        // The "upload_pp" flag stays set until the upload succeeds, so a failed send is retried on
        // the next check; the request is sent without waiting for the privacy check above.
        if (is_upload) {
            HttpRequestUtils.setPrivacyStatus(getActivity(), "01", "", "agree", new HttpInterface.SuccessCallback() {
                @Override
                public void onSuccess(Object... args) {
                    SPUtil.getInstance(getActivity()).remove("upload_pp");
                }
            });
        }
    }



    private void showPrivacyPolicies(PPInfo ppInfo) {
        // Repeated refreshes while the dialog is up return here instead of replacing it.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) {
            return;
        }
        String last_clause = (String) SPUtil.getInstance(getActivity()).get("clause_common", "");
        String dlgContent;

        if (TextUtils.isEmpty(last_clause)) {
            dlgContent = getString(R.string.representation_warranties);
        } else {
            dlgContent = last_clause;
        }
        mPrivacyDialog = new DialogUtils(getActivity());
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("不同意");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                // Declining closes the whole host activity, not just the dialog.
                getActivity().finish();
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // Accepting passes the same "01", "" and "not_update" arguments used by the check,
                // plus true and the user's phone number.
                PrivacyManager.getInstance().markDown(getActivity(), "01", "", "not_update", true, GlobalParam.mUserInfo.getPhone());
            }
        });
        // 用户协议与隐私政策
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // Opens the agreement page from the html and pdf addresses in ppInfo; the download
                // name is agreeName with ".pdf" appended.
                HttpRequestUtils.toHtmlPage(getActivity(), ppInfo.agreementHtmlUrl, ppInfo.agreementPdfUrl, ppInfo.agreeName + ".pdf", "用户协议");
            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(getActivity(), ppInfo.privacyHtmlUrl, ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }

}
