/*
 * Request body with one write-only sign string and no other fields.
 */
package com.norbetro.loock.model;

/**
 * 联动场景请求体（LinkageURL 以 JSON 发送，签名放在 sign 里）
 */
public class ScenariosRsqInfo {
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }
}
