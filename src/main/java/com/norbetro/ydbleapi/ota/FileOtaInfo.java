/*
 * Describes one server OTA file: a URL, a path and an optional change description, all
 * serializable.
 */
package com.norbetro.ydbleapi.ota;

import java.io.Serializable;

/**
 * 服务端 OTA 文件信息
 */
public class FileOtaInfo implements Serializable {
    private String url;
    private String path;
    /**
     * Has no setter and nothing here assigns it, so it stays null until filled field by field, as
     * deserialization does; check it before calling getDescription.
     */
    private ChangeInfo change_info;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ChangeInfo getChange_info() {
        return change_info;
    }

    /** 本次升级的说明 */
    public static class ChangeInfo implements Serializable {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
