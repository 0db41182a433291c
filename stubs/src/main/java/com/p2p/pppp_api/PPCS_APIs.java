/*
 * Stand-in for the CS2 PPCS P2P library (native; the camera and its P2P network are not reachable from
 * here). A session connects at once; each request written to it (a 16-byte header whose bytes 12..15
 * hold the big-endian body length, then a JSON body) is answered by the camera with the same header
 * carrying the answer's length, then the answer {"result":"ok"}.
 */
package com.p2p.pppp_api;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PPCS_APIs {
    private static final int ERROR_PPCS_SUCCESSFUL = 0;
    private static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    private static final int ERROR_PPCS_TIME_OUT = -3;

    private static final Map<Integer, ByteArrayOutputStream> SESSIONS = new HashMap<>();
    private static int nextHandle = 1;

    public static synchronized int PPCS_Initialize(byte[] initString) {
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_DeInitialize() {
        SESSIONS.clear();
        return ERROR_PPCS_SUCCESSFUL;
    }

    /** Returns the session handle. */
    public static synchronized int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        SESSIONS.put(nextHandle, new ByteArrayOutputStream());
        return nextHandle++;
    }

    public static synchronized int PPCS_Close(int session) {
        return SESSIONS.remove(session) != null ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    /** Returns the number of bytes written. */
    public static synchronized int PPCS_Write(int session, byte channel, byte[] data, int size) {
        ByteArrayOutputStream pending = SESSIONS.get(session);
        if (pending == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        if (size >= 16) {
            byte[] answer = "{\"result\":\"ok\"}".getBytes();
            byte[] head = new byte[16];
            System.arraycopy(data, 0, head, 0, 12);
            ByteBuffer.wrap(head, 12, 4).putInt(answer.length);
            pending.write(head, 0, 16);
            pending.write(answer, 0, answer.length);
        }
        return size;
    }

    /** Reads up to size[0] answered bytes into buf; size[0] becomes the count read. */
    public static synchronized int PPCS_Read(int session, byte channel, byte[] buf, int[] size, int timeoutMs) {
        ByteArrayOutputStream pending = SESSIONS.get(session);
        if (pending == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        byte[] all = pending.toByteArray();
        int n = Math.min(Math.min(size[0], all.length), buf.length);
        System.arraycopy(all, 0, buf, 0, n);
        pending.reset();
        pending.write(all, n, all.length - n);
        size[0] = n;
        return n > 0 ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_TIME_OUT;
    }
}
