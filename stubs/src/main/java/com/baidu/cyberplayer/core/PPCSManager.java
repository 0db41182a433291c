/*
 * Stand-in for PPCSManager, the vendor's CS2 P2P add-on to cyberplayer (closed, native). It speaks to the camera over
 * the PPCS stand-in (com.p2p.pppp_api) under the camera's uid ("ppcsp2p://" + uid): requests on channel 0 are a
 * 16-byte header (bytes 12..15: the body length) and a JSON body {"cmd":...}, answered in the same framing with
 * {"result":"ok"|"error",...}; channel 1 carries the live stream, channel 2 the talk audio (16 kHz mono 16-bit PCM
 * from the phone's microphone).
 */
package com.baidu.cyberplayer.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.p2p.pppp_api.PPCS_APIs;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class PPCSManager {
    /** otaUpgrade's answers: a newer version is being installed, already the newest, failed, battery too low */
    private static final int OTA_FAILED = 2;
    private static final int CHANNEL_CMD = 0, CHANNEL_LIVE = 1, CHANNEL_TALK = 2;
    private static final int TALK_RATE = 16000;
    private static int session = -1;
    private static Thread talker;
    private static volatile long talkEnd;

    private static String did(String path) {
        return path == null ? null : path.startsWith("ppcsp2p://") ? path.substring(10) : path;
    }

    /** Returns 0 when connected, a negative value on failure. */
    public static synchronized int connect(String did, String initString, int timeoutMs) {
        disconnect();
        PPCS_APIs.PPCS_Initialize(initString == null ? new byte[0] : initString.getBytes());
        int handle = PPCS_APIs.PPCS_Connect(did(did), (byte) 1, 0);
        session = handle;
        return handle < 0 ? handle : 0;
    }

    public static int login(String user, String password, String uuid) {
        JSONObject a = ask("{\"cmd\":\"login\",\"user\":" + JSONObject.quote(user) + ",\"password\":"
                + JSONObject.quote(password) + ",\"uuid\":" + JSONObject.quote(uuid) + "}");
        return a != null && "ok".equals(a.optString("result")) ? 0 : -1;
    }

    /** the camera fetches its settings from its cloud */
    public static int devSync() {
        JSONObject a = ask("{\"cmd\":\"sync\"}");
        return a != null && "ok".equals(a.optString("result")) ? 0 : -1;
    }

    /** the camera checks its cloud for a newer firmware and installs it */
    public static int otaUpgrade() {
        JSONObject a = ask("{\"cmd\":\"ota\",\"channel\":\"1\"}");
        return a == null ? -1 : "ok".equals(a.optString("result")) ? a.optInt("ota", OTA_FAILED) : OTA_FAILED;
    }

    /** the live stream the camera sends over durationMs (what the player shows, and saves while recording) */
    public static synchronized byte[] liveStream(long durationMs) {
        if (session < 0) {
            return new byte[0];
        }
        byte[] req = ("{\"cmd\":\"live\",\"ms\":" + durationMs + "}").getBytes(StandardCharsets.UTF_8);
        PPCS_APIs.PPCS_Write(session, (byte) CHANNEL_LIVE, req, req.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64 * 1024];
        int[] size = {buf.length};
        while (PPCS_APIs.PPCS_Read(session, (byte) CHANNEL_LIVE, buf, size, 100) == 0) {
            out.write(buf, 0, size[0]);
            size[0] = buf.length;
        }
        return out.toByteArray();
    }

    /** talk: the phone's microphone goes to the camera on the talk channel as the clock runs, until stopTalk */
    public static synchronized int startTalk() {
        if (session < 0 || talker != null) {
            return -1;
        }
        int size = Math.max(AudioRecord.getMinBufferSize(TALK_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
        final AudioRecord mic;
        try {
            mic = new AudioRecord(MediaRecorder.AudioSource.MIC, TALK_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            mic.startRecording();
        } catch (RuntimeException e) {
            return -1;
        }
        final int s = session;
        final long start = SystemClock.uptimeMillis();
        talkEnd = -1;
        talker = new Thread(() -> {
            byte[] chunk = new byte[640]; // 20 ms
            long sent = 0;
            while (true) {
                long end = talkEnd;
                long due = ((end < 0 ? SystemClock.uptimeMillis() : end) - start) * TALK_RATE * 2 / 1000;
                if (sent + chunk.length <= due) {
                    int n = mic.read(chunk, 0, chunk.length);
                    if (n <= 0) {
                        break;
                    }
                    PPCS_APIs.PPCS_Write(s, (byte) CHANNEL_TALK, chunk, n);
                    sent += n;
                } else if (end >= 0) {
                    break;
                } else {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            mic.stop();
            mic.release();
        }, "PPCS talk");
        talker.start();
        return 0;
    }

    public static void stopTalk() {
        Thread t;
        synchronized (PPCSManager.class) {
            t = talker;
            talker = null;
            talkEnd = SystemClock.uptimeMillis();
        }
        if (t != null) {
            try {
                t.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static synchronized void disconnect() {
        if (talker != null) {
            stopTalk();
        }
        if (session >= 0) {
            PPCS_APIs.PPCS_Close(session);
            session = -1;
        }
    }

    public static boolean isDevOnline(String did, String initString) {
        return PPCS_APIs.isOnline(did(did));
    }

    /** one request on the command channel and its answer, or null if the camera does not answer */
    private static synchronized JSONObject ask(String json) {
        if (session < 0) {
            return null;
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        byte[] req = ByteBuffer.allocate(16 + body.length).putInt(0x4C4F4F43).putInt(0).putInt(0).putInt(body.length).put(body).array();
        if (PPCS_APIs.PPCS_Write(session, (byte) CHANNEL_CMD, req, req.length) < 0) {
            return null;
        }
        byte[] head = new byte[16];
        int[] size = {16};
        if (PPCS_APIs.PPCS_Read(session, (byte) CHANNEL_CMD, head, size, 5000) != 0 || size[0] < 16) {
            return null;
        }
        int len = ByteBuffer.wrap(head, 12, 4).getInt();
        byte[] answer = new byte[Math.max(0, len)];
        size[0] = answer.length;
        PPCS_APIs.PPCS_Read(session, (byte) CHANNEL_CMD, answer, size, 5000);
        try {
            return new JSONObject(new String(answer, 0, size[0], StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
