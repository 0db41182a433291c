/*
 * Wraps the app's HTTP calls: each method builds a RequestParams (mostly through
 * HttpManager.getGeneralParam for an endpoint path, sometimes empty), adds call-specific fields
 * and hands it to GlobalParam.gHttpMethod or the static HttpMethods. Results are logged, cached in
 * SPUtil, or forwarded to a caller's callback. getCommonPrivacyStatus and enterHtmlPage share
 * SPUtil keys: the first writes agreement and policy URLs per type code, the second reads them,
 * falling back to the built-in defaults when nothing was cached yet. Several methods read the
 * phone from GlobalParam.mUserInfo, so it must be set before they run.
 */
package com.norbetro.loock.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback;
import com.norbetro.loock.httpmanager.HttpInterface.SuccessCallback;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.ui.activity.RegistProtocolActivity;
import com.norbetro.loock.utils.MyLogger;

/**
 * 函数调用工具类
 */

public class HttpRequestUtils
{
    /**
     * Log tag shared by every MyLogger call in this class.
     */
    private static final String TAG = "HttpRequestUtils";

    /**
     * Fallback for the policy page in enterHtmlPage when SPUtil holds no cached policy URL for the
     * requested type.
     */
    private static final String POLICY_URL_DEFAULT = "https://privacy.vendor.example/privacy/v1/page/policy?type=01&model=NOT_UPDATE";
    /**
     * Fallback for the agreement page in enterHtmlPage when no agreement URL was cached; public so
     * other classes can reuse it.
     */
    public static final String AGREEMENT_URL_DEFAULT = "https://privacy.vendor.example/privacy/v1/page/agreement";


    /**
     * Sends the mac as "uuid"; nothing is returned to the caller, and success or either failure
     * path only writes a log line.
     */
    public static void stopUploadVideo(Context context, String mac) {
        RequestParams stopUploadVideoParams = HttpManager.getGeneralParam
                (context, "/api/ddm/v1/disconnect_device");
        stopUploadVideoParams.put("uuid", mac);
        GlobalParam.gHttpMethod.stopUploadVideo(stopUploadVideoParams, new GeneralCallback() {

            @Override
            public void onSuccess(Object... result) {
                MyLogger.ddLog(TAG).i("停止上传录像成功");
            }

            @Override
            public void onError(int code, String description) {
                MyLogger.ddLog(TAG).i("停止上传录像成功失败"+description);
            }

            @Override
            public void onWrong(int code, String description) {
                MyLogger.ddLog(TAG).i("停止上传录像成功失败"+description);
            }
        });
    }


