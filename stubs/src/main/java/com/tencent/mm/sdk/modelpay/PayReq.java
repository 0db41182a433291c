/*
 * Stand-in for the old WeChat SDK (payment request); WeChat itself is not reachable from here. See WXAPIFactory.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Only holds payment fields here; sendReq in WXAPIFactory never pays with them.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
