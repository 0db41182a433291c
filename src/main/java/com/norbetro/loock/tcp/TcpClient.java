/*
 * connect opens a socket on a worker thread, wraps it in a SocketTransceiver and reports success
 * or failure through abstract callbacks. Subclasses implement those callbacks, and receive data
 * and disconnect events from the transceiver's reader thread. All callbacks arrive off the main
 * thread, so subclasses must switch threads before touching UI. The static helpers build messages
 * from a 16-byte header of four big-endian ints plus a payload, which is either fixed-width
 * configuration data or UTF-8 JSON.
 */
package com.norbetro.loock.tcp;

import com.norbetro.loock.utils.MyLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 与猫眼配网热点的 TCP 客户端及报文组包。
 * 报文 = 16 字节头（大端：魔数、命令号、类型、数据长度）+ 数据；应答头的第 12~15 字节是结果码，0 为成功。
 */
public abstract class TcpClient {
    private static final String TAG = "TcpClient";
    private static final int MAGIC = 0x4C4F4F43; // "LOOC"
    private static final int HEAD_LENGTH = 16;
    private static final int SSID_LENGTH = 32;
    private static final int PWD_LENGTH = 64;
    private static final int REGIST_ID_LENGTH = 64;
    /**
     * In milliseconds, as passed to Socket.connect.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Set by the connect thread and cleared by the reader thread, so volatile makes both changes
     * visible to callers.
     */
    private volatile SocketTransceiver mTransceiver;
    private volatile boolean mConnected;

    /** 在后台线程连接，结果通过 onConnect / onConnectFailed 回调 */
    public void connect(final String host, final int port) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                    SocketTransceiver transceiver = new SocketTransceiver(socket, TcpClient.this);
                    // If getting the streams throws, the fields stay unset, and the catch closes
                    // the socket and reports failure.
                    transceiver.start();
                    mTransceiver = transceiver;
                    mConnected = true;
                    onConnect(transceiver);
                } catch (IOException e) {
                    MyLogger.ddLog(TAG).e("connect " + host + ":" + port + " failed: " + e.getMessage());
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    onConnectFailed();
                }
            }
        }, TAG).start();
    }

    public void disconnect() {
        // Copied to a local because the reader thread may null the field at any moment.
        SocketTransceiver transceiver = mTransceiver;
        if (transceiver != null) {
            transceiver.stop();
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public SocketTransceiver getTransceiver() {
        return mTransceiver;
    }

    /**
     * Called from the reader thread when the stream ends; it resets state before notifying the
     * subclass.
     */
    void onDisconnectInternal(SocketTransceiver transceiver) {
        mConnected = false;
        mTransceiver = null;
        onDisconnect(transceiver);
    }

    public abstract void onConnect(SocketTransceiver transceiver);

    public abstract void onConnectFailed();

    public abstract void onReceive(SocketTransceiver transceiver, byte[] data);

    /** 文本应答（本协议的应答都是二进制，经 onReceive(byte[]) 送达） */
    public abstract void onReceive(SocketTransceiver transceiver, String s);

    public abstract void onDisconnect(SocketTransceiver transceiver);

    /** 配网报文头：cmd 命令号（180 配网），type 0 新绑定 / 1 重设 Wi-Fi，len 数据长度（0 由接收方按命令定长解析） */
    public static byte[] constructAPHead(int cmd, int type, int len) {
        // ByteBuffer is big-endian by default, so cmd 180, for example, is written as bytes 00 00
        // 00 B4 at offsets 4 to 7.
        return ByteBuffer.allocate(HEAD_LENGTH).putInt(MAGIC).putInt(cmd).putInt(type).putInt(len).array();
    }

    /** 升级报文头：后接 len 字节的升级信息 JSON */
    public static byte[] constructHead(int len) {
        // Command and type are both 0; for example, a 120-byte JSON gives a header whose last four
        // bytes encode 120.
        return constructAPHead(0, 0, len);
    }

    public static byte[] constructOTAInfo(String otaJson) {
        return otaJson.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 配网数据：命令号、认证方式，SSID（32 字节）、密码（64 字节）、注册 ID（64 字节），不足补 0
     */
    public byte[] constructInfo(int cmd, int authType, String ssid, String pwd, String registID) {
        // 8 bytes for the two ints plus 32 + 64 + 64 gives a fixed 168-byte payload.
        ByteBuffer buffer = ByteBuffer.allocate(8 + SSID_LENGTH + PWD_LENGTH + REGIST_ID_LENGTH);
        buffer.putInt(cmd).putInt(authType);
        putFixed(buffer, ssid, SSID_LENGTH);
        putFixed(buffer, pwd, PWD_LENGTH);
        putFixed(buffer, registID, REGIST_ID_LENGTH);
        return buffer.array();
    }

    private static void putFixed(ByteBuffer buffer, String s, int length) {
        // A null string becomes a field of all zeros.
        byte[] bytes = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        byte[] fixed = new byte[length];
        // Longer values are cut at the field width. For example, a 4-byte SSID fills bytes 0 to 3
        // and the other 28 stay zero, while a 40-byte one keeps only its first 32 bytes.
        System.arraycopy(bytes, 0, fixed, 0, Math.min(bytes.length, length));
        buffer.put(fixed);
    }
}
