/*
 * Picks which child screen fills the home container from the user's device list, and shows a
 * privacy terms dialog when needed. On first lazy init it fetches the device list and loads
 * HomeFragment or EmptyHomeFragment as the root child, falling back to the locally cached lockers
 * when the request fails. onRefresh either fetches again (flag 0) and swaps the child only when
 * the top child's simple class name differs from the wanted one, or, for any other flag, re-runs
 * onResume on a top HomeFragment. Both refresh paths then run the privacy check, which shares
 * state through the SPUtil keys privacy_policies, upload_pp and clause_common.
 */
package com.norbetro.loock.ui.fragment.home;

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
import com.norbetro.loock.ui.fragment.home.child.EmptyHomeFragment;
import com.norbetro.loock.ui.fragment.home.child.HomeFragment;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class LoockFirstFragment extends SupportFragment {

    /**
     * Keeps the last privacy dialog built, so showPrivacyPolicies can skip building a second one
     * while this one is still on screen.
     */
    private DialogUtils mPrivacyDialog;

    public static LoockFirstFragment newInstance() {
        return new LoockFirstFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain fl_first_container, the id that every child load and
        // replace in this class targets.
        return inflater.inflate(R.layout.loock_fragment_first, container, false);
    }

    
    /**
     * Makes the first device-list request and loads the first root child. It does this only when
     * savedInstanceState is null, so a restored instance makes no request here.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (savedInstanceState == null) {
            RequestParams params = HttpManager.getGeneralParam(getActivity(),
                    HttpUrl.METHOD_GET_DEVICES);
            // A null params object returns before any child is loaded, which leaves the container
            // empty until onRefresh swaps a child in.
            if (params == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }

            // Puts the current time in milliseconds on every request, so two requests never send
            // the same parameters.
            params.put("timestamp", System.currentTimeMillis());
            GlobalParam.gHttpMethod.getUserDeviceList(getActivity(), params,new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object ... parmas) {
                    // The callback packs its results by position: 0 is locks, 1 is centers, 3 is
                    // sensors and 4 is cameras, and index 2 is never read. The casts are
                    // unchecked, so a change in that order would fail here with a
                    // ClassCastException.
                    ArrayList<LockInfo> lockInfos = (ArrayList<LockInfo>)parmas[0];
                    ArrayList<CenterInfo> centerInfos = (ArrayList<CenterInfo>) parmas[1];
                    ArrayList<SensorInfo> sensorInfos = (ArrayList<SensorInfo>) parmas[3];
                    ArrayList<CatCameraInfo> catCameraInfos = (ArrayList<CatCameraInfo>) parmas[4];

                    // new device item
                    int newDeviceItemCount = 0;
                    // Each of the four loops stops at its first entry whose getAccepted() is 2 and
                    // adds at most one, so the count ends between 0 and 4. Only whether it is
                    // above zero is used. Example: no lock matches and one of two sensors matches,
                    // so the count is 1 and HomeFragment loads.
                    for (int i = 0; i < lockInfos.size(); i++) {
                        LockInfo lockInfo = lockInfos.get(i);
                        if (lockInfo.getAccepted() == 2) {
                            newDeviceItemCount = 1;
                            break;
                        }
                    }

                    for (int i = 0; i < centerInfos.size(); ++i) {
                        CenterInfo centerInfo = centerInfos.get(i);
                        if (centerInfo.getAccepted() == 2) {
                            newDeviceItemCount++;
                            break;
                        }
                    }

                    for (int i = 0; i < sensorInfos.size(); ++i) {
                        SensorInfo sensor = sensorInfos.get(i);
                        if (sensor.getAccepted() == 2) {
                            newDeviceItemCount++;
                            break;
                        }
                    }

                    for (int i = 0; i < catCameraInfos.size(); ++i) {
                        CatCameraInfo catCamera = catCameraInfos.get(i);
                        if (catCamera.getAccepted() == 2) {
                            newDeviceItemCount++;
                            break;
                        }
                    }

                    // The activity is checked again here because the response can arrive after the
                    // fragment has been detached, and loadRootFragment needs a host.
                    if (newDeviceItemCount > 0) {
                        if (getActivity() == null) {
                            return;
                        }
                        loadRootFragment(R.id.fl_first_container, HomeFragment.newInstance());
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        loadRootFragment(R.id.fl_first_container, EmptyHomeFragment.newInstance());
                    }

                }

                @Override
                public void onError(int errorCode, String msg) {
                    // On a request error the choice falls back to the cached locker list in
                    // DeviceInfoManager. Only lockers are looked at here, not centers, sensors or
                    // cameras, so a user with only sensors cached gets the empty screen.
                    List mLockerInfos = DeviceInfoManager.getInstance(getActivity()).getmLockers();
                    if (mLockerInfos == null || mLockerInfos.size() <= 0) {
                        if (getActivity() == null) {
                            return;
                        }
                        loadRootFragment(R.id.fl_first_container, EmptyHomeFragment.newInstance());
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        loadRootFragment(R.id.fl_first_container, HomeFragment.newInstance());
                    }
                }

                @Override
                public void onWrong(int errorCode, String msg) {
                    // Takes the same fallback as onError: the cached lockers decide between the
                    // empty screen and the home screen.
                    List mLockerInfos = DeviceInfoManager.getInstance(getActivity()).getmLockers();
                    if (mLockerInfos == null || mLockerInfos.size() <= 0) {
                        if (getActivity() == null) {
                            return;
                        }
                        loadRootFragment(R.id.fl_first_container, EmptyHomeFragment.newInstance());
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        loadRootFragment(R.id.fl_first_container, HomeFragment.newInstance());
                    }
                }
            });
        }

    }

    /**
     * Called by the host to refresh the home tab. Flag 0 fetches again over the network. Any other
     * value only re-resumes the current home child. Both paths end with the privacy check.
     */
    public void onRefresh(int flag) {
        MyLogger.ddLog("loock_dev").e("enter loock first fragment onRefresh");
        if(flag == 0) {
            RequestParams params = HttpManager.getGeneralParam(getActivity(), HttpUrl.METHOD_GET_DEVICES);
            if(params == null) {
                return ;
            }

            params.put("timestamp", System.currentTimeMillis());
            GlobalParam.gHttpMethod.getUserDeviceList(getActivity(), params, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object ... parmas) {
                    ArrayList<LockInfo> lockInfos = (ArrayList<LockInfo>) parmas[0];
                    ArrayList<CenterInfo> centerInfos = (ArrayList<CenterInfo>) parmas[1];
                    ArrayList<SensorInfo> sensorInfos = (ArrayList<SensorInfo>) parmas[3];
                    ArrayList<CatCameraInfo> catCameraInfos = (ArrayList<CatCameraInfo>) parmas[4];

                    // new device item
                    int newDeviceItemCount = 0;
                    for (int i = 0; i < lockInfos.size(); i++) {
                        LockInfo lockInfo = lockInfos.get(i);
                        if (lockInfo.getAccepted() == 2) {
                            newDeviceItemCount = 1;
                            break;
                        }
                    }

                    for (int i = 0; i < centerInfos.size(); ++i) {
                        CenterInfo centerInfo = centerInfos.get(i);
                        if (centerInfo.getAccepted() == 2) {
                            newDeviceItemCount++;
                            break;
                        }
                    }

                    for (int i = 0; i < sensorInfos.size(); ++i) {
                        SensorInfo sensor = sensorInfos.get(i);
                        if (sensor.getAccepted() == 2) {
                            newDeviceItemCount++;
                            break;
                        }
                    }

                    for (int i = 0; i < catCameraInfos.size(); ++i) {
                        CatCameraInfo catCamera = catCameraInfos.get(i);
                        if (catCamera.getAccepted() == 2) {
                            newDeviceItemCount++;
                            break;
                        }
                    }

                    if (newDeviceItemCount > 0) {
                        // isAdded is checked because replacing a child fragment needs this
                        // fragment to still be attached when the async response lands.
                        if(!isAdded())
                            return;

                        // The match is on the simple class name string, so renaming HomeFragment
                        // would make this test always true and replace the child on every refresh.
                        if (getTopChildFragment() == null
                                || !getTopChildFragment().getClass().getSimpleName().equals("HomeFragment")) {
                            if (getActivity() == null) {
                                return;
                            }

                            replaceLoadRootFragment(R.id.fl_first_container, HomeFragment.newInstance(), true);
                        }
                    } else {
                        if(!isAdded()) {
                            return;
                        }

                        // With no child on top, an empty device result leaves the container as it
                        // is and loads nothing.
                        if(getTopChildFragment() == null) {
                        } else {
                            if (!getTopChildFragment().getClass().getSimpleName().equals("EmptyHomeFragment")) {
                                if (getActivity() == null) {
                                    return;
                                }
                                replaceLoadRootFragment(R.id.fl_first_container, EmptyHomeFragment.newInstance(), true);
                            }
                        }
                    }
                }

                // During a refresh, request failures are ignored, so the child already shown stays
                // in place.
                @Override
                public void onError(int errorCode, String msg) {
                }

                @Override
                public void onWrong(int errorCode, String msg) {
                }
            });
        } else {
            // A flag other than 0 makes no request. It calls onResume directly on a top
            // HomeFragment so that child reloads its own state.
            if(getTopChildFragment() == null) {
            } else {
                if (getTopChildFragment().getClass().getSimpleName().equals("HomeFragment")) {
                    getTopChildFragment().onResume();
                }
            }
        }
        // The privacy check starts right after the request is sent, not after the response
        // arrives, and it runs for every flag value.
        isShowPolicies();
    }

    /**
     * Called by the host when the home tab goes away. It calls onStop directly on the top child
     * when that child is not a HomeFragment.
     */
    public void stop() {
        MyLogger.ddLog("loock_dev").e("enter loock first fragment stop");
        if(getTopChildFragment() == null) {
        } else {
            if (!getTopChildFragment().getClass().getSimpleName().equals("HomeFragment")) {
                getTopChildFragment().onStop();
            }
        }
    }

    /**
     * Passes permission results down to the top child, because requests made by a child arrive at
     * this fragment first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getTopChildFragment() != null) {
            getTopChildFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Runs two separate steps. The first asks PrivacyManager for the current status and may open
     * the dialog. The second runs only when upload_pp is set: it reports agreement to the server
     * and clears the flag only in the success callback, so a failed upload is sent again on a
     * later refresh.
     */
    private void isShowPolicies(){
        // The dialog is shown whenever result is anything but "false", or when the stored
        // privacy_policies flag is still true. That flag defaults to true, so the dialog also
        // appears before the user has ever answered.
        PrivacyManager.getInstance().checkAppPrivacy(getContext(), "01", "", "not_update", GlobalParam.mUserInfo.getPhone(), new PrivacyManager.Callback() {
            @Override
            public void onResult(String result, PPInfo ppInfo) {
                if (!TextUtils.equals(result, "false") || (Boolean) SPUtil.getInstance(getContext()).get("privacy_policies", true)) {
                    showPrivacyPolicies(ppInfo);
                }
            }

            @Override
            public void onWrong() {

            }
        });

        // upload_pp defaults to false, so nothing is uploaded unless some other code has stored
        // true under it.
        if ((boolean) SPUtil.getInstance(getActivity()).get("upload_pp", false)) {
            HttpRequestUtils.setPrivacyStatus(getActivity(), "01", "", "agree", new HttpInterface.SuccessCallback() {
                @Override
                public void onSuccess(Object... parmas) {
                    SPUtil.getInstance(getActivity()).remove("upload_pp");
                }
            });
        }
    }

    /**
     * Builds and shows the terms dialog. It returns at once if a previous dialog is still showing,
     * so repeated refreshes never stack two dialogs.
     */
    private void showPrivacyPolicies(PPInfo ppInfo) {
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing()) return;

        String clauseCommon = (String) SPUtil.getInstance(getActivity()).get("clause_common", "");
        String clause = TextUtils.isEmpty(clauseCommon) ? getString(R.string.representation_warranties) : clauseCommon;

        mPrivacyDialog = new DialogUtils(getActivity());
        mPrivacyDialog.setTitle("声明与条款");
        // ppInfo must be non-null, because its fields supply the dialog text and the targets of
        // both link handlers.
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("不同意");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                // Declining stores privacy_policies as true, so the next check shows the dialog
                // again, and then it finishes the host activity.
                SPUtil.getInstance(getContext()).put("privacy_policies", true);
                getActivity().finish();
            }
        });

        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // Agreeing records acceptance through PrivacyManager.markDown and stores
                // privacy_policies as false. The dialog can still come back on a later check if
                // the service result is anything other than "false".
                PrivacyManager.getInstance().markDown(getActivity(), "01", "",
                        "not_update", true, GlobalParam.mUserInfo.getPhone());
                SPUtil.getInstance(getContext()).put("privacy_policies", false);
            }
        });
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // Opens the user agreement with both its HTML and PDF addresses, naming the PDF
                // file after agreeName plus ".pdf".
                HttpRequestUtils.toHtmlPage(getActivity(), ppInfo.agreementHtmlUrl, ppInfo.agreementPdfUrl, ppInfo.agreeName + ".pdf", "用户协议");
            }
        });

        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                // Opens the privacy policy in the same way, with the PDF file named after priName.
                HttpRequestUtils.toHtmlPage(getActivity(), ppInfo.privacyHtmlUrl, ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });

        mPrivacyDialog.showPrivacyPolicies(true);
    }

}
