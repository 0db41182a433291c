package com.norbetro.loock.httpmanager;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.norbetro.loock.common.GlobalParam;

import org.apache.http.impl.client.AbstractHttpClient;

/**
 * App 的 HTTP 发送：通用参数、签名和 get/post/put/delete。
 */
public class HttpManager {

    private static AsyncHttpClient mClient = new AsyncHttpClient();

    static {
        // 所有请求共用一个 HttpContext：并发时取到的连接可能是别的请求已释放的那个；本 App 不用客户端证书，无需用户令牌
        ((AbstractHttpClient) mClient.getHttpClient()).setUserTokenHandler(context -> null);
    }

    /**
     * 通用参数：登录后带 access_token。path 只作说明，URL 由 HttpMethods 决定。
     */
    public static RequestParams getGeneralParam(Context context, String path) {
        RequestParams params = new RequestParams();
        if (GlobalParam.mUserInfo != null && !TextUtils.isEmpty(GlobalParam.mUserInfo.getAccessToken())) {
            params.put("access_token", GlobalParam.mUserInfo.getAccessToken());
        }
        return params;
    }

    /**
     * method: 0 get, 1 post, 2 put, 3 delete（与 LinkageURL 相同的算法）
     */
    public static String getSign(String url, int method, RequestParams params) {
        return LinkageURL.getSign(url, method, params);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        mClient.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        mClient.post(url, params, handler);
    }

    public static void put(String url, RequestParams params, ResponseHandlerInterface handler) {
        mClient.put(url, params, handler);
    }
}
