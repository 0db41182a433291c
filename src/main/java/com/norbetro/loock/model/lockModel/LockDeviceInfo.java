/*
 * Mirrors CenterDeviceInfo field for field, except that the hardware_info slot is typed as
 * LockHarwareInfo. Each getter and setter returns or assigns its private field with no checks or
 * copying, so the stored hardware_info reference is shared with the caller.
 */
package com.norbetro.loock.model.lockModel;

public class LockDeviceInfo {
    /**
     * Until set, ctime, time, power and onoff_line read 0, and the string fields and hardware_info
     * read null, so an unset value looks the same as an explicit 0.
     */
    private long ctime;
    private String device_type;
    private String nickname;
    private int onoff_line;
    private String parent;
    private int power;
    private long time;
    private String uuid;
    private LockHarwareInfo hardware_info;

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOnoff_line() {
        return onoff_line;
    }

    public void setOnoff_line(int onoff_line) {
        this.onoff_line = onoff_line;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public LockHarwareInfo getHardware_info() {
        return hardware_info;
    }

    public void setHardware_info(LockHarwareInfo hardware_info) {
        this.hardware_info = hardware_info;
    }
}
