/*
 * Stand-in for the Baidu cyberplayer SDK's version query (the player engine is not rebuilt here;
 * see BVideoView).
 */
package com.baidu.cyberplayer.utils;

public class VersionManager {
    private static final VersionManager INSTANCE = new VersionManager();

    public static VersionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always this fixed text, where the SDK reports its player's version.
     */
    public String getCurrentVersion() {
        return "stand-in (android.widget.VideoView)";
    }
}
