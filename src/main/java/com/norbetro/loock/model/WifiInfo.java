package com.norbetro.loock.model;

/**
 * 记住的 Wi-Fi 名称和密码
 */
public class WifiInfo {
    private String ssid;
    private String pwd;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
