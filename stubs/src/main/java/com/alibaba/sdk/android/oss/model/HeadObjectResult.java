/*
 * Stand-in for the Aliyun OSS Android SDK (result of a HEAD request), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss.model;

public class HeadObjectResult {
    private final ObjectMetadata metadata;

    public HeadObjectResult(ObjectMetadata metadata) {
        this.metadata = metadata;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }
}
