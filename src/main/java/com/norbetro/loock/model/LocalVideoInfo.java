/*
 * Pairs a video's File with its id, a type code, two long values and a VideoOSSDetail; unlike the
 * neighbouring models, it is not Serializable.
 */
package com.norbetro.loock.model;

import java.io.File;

public class LocalVideoInfo {

    private File file;
    private long timeLong;
    private int fileType;
    private long time;
    private String video_id;
    private VideoOSSDetail oss_detail;

    /**
     * Arguments map by position rather than by name: seconds goes to timeLong, size to time and
     * name to video_id. So new LocalVideoInfo(f, 1, 30, 2048, "v1", d) gives getTimeLong 30,
     * getTime 2048 and getVideo_id v1.
     */
    public LocalVideoInfo(File file, int type, int seconds, long size, String name, VideoOSSDetail videoOSSDetail) {
        this.file = file;
        this.fileType = type;
        this.timeLong = seconds;
        this.time = size;
        this.video_id = name;
        this.oss_detail = videoOSSDetail;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(long timeLong) {
        this.timeLong = timeLong;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public VideoOSSDetail getOss_detail() {
        return oss_detail;
    }

    public void setOss_detail(VideoOSSDetail oss_detail) {
        this.oss_detail = oss_detail;
    }
}
