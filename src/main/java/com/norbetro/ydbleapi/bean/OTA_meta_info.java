/*
 * Holds the description of one update file: its type codes, target model and version, file name,
 * priority, a hash, three signature strings, and lower and upper version bounds for each lock
 * component. It is a plain bean of private fields, each with one getter and one setter. Nothing
 * here parses, compares or checks the bounds, so whether min is below max is left to the code that
 * reads them.
 */
package com.norbetro.ydbleapi.bean;

/**
 * Unlike LockStatusInfo, this class does not implement Serializable and has no toString. Printing
 * an instance therefore shows only Object's default class-name@hash form.
 */
public class OTA_meta_info {
    /**
     * ota_type, file_type and priority are separate ints, each 0 until set.
     */
    private int ota_type;
    private String model;
    private String version;
    /**
     * Every min/max bound starts as the empty string, while model, version, filename, hash and
     * signature start as null. Code that reads an unset bound sees "", and code that reads an
     * unset filename sees null.
     */
    private String maxapp_version="";
    private String minapp_version="";
    private String maxmedia_version="";
    private String minmedia_version="";
    private String maxfp_version="";
    private String minfp_version="";

    private String maxkernel_version="";
    private String minkernel_version="";
    private String maxlock_version="";
    private String minlock_version="";

    /**
     * Getters return the stored reference, and setters replace it with no null or format check, so
     * setMaxlock_version(null) removes the empty-string default.
     */
    public String getMaxlock_version() {
        return maxlock_version;
    }

    public void setMaxlock_version(String maxlock_version) {
        this.maxlock_version = maxlock_version;
    }

    public String getMinlock_version() {
        return minlock_version;
    }

    public void setMinlock_version(String minlock_version) {
        this.minlock_version = minlock_version;
    }

    public String getMaxkernel_version() {
        return maxkernel_version;
    }

    public void setMaxkernel_version(String maxkernel_version) {
        this.maxkernel_version = maxkernel_version;
    }

    public String getMinkernel_version() {
        return minkernel_version;
    }

    public void setMinkernel_version(String minkernel_version) {
        this.minkernel_version = minkernel_version;
    }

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

    /**
     * file_type is declared further down, after these accessors. Source order has no effect on how
     * the field is reached.
     */
    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    /**
     * The ble and hardware bounds follow the same empty-string default as the others. This keeps
     * all fourteen bound fields non-null unless a setter passes null.
     */
    private String maxble_version="";
    private String minble_version="";
    private int file_type;
    private String maxhardware_version="";
    private String minhardware_version="";
    private String filename;
    private int priority;
    /**
     * hash_bytes and the three sign_N_bytes fields are Strings despite their names. No decoding
     * happens here, so the getter returns exactly the text the setter received.
     */
    private String hash_bytes;
    private String sign_1_bytes;
    private String sign_2_bytes;
    private String sign_3_bytes;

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
        // Any int is accepted, including negatives and 0. Nothing in this class ranks files by it.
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
