/*
 * Groups three lists of Ability under notify, read and write. The fields are public and declared
 * after the accessors, and each setter keeps the caller's list itself, so later edits to that list
 * show up here.
 */
package com.norbetro.loock.model.linkageModel;

import java.io.Serializable;
import java.util.List;

public class Bundle implements Serializable {
    public List<Ability> getNotify() {
        return notify;
    }

    public void setNotify(List<Ability> notify) {
        this.notify = notify;
    }

    public List<Ability> getRead() {
        return read;
    }

    public void setRead(List<Ability> read) {
        this.read = read;
    }

    public List<Ability> getWrite() {
        return write;
    }

    public void setWrite(List<Ability> write) {
        this.write = write;
    }

    public List<Ability> notify;
    public List<Ability> read;
    public List<Ability> write;
}
