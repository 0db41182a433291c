/*
 * Models one entry of the family activity feed: the device it came from, an event code, a
 * priority, a time value and a nested detail. Only time and dateGroup have setters, so a caller
 * that builds a grouped list can create or adjust rows itself, while everything else stays as
 * loaded.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 家庭动态记录：事件号、设备、时间和事件详情；dateGroup 为 1 的是按天分组的标题行
 */
public class FamilyRecordInfo implements Serializable {
    private String uuid;
    private int eventid;
    private int priority;
    private long time;
    /**
     * An int that defaults to 0, so any row not explicitly marked reads as a normal record.
     */
    private int dateGroup;
    private RecordDetail detail;

    public String getUuid() {
        return uuid;
    }

    public int getEventid() {
        return eventid;
    }

    public int getPriority() {
        return priority;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDateGroup() {
        return dateGroup;
    }

    public void setDateGroup(int dateGroup) {
        this.dateGroup = dateGroup;
    }

    public RecordDetail getDetail() {
        return detail;
    }

    /**
     * Detail payload of a record. SecureReportInfo reuses this same nested type, so a field change
     * here reaches both.
     */
    public static class RecordDetail implements Serializable {
        private String userid;
        private String nickname;
        private String avatar;
        private String message;
        private int source;
        private String source_name;
        private String lock_uuid;
        /**
         * bucket and pic_key form a storage location pair, the same bucket-plus-key pattern used
         * in VideoOSSDetail.
         */
        private String bucket;
        private String pic_key;
        private long video_time;
        private VideoDetailInfo video_detail;
    
        public String getUserid() {
            return userid;
        }
    
        public String getNickname() {
            return nickname;
        }
    
        public String getAvatar() {
            return avatar;
        }
    
        public String getMessage() {
            return message;
        }
    
        public int getSource() {
            return source;
        }
    
        public String getSource_name() {
            return source_name;
        }
    
        public String getLock_uuid() {
            return lock_uuid;
        }
    
        public String getBucket() {
            return bucket;
        }
    
        public String getPic_key() {
            return pic_key;
        }
    
        public long getVideo_time() {
            return video_time;
        }
    
        public VideoDetailInfo getVideo_detail() {
            return video_detail;
        }
    }
}
