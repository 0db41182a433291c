/*
 * Carries only the public request id, error number and message trio, with getters and setters that
 * read and assign those fields directly; unset, ErrNo is 0 and the strings are null.
 */
package com.norbetro.loock.model.linkageModel;

public class GernaleModel {
    public int ErrNo;
    public String ErrMsg;
    public String ReqId;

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

    public String getReqId() {
        return ReqId;
    }

    public void setReqId(String ReqId) {
        this.ReqId = ReqId;
    }
}
