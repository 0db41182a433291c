/*
 * Stores a begin and end time as hour and minute ints, plus hint_way and warn_at_home, with
 * getters, setters and two formatters.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class Remind_time implements Serializable{
	private int hint_way;
	private int begin_h;
	private int begin_m;
	private int end_h;
	private int end_m;
	private int warn_at_home;
	public int getBegin_h() {
		return begin_h;
	}
	public void setBegin_h(int begin_h) {
		this.begin_h = begin_h;
	}
	public int getBegin_m() {
		return begin_m;
	}
	public void setBegin_m(int begin_m) {
		this.begin_m = begin_m;
	}
	public int getEnd_h() {
		return end_h;
	}
	public void setEnd_h(int end_h) {
		this.end_h = end_h;
	}
	public int getEnd_m() {
		return end_m;
	}
	public void setEnd_m(int end_m) {
		this.end_m = end_m;
	}
	public int getHint_way() {
		return hint_way;
	}
	public void setHint_way(int hint_way) {
		this.hint_way = hint_way;
	}
	public int getWarn_at_home() {
		return warn_at_home;
	}
	public void setWarn_at_home(int warn_at_home) {
		this.warn_at_home = warn_at_home;
	}
	
	/**
	 * Pads only the minute. begin_h=7 with begin_m=5 gives 7:05, and begin_m=30 gives 7:30; the
	 * hour is never padded.
	 */
	public String beginTimeToString() {
		return begin_h+":"+(begin_m<10?"0"+begin_m:begin_m);
	}
	
	/**
	 * Applies the same rule as beginTimeToString to the end fields, so end_h=22 with end_m=0 gives
	 * 22:00.
	 */
	public String endTimeToString() {
		return end_h+":"+(end_m<10?"0"+end_m:end_m);
	}

}
