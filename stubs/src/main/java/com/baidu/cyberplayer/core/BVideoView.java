/*
 * Stand-in for the Baidu cyberplayer SDK's BVideoView (its native player engine is not rebuilt here): a VideoView on
 * the screen whose media is played by an Android MediaPlayer of its own (it needs no surface), with the cyberplayer's
 * API: durations and positions in seconds, events handed to the cyberplayer-style listeners. setSavePath(file, 1)
 * records what plays into that file until the save path is changed: a camera's live stream ("ppcsp2p://" + uid) as
 * the camera sends it over the P2P link for that time, or a played file's bytes. Cache info, the last-frame option
 * and the log level are not used.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class BVideoView extends VideoView {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnCompletionWithParamListener {
        void OnCompletionWithParam(int param);
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnCompletionWithParamListener completionWithParamListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private String path;
    private String recordFile;
    private long recordStart;
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;

    public BVideoView(Context context) {
        this(context, null);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnCompletionWithParamListener(OnCompletionWithParamListener l) {
        completionWithParamListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public synchronized void setVideoPath(String path) {
        this.path = path;
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared();
            if (startWhenPrepared) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
            if (completionWithParamListener != null) completionWithParamListener.OnCompletionWithParam(0);
        });
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(what, extra));
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(what, extra));
        try {
            player.setDataSource(getContext(), Uri.parse(path));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    public String getCurrentPlayingUrl() {
        return path;
    }

    @Override
    public synchronized void start() {
        if (player != null && prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public synchronized void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Goes on after pause(). */
    @Override
    public void resume() {
        start();
    }

    @Override
    public synchronized void stopPlayback() {
        release();
    }

    @Override
    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** In seconds. */
    @Override
    public synchronized int getDuration() {
        return player != null && prepared ? (player.getDuration() + 999) / 1000 : 0;
    }

    /** In seconds. */
    @Override
    public synchronized int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() / 1000 : 0;
    }

    /** To a position in seconds. */
    @Override
    public synchronized void seekTo(int seconds) {
        if (player != null && prepared) {
            player.seekTo(seconds * 1000);
        }
    }

    /** The player does not report the bitrate. */
    public long getCurrentBitrate() {
        return 0;
    }

    public void showCacheInfo(boolean show) {
    }

    public void setRetainLastFrame(boolean retain) {
    }

    public void setSavePath(String path, int type) {
        if (recordFile != null) {
            long ms = SystemClock.uptimeMillis() - recordStart;
            try (OutputStream out = new FileOutputStream(recordFile)) {
                out.write(this.path == null ? new byte[0] : this.path.startsWith("ppcsp2p://") ? PPCSManager.liveStream(ms)
                        : Files.readAllBytes(new File(Uri.parse(this.path).getPath()).toPath()));
            } catch (IOException e) {
                new File(recordFile).delete();
            }
        }
        recordFile = type == 1 ? path : null;
        recordStart = SystemClock.uptimeMillis();
    }

    public void setLogLevel(int level) {
    }
}
