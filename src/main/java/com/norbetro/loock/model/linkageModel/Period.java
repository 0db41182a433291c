/*
 * A Serializable time window for a scene: a repeat type, begin and end times, and an optional list
 * of weekdays, all kept exactly as set.
 */
package com.norbetro.loock.model.linkageModel;

import java.io.Serializable;
import java.util.List;

/**
 * 场景生效时段：type 1 每天，2 按 valid_days（1-7 为周一至周日）；begin/end 为 "HHMMSS"
 */
public class Period implements Serializable {
    private int type;
    /**
     * For example, begin "083000" with end "180000" means 08:30:00 to 18:00:00; the strings are
     * stored as given, with no parsing or checks.
     */
    private String begin;
    private String end;
    /**
     * For example, under type 2 the list [1, 3, 5] selects Monday, Wednesday and Friday.
     */
    private List<Integer> valid_days;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public List<Integer> getValid_days() {
        return valid_days;
    }

    public void setValid_days(List<Integer> valid_days) {
        this.valid_days = valid_days;
    }
}
