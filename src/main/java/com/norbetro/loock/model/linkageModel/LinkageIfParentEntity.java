/*
 * The top level of a three-level condition list: a parent title over child groups, each of which
 * lists its leaf names as plain strings.
 */
package com.norbetro.loock.model.linkageModel;

import java.util.List;

/**
 * 条件列表的一组：标题与其子组
 */
public class LinkageIfParentEntity {
    private String parentTitle;
    /**
     * Null until set, so code that expands the group must guard against it.
     */
    private List<LinkageifChildEntity> childEntityList;

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public List<LinkageifChildEntity> getChildEntityList() {
        return childEntityList;
    }

    public void setChildEntityList(List<LinkageifChildEntity> childEntityList) {
        this.childEntityList = childEntityList;
    }
}
