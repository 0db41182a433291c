/*
 * Has the same status trio as Scenarios but one Info object instead of a list; the accessors read
 * and assign the public fields directly, and info is null until set.
 */
package com.norbetro.loock.model.linkageModel;

public class SceneById {

    public int ErrNo;
    public String ErrMsg;
    public String ReqId;
    public Info info;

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

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }


}
