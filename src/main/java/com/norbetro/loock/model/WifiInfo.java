/*
 * An OrmLite-persisted row pairing a network name with its password, so a saved credential can be
 * read back later.
 */
package com.norbetro.loock.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 记住的 Wi-Fi 名称和密码
 */
@DatabaseTable(tableName = "tb_wifi")
public class WifiInfo {
    /**
     * Primary key assigned by the database on insert; it has no getter or setter.
     */
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(columnName = "ssid")
    private String ssid;
    @DatabaseField(columnName = "pwd")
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
