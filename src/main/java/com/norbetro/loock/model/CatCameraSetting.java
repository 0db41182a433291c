/*
 * Serializable bundle of camera settings: a nickname, a Permission object, a list of Remind_time
 * entries and a bind_time long. The accessors store and return references as given, so callers
 * share the same list and Permission instances. Nothing is validated or defaulted, and references
 * that were never set stay null.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

public class CatCameraSetting implements Serializable{

    private String nickname;

    private Permission permission;

    private List<Remind_time> remind_time;

    private long bind_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public List<Remind_time> getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(List<Remind_time> remind_time) {
        this.remind_time = remind_time;
    }

    public long getBind_time() {
        return bind_time;
    }

    public void setBind_time(long bind_time) {
        this.bind_time = bind_time;
    }
}
