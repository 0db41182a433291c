package com.norbetro.loock.event;

/**
 * 视频播放页关闭，通知释放播放器
 */
public class ReleaseBVideoEvent {
}
