/*
 * A Serializable description of one device capability: an identifier, a readable description, a
 * type string, and the Inputs that parameterise it, all with plain getters and setters.
 */
package com.norbetro.loock.model.linkageModel;

import java.io.Serializable;
import java.util.List;

/**
 * 设备的一项能力（notify / read / write）
 */
public class Ability implements Serializable {
    private String identifier;
    private String description;
    private String type;
    /**
     * Parameters the capability takes, each a key with a loosely typed value; null until set or
     * deserialized.
     */
    private List<Inputs> inputs;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Inputs> getInputs() {
        return inputs;
    }

    public void setInputs(List<Inputs> inputs) {
        this.inputs = inputs;
    }
}
