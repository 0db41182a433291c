/*
 * Stand-in for the 7moor customer-service SDK (skill group listener); the chat service is not reachable from here.
 */
package com.moor.imkf.listener;

import com.moor.imkf.model.entity.Peer;

import java.util.List;

public interface GetPeersListener {
    void onSuccess(List<Peer> peers);

    void onFailed();
}
