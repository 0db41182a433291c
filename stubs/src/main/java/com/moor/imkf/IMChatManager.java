/*
 * Stand-in for the 7moor customer-service SDK (chat manager); the chat service itself is not reachable from here.
 * The app starts the SDK by setting its init listener (it calls no init of its own), so the stand-in initialises
 * then: oninitStart, then oninitSuccess, on the main thread. The account has one skill group (peer), which getPeers
 * answers once initialised (onFailed before); ChatActivity is the chat with a peer.
 */
package com.moor.imkf;

import android.os.Handler;
import android.os.Looper;

import com.moor.imkf.listener.GetPeersListener;
import com.moor.imkf.listener.InitListener;
import com.moor.imkf.model.entity.Peer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    /** the skill groups of the account the app uses */
    private final List<Peer> peers = Collections.singletonList(new Peer("10001", "鹿客客服"));
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean initialised;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(final InitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.oninitStart();
                initialised = true;
                listener.oninitSuccess();
            }
        });
    }

    public void getPeers(final GetPeersListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (initialised) {
                    listener.onSuccess(new ArrayList<>(peers));
                } else {
                    listener.onFailed();
                }
            }
        });
    }

    /** the skill group of that id, or null */
    Peer peer(String id) {
        for (Peer p : peers) {
            if (p.getId().equals(id)) {
                return p;
            }
        }
        return null;
    }
}
