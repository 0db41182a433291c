/*
 * Stand-in for the 7moor customer-service SDK (a skill group); the chat service is not reachable from here.
 */
package com.moor.imkf.model.entity;

public class Peer {
    private String id;

    public String getId() {
        return id;
    }
}
