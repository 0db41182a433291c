/*
 * Holds the public status trio of request id, error number and message plus a list of Info
 * entries. setInfo keeps the caller's list itself rather than a copy, so edits to that list are
 * visible here.
 */
package com.norbetro.loock.model.linkageModel;

import java.util.List;

public class Scenarios {
    public String ReqId;
    public int ErrNo;
    public String ErrMsg;
    public List<Info> info;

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

    public List<Info> getInfo() {
        return info;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }


}
