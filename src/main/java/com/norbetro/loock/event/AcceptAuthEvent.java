package com.norbetro.loock.event;

/**
 * 接受了别人分享的设备，首页据此刷新
 */
public class AcceptAuthEvent {
}
