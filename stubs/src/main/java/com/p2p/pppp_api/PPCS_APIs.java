/*
 * Stand-in for the CS2 PPCS P2P library (native; no P2P network is reachable from here). A device comes online under
 * its DID (the uid its cloud gave it) with online(); a session connects only to a device that is online. What the
 * app writes on a channel of a session goes to the device, and the device's answer waits on that channel for
 * PPCS_Read. The camera's requests are framed as a 16-byte header whose bytes 12..15 hold the big-endian body
 * length, then a JSON body; its answers likewise.
 */
package com.p2p.pppp_api;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PPCS_APIs {
    private static final int ERROR_PPCS_SUCCESSFUL = 0;
    private static final int ERROR_PPCS_TIME_OUT = -3;
    private static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    private static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

    /** a device on the P2P network */
    public interface Device {
        /** what the device answers to the bytes written to it on a channel (null: nothing) */
        byte[] receive(int channel, byte[] data);
    }

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    private static final Map<Integer, Device> SESSIONS = new HashMap<>();
    private static final Map<String, ByteArrayOutputStream> PENDING = new HashMap<>();
    private static int nextHandle = 1;

    /** the device is reachable under its DID */
    public static void online(String did, Device device) {
        DEVICES.put(did, device);
    }

    public static void offline(String did) {
        DEVICES.remove(did);
    }

    public static boolean isOnline(String did) {
        return did != null && DEVICES.containsKey(did);
    }

    public static synchronized int PPCS_Initialize(byte[] initString) {
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_DeInitialize() {
        SESSIONS.clear();
        PENDING.clear();
        return ERROR_PPCS_SUCCESSFUL;
    }

    /** Returns the session handle, or a negative error. */
    public static synchronized int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        Device device = did == null ? null : DEVICES.get(did);
        if (device == null) {
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
        SESSIONS.put(nextHandle, device);
        return nextHandle++;
    }

    public static synchronized int PPCS_Close(int session) {
        PENDING.keySet().removeIf(k -> k.startsWith(session + "/"));
        return SESSIONS.remove(session) != null ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_INVALID_SESSION_HANDLE;
    }

    /** Returns the number of bytes written. */
    public static synchronized int PPCS_Write(int session, byte channel, byte[] data, int size) {
        Device device = SESSIONS.get(session);
        if (device == null) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        byte[] answer = device.receive(channel, Arrays.copyOf(data, size));
        if (answer != null) {
            PENDING.computeIfAbsent(session + "/" + channel, k -> new ByteArrayOutputStream()).write(answer, 0, answer.length);
        }
        return size;
    }

    /** Reads up to size[0] answered bytes into buf; size[0] becomes the count read. */
    public static synchronized int PPCS_Read(int session, byte channel, byte[] buf, int[] size, int timeoutMs) {
        if (!SESSIONS.containsKey(session)) {
            return ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        ByteArrayOutputStream pending = PENDING.computeIfAbsent(session + "/" + channel, k -> new ByteArrayOutputStream());
        byte[] all = pending.toByteArray();
        int n = Math.min(Math.min(size[0], all.length), buf.length);
        System.arraycopy(all, 0, buf, 0, n);
        pending.reset();
        pending.write(all, n, all.length - n);
        size[0] = n;
        return n > 0 ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_TIME_OUT;
    }
}
