/*
 * Stand-in for the old WeChat SDK (video shared to WeChat); WeChat itself is not reachable from here. See WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
