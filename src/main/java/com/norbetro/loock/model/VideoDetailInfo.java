/*
 * Serializable holder for one video's id string, its time as a long and a nested VideoOSSDetail.
 * VideoInfo stores video_time as a String, so moving values between the two classes needs a
 * conversion.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class VideoDetailInfo implements Serializable {
	
	private String uuid;
	private long video_time;
	private VideoOSSDetail oss_detail;
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public long getVideo_time() {
		return video_time;
	}
	public void setVideo_time(long video_time) {
		this.video_time = video_time;
	}

	public VideoOSSDetail getOss_detail() {
		return oss_detail;
	}
	public void setOss_detail(VideoOSSDetail oss_detail) {
		this.oss_detail = oss_detail;
	}

}
