/*
 * Represents one safety alert with a device id, a nickname, a warning type, a priority, a
 * processed flag, a time in two forms and a nested detail. Only processed and select can be
 * changed, so a screen can mark an alert handled or toggle its selection without rebuilding the
 * entry.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 安全记录：告警类型、处理状态和详情；select 标记界面上是否展开
 */
public class SafeInfo implements Serializable {
    private String uuid;
    private String nickname;
    private int warn_type;
    private int priority;
    private int processed;
    /**
     * time is kept as a string while milTime holds a long, so the two can disagree; nothing here
     * derives one from the other.
     */
    private String time;
    private long milTime;
    private boolean select;
    private SafeDetail detail;

    public String getUuid() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getWarn_type() {
        return warn_type;
    }

    public int getPriority() {
        return priority;
    }

    public int getProcessed() {
        return processed;
    }

    public void setProcessed(int processed) {
        this.processed = processed;
    }

    public String getTime() {
        return time;
    }

    public long getMilTime() {
        return milTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public SafeDetail getDetail() {
        return detail;
    }

    /**
     * Nested detail in which video_time is a string, unlike the long video_time in
     * FamilyRecordInfo.RecordDetail.
     */
    public static class SafeDetail implements Serializable {
        private String video_time;
        private String nickname;
        private String lock_uuid;
    
        public String getVideo_time() {
            return video_time;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLock_uuid() {
            return lock_uuid;
        }
    }
}
