/*
 * Read-only alert with a warning type, a priority, a processed flag and a detail that reuses
 * FamilyRecordInfo.RecordDetail rather than SafeInfo.SafeDetail.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 首页安全报告中的一条告警
 */
public class SecureReportInfo implements Serializable {
    private int warn_type;
    private int priority;
    private int processed;
    private FamilyRecordInfo.RecordDetail detail;

    public int getWarn_type() {
        return warn_type;
    }

    public int getPriority() {
        return priority;
    }

    public int getProcessed() {
        return processed;
    }

    public FamilyRecordInfo.RecordDetail getDetail() {
        return detail;
    }
}
