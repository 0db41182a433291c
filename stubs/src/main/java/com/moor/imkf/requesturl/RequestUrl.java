/*
 * Stand-in for the 7moor customer-service SDK (choice of the service's servers); the chat service is not reachable from here.
 */
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final int ALIYUN_REQUEST = 1;

    /** There is no server to pick: the choice is not kept. */
    public static void setRequestBasic(int requestBasic) {
    }
}
