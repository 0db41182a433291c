/*
 * A read-only view of one device that can join a linkage: its display name, model, uuid and the
 * abilities it offers.
 */
package com.norbetro.loock.model.linkageModel;

import java.io.Serializable;

/**
 * 可参与联动的一台设备及其能力
 */
public class EquipmentBundle implements Serializable {
    private String name;
    private String model;
    private String uuid;
    /**
     * Refers to this package's Bundle type, since android.os.Bundle is not imported.
     */
    private Bundle ability;

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getUuid() {
        return uuid;
    }

    public Bundle getAbility() {
        return ability;
    }
}
