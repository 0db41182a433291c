/*
 * Extends SettingsOld with a Geo, an Inet and a BleKeyInfo, each null until its setter stores the
 * given reference as it is. The constructor only runs the parent's no-argument constructor.
 */
package com.norbetro.loock.model.lockModel;

import com.norbetro.loock.model.Geo;
import com.norbetro.loock.model.Inet;
import com.norbetro.loock.model.SettingsOld;

public class LockSettings extends SettingsOld {
    public LockSettings() {
        super();
    }

    private Geo geo;

    private Inet inet;

    private BleKeyInfo ble;

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    public Inet getInet() {
        return inet;
    }

    public void setInet(Inet inet) {
        this.inet = inet;
    }

    public BleKeyInfo getBle() {
        return ble;
    }

    public void setBle(BleKeyInfo ble) {
        this.ble = ble;
    }
}
