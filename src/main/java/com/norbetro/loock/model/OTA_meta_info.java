/*
 * Describes one update file: its target model and version, a type, a file type, a filename, a
 * priority, and min/max compatibility bounds for five version kinds, plus a hash and three
 * signature values. Every field is a String or int with a plain getter and setter, and nothing
 * here parses, compares or checks them. Version bounds are stored as raw strings, so callers that
 * filter files by them must do the comparison themselves.
 */
package com.norbetro.loock.model;

public class OTA_meta_info {

    private String model;
    private String version;
    private int ota_type;
    /**
     * file_type and ota_type are separate ints, and no constants for their values appear here.
     */
    private int file_type;
    private String maxapp_version;
    private String minapp_version;

    private String maxfp_version;
    private String minfp_version;

    private String maxble_version;
    private String minble_version;

    private String maxmedia_version;
    private String minmedia_version;

    private String maxhardware_version;
    private String minhardware_version;

    private String filename;
    /**
     * A plain int; no range or ordering is enforced here.
     */
    private int priority;
    /**
     * Held as Strings despite the _bytes names. This class performs no decoding, so callers must
     * convert the values before use.
     */
    private String hash_bytes;
    private String sign_1_bytes;
    private String sign_2_bytes;
    /**
     * There are exactly three signature slots. Their setters are independent, so any slot may be
     * null while the others are set.
     */
    private String sign_3_bytes;

    
	
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public int getOta_type() {
		return ota_type;
	}
	public void setOta_type(int ota_type) {
		this.ota_type = ota_type;
	}
	public int getFile_type() {
		return file_type;
	}
	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}
	public String getMaxapp_version() {
		return maxapp_version;
	}
	public void setMaxapp_version(String maxapp_version) {
		this.maxapp_version = maxapp_version;
	}
	public String getMinapp_version() {
		return minapp_version;
	}
	public void setMinapp_version(String minapp_version) {
		this.minapp_version = minapp_version;
	}
	public String getMaxfp_version() {
		return maxfp_version;
	}
	public void setMaxfp_version(String maxfp_version) {
		this.maxfp_version = maxfp_version;
	}
	public String getMinfp_version() {
		return minfp_version;
	}
	public void setMinfp_version(String minfp_version) {
		this.minfp_version = minfp_version;
	}
	public String getMaxble_version() {
		return maxble_version;
	}
	public void setMaxble_version(String maxble_version) {
		this.maxble_version = maxble_version;
	}
	public String getMinble_version() {
		return minble_version;
	}
	public void setMinble_version(String minble_version) {
		this.minble_version = minble_version;
	}
	public String getMaxmedia_version() {
		return maxmedia_version;
	}
	public void setMaxmedia_version(String maxmedia_version) {
		this.maxmedia_version = maxmedia_version;
	}
	public String getMinmedia_version() {
		return minmedia_version;
	}
	public void setMinmedia_version(String minmedia_version) {
		this.minmedia_version = minmedia_version;
	}
	public String getMaxhardware_version() {
		return maxhardware_version;
	}
	public void setMaxhardware_version(String maxhardware_version) {
		this.maxhardware_version = maxhardware_version;
	}
	public String getMinhardware_version() {
		return minhardware_version;
	}
	public void setMinhardware_version(String minhardware_version) {
		this.minhardware_version = minhardware_version;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getHash_bytes() {
		return hash_bytes;
	}
	public void setHash_bytes(String hash_bytes) {
		this.hash_bytes = hash_bytes;
	}
	public String getSign_1_bytes() {
		return sign_1_bytes;
	}
	public void setSign_1_bytes(String sign_1_bytes) {
		this.sign_1_bytes = sign_1_bytes;
	}
	public String getSign_2_bytes() {
		return sign_2_bytes;
	}
	public void setSign_2_bytes(String sign_2_bytes) {
		this.sign_2_bytes = sign_2_bytes;
	}
	public String getSign_3_bytes() {
		return sign_3_bytes;
	}
	public void setSign_3_bytes(String sign_3_bytes) {
		this.sign_3_bytes = sign_3_bytes;
	}


    

}
