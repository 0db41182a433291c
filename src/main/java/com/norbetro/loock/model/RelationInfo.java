/*
 * Read-only pairing of a numeric relation id with its display name; they read as 0 and null if
 * never set.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 家人关系（爸爸、妈妈……）
 */
public class RelationInfo implements Serializable {
    private int relation_id;
    private String relation_name;

    public int getRelation_id() {
        return relation_id;
    }

    public String getRelation_name() {
        return relation_name;
    }
}
