/*
 * Serializable holder of an is_on int and a list of FpKeyInfo entries, both stored and returned as
 * given.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

public class Fp implements Serializable {

    private int is_on;
    private List<FpKeyInfo> list;

    public int getIs_on() {
        return is_on;
    }

    public void setIs_on(int is_on) {
        this.is_on = is_on;
    }

    public List<FpKeyInfo> getList() {
        return list;
    }

    public void setList(List<FpKeyInfo> list) {
        this.list = list;
    }
}
