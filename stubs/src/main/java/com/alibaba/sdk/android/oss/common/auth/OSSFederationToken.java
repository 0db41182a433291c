/*
 * Stand-in for the Aliyun OSS Android SDK (STS token), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss.common.auth;

import java.time.Instant;
import java.time.format.DateTimeParseException;

public class OSSFederationToken {
    private final String expiration;

    /** Only the expiration is used: the stand-in signs nothing. It is an ISO 8601 time such as 2017-11-01T12:00:00Z. */
    public OSSFederationToken(String tempAk, String tempSk, String securityToken, String expiration) {
        this.expiration = expiration;
    }

    /** An expiration that cannot be read counts as not expired. */
    public boolean isExpired() {
        try {
            return Instant.parse(expiration).isBefore(Instant.now());
        } catch (DateTimeParseException | NullPointerException e) {
            return false;
        }
    }
}
