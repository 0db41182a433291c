/*
 * Carries one update entry: an int type plus version, description and display-version strings,
 * each with a plain getter and setter.
 */
package com.norbetro.loock.model;

public class OTAInfo {
    private int ota_type;
    private String ota_version;
    private String ota_desc;
    private String show_version;


    public int getOta_type() {
		return ota_type;
	}


	public void setOta_type(int ota_type) {
		this.ota_type = ota_type;
	}


	public String getOta_version() {
		return ota_version;
	}


	public void setOta_version(String ota_version) {
		this.ota_version = ota_version;
	}


	public String getOta_desc() {
		return ota_desc;
	}


	public void setOta_desc(String ota_desc) {
		this.ota_desc = ota_desc;
	}


	public String getShow_version() {
		return show_version;
	}


	public void setShow_version(String show_version) {
		this.show_version = show_version;
	}


	/**
	 * Only calls Object's constructor, so every field starts null or 0.
	 */
	public OTAInfo() {
        super();
    }//OTAInfo();
}
