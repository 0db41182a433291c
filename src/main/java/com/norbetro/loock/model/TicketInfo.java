/*
 * Read-only bundle of seven strings from a payment order: app id, partner id, prepay id, nonce,
 * timestamp, package value and sign. Every value, the timestamp included, is a string, so no
 * numeric conversion happens in this class.
 */
package com.norbetro.loock.model;

/**
 * 微信支付下单结果
 */
public class TicketInfo {
    private String appid;
    private String partnerid;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
