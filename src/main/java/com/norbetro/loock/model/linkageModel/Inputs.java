/*
 * A single key-and-value pair, used as a parameter in the Ability and RulesAndActions input lists.
 */
package com.norbetro.loock.model.linkageModel;

import java.io.Serializable;

/**
 * 规则/动作的一个输入：key 与值（Boolean、数字或字符串）
 */
public class Inputs implements Serializable {
    private String key;
    /**
     * Typed as Object, so readers must test the runtime type with instanceof before casting.
     */
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
