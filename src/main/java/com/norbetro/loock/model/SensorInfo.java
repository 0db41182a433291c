/*
 * Holds one sensor's data on top of DeviceInfo: identity strings, integer status codes, long
 * timestamps, nested hardware, settings, network and location objects, a reminder-time list and
 * begin/end/interval strings, all behind plain getter and setter pairs. The static init method
 * fills blanks in place, so callers read empty strings instead of null and -1 instead of 0 for the
 * fields it covers. The class is Serializable, so any object held in one of its non-transient
 * fields must also be Serializable, or Java serialization fails at runtime once that field is
 * non-null.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

public class SensorInfo extends DeviceInfo implements Serializable {
    private String nickname;
    private int df;
    private String brand;
    private String master;
    private String uuid;
    private String name;
    private int role;
    private int power;
    private String model;
    private long bind_time;
    private long low_power_time;
    private int accepted;
    private String sn;
    private long power_refreshtime;
    /**
     * The nested objects (hardware info, settings, network, location) are never filled by init and
     * may stay null, so callers must check them before reading through them.
     */
    private HardwareInfo hardware_info;
    private long onoff_time;
    private int dev_pos;
    private long open_state_time;
    private long onoff_line;
    private int low_power;
    private SensorSetting settings;
    private int open_state;
    private int lqi;
    private int at_home;
    private long lqi_refreshtime;
    private Inet inet;
    private Geo geo;
    private long ctime;
    private String parent;
    /**
     * Kept as a long and, like the timestamp fields, turned from 0 into -1 by init.
     */
    private long decive_type;
    private long df_refreshtime;
    private String userid;
    private long time;
    /**
     * init does not touch this list, so it stays null until setRemind_time is called.
     */
    private List<Remind_time> remind_time;

    /**
     * These three strings are outside init, so unlike the other String fields they can still be
     * null after it runs.
     */
    private String begin;
    private String end;
    private String interval;

    public long getFenceTimeCache() {
        return fenceTimeCache;
    }

    public void setFenceTimeCache(long fenceTimeCache) {
        this.fenceTimeCache = fenceTimeCache;
    }

    /**
     * 0*1000 evaluates to 0. Declaring the field after its accessors changes nothing, because
     * field initializers run before any constructor body. init does not touch it, so it stays 0
     * until setFenceTimeCache is called.
     */
    private long fenceTimeCache = 0*1000;

    public List<Remind_time> getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(List<Remind_time> remind_time) {
        this.remind_time = remind_time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public int getAccepted() {
        return accepted;
    }

    public void setAccepted(int accepted) {
        this.accepted = accepted;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLqi() {
        return lqi;
    }

    public void setLqi(int lqi) {
        this.lqi = lqi;
    }

    public long getOpen_state_time() {
        return open_state_time;
    }

    public void setOpen_state_time(long open_state_time) {
        this.open_state_time = open_state_time;
    }

    public int getDev_pos() {
        return dev_pos;
    }

    public void setDev_pos(int dev_pos) {
        this.dev_pos = dev_pos;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDf() {
        return df;
    }

    public void setDf(int df) {
        this.df = df;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getLow_power() {
        return low_power;
    }

    public void setLow_power(int low_power) {
        this.low_power = low_power;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getOpen_state() {
        return open_state;
    }

    public void setOpen_state(int open_state) {
        this.open_state = open_state;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public long getDf_refreshtime() {
        return df_refreshtime;
    }

    public void setDf_refreshtime(long df_refreshtime) {
        this.df_refreshtime = df_refreshtime;
    }

    public long getLqi_refreshtime() {
        return lqi_refreshtime;
    }

    public void setLqi_refreshtime(long lqi_refreshtime) {
        this.lqi_refreshtime = lqi_refreshtime;
    }

    public long getPower_refreshtime() {
        return power_refreshtime;
    }

    public void setPower_refreshtime(long power_refreshtime) {
        this.power_refreshtime = power_refreshtime;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getLow_power_time() {
        return low_power_time;
    }

    public void setLow_power_time(long low_power_time) {
        this.low_power_time = low_power_time;
    }

    public HardwareInfo getHardware_info() {
        return hardware_info;
    }

    public void setHardware_info(HardwareInfo hardware_info) {
        this.hardware_info = hardware_info;
    }

    public long getDecive_type() {
        return decive_type;
    }

    public void setDecive_type(long decive_type) {
        this.decive_type = decive_type;
    }

    public long getBind_time() {
        return bind_time;
    }

    public void setBind_time(long bind_time) {
        this.bind_time = bind_time;
    }

    public long getOnoff_line() {
        return onoff_line;
    }

    public void setOnoff_line(long onoff_line) {
        this.onoff_line = onoff_line;
    }

    public long getOnoff_time() {
        return onoff_time;
    }

    public void setOnoff_time(long onoff_time) {
        this.onoff_time = onoff_time;
    }

    public SensorSetting getSettings() {
        return settings;
    }

    public void setSettings(SensorSetting settings) {
        this.settings = settings;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    /**
     * at_home is the one int field that init skips, so a 0 here is kept and not turned into -1.
     */
    public int getAt_home() {
        return at_home;
    }

    public void setAt_home(int at_home) {
        this.at_home = at_home;
    }

    public Inet getInet() {
        return inet;
    }

    public void setInet(Inet inet) {
        this.inet = inet;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    /**
     * Normalizes a bean in place. Each of nine String fields that is null becomes the empty
     * string, and each of nineteen numeric fields that is 0 becomes -1. For example, lqi 0 becomes
     * -1 while lqi 35 is kept, and a null uuid becomes "". After this, a real reading of 0 can no
     * longer be told apart from an unset one. A second run changes nothing, since "" is not null
     * and -1 is not 0. A null bean throws NullPointerException at the first getter.
     */
    public static void init(SensorInfo bean) {
        if (bean.getUuid() == null)
            bean.setUuid("");
        if (bean.getMaster() == null)
            bean.setMaster("");
        if (bean.getModel() == null)
            bean.setModel("");
        if (bean.getName() == null)
            bean.setName("");
        if (bean.getNickname() == null)
            bean.setNickname("");
        if (bean.getParent() == null)
            bean.setParent("");
        if (bean.getUserid() == null)
            bean.setUserid("");
        if (bean.getSn() == null)
            bean.setSn("");
        if (bean.getBrand() == null)
            bean.setBrand("");
        // The int status fields are handled first, then the long timestamp fields, all with the
        // same rule of 0 becoming -1.
        if (bean.getLqi() == 0)
            bean.setLqi(-1);
        if (bean.getAccepted() == 0)
            bean.setAccepted(-1);
        if (bean.getDev_pos() == 0)
            bean.setDev_pos(-1);
        if (bean.getDf() == 0)
            bean.setDf(-1);
        if (bean.getLow_power() == 0)
            bean.setLow_power(-1);
        if (bean.getOpen_state() == 0)
            bean.setOpen_state(-1);
        if (bean.getPower() == 0)
            bean.setPower(-1);
        if (bean.getRole() == 0)
            bean.setRole(-1);
        if (bean.getBind_time() == 0)
            bean.setBind_time(-1);
        if (bean.getCtime() == 0)
            bean.setCtime(-1);
        if (bean.getDecive_type() == 0)
            bean.setDecive_type(-1);
        if (bean.getDf_refreshtime() == 0)
            bean.setDf_refreshtime(-1);
        if (bean.getLow_power_time() == 0)
            bean.setLow_power_time(-1);
        if (bean.getLqi_refreshtime() == 0)
            bean.setLqi_refreshtime(-1);
        if (bean.getOnoff_line() == 0)
            bean.setOnoff_line(-1);
        if (bean.getOnoff_time() == 0)
            bean.setOnoff_time(-1);
        if (bean.getOpen_state_time() == 0)
            bean.setOpen_state_time(-1);
        if (bean.getPower_refreshtime() == 0)
            bean.setPower_refreshtime(-1);
        if (bean.getTime() == 0)
            bean.setTime(-1);
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
