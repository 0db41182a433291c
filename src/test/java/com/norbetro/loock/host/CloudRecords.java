package com.norbetro.loock.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * What the stand-in cloud keeps, for the job tests to check (copies).
 */
public final class CloudRecords {
    private CloudRecords() {
    }

    /** the cloud's record of a device */
    public static JsonObject device(String uuid) {
        JsonObject d = CloudHost.STORE.devices.get(uuid);
        return d == null ? null : d.deepCopy();
    }

    /** a list the cloud keeps on a device or a user ("uuid/pwd", "phone/scenarios" ...) */
    public static JsonArray list(String key) {
        return CloudHost.STORE.list(key).deepCopy();
    }
}
