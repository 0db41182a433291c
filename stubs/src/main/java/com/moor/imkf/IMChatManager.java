/*
 * Stand-in for the 7moor customer-service SDK (chat manager: no initialisation is ever started (the app starts none), so the init listener is never called; the skill groups cannot be fetched, so getPeers answers onFailed); the chat service is not reachable from here.
 */
package com.moor.imkf;

import com.moor.imkf.listener.GetPeersListener;
import com.moor.imkf.listener.InitListener;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
    }

    public void getPeers(GetPeersListener listener) {
        listener.onFailed();
    }
}
