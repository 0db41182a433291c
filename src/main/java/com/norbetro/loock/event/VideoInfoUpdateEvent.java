/*
 * A plain event holding one public, mutable video id set at construction.
 */
package com.norbetro.loock.event;

/**
 * 某条云端视频的本地记录已更新
 */
public class VideoInfoUpdateEvent {
    public String video_id;

    public VideoInfoUpdateEvent(String video_id) {
        this.video_id = video_id;
    }
}
