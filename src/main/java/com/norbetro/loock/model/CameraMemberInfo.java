/*
 * Describes one person recognised by the camera: an id, a name, a relation label, and the bucket
 * and icon key that together locate the portrait. is_open_push is an int flag, and nothing here
 * can change any field once the object exists.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 猫眼人脸识别出的家人：名称、关系、头像在 OSS 上的位置
 */
public class CameraMemberInfo implements Serializable {
    private String person_id;
    private String person_name;
    private String relation_name;
    private String bucket;
    private String icon;
    private int is_open_push;

    public String getPerson_id() {
        return person_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public String getBucket() {
        return bucket;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_open_push() {
        return is_open_push;
    }
}
