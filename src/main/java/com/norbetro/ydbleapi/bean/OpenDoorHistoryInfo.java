/*
 * Serializable open-door record: a time plus source, source id and event id.
 * getOpenDoorHistoryFromServer uploads a list of these through Gson, so these field names become
 * the JSON keys sent to the server.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 开门记录
 */
public class OpenDoorHistoryInfo implements Serializable {
    private long time;
    private int source;
    private int sourceid;
    private int eventid;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSourceid() {
        return sourceid;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
    }

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }
}
