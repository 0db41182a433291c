/*
 * Stand-in for the old WeChat SDK (web page shared to WeChat); WeChat itself is not reachable from here. See WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
