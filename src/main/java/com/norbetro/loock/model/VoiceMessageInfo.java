/*
 * Describes one voice message on a lock: file id, sender nickname, creation time, state and
 * operation stage codes, the listeners, and a validity window. All fields are read-only here.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门锁上的一条语音留言
 */
public class VoiceMessageInfo implements Serializable {
    private String file_id;
    private String nickname;
    private long ctime;
    private int state;
    private int operation_stage;
    private List<VoiceListenMember> to;
    private Period validate_time;

    public String getFile_id() {
        return file_id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getCtime() {
        return ctime;
    }

    public int getState() {
        return state;
    }

    public int getOperation_stage() {
        return operation_stage;
    }

    public List<VoiceListenMember> getTo() {
        return to;
    }

    public Period getValidate_time() {
        return validate_time;
    }

    /**
     * Validity window held as two long values; nothing here checks that begin comes before end, or
     * which time unit they use.
     */
    public static class Period implements Serializable {
        private long begin;
        private long end;
    
        public long getBegin() {
            return begin;
        }
    
        public long getEnd() {
            return end;
        }
    }
}
