/*
 * Stand-in for the Aliyun OSS Android SDK (HeadObjectRequest), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss.model;

public class HeadObjectRequest {
    private final String bucketName;
    private final String objectKey;


    public HeadObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

}
