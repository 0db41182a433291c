/*
 * Stand-in for Umeng share (shared web page); the share goes to the platform's app, when it is installed, as plain
 * text through Android's share intent. See ShareAction.
 */
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;
    public String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Plain text carries no thumbnail. */
    public void setThumb(UMImage thumb) {
    }
}
