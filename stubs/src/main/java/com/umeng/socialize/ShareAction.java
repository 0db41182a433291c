/*
 * Stand-in for Umeng share (share action: onStart, then onResult once the text is handed to the platform's app, or onError when that app is missing); the share goes to the platform's app, when it is installed, as plain
 * text through Android's share intent. See ShareAction.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        String text = (web.title == null ? "" : web.title + "\n") + (web.description == null ? "" : web.description + "\n") + web.url;
        try {
            activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.appPackage)
                    .putExtra(Intent.EXTRA_TEXT, text));
            if (listener != null) {
                // onResult fires as soon as the app opens, before the user shares or backs out,
                // and onCancel is never called; Umeng reports the platform's actual outcome.
                listener.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }
}
