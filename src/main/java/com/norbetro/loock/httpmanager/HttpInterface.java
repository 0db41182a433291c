/*
 * Groups the callback contracts for network calls: GeneralCallback splits success, failure and
 * server refusal, while SuccessCallback carries only the success path.
 */
package com.norbetro.loock.httpmanager;

/**
 * 网络请求回调
 */
public class HttpInterface {

    public interface GeneralCallback {
        /** 请求成功，结果按位置给出 */
        void onSuccess(Object... objects);

        /** 网络或解析错误 */
        void onError(int code, String description);

        /** 服务器返回 ErrNo != 0 */
        void onWrong(int code, String description);
    }

    public interface SuccessCallback {
        void onSuccess(Object... objects);
    }
}
