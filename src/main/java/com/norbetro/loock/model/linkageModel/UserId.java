/*
 * Exposes only the phone value, with no setter, so instances are filled by deserialization.
 */
package com.norbetro.loock.model.linkageModel;

/**
 * 从 SP 的 "loginInfo" 里只取登录手机号
 */
public class UserId {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
