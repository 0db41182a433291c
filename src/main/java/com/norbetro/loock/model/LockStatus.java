/*
 * Holds a set of lock state values as ints, each with a plain getter and setter and no validation.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class LockStatus implements Serializable{
	
	private int doorstate;
	/**
	 * backlock and hardlock each pair with a long refresh time. The setters are independent, so
	 * updating a value leaves its time unchanged unless that is set too.
	 */
	private long backlock_refreshtime;
	private int backlock;
	private long hardlock_refreshtime;
	private int hardlock;
	private int locktongue;
	private int thinmble;
	/**
	 * Unlike the other fields, this one is named in camelCase, and its accessors follow the same
	 * spelling.
	 */
	private int unlockCheck;





	public int getDoorstate() {
		return doorstate;
	}
	public void setDoorstate(int doorstate) {
		this.doorstate = doorstate;
	}
	public long getBacklock_refreshtime() {
		return backlock_refreshtime;
	}
	public void setBacklock_refreshtime(long backlock_refreshtime) {
		this.backlock_refreshtime = backlock_refreshtime;
	}
	public int getBacklock() {
		return backlock;
	}
	public void setBacklock(int backlock) {
		this.backlock = backlock;
	}
	public long getHardlock_refreshtime() {
		return hardlock_refreshtime;
	}
	public void setHardlock_refreshtime(long hardlock_refreshtime) {
		this.hardlock_refreshtime = hardlock_refreshtime;
	}
	public int getHardlock() {
		return hardlock;
	}
	public void setHardlock(int hardlock) {
		this.hardlock = hardlock;
	}
	public int getLocktongue() {
		return locktongue;
	}
	public void setLocktongue(int locktongue) {
		this.locktongue = locktongue;
	}
	public int getThinmble() {
		return thinmble;
	}
	public void setThinmble(int thinmble) {
		this.thinmble = thinmble;
	}
	
	public int getUnlockCheck() {
		return unlockCheck;
	}
	public void setUnlockCheck(int unlockCheck) {
		this.unlockCheck = unlockCheck;
	}
	
	

}
