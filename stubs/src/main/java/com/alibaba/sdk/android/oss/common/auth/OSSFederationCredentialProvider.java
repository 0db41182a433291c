/*
 * Stand-in for the Aliyun OSS Android SDK (STS token provider, implemented by the app), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
    public abstract OSSFederationToken getFederationToken();
}
