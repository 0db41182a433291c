/*
 * Pairs an is_on int with a list of PwdKeyInfo entries. The setter keeps the reference it is
 * given, and the list starts null.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

public class Pwd implements Serializable{
	private int is_on;
	private List<PwdKeyInfo> list;
	public int getIs_on() {
		return is_on;
	}
	public void setIs_on(int is_on) {
		this.is_on = is_on;
	}
	public List<PwdKeyInfo> getList() {
		return list;
	}
	public void setList(List<PwdKeyInfo> list) {
		this.list = list;
	}
	
}
