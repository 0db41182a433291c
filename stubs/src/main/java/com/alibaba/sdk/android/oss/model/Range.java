/*
 * Stand-in for the Aliyun OSS Android SDK (byte range of a download), which no registry serves. The stand-in keeps objects as
 * files in the app's data dir: <files dir>/oss/<bucket>/<object key> (see OSSClient).
 */
package com.alibaba.sdk.android.oss.model;

public class Range {
    private final long begin;
    private final long end;

    /** end -1 reads to the end of the object. */
    public Range(long begin, long end) {
        this.begin = begin;
        this.end = end;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }
}
