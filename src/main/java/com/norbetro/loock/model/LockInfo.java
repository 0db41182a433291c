/*
 * Holds the state of one lock device as a serializable bean extending DeviceInfo. It keeps
 * identity and ownership strings, several long timestamps, int readings each paired with a refresh
 * time, and nested objects for settings, hardware, lock status, reserved config, location and
 * network. Every field has a plain getter and setter except geo and inet, which have only getters.
 * No method validates, copies or converts anything, so callers read back exactly the value or
 * reference last stored. Two accessor pairs read and write the same locker_status field, and some
 * accessors are named differently from their fields.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class LockInfo extends DeviceInfo implements Serializable{

	/**
	 * Exposed as getLockBackInfo/setLockBackInfo, not through accessors that match the field name.
	 */
	private LockBackInfo rsvlock_config;
	private int his_open;
	private String userid;
	private String uuid;
	private String sn;
	private int role;
	private String master;
	private Settings settings;
	private String device_type;
    private String parent;
	private int onoff_line;
	/**
	 * onoff_time, time and ctime are plain longs; this class fixes no unit or epoch for them.
	 */
	private long onoff_time;
	private long time;
	private long ctime;
	private String brand;	
	private String model;
	private String name;
	private long bind_time;
	/**
	 * lqi, power and df each have a matching *_refreshtime long. Setting a reading does not touch
	 * its refresh time, so callers must set both.
	 */
	private int lqi;
	private long lqi_refreshtime;
	private int power;
	private long power_refreshtime;
    private int df;
    private long df_refreshtime;
	private HardwareInfo hardware_info;
	/**
	 * Backed by two accessor pairs, getLockStatus/setLockStatus and
	 * getLocker_status/setLocker_status, so a write through either pair is seen by both.
	 */
	private LockStatus locker_status;
	private int accepted;
	private String nickname;
	private String begin;
	private String end;
	private String interval;
	private int enrolled;
    /**
     * Starts at 2 rather than 0, so a freshly constructed object reports 2 until
     * setUnclosed_notify is called.
     */
    private int unclosed_notify = 2;
    private int charge;
    /**
     * 门锁所在位置与家中 Wi-Fi(geo_info 保存的)
     */
    private Geo geo;
    /**
     * Like geo, nothing in this class assigns inet, so a freshly constructed object returns null
     * from getInet.
     */
    private Inet inet;

    /**
     * The explicit super() only runs DeviceInfo's no-argument constructor. Every field here keeps
     * its Java default except unclosed_notify.
     */
    public LockInfo(){
		super();
	}//LockInfo();
	
	public LockBackInfo getLockBackInfo()
	{
		return rsvlock_config;
	}
	

	public int getHis_open() {
		return his_open;
	}



	public void setHis_open(int his_open) {
		this.his_open = his_open;
	}



	public void setLockBackInfo(LockBackInfo lockbackinfo)
	{
		this.rsvlock_config=lockbackinfo;
	}
	
	
	
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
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



	public Settings getSettings() {
		return settings;
	}



	public void setSettings(Settings settings) {
		this.settings = settings;
	}



	public String getDevice_type() {
		return device_type;
	}



	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}



    public String getParent() {
		return parent;
	}



	public void setParent(String parent) {
		this.parent = parent;
	}



	public int getOnoff_line() {
		return onoff_line;
	}



	public void setOnoff_line(int onoff_line) {
		this.onoff_line = onoff_line;
	}



	public long getOnoff_time() {
		return onoff_time;
	}



	public void setOnoff_time(long onoff_time) {
		this.onoff_time = onoff_time;
	}



	public long getTime() {
		return time;
	}



	public void setTime(long time) {
		this.time = time;
	}



	public long getCtime() {
		return ctime;
	}



	public void setCtime(long ctime) {
		this.ctime = ctime;
	}



	public String getBrand() {
		return brand;
	}



	public void setBrand(String brand) {
		this.brand = brand;
	}



	public String getModel() {
		return model;
	}



	public void setModel(String model) {
		this.model = model;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public long getBind_time() {
		return bind_time;
	}



	public void setBind_time(long bind_time) {
		this.bind_time = bind_time;
	}



	public int getLqi() {
		return lqi;
	}



	public void setLqi(int lqi) {
		this.lqi = lqi;
	}



	public long getLqi_refreshtime() {
		return lqi_refreshtime;
	}



	public void setLqi_refreshtime(long lqi_refreshtime) {
		this.lqi_refreshtime = lqi_refreshtime;
	}



	public int getPower() {
		return power;
	}



	public void setPower(int power) {
		this.power = power;
	}



	public long getPower_refreshtime() {
		return power_refreshtime;
	}



	public void setPower_refreshtime(long power_refreshtime) {
		this.power_refreshtime = power_refreshtime;
	}

	public int getDf() {
		return df;
	}

	public void setDf(int df) {
		this.df = df;
	}

	public long getDf_refreshtime() {
		return df_refreshtime;
	}

	public void setDf_refreshtime(long df_refreshtime) {
		this.df_refreshtime = df_refreshtime;
	}

    /**
     * Reads the hardware_info field; the accessor name drops the underscore.
     */
    public HardwareInfo getHardwareInfo() {
		return hardware_info;
	}



	public void setHardwareInfo(HardwareInfo hardwareinfo) {
		this.hardware_info = hardwareinfo;
	}


	public LockStatus getLockStatus() {
		return locker_status;
	}



	public void setLockStatus(LockStatus lockstatus) {
		this.locker_status = lockstatus;
	}



	public int getAccepted() {
		return accepted;
	}



	public void setAccepted(int accepted) {
		this.accepted = accepted;
	}



	/**
	 * Same field as getLockStatus, reached under a second name.
	 */
	public LockStatus getLocker_status() {
		return locker_status;
	}



	public void setLocker_status(LockStatus locker_status) {
		this.locker_status = locker_status;
	}



	public String getNickname() {
		return nickname;
	}



	public void setNickname(String nickname) {
		this.nickname = nickname;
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



	public int getEnrolled() {
		return enrolled;
	}



	public void setEnrolled(int enrolled) {
		this.enrolled = enrolled;
	}

	public int getUnclosed_notify() {
		return unclosed_notify;
	}

    public void setUnclosed_notify(int unclosed_notify) {
		this.unclosed_notify = unclosed_notify;
	}

    public int getCharge() {
		return charge;
	}

	public void setCharge(int charge) {
		this.charge = charge;
	}

	/**
	 * Returns null for a new object, since no method here sets geo.
	 */
	public Geo getGeo() {
		return geo;
	}

	public Inet getInet() {
		return inet;
	}

}
