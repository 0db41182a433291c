/*
 * All requests share one static AsyncHttpClient. getGeneralParam returns a new map on each call,
 * which callers extend before wrapping it in RequestParams; get, post and put pass the URL,
 * parameters and handler straight through.
 */
package com.norbetro.ydbleapi.httpclient;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.util.HashMap;

/**
 * SDK 的 HTTP 发送：通用参数（access_token）和 get/post/put。
 */
public class YDAsyncHttpClient {

    private static AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * path 只作说明，URL 由调用者给出。
     */
    public static HashMap<String, String> getGeneralParam(Context context, String path) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The token comes from YDBleManager.getAccessToken, which may load it from SPUtil. It is
        // added only when non-empty, so callers always get a map, possibly without the token key.
        String token = YDBleManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            params.put(HttpParam.REQUEST_PARAM_TOKEN, token);
        }
        return params;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        mClient.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        mClient.post(url, params, handler);
    }

    public static void put(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        mClient.put(url, params, handler);
    }
}
