/*
 * Stand-in for the Baidu cyberplayer SDK's BVideoView (its native player engine is not rebuilt here): a VideoView on
 * the screen whose media is played by an Android MediaPlayer of its own (it needs no surface), with the cyberplayer's
 * API: durations and positions in seconds, events handed to the cyberplayer-style listeners. A camera's live stream
 * ("ppcsp2p://" + uid) is read over the P2P link (PPCSManager.liveStream) as the clock runs, a frame time at a time,
 * and the newest JPEG frame received is drawn on the view; getCurrentBitrate is the bits a second received since it
 * started. setSavePath(file, 1) records what plays into that file until the save path is changed: the live stream's
 * bytes received in that time, or a played file's bytes. Cache info, the last-frame option and the log level are not
 * used.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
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
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    /** the camera's frames come two a second: the live stream is read each frame time */
    private static final int FRAME_MS = 500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable readLive = this::readLive;
    private boolean live;
    private long liveStart, liveRead, received;
    private Bitmap frame;
    private ByteArrayOutputStream recording;

    public BVideoView(Context context) {
        this(context, null);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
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
        if (path != null && path.startsWith("ppcsp2p://")) {
            live = true;
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared();
            return;
        }
        // This player is never given a surface, so a played file gives only its sound, where the
        // SDK's view shows the video; super.setVideoPath is never called, so VideoView's own
        // playback is not used either.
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
        handler.removeCallbacks(readLive);
        live = false;
        frame = null;
        invalidate();
        prepared = false;
        startWhenPrepared = false;
    }

    /** the frames the camera sent since the last read: counted, recorded if recording, the newest one shown */
    private synchronized void readLive() {
        long now = SystemClock.uptimeMillis();
        byte[] bytes = PPCSManager.liveStream(now - liveRead);
        liveRead = now;
        received += bytes.length;
        if (recording != null) {
            recording.write(bytes, 0, bytes.length);
        }
        for (int i = bytes.length - 3; i >= 0; i--) {
            if ((bytes[i] & 0xff) == 0xff && (bytes[i + 1] & 0xff) == 0xd8 && (bytes[i + 2] & 0xff) == 0xff) {
                Bitmap b = BitmapFactory.decodeByteArray(bytes, i, bytes.length - i);
                if (b != null) {
                    frame = b;
                    invalidate();
                }
                break;
            }
        }
        handler.postDelayed(readLive, FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    public String getCurrentPlayingUrl() {
        return path;
    }

    @Override
    public synchronized void start() {
        if (live) {
            if (!startWhenPrepared) {
                startWhenPrepared = true;
                liveStart = liveRead = SystemClock.uptimeMillis();
                received = 0;
                handler.postDelayed(readLive, FRAME_MS);
            }
        } else if (player != null && prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public synchronized void pause() {
        startWhenPrepared = false;
        handler.removeCallbacks(readLive);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Goes on after pause(). */
    @Override
    public void resume() {
        // Unlike VideoView.resume, which reopens the video, this only calls start().
        start();
    }

    @Override
    public synchronized void stopPlayback() {
        release();
    }

    @Override
    public synchronized boolean isPlaying() {
        return live ? startWhenPrepared : player != null && prepared && player.isPlaying();
    }

    /** In seconds. */
    @Override
    public synchronized int getDuration() {
        // Rounds up to whole seconds (1001 ms gives 2), where VideoView returns milliseconds.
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
            // Takes seconds, where VideoView.seekTo takes milliseconds.
            player.seekTo(seconds * 1000);
        }
    }

    /** In bits a second: of the live stream, what was received since it started. */
    public synchronized long getCurrentBitrate() {
        long ms = SystemClock.uptimeMillis() - liveStart;
        return live && ms > 0 ? received * 8 * 1000 / ms : 0;
    }

    public void showCacheInfo(boolean show) {
    }

    public void setRetainLastFrame(boolean retain) {
    }

    public synchronized void setSavePath(String path, int type) {
        if (recordFile != null) {
            try (OutputStream out = new FileOutputStream(recordFile)) {
                out.write(this.path == null ? new byte[0] : live ? recording.toByteArray()
                        : Files.readAllBytes(new File(Uri.parse(this.path).getPath()).toPath()));
            } catch (IOException e) {
                new File(recordFile).delete();
            }
        }
        recordFile = type == 1 ? path : null;
        recording = type == 1 ? new ByteArrayOutputStream() : null;
    }

    public void setLogLevel(int level) {
    }
}
