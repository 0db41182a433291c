/*
 * Turns an error code, plus any message from the server, into the text shown to the user.
 */
package com.norbetro.loock.constants;

import android.text.TextUtils;

/**
 * 本地错误码及提示文字；服务器返回的错误优先显示服务器的说明
 */
public class DingError {
    /** 服务器没有返回内容 */
    public static final int ERROR_EMPTY_RESPONSE = 1000;
    /** 返回内容不是合法 JSON */
    public static final int ERROR_JSON = 1001;

    public static String getErrorMsg(int errorNo) {
        switch (errorNo) {
            case ERROR_EMPTY_RESPONSE:
                return "服务器无响应，请稍后重试";
            case ERROR_JSON:
                return "数据解析失败";
            default:
                return "操作失败(" + errorNo + ")";
        }
    }

    /**
     * 界面上显示的错误：本地错误码用本地文字，其余用服务器给的说明，没有说明时显示错误码；
     * 网络请求本身失败（HTTP 状态码或 0）提示检查网络
     */
    public static String getErrorMessage(int errorNo, String message) {
        // The two local codes always use local text, even when a message is given. For example,
        // 404 with no message gives the network hint, 2001 with no message gives "操作失败(2001)", and
        // 2001 with a message gives that message.
        if (errorNo == ERROR_EMPTY_RESPONSE || errorNo == ERROR_JSON) {
            return getErrorMsg(errorNo);
        }
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        // Code 0 and codes 400 to 599 count as the request itself failing.
        if (errorNo == 0 || (errorNo >= 400 && errorNo < 600)) {
            return "网络连接失败，请检查网络";
        }
        return getErrorMsg(errorNo);
    }
}
