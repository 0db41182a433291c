/*
 * The middle level of the condition list, under LinkageIfParentEntity, holding its leaf entries as
 * bare strings with no ids.
 */
package com.norbetro.loock.model.linkageModel;

import java.util.List;

/**
 * 条件列表的子组：标题与其下各项的名称
 */
public class LinkageifChildEntity {
    private String childTitle;
    /**
     * Leaves are known only by their text, so two items with the same name can't be told apart.
     */
    private List<String> childchildTitleList;

    public String getChildTitle() {
        return childTitle;
    }

    public void setChildTitle(String childTitle) {
        this.childTitle = childTitle;
    }

    public List<String> getChildchildTitleList() {
        return childchildTitleList;
    }

    public void setChildchildTitleList(List<String> childchildTitleList) {
        this.childchildTitleList = childchildTitleList;
    }
}
