/*
 * Two read-only strings with no setter or constructor assigning them, so they stay null unless
 * filled from outside.
 */
package com.norbetro.loock.common;

/**
 * 网页验证码校验通过后返回的票据
 */
public class VerifyDataBean {
    private String ticket;
    private String randstr;

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }
}
