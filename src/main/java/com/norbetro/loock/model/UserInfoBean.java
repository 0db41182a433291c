/*
 * Holds the signed-in account: access token, username, phone, name, nickname, avatar URL and a
 * white-list flag. Only the nickname and the avatar URL have setters, so a profile edit can update
 * the stored copy while the token and identity stay as loaded. white_list_user is a boolean that
 * defaults to false and is read through isWhiteListUser.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 登录后的账户信息（login2 应答），以 JSON 存在 SP 的 "loginInfo" 里
 */
public class UserInfoBean implements Serializable {
    private String AccessToken;
    private String username;
    private String phone;
    private String name;
    private String nickname;
    private String original_avatar_url;
    private boolean white_list_user;

    public String getAccessToken() {
        return AccessToken;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOriginal_avatar_url() {
        return original_avatar_url;
    }

    public void setOriginal_avatar_url(String original_avatar_url) {
        this.original_avatar_url = original_avatar_url;
    }

    public boolean isWhiteListUser() {
        return white_list_user;
    }
}
