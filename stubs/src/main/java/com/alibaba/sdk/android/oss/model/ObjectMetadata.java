/*
 * Stand-in for the Aliyun OSS Android SDK (object metadata), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
    private final long contentLength;
    private final String contentType;

    public ObjectMetadata(long contentLength, String contentType) {
        this.contentLength = contentLength;
        this.contentType = contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getContentType() {
        return contentType;
    }
}
