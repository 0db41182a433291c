/*
 * Declares the callback for server calls: success with untyped results, a coded error, or a
 * text-only failure.
 */
package com.norbetro.ydbleapi.httpclient;

/**
 * SDK 网络请求回调
 */
public class HttpInterface {

    public interface GeneralCallback {
        void onSuccess(Object... objects);

        void onError(int code, String description);

        void onWrong(String description);
    }
}
