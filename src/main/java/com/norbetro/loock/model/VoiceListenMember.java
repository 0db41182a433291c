/*
 * Describes one listener row for a voice message, or a group header row, with a user id, a name,
 * an avatar, a played flag, a time, a type and a count. Every field except time has a setter, so a
 * list builder can create header rows and fill in the count itself, while time stays as loaded.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 语音留言的收听人及收听状态；type 1 是分组标题行
 */
public class VoiceListenMember implements Serializable {
    private String userid;
    private String username;
    private String avatar;
    private int is_played;
    private long time;
    private int type;
    /**
     * Defaults to 0 and holds only what a caller sets through setCount.
     */
    private int count;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_played() {
        return is_played;
    }

    public void setIs_played(int is_played) {
        this.is_played = is_played;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
