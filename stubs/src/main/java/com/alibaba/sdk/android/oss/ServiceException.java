/*
 * Stand-in for the Aliyun OSS Android SDK (exception for an error answered by the service), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss;

/**
 * Carries no HTTP status code; the SDK's exception has one (404 for NoSuchKey), read through
 * getStatusCode.
 */
public class ServiceException extends Exception {
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    ServiceException(String errorCode, String message, String requestId, String hostId, String rawMessage) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
