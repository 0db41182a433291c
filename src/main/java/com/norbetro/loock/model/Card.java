/*
 * Serializable holder of an is_on int and a list of NfcCardInfo entries. Serializing it also
 * serializes each NfcCardInfo, so that class must be Serializable too.
 */
package com.norbetro.loock.model;

import com.norbetro.ydbleapi.bean.NfcCardInfo;

import java.io.Serializable;
import java.util.List;

public class Card implements Serializable {

    private int is_on;
    private List<NfcCardInfo> list;

    public int getIs_on() {
        return is_on;
    }

    public void setIs_on(int is_on) {
        this.is_on = is_on;
    }

    public List<NfcCardInfo> getList() {
        return list;
    }

    public void setList(List<NfcCardInfo> list) {
        this.list = list;
    }
}
