/*
 * Wraps one connected socket. start takes the streams and spawns a reader thread that passes each
 * received chunk to the owning TcpClient and reports the disconnect when the stream ends or fails.
 * send writes on the caller's thread. stop closes the socket, which also unblocks the reader. send
 * returns false until start has run.
 */
package com.norbetro.loock.tcp;

import com.norbetro.loock.utils.MyLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * 一条已连上的 TCP 连接：后台线程收数据交给 TcpClient，send 发数据
 */
public class SocketTransceiver implements Runnable {
    private static final String TAG = "SocketTransceiver";
    private final Socket mSocket;
    private final TcpClient mClient;
    private InputStream mIn;
    private OutputStream mOut;
    /**
     * Volatile so that a stop called on another thread is seen by the reader loop.
     */
    private volatile boolean mRunning;

    SocketTransceiver(Socket socket, TcpClient client) {
        mSocket = socket;
        mClient = client;
    }

    void start() throws IOException {
        mIn = mSocket.getInputStream();
        mOut = mSocket.getOutputStream();
        mRunning = true;
        new Thread(this, TAG).start();
    }

    void stop() {
        mRunning = false;
        try {
            mSocket.close();
        } catch (IOException e) {
            MyLogger.ddLog(TAG).e("close: " + e.getMessage());
        }
    }

    /** 发送数据（不能在主线程调用） */
    public boolean send(byte[] data) {
        if (mOut == null) {
            return false;
        }
        try {
            mOut.write(data);
            mOut.flush();
            return true;
        } catch (IOException e) {
            MyLogger.ddLog(TAG).e("send: " + e.getMessage());
            // A write failure closes the socket, which ends the reader loop and so triggers
            // onDisconnectInternal.
            stop();
            return false;
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        try {
            int len;
            while (mRunning && (len = mIn.read(buffer)) != -1) {
                if (len > 0) {
                    // A copy is passed because the buffer is reused on the next read; for example,
                    // a 10-byte read yields a new 10-byte array.
                    mClient.onReceive(this, Arrays.copyOf(buffer, len));
                }
            }
        } catch (IOException e) {
            MyLogger.ddLog(TAG).e("receive: " + e.getMessage());
        }
        mRunning = false;
        mClient.onDisconnectInternal(this);
    }
}
