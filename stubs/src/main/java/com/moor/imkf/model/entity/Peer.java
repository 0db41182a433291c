/*
 * Stand-in for the 7moor customer-service SDK (a skill group); the chat service is not reachable from here.
 */
package com.moor.imkf.model.entity;

public class Peer {
    private String id;
    private String name;

    public Peer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
