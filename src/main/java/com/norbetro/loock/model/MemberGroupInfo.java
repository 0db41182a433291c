/*
 * Groups CameraMemberInfo entries under a relation name. Both fields are set by the caller, and
 * the setter stores the list reference itself, so later changes to that list show through here.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

/**
 * 按关系分组的猫眼家人
 */
public class MemberGroupInfo implements Serializable {
    private String relationName;
    private List<CameraMemberInfo> memberList;

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public List<CameraMemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<CameraMemberInfo> memberList) {
        this.memberList = memberList;
    }
}
