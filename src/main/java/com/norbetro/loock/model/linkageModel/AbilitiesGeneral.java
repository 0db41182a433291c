/*
 * Holds the public request id, error number and message trio with a single Bundle of ability
 * lists; each accessor just reads or assigns its public field, and bundle is null until set.
 */
package com.norbetro.loock.model.linkageModel;

public class AbilitiesGeneral {

    public int ErrNo;
    public String ErrMsg;
    public String ReqId;
    public Bundle bundle;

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

    public void setReqId(String reqId) {
        ReqId = reqId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

}
