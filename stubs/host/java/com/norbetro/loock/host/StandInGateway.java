package com.norbetro.loock.host;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the gateway ("center", model DSG-01: a hub on the home network with a Zigbee radio and a speaker) and
 * for the door/window sensors (DDS-02) that join it. Two gateways come out of the box for each session, each with its
 * SN printed on its label as a QR code; at start their factory records (sn, mac, model, versions) are registered in
 * the stand-in cloud, as the maker's factory does, and they go online. When the cloud lets a sensor join a gateway
 * (the app's sensor registration), the next sensor out of the box joins it and the gateway reports the sensor's factory
 * record (sn, model, versions, battery, link quality). A person opening or closing a door (the launcher's door step)
 * moves the magnet of the sensor on that door: the sensor tells its gateway, the gateway reports the new state to the
 * cloud. The voice messages the cloud hands a gateway for a lock on it are set on that lock.
 */
public final class StandInGateway {

    static final String MODEL = "DSG-01";
    static final String SENSOR_MODEL = "DDS-02";
    private static final int IN_THE_BOX = 2;

    /** a door/window sensor: its factory record, the gateway it joined and the door it watches */
    private static final class Sensor {
        final String sn;
        final StandInGateway gateway;
        final int battery = 95;
        boolean open;

        Sensor(String sn, StandInGateway gateway) {
            this.sn = sn;
            this.gateway = gateway;
        }
    }

    /** the app of the session the gateways were unboxed for: each session (each job test) gets new ones */
    private static Object session;
    private static int serial;
    private static int sensorSerial;
    private static final List<StandInGateway> GATEWAYS = new ArrayList<>();
    /** the sensors that joined a gateway, in the order they joined */
    private static final List<Sensor> SENSORS = new ArrayList<>();

    private final String sn;
    private final String uuid;
    private boolean on;

    private StandInGateway(String sn, String uuid) {
        this.sn = sn;
        this.uuid = uuid;
    }

    /** the gateways are plugged in: new ones for each session, their factory records in the cloud; they go online */
    public static synchronized void start(Object app) {
        if (session != app) {
            session = app;
            GATEWAYS.clear();
            SENSORS.clear();
            for (int i = 0; i < IN_THE_BOX; i++) {
                GATEWAYS.add(unbox());
            }
        }
        for (StandInGateway g : GATEWAYS) {
            g.on = true;
            CloudHost.STORE.online(g.uuid, true);
        }
    }

    private static StandInGateway unbox() {
        String sn = String.format("CNJL0018120600%06d", ++serial);
        CloudHost.Req r = new CloudHost.Req();
        r.params.put("uuid", CloudHost.random(32));
        r.params.put("sn", sn);
        r.params.put("mac", String.format("C0:5D:00:00:1C:%02X", serial & 0xFF));
        r.params.put("model", MODEL);
        r.params.put("app_version", "1.3.2");
        r.params.put("hardware_version", "1.0");
        r.params.put("zigbee_version", "2.6.0");
        JsonObject d = CloudHost.STORE.register(r, "gateway");
        JsonObject versions = d.getAsJsonObject("hardware_info").getAsJsonObject("versions");
        versions.addProperty("kernel_version", "3.10.14");
        versions.addProperty("media_version", "1.0.1");
        System.out.println("[gateway] " + MODEL + " plugged in; its label's QR code reads " + sn);
        return new StandInGateway(sn, Store.str(d, "uuid"));
    }

    /** unplugged: the gateways and their sensors go offline */
    public static synchronized void stop() {
        for (StandInGateway g : GATEWAYS) {
            if (g.on) {
                g.on = false;
                CloudHost.STORE.online(g.uuid, false);
            }
        }
    }

    /** the SN on the label (its QR code) of the Nth gateway (from 1) of this session */
    public static synchronized String sn(int n) {
        return GATEWAYS.get(n - 1).sn;
    }

    /** the SN of the Nth sensor (from 1) that joined a gateway, or null */
    public static synchronized String sensorSn(int n) {
        return n >= 1 && n <= SENSORS.size() ? SENSORS.get(n - 1).sn : null;
    }

    /**
     * The cloud lets a sensor join the gateway of that uuid: if that gateway is plugged in, the next sensor out of the
     * box (switched on as the app's add screen says) joins it, and the gateway reports its factory record.
     */
    static synchronized void permitJoin(String gatewayUuid, String serviceid) {
        for (StandInGateway g : GATEWAYS) {
            if (g.on && g.uuid.equals(gatewayUuid)) {
                Sensor s = new Sensor(String.format("loJL0018120600%06d", ++sensorSerial), g);
                SENSORS.add(s);
                CloudHost.Req r = new CloudHost.Req();
                r.params.put("sn", s.sn);
                r.params.put("mac", String.format("C0:5D:00:00:2D:%02X", sensorSerial & 0xFF));
                r.params.put("model", SENSOR_MODEL);
                r.params.put("parent", g.uuid);
                r.params.put("app_version", "1.0.3");
                r.params.put("hardware_version", "1.0");
                r.params.put("zigbee_version", "2.6.0");
                System.out.println("[gateway] sensor " + s.sn + " joined gateway " + g.sn);
                CloudHost.STORE.sensorJoined(serviceid, r, s.battery, 90);
            }
        }
    }

    /** the cloud hands a voice message for a lock on the gateway of that uuid: the gateway sets it on the lock */
    static synchronized void setVoice(String gatewayUuid, String lockUuid, String fileId) {
        for (StandInGateway g : GATEWAYS) {
            if (g.on && g.uuid.equals(gatewayUuid)) {
                System.out.println("[gateway] voice message " + fileId + " set on lock " + lockUuid);
                CloudHost.STORE.voiceSet(lockUuid, fileId);
            }
        }
    }

    /** a person opens or closes the door the Nth sensor (from 1) watches: the sensor tells its gateway, which reports */
    public static synchronized void door(boolean open, int n) {
        if (n < 1 || n > SENSORS.size()) {
            throw new IllegalArgumentException("no door sensor " + n + " has joined a gateway");
        }
        Sensor s = SENSORS.get(n - 1);
        if (s.open == open) {
            System.out.println("[gateway] the door of sensor " + s.sn + " is already " + (open ? "open" : "closed"));
            return;
        }
        s.open = open;
        System.out.println("[gateway] sensor " + s.sn + ": the door " + (open ? "opens" : "closes"));
        if (s.gateway.on) {
            CloudHost.STORE.sensorReport(s.sn, open, s.battery);
        }
    }
}
