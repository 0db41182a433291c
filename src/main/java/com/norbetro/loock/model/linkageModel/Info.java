/*
 * An editable model of one linkage scene. Trigger rules and actions share the RulesAndActions
 * type, and the Period limits when the scene runs. clear nulls every reference and zeroes the
 * flag, so the same instance can be refilled for a new edit instead of building a fresh one.
 */
package com.norbetro.loock.model.linkageModel;

import java.io.Serializable;
import java.util.List;

/**
 * 一个联动场景：触发设备、描述、规则、动作与生效时段
 */
public class Info implements Serializable {
    private String identifier;
    private String uuid;
    private String description;
    /**
     * An int flag rather than a boolean, with a getter but no setter; clear resets it to 0.
     */
    private int enabled;
    private List<RulesAndActions> rules;
    private List<RulesAndActions> actions;
    private Period period;

    /**
     * 清空全部内容，用于重新编辑
     */
    public void clear() {
        identifier = null;
        uuid = null;
        description = null;
        enabled = 0;
        rules = null;
        actions = null;
        period = null;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEnabled() {
        return enabled;
    }

    public List<RulesAndActions> getRules() {
        return rules;
    }

    public void setRules(List<RulesAndActions> rules) {
        this.rules = rules;
    }

    public List<RulesAndActions> getActions() {
        return actions;
    }

    public void setActions(List<RulesAndActions> actions) {
        this.actions = actions;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
