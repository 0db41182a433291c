/*
 * One entry that serves as either a scene trigger rule or an action: the capability identifier,
 * the model and uuid of its device, and its Inputs.
 */
package com.norbetro.loock.model.linkageModel;

import java.io.Serializable;
import java.util.List;

/**
 * 场景的一条触发规则或一个执行动作
 */
public class RulesAndActions implements Serializable {
    private String identifier;
    private String model;
    private String uuid;
    /**
     * Has a setter but no getter; null until set.
     */
    private List<Inputs> inputs;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setInputs(List<Inputs> inputs) {
        this.inputs = inputs;
    }
}
