/*
 * Stand-in for the Baidu cyberplayer SDK's BVideoView (its native player engine is not rebuilt here):
 * Android's VideoView plays the media, and its events are handed to the cyberplayer-style listeners.
 * setSavePath(file, 1) records what plays into that file until the save path is changed: a camera's live stream
 * ("ppcsp2p://" + uid) as the camera sends it over the P2P link for that time, or a played file's bytes.
 * Cache info, the last-frame option and the log level are not used by VideoView.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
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

    public BVideoView(Context context) {
        this(context, null);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(mp -> {
            if (preparedListener != null) preparedListener.onPrepared();
        });
        super.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
            if (completionWithParamListener != null) completionWithParamListener.OnCompletionWithParam(0);
        });
        super.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(what, extra));
        super.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(what, extra));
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
    public void setVideoPath(String path) {
        this.path = path;
        super.setVideoPath(path);
    }

    public String getCurrentPlayingUrl() {
        return path;
    }

    /** VideoView does not report the bitrate. */
    public long getCurrentBitrate() {
        return 0;
    }

    /** Goes on after pause(). */
    @Override
    public void resume() {
        start();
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
                        : Files.readAllBytes(new File(this.path.replaceFirst("^file://", "")).toPath()));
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
