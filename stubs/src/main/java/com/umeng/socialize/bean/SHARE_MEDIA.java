/*
 * Stand-in for Umeng share (share platforms, with the package of each platform's app); the share goes to the platform's app, when it is installed, as plain
 * text through Android's share intent. See ShareAction.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only three of Umeng's many platforms exist here.
     */
    QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq"), SINA("com.sina.weibo");

    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}
