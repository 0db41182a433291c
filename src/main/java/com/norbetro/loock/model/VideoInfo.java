/*
 * Maps one video record to the ORMLite table tb_video. Most fields carry a column name, and two
 * nested objects are stored as serialized bytes. Rows are created by ORMLite through the
 * no-argument constructor and filled by reflection, while code can also build one with the
 * seven-argument constructor.
 */
package com.norbetro.loock.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name and each columnName must match the existing database schema. Renaming one here
 * without migrating the schema breaks reading of stored rows.
 */
@DatabaseTable(tableName = "tb_video")
public class VideoInfo implements Serializable {
	/**
	 * generatedId makes the database assign the id on insert, so an object built in code has id 0
	 * until it has been created through ORMLite.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField(columnName = "uuid")
	String uuid;
	@DatabaseField(columnName = "video_type")
	String video_type;
	@DatabaseField(columnName = "video_url")
	String video_url;
	@DatabaseField(columnName = "pic_url")
	String pic_url;
	@DatabaseField(columnName = "video_date_time")
	String video_date_time;
	@DatabaseField(columnName = "video_time")
	String video_time;

	@DatabaseField(columnName = "video_id")
	String video_id;
	/**
	 * cloud_type and video_size have no DatabaseField annotation, so they are not persisted, and
	 * rows read back from the table always have them null.
	 */
	String cloud_type;

	String video_size;

	@DatabaseField(columnName = "video_title")
	String video_title;
	@DatabaseField(columnName = "is_read")
	String is_read;
	/**
	 * The column name differs from the field name. Queries must use has_download_size, not
	 * hasDownloadSize.
	 */
	@DatabaseField(columnName = "has_download_size")
	int hasDownloadSize;
	@DatabaseField(columnName = "expried_time")
	String expried_time;
	/**
	 * DataType.SERIALIZABLE stores the object as Java-serialized bytes. VideoOSSDetail must
	 * therefore be Serializable, and changing its structure can make older stored rows fail to
	 * deserialize.
	 */
	@DatabaseField(columnName = "oss_detail",dataType = DataType.SERIALIZABLE)
	VideoOSSDetail oss_detail;
	
	@DatabaseField(columnName = "push_type")
	int push_type;
	@DatabaseField(columnName = "is_detect_face")
	int is_detect_face;
	/**
	 * Stored the same way as oss_detail, so CameraMemberInfo carries the same Serializable
	 * requirement and the same risk when its structure changes.
	 */
	@DatabaseField(columnName = "persion_info",dataType = DataType.SERIALIZABLE)
	CameraMemberInfo persion_info;

	/**
	 * ORMLite needs this no-argument constructor to create objects when reading rows.
	 */
	public VideoInfo(){

	}
	/**
	 * The parameter order puts video_date_time before video_time, and both are assigned to the
	 * fields of the same name. uuid, video_type, expried_time and the nested objects stay null,
	 * and the int fields stay 0.
	 */
	public VideoInfo( String video_id, String video_url, String pic_url, String video_date_time, String video_time,
					  String is_read,String video_title) {
		this.video_id = video_id;
		this.video_url = video_url;
		this.pic_url = pic_url;
		this.video_time = video_time;
		this.video_date_time = video_date_time;
		this.is_read = is_read;
		this.video_title =video_title;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getVideo_type() {
		return video_type;
	}
	
	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}
	
	public String getVideo_url() {
		return video_url;
	}
	
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	
	public String getPic_url() {
		return pic_url;
	}
	
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	
	public String getVideo_date_time() {
		return video_date_time;
	}
	
	public void setVideo_date_time(String video_date_time) {
		this.video_date_time = video_date_time;
	}
	
	public String getVideo_time() {
		return video_time;
	}
	
	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getCloud_type() {
		return cloud_type;
	}

	public void setCloud_type(String cloud_type) {
		this.cloud_type = cloud_type;
	}

	public String getVideo_size() {
		return video_size;
	}

	public void setVideo_size(String video_size) {
		this.video_size = video_size;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public int getHasDownloadSize() {
		return hasDownloadSize;
	}

	public void setHasDownloadSize(int hasDownloadSize) {
		this.hasDownloadSize = hasDownloadSize;
	}
	public String getExpried_time() {
		return expried_time;
	}
	public void setExpried_time(String expried_time) {
		this.expried_time = expried_time;
	}
	public VideoOSSDetail getOss_detail() {
		return oss_detail;
	}
	public void setOss_detail(VideoOSSDetail oss_detail) {
		this.oss_detail = oss_detail;
	}

	public int getPush_type() {
		return push_type;
	}

	public void setPush_type(int push_type) {
		this.push_type = push_type;
	}

	public int getIs_detect_face() {
		return is_detect_face;
	}

	public void setIs_detect_face(int is_detect_face) {
		this.is_detect_face = is_detect_face;
	}

	public CameraMemberInfo getPersion_info() {
		return persion_info;
	}

	public void setPersion_info(CameraMemberInfo persion_info) {
		this.persion_info = persion_info;
	}
}
