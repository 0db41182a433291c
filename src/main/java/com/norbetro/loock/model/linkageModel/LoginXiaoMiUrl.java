/*
 * Adds a url string to the public request id, error number and message trio. Each getter and
 * setter reads or assigns its public field directly, and all strings stay null until set.
 */
package com.norbetro.loock.model.linkageModel;

public class LoginXiaoMiUrl {

    public int ErrNo;
    public String ErrMsg;
    public String ReqId;
    public String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