    /**
     * Fetches the device login password and caches it in SPUtil rather than returning it, so
     * readers must look it up by the same key afterwards.
     */
    public static void getCatCameraDeviceLoginPassword(Context context, String mac) {
        final RequestParams httpParams = HttpManager.getGeneralParam
                (context, "/api/ddm/v1/get_device_pd");
        // getGeneralParam can yield null; then no request is sent and nothing is cached.
        if (httpParams == null) {
            return;
        }
        httpParams.put("uuid", mac);
        GlobalParam.gHttpMethod.peepholeGetDevicePd(context, httpParams, new GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The password is taken from index 1 of the result array, so this depends on the
                // result layout produced by peepholeGetDevicePd.
                String longinPwd = (String) result[1];
                // The key holds the whole mac, so each device keeps its own password.
                SPUtil.getInstance(context).put("cat_pw" +
                        mac, longinPwd);
                MyLogger.ddLog(TAG).i("获取设备登陆密码成功 ");
            }

            @Override
            public void onError(int code, String description) {
                MyLogger.ddLog(TAG).i("获取设备登陆密码失败 " + description);

            }

            @Override
            public void onWrong(int code, String description) {
                MyLogger.ddLog(TAG).i("获取设备登陆密码失败 " + description);

            }
        });
    }


    /**
     * 获取广告
     * @param context
     * @param deviceLists
     */
    public static void getAdvertisementList(Context context,String phone, String deviceLists) {
        // A bare RequestParams, not getGeneralParam, so only phone and deviceList are sent, and
        // each only when non-empty.
        RequestParams httpParams = new RequestParams();
        if(!TextUtils.isEmpty(phone)){
            httpParams.put("phone", phone);
        }
        if(!TextUtils.isEmpty(deviceLists)){
            httpParams.put("deviceList", deviceLists);
        }
        // Goes through the static HttpMethods entry point instead of the gHttpMethod instance.
        HttpMethods.getAdvertisementList(context,httpParams,new GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The raw JSON string overwrites "advertisement_info"; on error or wrong nothing
                // is written, so any earlier cached value stays.
                String json = (String) result[0];
                SPUtil.getInstance(context).put("advertisement_info", json);
            }

            @Override
            public void onError(int code, String description) {

            }

            @Override
            public void onWrong(int code, String description) {

            }
        });

    }

    /**
     * 查询隐私政策状态
     *
     * @param context
     * @param type
     * @param model
     */

    public static void getCommonPrivacyStatusNew(Context context, String type, String sn, String
            model, GeneralCallback
            callback) {
        // Unlike getCommonPrivacyStatus, nothing is cached here; the parsed PPInfo goes to the
        // caller's callback after its two URLs are rewritten.
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).d("type: " + type+", sn: "+sn+", model: "+model);
        RequestParams httpParams = new RequestParams();
        // mUserInfo must be non-null; the phone is sent as "userid" only when non-empty.
        String phone = GlobalParam.mUserInfo.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            httpParams.put("userid", phone);
        }

        if (!TextUtils.isEmpty(sn)) {
            httpParams.put("sn", sn);
        }

        if (!TextUtils.isEmpty(model)) {
            httpParams.put("model", model);
        }

        // type is always sent, under "item_type", while sn and model are optional; policy_channel
        // and phone_imei carry fixed values.
        httpParams.put("item_type", type);
        httpParams.put("policy_channel",1);
        httpParams.put("phone_imei","1");


        GlobalParam.gHttpMethod.getPrivacyStatusNew(httpParams, new GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                PPInfo ppInfo = (PPInfo) result[0];
                // Each relative URL is appended as-is to the privacy server's viewer path, e.g.
                // "a.html" becomes LOOCK_PRIVACY_SERVER_URL + "/privacy/v2/html?html_url=a.html";
                // the PPInfo object is changed in place.
                ppInfo.agreementHtmlUrl = HttpUrl.LOOCK_PRIVACY_SERVER_URL + "/privacy/v2/html?html_url=" + ppInfo.agreementHtmlUrl;
                ppInfo.privacyHtmlUrl = HttpUrl.LOOCK_PRIVACY_SERVER_URL + "/privacy/v2/html?html_url=" + ppInfo.privacyHtmlUrl;
                callback.onSuccess(ppInfo);
            }

            @Override
            public void onError(int code, String description) {
                // Both failure kinds are passed through unchanged, so the caller sees the same
                // code and description.
                callback.onError(code, description);
            }

            @Override
            public void onWrong(int code, String description) {
                callback.onWrong(code, description);
            }
        });
    }

    /**
     * Older query: sends "type" and "os" instead of item_type and policy_channel, and caches the
     * returned clause, agreement URL and policy URL in SPUtil keyed by the type code.
     */
    public static void getCommonPrivacyStatus(Context context, String type, String sn, String model){
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).d("type: "+type+", sn: "+sn+", model: "+model);
        RequestParams httpParams = new RequestParams();
        String phone = GlobalParam.mUserInfo.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            httpParams.put("userid", phone);
        }

        if(!TextUtils.isEmpty(sn)) {
            httpParams.put("sn", sn);
        }

        if(!TextUtils.isEmpty(model)){
            httpParams.put("model", model);
        }
        httpParams.put("type",type);
        httpParams.put("os","Android");
        GlobalParam.gHttpMethod.getPrivacyStatus(httpParams ,new GeneralCallback(){
            @Override
            public void onSuccess(Object... result) {
                for(int i = 0; i<result.length ; i++){
                }


                // Expected result layout: [0] clause text, [1] agreement URL, [2] policy URL, [3]
                // a boolean. Type "01" uses unsuffixed keys; the other five codes append model,
                // e.g. type "40" with model "X" writes "clause_ccX", "acat_cameraX" and
                // "pcat_cameraX". Any other code writes none of these.
                if(TextUtils.equals(type, "01")) {
                    SPUtil.getInstance(context).put("clause_common", (String) result[0]);
                    SPUtil.getInstance(context).put("agreement_url", (String) result[1]);
                    SPUtil.getInstance(context).put("policy_url", (String) result[2]);
                }else if(TextUtils.equals(type,"10")){
                    SPUtil.getInstance(context).put("clause_pwd"+model, (String) result[0]);
                    SPUtil.getInstance(context).put("apasswork_lock"+model, (String) result[1]);
                    SPUtil.getInstance(context).put("ppasswork_lock"+model, (String) result[2]);
                }else if(TextUtils.equals(type,"11")){
                    SPUtil.getInstance(context).put("clause_fp"+model, (String) result[0]);
                    SPUtil.getInstance(context).put("afingerprint_lock"+model, (String) result[1]);
                    SPUtil.getInstance(context).put("pfingerprint_lock"+model, (String) result[2]);
                }else if(TextUtils.equals(type,"40")){
                    SPUtil.getInstance(context).put("clause_cc"+model, (String) result[0]);
                    SPUtil.getInstance(context).put("acat_camera"+model, (String) result[1]);
                    SPUtil.getInstance(context).put("pcat_camera"+model, (String) result[2]);
                }else if(TextUtils.equals(type,"30")){
                    SPUtil.getInstance(context).put("clause_ss"+model, (String) result[0]);
                    SPUtil.getInstance(context).put("asensor"+model, (String) result[1]);
                    SPUtil.getInstance(context).put("psensor"+model, (String) result[2]);
                }else if(TextUtils.equals(type,"20")){
                    SPUtil.getInstance(context).put("clause_gy"+model, (String) result[0]);
                    SPUtil.getInstance(context).put("agateway"+model, (String) result[1]);
                    SPUtil.getInstance(context).put("pgateway"+model, (String) result[2]);
                }

                // Runs for every type code, including unmatched ones. "pp"+sn is set true only
                // when sn is non-empty and result[3] is true; this method never writes false.
                if(!TextUtils.isEmpty(sn) && (boolean) result[3]) {
                    SPUtil.getInstance(context).put("pp" + sn, true);
                }
            }
            @Override
            public void onError(int code, String description) {

            }
            @Override
            public void onWrong(int code, String description) {
            }
        });

    }


    /**
     * 跳转隐私政策和用户协议
     * @param context
     * @param urlHtml
     * @param activityTitle
     */
    public static void toHtmlPage(Context context, String urlHtml,String urlPdf, String pdfFileName, String activityTitle){
        // Opens the viewer with the URLs and title given by the caller, using extras
        // "activity_title", "html_url", "pdf_url" and "pdf_file_name"; nothing is read from SPUtil
        // here.
        Intent intentUrlHtml = new Intent(context, RegistProtocolActivity.class);
        intentUrlHtml.putExtra("activity_title",activityTitle);
        intentUrlHtml.putExtra("html_url", urlHtml);
        intentUrlHtml.putExtra("pdf_url", urlPdf);
        intentUrlHtml.putExtra("pdf_file_name", pdfFileName);
        context.startActivity(intentUrlHtml);
    }

    /**
     * pp selects the page: 1 the user agreement, 2 the privacy policy, any other value opens the
     * activity without a URL. The key suffix is sn, which has to match the model suffix written by
     * getCommonPrivacyStatus.
     */
    public static void enterHtmlPage(Context context, int pp, String type,String sn) {
        Intent intent = new Intent(context, RegistProtocolActivity.class);
        // For type "01" the keys have no suffix; for the five device codes the cached value is
        // looked up with sn appended, e.g. pp 1, type "10", sn "S1" reads "apasswork_lockS1", or
        // AGREEMENT_URL_DEFAULT if absent. A code outside these six sets the title but no
        // "html_url".
        if(pp==1){
            intent.putExtra("html_url_name", "用户协议");
            if(TextUtils.equals(type, "01")) {
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("agreement_url", AGREEMENT_URL_DEFAULT));
            }else if(TextUtils.equals(type, "10")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("apasswork_lock"+sn, AGREEMENT_URL_DEFAULT));
            }else if(TextUtils.equals(type, "11")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("afingerprint_lock"+sn, AGREEMENT_URL_DEFAULT));
            }else if(TextUtils.equals(type, "40")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("acat_camera"+sn, AGREEMENT_URL_DEFAULT));
            }else if(TextUtils.equals(type, "30")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("asensor"+sn, AGREEMENT_URL_DEFAULT));
            }else if(TextUtils.equals(type, "20")) {
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("agateway"+sn, AGREEMENT_URL_DEFAULT));
            }
        }else if(pp==2){
            // Same lookup as the agreement branch but with the "p"-prefixed keys and
            // POLICY_URL_DEFAULT as fallback, e.g. type "30", sn "S1" reads "psensorS1".
            intent.putExtra("html_url_name", "隐私政策");
            if(TextUtils.equals(type, "01")) {
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("policy_url", POLICY_URL_DEFAULT));
            }else if(TextUtils.equals(type, "10")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("ppasswork_lock"+sn, POLICY_URL_DEFAULT));
            }else if(TextUtils.equals(type, "11")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("pfingerprint_lock"+sn, POLICY_URL_DEFAULT));
            }else if(TextUtils.equals(type, "40")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("pcat_camera"+sn, POLICY_URL_DEFAULT));
            }else if(TextUtils.equals(type, "30")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("psensor"+sn, POLICY_URL_DEFAULT));
            }else if(TextUtils.equals(type, "20")){
                intent.putExtra("html_url", (String) SPUtil.getInstance(context).get("pgateway"+sn, POLICY_URL_DEFAULT));
            }
        }
        // Runs for every pp value, so the activity opens even when no URL extra was set.
        context.startActivity(intent);
    }


    /**
     * Reports a privacy action for type and optional sn; the outcome is ignored, so the caller
     * never learns whether it was stored.
     */
    public static void setPrivacyStatus(Context context, String type, String sn, String action,String item){
        RequestParams httpParams = HttpManager.getGeneralParam(context,"/privacy/v1/status");
        httpParams.put("type",type);
        String phone = GlobalParam.mUserInfo.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            httpParams.put("userid", phone);
        }
        httpParams.put("action", action);
        httpParams.put("os","Android");
        if(!TextUtils.isEmpty(sn)) {
            httpParams.put("sn", sn);
        }
        // item is sent as "sub_type" only when non-null and non-empty.
        if(item!=null && item.length()>0){
            httpParams.put("sub_type", item);
        }
        GlobalParam.gHttpMethod.setPrivacyStatus(httpParams, new GeneralCallback(){
            @Override
            public void onSuccess(Object... result) {
            }

            @Override
            public void onError(int code, String description) {
            }

            @Override
            public void onWrong(int code, String description) {

            }
        });
    }


    /**
     * Same report as the other overload, plus app_version and confirmed_version;
     * callback.onSuccess fires only on success, and both failure paths stay silent, so a caller
     * waiting on it gets no signal on failure.
     */
    public static void setPrivacyStatus(Context context, String type,String sn, String action, final SuccessCallback callback) {
        RequestParams httpParams = HttpManager.getGeneralParam(context,
                "/privacy/v1/status");
        httpParams.put("type", type);
        String phone = GlobalParam.mUserInfo.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            httpParams.put("userid", phone);
        }
        httpParams.put("action", action);
        httpParams.put("os", "Android");
        if (!TextUtils.isEmpty(sn)) {

            httpParams.put("sn", sn);
        }

        // If the package lookup throws, the exception is dropped and the request goes out without
        // app_version.
        try {
            String strVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            httpParams.put("app_version", strVersion);
        } catch (Exception e) {
        }


        // Confirmed version comes from SPUtil key "lastestPri", defaulting to "1" when never
        // stored.
        String confirmedVersion = (String) SPUtil.getInstance(context).get("lastestPri", "1");
        httpParams.put("confirmed_version", confirmedVersion);
        GlobalParam.gHttpMethod.setPrivacyStatus(httpParams, new GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String description) {
            }

            @Override
            public void onWrong(int code, String description) {

            }
        });
    }


    /**
     * The caller chooses destroy_type and receives the server's answer through its own callback,
     * passed through untouched.
     */
    public static void logoutServer(Context context, String applyId, int destroyType, String verificationCode, final GeneralCallback callback) {
        RequestParams httpParams = HttpManager.getGeneralParam(context,
                "/api/v1/destroy_apply_new");
        httpParams.put("apply_id", applyId);
        httpParams.put("destroy_type", destroyType);
        httpParams.put("verification_code", verificationCode);

        GlobalParam.gHttpMethod.logoutServer(httpParams, callback);
    }

    public static void logoutServerDevice(Context context, String applyId, String verificationCode, String sn, final GeneralCallback callback) {
        RequestParams httpParams = HttpManager.getGeneralParam(context,
                "/api/v1/destroy_apply_new");
        httpParams.put("apply_id", applyId);
        // Same endpoint as logoutServer but with destroy_type fixed at 3 and the device sn added.
        httpParams.put("destroy_type", 3);
        httpParams.put("verification_code", verificationCode);
        httpParams.put("sn", sn);

        GlobalParam.gHttpMethod.logoutServer(httpParams, callback);
    }


    /** 查询是否有可使用的云订单
     * @param context
     */
    public static void hasCloudServer(Context context, final GeneralCallback callback) {
        // Sends only the general params for this endpoint; the callback gets the result directly.
        RequestParams httpParams = HttpManager.getGeneralParam(context,
                "/ddm_pay_api/checker_is_have_unuse_pay_cloud");
        GlobalParam.gHttpMethod.hasCloudServer(httpParams, callback);
    }
    /**
     * Registers the push device id with the server; returns without sending when getGeneralParam
     * yields null, and the response is ignored.
     */
    public static void uploadPushInfo(Context context, String pushDeviceId){
        MyLogger.ddLog(TAG).d("ali is called. uploadPushInfo");
        RequestParams httpParams = HttpManager.getGeneralParam(context, "/api/v1/push_info");
        if (httpParams == null)
            return;

        // osid and app_version come from DingUtils; the push device id goes under "ali_deviceid".
        httpParams.put("osid", DingUtils.getOsId());
        httpParams.put("ali_deviceid", pushDeviceId);
        httpParams.put("ali_appid", "YOUR_ALI_APPID");

        String version = DingUtils.getAppVersion(context);
        httpParams.put("app_version", version);

        GlobalParam.gHttpMethod.uploadPushInfo(context, httpParams, new GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {

            }

            @Override
            public void onError(int code, String description) {

            }

            @Override
            public void onWrong(int code, String description) {
            }
        });
    }

    public static void getLogoutServerStatus(Context context, int destroyType, String sn, final GeneralCallback callback) {
        RequestParams httpParams = HttpManager.getGeneralParam(context,
                "/api/v1/check_destroy");
        httpParams.put("destroy_type", destroyType);
        // sn is sent only when non-empty, so a blank sn yields a query with destroy_type alone.
        if (!TextUtils.isEmpty(sn))
            httpParams.put("sn", sn);
        GlobalParam.gHttpMethod.getLogoutServerStatus(httpParams, callback);
    }

    /**
     * Requests a verification code; the request carries only the general params and the reply goes
     * straight to the callback.
     */
    public static void getDestroyVerifyCode(Context context, final GeneralCallback callback) {
        RequestParams httpParams = HttpManager.getGeneralParam(context,
                "/api/v1/apply_verification_code");
        GlobalParam.gHttpMethod.getDestroyVerifyCode(httpParams, callback);
    }

    public static void getThirdPartyAdSwitch(Context context, final GeneralCallback callback) {
        // Empty RequestParams, so this query carries no general params.
        RequestParams httpParams = new RequestParams();
        GlobalParam.gHttpMethod.getThirdPartyAdSwitch(httpParams, callback);
    }
}
