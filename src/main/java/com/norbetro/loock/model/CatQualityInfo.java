/*
 * Plain holder of four values: bind_time, warranty and exipre_time kept as strings, and last_days
 * as an int. Unlike the neighbouring models it is not Serializable, and its setters store input
 * unchanged, so any date format is whatever the caller supplied.
 */
package com.norbetro.loock.model;

public class CatQualityInfo {

    private String bind_time;
    private String warranty;
    private int last_days;
    private String exipre_time;

    public String getBind_time() {
        return bind_time;
    }

    public void setBind_time(String bind_time) {
        this.bind_time = bind_time;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public int getLast_days() {
        return last_days;
    }

    public void setLast_days(int last_days) {
        this.last_days = last_days;
    }

    public String getExipre_time() {
        return exipre_time;
    }

    public void setExipre_time(String exipre_time) {
        this.exipre_time = exipre_time;
    }
}
