/*
 * Carries three strings, type, sn and action, all set by the only constructor and still public and
 * mutable afterwards.
 */
package com.norbetro.loock.model;

public class PrivacyAgreeInfo {
    public String type;
    public String sn;
    public String action;



    public PrivacyAgreeInfo(String type, String sn, String action) {
        this.type = type;
        this.sn = sn;
        this.action = action;
    }//PrivacyAgreeInfo()
}
