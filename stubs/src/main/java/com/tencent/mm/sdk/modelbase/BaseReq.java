/*
 * Stand-in for the old WeChat SDK (base of the requests sent to WeChat); WeChat itself is not reachable from here. See WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
