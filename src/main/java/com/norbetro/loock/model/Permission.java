/*
 * Groups six permission objects of different types with an int status. Every field has a plain
 * getter and setter and starts null or 0.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class Permission implements Serializable{
	private Ble ble;
	private Fp fp;
	private int status;
	/**
	 * Typed IntelligentKey even though it is named ble_key; its accessors keep the field name.
	 */
	private IntelligentKey ble_key;
	private MachineKey machine_key;
	private Pwd pwd;
	private Card card;
	public Card getCard() {
		return card;
	}
	public void setCard(Card card) {
		this.card = card;
	}
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Fp getFp() {
		return fp;
	}

	public void setFp(Fp fp) {
		this.fp = fp;
	}

	public Ble getBle() {
		return ble;
	}

	public void setBle(Ble ble) {
		this.ble = ble;
	}

	public Pwd getPwd() {
		return pwd;
	}
	public void setPwd(Pwd pwd) {
		this.pwd = pwd;
	}

	public IntelligentKey getBle_key() {
		return ble_key;
	}

	public void setBle_key(IntelligentKey ble_key) {
		this.ble_key = ble_key;
	}

	public MachineKey getMachine_key() {
		return machine_key;
	}

	public void setMachine_key(MachineKey machine_key) {
		this.machine_key = machine_key;
	}

	

}
