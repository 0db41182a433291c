/*
 * Stand-in for the old WeChat SDK (API handle); WeChat itself is not reachable from here. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Declares only registerApp and sendReq, unlike the WeChat SDK's much fuller interface.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
