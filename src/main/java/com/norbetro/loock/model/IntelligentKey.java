/*
 * Serializable holder of an is_on int and a list of IntelligentKeyInfo entries; the list reference
 * is kept as given and is null until set.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

public class IntelligentKey implements Serializable {

    private int is_on;
    private List<IntelligentKeyInfo> list;

    public int getIs_on() {
        return is_on;
    }

    public void setIs_on(int is_on) {
        this.is_on = is_on;
    }

    public List<IntelligentKeyInfo> getList() {
        return list;
    }

    public void setList(List<IntelligentKeyInfo> list) {
        this.list = list;
    }
}
