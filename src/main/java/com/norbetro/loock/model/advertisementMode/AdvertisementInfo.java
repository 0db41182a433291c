/*
 * A Serializable record of one advertisement: its id, link, local file path and the time window in
 * which it applies.
 */
package com.norbetro.loock.model.advertisementMode;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class AdvertisementInfo implements Serializable {
    private int id;
    private String url;
    private String file_path;
    /**
     * Start and end of the ad's validity as Unix time values; there are no setters, so whatever
     * deserializes the object fills them.
     */
    private long unix_effect_time;
    private long unix_expire_time;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile_path() {
        return file_path;
    }

    public long getUnix_effect_time() {
        return unix_effect_time;
    }

    public long getUnix_expire_time() {
        return unix_expire_time;
    }
}
