package com.norbetro.ydbleapi.ota;

import java.io.Serializable;

/**
 * 服务端 OTA 文件信息
 */
public class FileOtaInfo implements Serializable {
    private String url;
    private String path;
    private String change_info;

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

    public String getChange_info() {
        return change_info;
    }

    public void setChange_info(String change_info) {
        this.change_info = change_info;
    }
}
