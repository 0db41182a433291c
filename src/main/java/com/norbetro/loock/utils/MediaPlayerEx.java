/*
 * Makes release() idempotent by guarding the real release with a flag.
 */
package com.norbetro.loock.utils;

import android.media.MediaPlayer;

/**
 * 播放录音用的 MediaPlayer：release 可重复调用（播放完成回调与页面关闭都会释放）
 */
public class MediaPlayerEx extends MediaPlayer {
    private boolean mReleased;

    @Override
    public void release() {
        // A second call returns without touching the already-released native player.
        if (!mReleased) {
            mReleased = true;
            super.release();
        }
    }
}
