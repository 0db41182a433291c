/*
 * Serializable holder for a sensor's nickname, Permission and reminder-time list. Java
 * serialization of it succeeds only if any non-null Permission or Remind_time it holds is itself
 * Serializable.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

public class SensorSetting implements Serializable {
    private String nickname;

    private Permission permission;
    private List<Remind_time> remind_time;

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
}
