/*
 * Stand-in for the old WeChat SDK (API factory); WeChat itself is not reachable from here. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * A share goes to the WeChat app, when it is installed, as plain text (title, description, link) through
 * Android's share intent; without WeChat, sendReq answers false. A payment is never made: sendReq
 * answers false, and no payment result ever comes back (unpaid).
 */
public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Registers nothing and always answers true, where the WeChat SDK registers the
                // app ID with WeChat.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendMessageToWX.Req) || ((SendMessageToWX.Req) req).message == null) {
                    return false;
                }
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                Object media = share.message.mediaObject;
                String link = media instanceof WXWebpageObject ? ((WXWebpageObject) media).webpageUrl
                        : media instanceof WXVideoObject ? ((WXVideoObject) media).videoUrl : "";
                String text = (share.message.title == null ? "" : share.message.title + "\n")
                        + (share.message.description == null ? "" : share.message.description + "\n") + link;
                // Only title, description and link reach WeChat, as plain shared text, and no
                // response ever returns; the WeChat SDK hands over the whole message and reports
                // back.
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WECHAT_PACKAGE)
                        .putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
