/*
 * Stand-in for Umeng share (share listener); the share goes to the platform's app, when it is installed, as plain
 * text through Android's share intent. See ShareAction.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    /**
     * ShareAction here never calls onCancel.
     */
    void onCancel(SHARE_MEDIA platform);
}
