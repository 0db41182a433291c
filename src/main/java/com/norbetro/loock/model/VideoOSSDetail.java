/*
 * Read-only storage location of a recording: one bucket and region shared by three object keys for
 * the video, the cover picture and the face image. A key that was never set reads as null, so each
 * one must be checked before it is used to build a path.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 视频在 OSS 上的存放位置：bucket、地域和视频、封面、人脸图的 key
 */
public class VideoOSSDetail implements Serializable {
    private String bucket;
    private String region;
    private String video_key;
    private String pic_key;
    private String face_key;

    public String getBucket() {
        return bucket;
    }

    public String getRegion() {
        return region;
    }

    public String getVideo_key() {
        return video_key;
    }

    public String getPic_key() {
        return pic_key;
    }

    public String getFace_key() {
        return face_key;
    }
}
