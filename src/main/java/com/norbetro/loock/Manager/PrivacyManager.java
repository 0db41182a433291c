/*
 * Decides whether the privacy-policy and user-agreement dialog must be shown, either for the whole
 * app (type "01") or for one device identified by type, SN and model, and records the user's
 * answer. checkAppPrivacy fetches the current versions from the server, compares them with a mark
 * string kept in SPUtil storage, builds the dialog text and caches the fetched PPInfo in
 * privacyVerMap. markDown later reads that cached entry to write the new mark, so it must run
 * after a successful check for the same type and model. paramsToMark builds every storage key,
 * paramsToDlgInfo and permissionContent build the dialog HTML, and selfCheckMark prunes per-device
 * marks of devices no longer in the list.
 */
package com.norbetro.loock.Manager;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.SPUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrivacyManager {
    /**
     * Latest server PPInfo per type+model concatenation, filled by checkAppPrivacy and read by
     * markDown; it lives only in this singleton's memory, so it starts empty in each new process.
     */
    private Map<String, PPInfo> privacyVerMap = new HashMap<>();
    /**
     * 单例实现
     */
    private PrivacyManager() {}
    /**
     * Holder idiom: the instance is created when PrivacyManagerHolder is first loaded, on the
     * first call here.
     */
    public static PrivacyManager getInstance() {
        return PrivacyManager.PrivacyManagerHolder.sInstance;
    }
    /**
     * Receives the outcome of checkAppPrivacy; onResult gets "true", "false" or "update" plus the
     * PPInfo to display.
     */
    public interface Callback {
        /**
         * 网络请求结束回调
         * @param result true：需要展示 false：已同意 update：协议有更新
         */
        void onResult(String result, PPInfo ppInfo);
        /**
         * Called when the request ends with an error or when processing the response throws.
         */
        void onWrong();
    }
    //获取本地缓存的全局隐私弹框信息
    public PPInfo getGlobalLocalPPInfo(Context context) {
        // Reads the JSON that checkAppPrivacy caches under the key "01not_update", which it writes
        // only for type "01" with model "not_update".
        String no = (String) SPUtil.getInstance(context).get("01not_update", "");
        PPInfo ppInfo = null;
        if (TextUtils.isEmpty(no)) {//缓存没有，使用默认的
            // No cached copy: falls back to built-in document URLs and version strings on the
            // static server, with the agreement opened through the privacy server's html viewer.
            ppInfo = new PPInfo(HttpUrl.STATIC_SERVER_URL + "/privacy/V2/privacy_policy_APP_20250514.html",
                    HttpUrl.STATIC_SERVER_URL + "/privacy/V2/privacy_policy_APP_20250514.pdf", "2.3",
                    HttpUrl.LOOCK_PRIVACY_SERVER_URL + "/privacy/v2/html?html_url=" + HttpUrl.STATIC_SERVER_URL + "/privacy/V2/user_agreement_APP_20250527.html",
                    HttpUrl.STATIC_SERVER_URL + "/privacy/V2/user_agreement_APP_20250527.pdf", "2.1", "");
            // Dialog text is the global template with granted permissions marked, the same text a
            // fresh "01" check without update produces.
            ppInfo.dlgContent = permissionContent(context, context.getString(R.string.global_app_pp_content));
            ppInfo.priName = context.getString(R.string.policy_title);
            ppInfo.agreeName = context.getString(R.string.agreement_title);
        } else {
            // The cached value is the serialized PPInfo, including its already built dlgContent.
            ppInfo = GlobalParam.mGson.fromJson(no, PPInfo.class);
        }
        return ppInfo;
    }
    /**
     * Reports "true" when no mark is stored, "false" when the stored mark matches the server's
     * versions and "update" otherwise; older-format consent keys can then force "false". phone
     * only feeds the global "01" mark and one older key; device marks take the phone from
     * GlobalParam.mUserInfo inside paramsToMark.
     */
    public void checkAppPrivacy(final Context context, final String type, final String sn, final String model, final String phone, final Callback callback) {
        //先将历史版本信息从map中取出来
        PPInfo oldPPinfo = privacyVerMap.get(type + model);
        //1、从网关获取隐私协议信息
        HttpRequestUtils.getCommonPrivacyStatusNew(context, type, sn, model, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                PPInfo newPPInfo = (PPInfo)objects[0];
                try {
                    String scret = "";
                    String scretNew = "";
                    //2、对比是否更新
                    scret = paramsToMark(type, "", sn, "", phone);
                    scretNew = paramsToMark(type, newPPInfo.agreementVer + "&" + newPPInfo.privacyVer, sn, "", phone);
                    String result = getMarkValue(context, scret);
                    String status;
                    // "notFound" is the default from getMarkValue, meaning markDown has never
                    // written this key.
                    if (result.equals("notFound")) {//第一次打开
                        status = "true";
                    } else {
                        // Any difference, such as an older version pair in the stored value,
                        // yields "update".
                        if (result.equals(scretNew)) {
                            status = "false";
                        } else {
                            status = "update";
                        }
                    }

                    //处理旧的同意标记，存在则视为已同意并清除
                    Boolean preAgreementMark = (Boolean) SPUtil.getInstance(context).get("global-PriAgre_ver:2.0&2.0", false);
                    // Marks under these fixed older-format keys count as consent; each is deleted
                    // once read, so it forces "false" only on the first check that finds it.
                    if (preAgreementMark) {
                        SPUtil.getInstance(context).remove("global-PriAgre_ver:2.0&2.0");
                        status = "false";
                    }
                    // The per-user global key is consulted only for the app-wide type and a
                    // logged-in user with a non-empty phone.
                    if (type == "01"
                            && GlobalParam.mUserInfo != null
                            && GlobalParam.mUserInfo.getPhone() != null
                            && GlobalParam.mUserInfo.getPhone().length() > 0) {
                        Boolean gobalMark = (Boolean) SPUtil.getInstance(context).get("global-PriAgre_" + GlobalParam.mUserInfo.getPhone(), false);
                        if (gobalMark) {
                            SPUtil.getInstance(context).remove("global-PriAgre_" + GlobalParam.mUserInfo.getPhone());
                            status = "false";
                        }
                    }
                    // Device-level older-format key built from the phone argument and the SN.
                    Boolean singleMark = (Boolean) SPUtil.getInstance(context).get("single-PriAgre_ver:2.0&2.0_phone:" + phone + "_SN:" + sn, false);
                    if (singleMark) {
                        SPUtil.getInstance(context).remove("single-PriAgre_ver:2.0&2.0_phone:" + phone + "_SN:" + sn);
                        status = "false";
                    }

                    //记录最新版本号
                    SPUtil.getInstance(context).put("lastestPri", newPPInfo.privacyVer);
                    //存储该版本信息，作为历史版本保存
                    privacyVerMap.put(type + model, newPPInfo);
                    //3、生成弹窗文案
                    String content = "";
                    String update_content = newPPInfo.update_content;
                    // Status "update" with a non-empty update_content selects the update template
                    // filled with that text; any other case uses the type's normal template.
                    content = paramsToDlgInfo(context, type, "", sn, model, status, update_content);
                    newPPInfo.dlgContent = content;

                    // Only the app-wide check with model "not_update" is cached, and that is the
                    // entry getGlobalLocalPPInfo reads back.
                    if (TextUtils.equals("01not_update", type + model)) {//缓存这个隐私协议详情
                        String json = GlobalParam.mGson.toJson(newPPInfo);
                        SPUtil.getInstance(context).put(type + model, json);
                        // Flag set when consent is still needed or outdated and no phone was
                        // given.
                        if (!TextUtils.equals(status, "false") && TextUtils.isEmpty(phone)) {
                            SPUtil.getInstance(context).put("privacy_policies", true);
                        }
                    }

                    // PPInfo goes back with dlgContent now holding the dialog HTML.
                    callback.onResult(status, newPPInfo);
                } catch (Exception e) {
                    // Any exception, e.g. from a cast or from building the dialog text, is
                    // reported as onWrong instead of a result.
                    callback.onWrong();
                }
            }
            @Override
            public void onError(int code, String msg) {
                // Request errors surface as onWrong, so the caller gets no PPInfo.
                callback.onWrong();
            }
            @Override
            public void onWrong(int code, String msg) {
                // A wrong answer from the server still asks for the dialog, with an empty PPInfo;
                // privacyVerMap is not updated, so a following markDown returns without writing.
                PPInfo ppInfo = new PPInfo("", "", "", "", "","", "");
                callback.onResult("true", ppInfo);
            }
        });
    }
    /**
     * Stores the versions cached by the last checkAppPrivacy as the mark for this type, SN and
     * phone, whether or not the user agreed; only agreement is also reported to the server, and
     * its reply is ignored.
     */
    public void markDown(final Context context, final String type, final String sn, final String model, boolean agreed, String phone) {
        PPInfo oldPPInfo = privacyVerMap.get(type + model);
        // Without a prior successful check there is no version to record, so nothing is written or
        // sent.
        if (oldPPInfo == null){//没获取到网关的版本号
            return;
        }
        String scret = "";
        String scretNew = "";
        //记录已同意的版本
        scret = paramsToMark(type, "", sn, "", phone);
        scretNew = paramsToMark(type, oldPPInfo.agreementVer + "&" + oldPPInfo.privacyVer, sn, "", phone);
        // From now on checkAppPrivacy finds a matching value and returns "false" until the server
        // versions change.
        SPUtil.getInstance(context).put(scret, scretNew);
        if (agreed) {
            HttpRequestUtils.setPrivacyStatus(context, type, sn, "agree", new HttpInterface.SuccessCallback() {
                @Override
                public void onSuccess(Object... objects) {

                }
            });
        }
    }
    /**
     * Removes the app-wide mark for the given phone, so the next check for that phone reports
     * "true". The removal runs only after the status request succeeds; errors leave the mark in
     * place.
     */
    public void clearMark(final Context context, final String phone) {
        HttpRequestUtils.getCommonPrivacyStatusNew(context, "01", "", "", new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                PPInfo newPPInfo = (PPInfo)objects[0];
                // Same key checkAppPrivacy reads for "01": no version, supplied phone.
                String scret = paramsToMark("01", "", "", "", phone);
                SPUtil.getInstance(context).remove(scret);
            }
            @Override
            public void onError(int code, String msg) {

            }
            @Override
            public void onWrong(int code, String msg) {

            }
        });
    }

    /**
     * Reports "refuse" to the server and, once a separate status request succeeds, overwrites the
     * local device marks; the two requests are independent, so their completion order is not
     * fixed.
     */
    public void clearMarkSingleDevice(final Context context, final String type, final String sn, String model) {
        //去掉网关记录的已读状态
        HttpRequestUtils.setPrivacyStatus(context, type, sn, "refuse", new HttpInterface.SuccessCallback() {
            @Override
            public void onSuccess(Object... objects) {
            }
        });
        //去掉本地记录的已读状态
        HttpRequestUtils.getCommonPrivacyStatusNew(context, type, sn, model, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                PPInfo newPPInfo = (PPInfo)objects[0];
                try {
                    // Empty phone here; for device types paramsToMark takes the phone from the
                    // logged-in user anyway.
                    String scret = paramsToMark(type, "", sn, "", "");
                    // Null is written under both the plain device mark and the mark with subtype
                    // "11".
                    SPUtil.getInstance(context).put(scret, null);
                    String scretinsulation = paramsToMark(type, "", sn, "11", "");
                    SPUtil.getInstance(context).put(scretinsulation, null);
                } catch (Exception e) {
                }
            }
            @Override
            public void onError(int code, String msg) {
            }
            @Override
            public void onWrong(int code, String msg) {
            }
        });
    }

    /**
     * Reads the boolean mark written by markDownWithSubtype, false when absent; the key holds no
     * version, so a version change does not reset it.
     */
    public boolean getMark(Context context, final String type, final String sn, final String subtype) {
        String scret = "";
        scret = paramsToMark(type, "", sn, subtype, "");
        return (boolean)SPUtil.getInstance(context).get(scret, false);
    }

    //无返回回调，本地记为已同意并通知网关
    public void markDownWithSubtype(Context context, final String type, final String sn, final String subtype) {
        // Records subtype consent locally as true and reports "agree" with the subtype; there is
        // no callback, so the server result is not observed.
        String scret = "";
        scret = paramsToMark(type, "", sn, subtype, "");
        SPUtil.getInstance(context).put(scret, true);
        HttpRequestUtils.setPrivacyStatus(context, type, sn, "agree", subtype);
    }

    public void selfCheckMark(Context context, List<DeviceBaseInfo> deviceBaseInfoList) {
        // Works on the map returned by getAll; only the entries still in it at the end are deleted
        // from storage.
        Map<String, ?> cacheAll = SPUtil.getInstance(context).getAll();
        Log.i("PrivacyDebug", "SP cache all" + cacheAll.size());
        //只保留单设备隐私标记
        Set<String> needRemove = new HashSet<>();
        // Any key without "single-PriAgre" leaves the candidate set, so global marks and unrelated
        // settings are never removed here.
        for (Map.Entry<String, ?> entry : cacheAll.entrySet()) {
            String key = entry.getKey();
            if (!key.contains("single-PriAgre")) {
                needRemove.add(key);
            }
        }
        for (String key : needRemove) {
            cacheAll.remove(key);
        }
        needRemove.clear();
        //已有设备SN对应的记录移除
        for (DeviceBaseInfo deviceBaseInfo : deviceBaseInfoList) {
            // sn is filled from the device object for lock, sensor and cat camera entries; for
            // other device types it stays empty.
            String sn = "";
            String deviceType = deviceBaseInfo.getDeviceType();
            switch (deviceType) {
                case DeviceType.DEVICE_TYPE_LOCKER:
                    LockInfo lockInfo = (LockInfo)deviceBaseInfo.getDeviceObj();
                    sn = lockInfo.getSn();
                    String model = lockInfo.getModel();
                    break;
                case DeviceType.DEVICE_TYPE_SENSOR:
                    SensorInfo sensorInfo = (SensorInfo)deviceBaseInfo.getDeviceObj();
                    sn = sensorInfo.getSn();
                    String model2 = sensorInfo.getModel();
                    break;
                case DeviceType.DEVICE_TYPE_CAT_CAMERA:
                    CatCameraInfo catCameraInfo = (CatCameraInfo) deviceBaseInfo.getDeviceObj();
                    sn = catCameraInfo.getSn();
                    String model3 = catCameraInfo.getModel();
                    break;
            }
            // Candidate keys containing this SN belong to a present device and are kept; e.g. with
            // "single-PriAgre_SN:A" and "single-PriAgre_SN:B" and one device A, only the B key
            // remains.
            for (Map.Entry<String, ?> entry : cacheAll.entrySet()) {
                String key = entry.getKey();
                if (key.contains(sn)) {
                    needRemove.add(key);
                }
            }
            for (String key : needRemove) {
                cacheAll.remove(key);
            }
            needRemove.clear();
        }
        //剩下的是已不存在设备的记录，从本地删除
        for (Map.Entry<String, ?> entry : cacheAll.entrySet()) {
            // Remaining keys are marks for SNs absent from deviceBaseInfoList and are deleted.
            SPUtil.getInstance(context).remove(entry.getKey());
        }
    }
    //内部参数转换
    private String paramsToMark(String type, String agreementVer, String sn, String subtype, String phone) {
        // For device types "10", "11", "20", "30" and "40" the key is "single-PriAgre" followed by
        // "_ver:", "_phone:" (logged-in user), "_SN:" and "_subtype" parts, each only when
        // non-empty; e.g. type "30", no version, user phone "P", SN "S" gives
        // "single-PriAgre_phone:P_SN:S". Type "01" gives "global-PriAgre_ver:V_phone:P" with both
        // parts appended even when empty, and other types give "".
        StringBuilder builder = new StringBuilder();
        switch (type) {
            case "10":
            case "11":
            case "20":
            case "30":
            case "40":
                builder.append("single-PriAgre");
                //拼上版本号
                if (agreementVer != null && agreementVer.length() > 0) {
                    builder.append("_ver:");
                    builder.append(agreementVer);
                }
                // 拼上当前用户的手机号
                if (GlobalParam.mUserInfo != null
                        && GlobalParam.mUserInfo.getPhone() != null
                        && GlobalParam.mUserInfo.getPhone().length() > 0) {
                    builder.append("_phone:");
                    builder.append(GlobalParam.mUserInfo.getPhone());
                }
                if (sn != null && sn.length() > 0) {
                    builder.append("_SN:");
                    builder.append(sn);
                }
                // Appended without a colon, so subtype "11" becomes "_subtype11".
                if (subtype != null && subtype.length() > 0) {
                    builder.append("_subtype");
                    builder.append(subtype);
                }
                break;
            case "01"://拼上传入的手机号
                builder.append("global-PriAgre_");
                builder.append("ver:");
                builder.append(agreementVer);
                builder.append("_phone:");
                builder.append(phone);
                break;
        }
        return builder.toString();
    }
    //生成隐私弹窗内部展示文案
    private String paramsToDlgInfo(Context context, String type, String agreementVer, String sn, String model, String resultCode, String update_content) {
        // Chooses the template by type: "40" and "30" have their own plain templates, "01" the
        // global one, and "10", "11" or any other type the lock template. With status "update" and
        // a non-empty update_content, every type uses the update template instead.
        String content = "";
        switch (type) {
            case "40":
                if (resultCode.equals("update") && !TextUtils.isEmpty(update_content)) {
                    content = permissionContent(context, context.getString(R.string.global_app_pp_content_update));
                    // The update template takes update_content as its format argument; newlines
                    // become "<br>" plus four non-breaking spaces to keep lines indented in the
                    // HTML.
                    content = String.format(content, update_content);
                    String s = content.replace("\n", "<br>&nbsp&nbsp&nbsp&nbsp");
                    StringBuffer buffer = new StringBuffer(s);
                    // Four more spaces go before "<body>"; if the text lacks "<body>", indexOf
                    // gives -1 and insert throws, which checkAppPrivacy reports as onWrong.
                    int index = buffer.indexOf("<body>");
                    buffer.insert(index, "&nbsp&nbsp&nbsp&nbsp");
                    content = buffer.toString();
                } else {
                    // Plain templates for "40" and "30" return directly, skipping the break.
                    return permissionContent(context, context.getString(R.string.camera_pp_content));
                }
                break;
            case "30":
                if (resultCode.equals("update") && !TextUtils.isEmpty(update_content)) {
                    content = permissionContent(context, context.getString(R.string.global_app_pp_content_update));
                    //拼上需要更新的内容
                    content = String.format(content, update_content);
                    String s = content.replace("\n", "<br>&nbsp&nbsp&nbsp&nbsp");
                    StringBuffer buffer = new StringBuffer(s);
                    int index = buffer.indexOf("<body>");
                    buffer.insert(index, "&nbsp&nbsp&nbsp&nbsp");
                    content = buffer.toString();
                } else {
                    return permissionContent(context, context.getString(R.string.sensor_pp_content));
                }
                break;
            case "10":
            case "11":
            // default sits here so unknown types share the lock handling; "01" below still reaches
            // its own case, since a string switch matches by label, not position.
            default:
                if (resultCode.equals("update") && !TextUtils.isEmpty(update_content)) {
                    content = permissionContent(context, context.getString(R.string.global_app_pp_content_update));
                    //拼上需要更新的内容
                    content = String.format(content, update_content);
                    String s = content.replace("\n", "<br>&nbsp&nbsp&nbsp&nbsp");
                    StringBuffer buffer = new StringBuffer(s);
                    int index = buffer.indexOf("<body>");
                    buffer.insert(index, "&nbsp&nbsp&nbsp&nbsp");
                    content = buffer.toString();
                } else {
                    content = permissionContent(context, context.getString(R.string.lock_pp_content));
                }
                // For any model but the one named, the text from the "• 录音" bullet through the end
                // of "语音留言" is cut out; nothing changes if either string is missing.
                if (!model.equals("DSL-C09")) {
                    //非DSL-C09，去掉录音到语音留言的说明
                    String luyin = "• 录音";
                    String liuyan = "语音留言";
                    int index = content.indexOf(luyin);
                    int index2 = content.indexOf(liuyan);
                    if (index != -1 && index2 != -1) {
                        // index2 + 4 skips past the four characters of liuyan.
                        content = content.substring(0, index) + content.substring(index2 + 4);
                    }
                }
                break;
            case "01":
                if (resultCode.equals("update") && !TextUtils.isEmpty(update_content)) {
                    content = permissionContent(context, context.getString(R.string.global_app_pp_content_update));
                    //拼上需要更新的内容
                    content = String.format(content, update_content);
                    String s = content.replace("\n", "<br>&nbsp&nbsp&nbsp&nbsp");
                    StringBuffer buffer = new StringBuffer(s);
                    int index = buffer.indexOf("<body>");
                    buffer.insert(index, "&nbsp&nbsp&nbsp&nbsp");
                    content = buffer.toString();
                } else {
                    content = permissionContent(context, context.getString(R.string.global_app_pp_content));
                }
                break;
        }
        return content;
    }
    /**
     * Asks PermissionHelper for seven permission states and, for each granted one among storage,
     * coarse location, camera, call phone and audio, appends the granted marker after that
     * permission's label wherever it occurs in input. Labels absent from the text leave it
     * unchanged.
     */
    private String permissionContent(Context context, String input) {
        String writingString = "读写手机存储（可选）";
        String locationString = "位置信息";
        String cameraString = "相机（可选）";
        String cellString = "电话（可选）";
        String audioString = "录音（可选）";
        String hasBeenConnectedString = "（已授权）";

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO};
        Map<String, Boolean> permissionState = PermissionHelper.getPermissionState(context, permissions);
        if (permissionState.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            input = input.replace(writingString, writingString + hasBeenConnectedString);
        }
        if (permissionState.get(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            input = input.replace(locationString, locationString + hasBeenConnectedString);
        }
        if (permissionState.get(Manifest.permission.CAMERA)) {
            input = input.replace(cameraString, cameraString + hasBeenConnectedString);
        }
        if (permissionState.get(Manifest.permission.CALL_PHONE)) {
            input = input.replace(cellString, cellString + hasBeenConnectedString);
        }
        if (permissionState.get(Manifest.permission.RECORD_AUDIO)) {
            input = input.replace(audioString, audioString + hasBeenConnectedString);
        }
        return input;
    }
    /**
     * Maps a device model code to its display name; null and unknown codes both give "".
     */
    public String modelToProductName(String model) {
        String productName = "";
        if (model == null) {
            model = "";
        }
        switch (model) {
            case "TFPL801":
                productName = "Touch2";
                break;
            case "TFPL911":
                productName = "K1";
                break;
            case "DSL-C05":
                productName = "Touch";
                break;
            case "DSL-C07A":
                productName = "T1 Pro";
                break;
            case "PFPL905":
                productName = "Tesla";
                break;
            case "PFPL803":
                productName = "P3";
                break;
            case "DSL-C04":
                productName = "Number";
                break;
            case "DSL-C03":
                productName = "F2";
                break;

            case "DSL-C09":
                productName = "Touch2 Pro";
                break;
        }
        return productName;
    }

    /**
     * Returns the stored mark string, or "notFound" when the key is absent.
     */
    private String getMarkValue(Context context, String key) {
        return (String) SPUtil.getInstance(context).get(key, "notFound");
    }

    /**
     * Holds the single instance, created when this class is first loaded.
     */
    public static class PrivacyManagerHolder {
        private static PrivacyManager sInstance = new PrivacyManager();
    }
}
