/*
 * Read-only description of a family member: user id, nickname, avatar, a master string, a nested
 * contact holding the phone number, and the list of the member's devices. Any of these can be
 * null, so reading the phone needs a null check on getContact first.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭成员：账号、昵称、头像、联系方式和已授权的设备
 */
public class MemberInfo implements Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private String master;
    private Contact contact;
    private List<MemberDeviceInfo> devices;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMaster() {
        return master;
    }

    public Contact getContact() {
        return contact;
    }

    public List<MemberDeviceInfo> getDevices() {
        return devices;
    }

    public static class Contact implements Serializable {
        private String phone;
    
        public String getPhone() {
            return phone;
        }
    }
}
