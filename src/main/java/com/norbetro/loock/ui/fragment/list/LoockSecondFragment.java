/*
 * Hosts the device list tab. It fetches the user's devices and loads either DeviceListFragment or
 * EmptyListFragment into fl_container, depending on how many devices are accepted. A device counts
 * when its accepted state is 2. On first lazy init a failed request falls back to the lockers
 * cached in DeviceInfoManager. onRefresh re-fetches and swaps the child only when the wrong kind
 * is on top, or just resumes the current device list. The isInspect flag, armed by onRefresh and
 * cleared in onPause, delays the privacy-policy check until the second onRefresh after
 * construction or a pause. Permission results are passed on to whichever child is on top.
 */
package com.norbetro.loock.ui.fragment.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.ui.fragment.list.child.DeviceListFragment;
import com.norbetro.loock.ui.fragment.list.child.EmptyListFragment;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class LoockSecondFragment extends SupportFragment {
    /**
     * False after construction and after every onPause. The first onRefresh call sets it, and only
     * the calls after that run isShowPolicies.
     */
    private Boolean isInspect = false;
    /**
     * Keeps the current privacy dialog so a second check cannot stack another one on top while it
     * is still showing.
     */
    private DialogUtils mPrivacyDialog;

    public static LoockSecondFragment newInstance() {

        Bundle args = new Bundle();

        LoockSecondFragment fragment = new LoockSecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.loock_fragment_second, container, false);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Fetches only on a fresh start, not when state is being restored. If getGeneralParam
        // returns null, nothing is requested and no child is loaded.
        if (savedInstanceState == null) {
            RequestParams params = HttpManager.getGeneralParam(this.getActivity(), HttpUrl.METHOD_GET_DEVICES);
            if (params == null) {
                return;
            }
            // A current millisecond timestamp is added to every device-list request.
            params.put("timestamp", System.currentTimeMillis());
            HttpMethods gHttpMethod = GlobalParam.gHttpMethod;
            HttpMethods.getUserDeviceList(this.getActivity(), params, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... t) {
                    // The success payload is read by position: 0 is the lock list, 1 the hub list,
                    // 3 the sensor list and 4 the camera list. Index 2 is not read here.
                    ArrayList<LockInfo> lockInfoList = (ArrayList<LockInfo>) t[0];
                    ArrayList<CenterInfo> centerInfoList = (ArrayList<CenterInfo>) t[1];
                    ArrayList<SensorInfo> sensorInofList = (ArrayList<SensorInfo>) t[3];
                    ArrayList<CatCameraInfo> catCameraInfoList = (ArrayList<CatCameraInfo>) t[4];
                    // The count sums entries with accepted state 2 across all four lists. For
                    // example, one accepted lock plus one accepted sensor out of two gives 2,
                    // which loads DeviceListFragment. All lists empty gives 0, which loads
                    // EmptyListFragment.
                    int acceptedCnt = 0;
                    for (LockInfo lockInfo : lockInfoList) {
                        if (lockInfo.getAccepted() == 2) {
                            acceptedCnt++;
                        }
                    }

                    for (CenterInfo centerInfo : centerInfoList) {
                        if (centerInfo.getAccepted() == 2) {
                            acceptedCnt++;
                        }
                    }

                    for (SensorInfo sensorInfo : sensorInofList) {
                        if (sensorInfo.getAccepted() == 2) {
                            acceptedCnt++;
                        }
                    }

                    for (CatCameraInfo catCameraInfo : catCameraInfoList) {
                        if (catCameraInfo.getAccepted() == 2) {
                            acceptedCnt++;
                        }
                    }

                    if (acceptedCnt > 0) {
                        // The response can arrive after the fragment has left its activity. In
                        // that case the method returns without loading any child.
                        if (getActivity() == null) return;
                        loadRootFragment(R.id.fl_container, DeviceListFragment.newInstance());
                    }
                    else {
                        if (getActivity() == null) return;
                        loadRootFragment(R.id.fl_container, EmptyListFragment.newInstance());
                    }
                }

                @Override
                public void onError(int code, String result) {
                    // On error, the lockers cached in DeviceInfoManager decide which child to
                    // load. A null or empty cache counts as no devices. Note that getInstance is
                    // called with getActivity() before the null check below.
                    List deviceInfoList = DeviceInfoManager.getInstance(getActivity()).getmLockers();
                    if (deviceInfoList != null && deviceInfoList.size() > 0) {
                        if (getActivity() == null) return;
                        loadRootFragment(R.id.fl_container, DeviceListFragment.newInstance());
                    }
                    else {
                        if (getActivity() == null) return;
                        loadRootFragment(R.id.fl_container, EmptyListFragment.newInstance());
                    }

                }

                @Override
                public void onWrong(int code, String result) {
                    List deviceInfoList = DeviceInfoManager.getInstance(getActivity()).getmLockers();
                    if (deviceInfoList != null && deviceInfoList.size() > 0) {
                        // Same fallback as onError. The device-list branch here also needs
                        // isAdded(), while the empty branch checks only for an activity.
                        if (getActivity() == null || isAdded() == false) return;
                        loadRootFragment(R.id.fl_container, DeviceListFragment.newInstance());
                    }
                    else {
                        if (getActivity() == null) return;
                        loadRootFragment(R.id.fl_container, EmptyListFragment.newInstance());
                    }

                }
            });
        }

    }

    /**
     * When type is 0, this re-runs the device request and swaps the child only if the kind of
     * fragment on top is wrong. Any other type skips the network and just calls onResume on the
     * top child if it is a DeviceListFragment. Either way the privacy step below still runs.
     */
    public void onRefresh(int type) {
        MyLogger.ddLog("LoockSecondFragment").e("enter loock second fragment onRefresh");
        if (type == 0) {
            RequestParams params = HttpManager.getGeneralParam(this.getActivity(), HttpUrl.METHOD_GET_DEVICES);
            if (params == null) {
                return;
            }
            params.put("timestamp", System.currentTimeMillis());
            HttpMethods gHttpMethod = GlobalParam.gHttpMethod;
            HttpMethods.getUserDeviceList(this.getActivity(), params, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... t) {
                    ArrayList<LockInfo> lockInfoList = (ArrayList<LockInfo>) t[0];
                    ArrayList<CenterInfo> centerInfoList = (ArrayList<CenterInfo>) t[1];
                    ArrayList<SensorInfo> sensorInofList = (ArrayList<SensorInfo>) t[3];
                    ArrayList<CatCameraInfo> catCameraInfoList = (ArrayList<CatCameraInfo>) t[4];
                    int acceptedCnt = 0;
                    for (LockInfo lockInfo : lockInfoList) {
                        if (lockInfo.getAccepted() == 2) {
                            acceptedCnt++;
                        }
                    }

                    for (CenterInfo centerInfo : centerInfoList) {
                        if (centerInfo.getAccepted() == 2) {
                            acceptedCnt++;
                        }
                    }

                    for (SensorInfo sensorInfo : sensorInofList) {
                        if (sensorInfo.getAccepted() == 2) {
                            acceptedCnt++;
                        }
                    }

                    for (CatCameraInfo catCameraInfo : catCameraInfoList) {
                        if (catCameraInfo.getAccepted() == 2) {
                            acceptedCnt++;
                        }
                    }


                    if (acceptedCnt > 0) {
                        // The check for an added fragment comes first, because getTopChildFragment
                        // and the replace need a live child manager.
                        if (!isAdded()) return;
                        // Children are matched by simple class name. DeviceListFragment replaces
                        // the root when no child exists yet or when a different one is on top, so
                        // an existing device list is left alone.
                        if (getTopChildFragment() == null
                            || !getTopChildFragment().getClass().getSimpleName().equals("DeviceListFragment")) {
                            if (getActivity() == null) return;
                            replaceLoadRootFragment(R.id.fl_container, DeviceListFragment.newInstance(), true);
                        }
                    }
                    else {
                        if (!isAdded()) return;
                        // Unlike the branch above, this needs a child to already exist. If no
                        // child is loaded and no device is accepted, nothing is loaded here.
                        if (getTopChildFragment() != null
                            && !getTopChildFragment().getClass().getSimpleName().equals("EmptyListFragment")) {
                            if (getActivity() == null) return;
                            replaceLoadRootFragment(R.id.fl_container, EmptyListFragment.newInstance(), true);
                        }
                    }
                }

                // Refresh failures are ignored on purpose of flow: the current child stays as it
                // is, and the cache fallback used on first load does not apply.
                @Override
                public void onError(int code, String result) {

                }

                @Override
                public void onWrong(int code, String result) {

                }
            });
        } else {
            if (getTopChildFragment() != null
                && getTopChildFragment().getClass().getSimpleName().equals("DeviceListFragment")) {
                getTopChildFragment().onResume();
            }
        }
        // For example: after a pause, the first onRefresh only sets the flag, and the next
        // onRefresh runs the privacy check. It keeps running on every later refresh until the next
        // pause.
        if (isInspect) {
            isShowPolicies();
        }
        isInspect = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here means the first onRefresh after coming back never shows the privacy
        // check.
        isInspect = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the top child, for example EmptyListFragment or DeviceListFragment,
        // so their own permission handlers run. Nothing happens if no child is loaded.
        if (getTopChildFragment() != null) {
            getTopChildFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Two independent steps run here. First, PrivacyManager is asked whether to show the policy
     * for the current user's phone. Second, if the stored upload_pp flag is set, an "agree" status
     * is sent right away without waiting for the first step. The flag is removed only when that
     * upload succeeds, so a failed upload is tried again on a later check.
     */
    private void isShowPolicies() {
        PrivacyManager.getInstance().checkAppPrivacy(getContext(), "01", "",
                "not_update", GlobalParam.mUserInfo.getPhone(), new PrivacyManager.Callback() {
                    @Override
                    public void onResult(String s, PPInfo ppInfo) {
                        // Any result string other than "false" shows the dialog with the returned
                        // PPInfo. The onWrong case shows nothing.
                        if (!s.equals("false")) {
                            showPrivacyPolicies(ppInfo);
                        }
                    }

                    @Override
                    public void onWrong() {

                    }
                });
        // Read with a default of false, so a missing key skips the upload.
        Boolean upload_pp = (Boolean) SPUtil.getInstance(getActivity()).get("upload_pp", false);
        if (upload_pp) {
            HttpRequestUtils.setPrivacyStatus(getActivity(), "01", "", "agree",
                    new HttpInterface.SuccessCallback() {
                        @Override
                        public void onSuccess(Object... t) {
                            SPUtil.getInstance(getActivity()).remove("upload_pp");
                        }
                    });

        }

    }

    private void showPrivacyPolicies(final PPInfo ppInfo) {
        // Returns at once if a privacy dialog from an earlier check is still showing.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) return;
        String lastClause = (String) SPUtil.getInstance(getActivity()).get("clause_common", "");
        String title = null;
        if (TextUtils.isEmpty(lastClause)) {
            title = getString(R.string.representation_warranties);
        } else {
            title = lastClause;
        }
        mPrivacyDialog = new DialogUtils(getActivity());
        // Title "Statements and terms". The content comes from the PPInfo returned by the check.
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        // "Disagree" finishes the hosting activity, so the app cannot be used without accepting.
        mPrivacyDialog.setCancelBtnText("不同意");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                getActivity().finish();
            }
        });
        // "Agree and continue" records acceptance through PrivacyManager.markDown. It uses the
        // same "01", "" and "not_update" arguments and the same phone number as the check in
        // isShowPolicies.
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                PrivacyManager.getInstance().markDown(getActivity(), "01", "", "not_update",
                        true, GlobalParam.mUserInfo.getPhone());
            }
        });
        // Opens the user agreement page. The HTML and PDF addresses come from PPInfo, and the PDF
        // file name is agreeName plus ".pdf".
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(getActivity(),
                        ppInfo.agreementHtmlUrl,
                        ppInfo.agreementPdfUrl, ppInfo.agreeName+".pdf", "用户协议");
            }
        });
        // Opens the privacy policy the same way, with the file name priName plus ".pdf".
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                HttpRequestUtils.toHtmlPage(getActivity(),
                        ppInfo.privacyHtmlUrl,
                        ppInfo.privacyPdfUrl, ppInfo.priName+".pdf", "隐私政策");
            }
        });

        mPrivacyDialog.showPrivacyPolicies(true);
    }


}
