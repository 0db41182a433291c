/*
 * Carries a response status of request id, error number and message together with a list of
 * EquipmentBundle entries. Every field is public, so the accessors and direct field access reach
 * the same storage.
 */
package com.norbetro.loock.model.linkageModel;

import java.util.List;

public class AbilitiesEquipment {
    public String ReqId;
    public int ErrNo;
    public String ErrMsg;

    public List<EquipmentBundle> bundle;

    public String getReqId() {
        return ReqId;
    }

    public void setReqId(String ReqId) {
        this.ReqId = ReqId;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int ErrNo) {
        this.ErrNo = ErrNo;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    public List<EquipmentBundle> getBundle() {
        return bundle;
    }

    public void setBundel(List<EquipmentBundle> bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        // Null strings print as null inside the quotes, and the list prints through its own
        // toString. For example, ReqId "r1" with nothing else set gives
        // AbilitiesEquipment{ReqId='r1', ErrNo=0, ErrMsg='null', bundle=null}.
        return "AbilitiesEquipment{" +
                "ReqId='" + ReqId + '\'' +
                ", ErrNo=" + ErrNo +
                ", ErrMsg='" + ErrMsg + '\'' +
                ", bundle=" + bundle +
                '}';
    }
}
