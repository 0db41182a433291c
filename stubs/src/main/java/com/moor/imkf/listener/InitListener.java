/*
 * Stand-in for the 7moor customer-service SDK (initialisation listener); the chat service is not reachable from here.
 */
package com.moor.imkf.listener;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed(int code);

    void oninitStart();
}
