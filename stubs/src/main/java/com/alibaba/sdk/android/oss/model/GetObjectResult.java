/*
 * Stand-in for the Aliyun OSS Android SDK (result of a GET request), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private final ObjectMetadata metadata;
    private final InputStream objectContent;

    public GetObjectResult(ObjectMetadata metadata, InputStream objectContent) {
        this.metadata = metadata;
        this.objectContent = objectContent;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }
}
