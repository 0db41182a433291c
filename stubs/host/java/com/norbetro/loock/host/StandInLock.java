package com.norbetro.loock.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.security.AESUtil;
import com.norbetro.ydbleapi.stack.BleCommand;
import com.norbetro.ydbleapi.stack.BleMessage;
import com.norbetro.ydbleapi.stack.BytesUtilsBE;
import com.norbetro.ydbleapi.stack.CRC16;
import com.norbetro.ydbleapi.stack.StackL1;


import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the smart door lock on Bluetooth LE (a DSL-C05 on the UART service the SDK writes to): it advertises
 * through Robolectric's Bluetooth shadows, serves the GATT service on each connection and answers every frame the
 * app writes in the vendor's frame format (com.norbetro.ydbleapi.stack): lock config, uuid, the bind key, unlock
 * with challenge, time, settings, passwords, fingerprints, cards, button keys, records and firmware transfer. It
 * keeps what it is told in memory. Its factory record (sn, mac, uuid, transfer secret) is registered in the cloud
 * stand-in at start, as the maker's factory does. Frames are framed with StackL1; the L2 layer (1-byte tag TLVs) and
 * the new protocol's AES keystream are done here, as the lock's firmware does them.
 */
public final class StandInLock {

    public static final String MAC = "C0:5D:00:00:0C:05";
    public static final String NAME = "DSL-C05";
    static final String MODEL = "DSL-C05";
    /** firmware at which the app offers all a DSL-C05 (or DSL-C09) has: button keys, firmware update, one-time passwords */
    static final String APP_VERSION = "2.9.0.0";

    private static final UUID SERVICE = UUID.fromString(Constants.UART_UUID_STR);
    private static final UUID WRITE = UUID.fromString(Constants.UART_TX_UUID_STR);
    private static final UUID READ = UUID.fromString(Constants.UART_RX_UUID_STR);
    /** the SDK's sub-commands (tag 10 of an encrypted 145 frame) */
    private static final int SUB_LOCK_INFO = 2, SUB_SET_STATUS = 3, SUB_CHALLENGE = 4, SUB_ADD_FP = 5, SUB_ADD_NFC = 6,
            SUB_DOOR_DIRECTION = 7, SUB_CANCEL_NFC = 8, SUB_KEY = 9, SUB_HISTORY = 10, SUB_DELETE_NFC = 13, SUB_UTC = 20;
    private static final byte[] UNLOCK_MASK = BytesUtilsBE.hexStringToBytes("01000000000000000000006C6F6F636B");

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Handler handler;
    /** the app of the session the lock was unboxed for: each session (each job test) gets a lock out of the box */
    private static Context session;
    private static int serial;

    /** what the lock holds */
    private static String sn;
    private static String transSecret;
    private static String uuid;
    private static String token;
    private static String keySecret;
    private static int keyId;
    private static byte[] challenge;
    private static int unlockCount;
    private static int battery = 90;
    private static long lockTime;
    private static final Map<Integer, String> PASSWORDS = new LinkedHashMap<>();
    private static final Map<Integer, Integer> FINGERPRINTS = new LinkedHashMap<>();
    private static final Map<Integer, String> CARDS = new LinkedHashMap<>();
    private static final Map<String, Integer> KEYS = new LinkedHashMap<>();
    /** the button key lying on the lock, not yet added (each add takes a new one out of its box) */
    private static StandInKey keyOnLock;
    private static final Map<Integer, Integer> SETTINGS = new HashMap<>();
    private static final ByteArrayOutputStream HISTORY = new ByteArrayOutputStream();
    private static int firmwareBytes;
    /** the firmware an update installed (null: the one it left the factory with) */
    private static String installed;
    /** the GATT links the lock serves */
    private static final List<BluetoothGatt> LINKS = new ArrayList<>();

    private StandInLock() {
    }

    /** puts the lock in range: factory record in the cloud, the adapter on, the lock's advertisement in the scanner */
    public static synchronized void start(Context app) {
        handler = new Handler(Looper.getMainLooper());
        if (session != app) {
            session = app;
            unbox();
            CloudHost.Req r = new CloudHost.Req();
            r.params.put("uuid", CloudHost.random(32));
            r.params.put("sn", sn);
            r.params.put("mac", MAC);
            r.params.put("model", MODEL);
            r.params.put("app_version", firmware());
            JsonObject d = CloudHost.STORE.register(r, "lock");
            d.addProperty("trans_secret", transSecret);
            d.addProperty("model", MODEL);
        }
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(StandInLock::serve);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    /** a new lock: its own serial and transfer secret, nothing bound or stored */
    private static void unbox() {
        sn = String.format("DSLC05A%06d", ++serial);
        transSecret = CloudHost.random(32);
        uuid = token = keySecret = null;
        keyId = unlockCount = firmwareBytes = 0;
        installed = null;
        wrongPasswords = 0;
        challenge = null;
        keyOnLock = null;
        battery = 90;
        for (Map<?, ?> m : new Map<?, ?>[]{PASSWORDS, FINGERPRINTS, CARDS, KEYS, SETTINGS}) {
            m.clear();
        }
        HISTORY.reset();
        LINKS.clear();
    }

    /** the lock goes out of range: its open links drop and new connections are no longer answered */
    public static synchronized void stop() {
        handler = null;
        for (BluetoothGatt g : LINKS) {
            shadowOf(g).notifyDisconnection(MAC);
        }
        LINKS.clear();
    }

    public static synchronized int getUnlockCount() {
        return unlockCount;
    }

    /** the uuid the lock was bound with (null before binding) */
    public static synchronized String getUuid() {
        return uuid;
    }

    public static synchronized Map<Integer, String> getPasswords() {
        return new LinkedHashMap<>(PASSWORDS);
    }

    public static synchronized Map<Integer, Integer> getFingerprints() {
        return new LinkedHashMap<>(FINGERPRINTS);
    }

    public static synchronized Map<Integer, String> getCards() {
        return new LinkedHashMap<>(CARDS);
    }

    /** the button keys added to the lock: sn -> id */
    public static synchronized Map<String, Integer> getKeys() {
        return new LinkedHashMap<>(KEYS);
    }

    public static synchronized Map<Integer, Integer> getSettings() {
        return new HashMap<>(SETTINGS);
    }

    // ---------------------------------------------------------------- GATT

    /** a new GATT client: offer the UART service, pass the client's writes to the lock, then connect */
    private static void serve(final BluetoothGatt gatt) {
        if (handler == null) {
            return;
        }
        LINKS.add(gatt);
        GattLink.offer(gatt, SERVICE, WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                READ, MAC, handler, (g, rx, read, app) -> {
                    byte[] frame = rx.toByteArray();
                    BleMessage msg = StackL1.parseMsg(frame);
                    if (msg != null || frame.length > 4096) {
                        rx.reset();
                    }
                    if (msg instanceof BleCommand && msg.errorCode == 0) {
                        receive(((BleCommand) msg).data, new Notifier(g, read, app));
                    }
                });
    }

    /** sends the lock's frames to the client as notifications, each a moment after the last */
    private static final class Notifier {
        final BluetoothGatt gatt;
        final BluetoothGattCharacteristic read;
        final BluetoothGattCallback app;
        long delay;

        Notifier(BluetoothGatt gatt, BluetoothGattCharacteristic read, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.read = read;
            this.app = app;
        }

        void send(int cmd, Map<Integer, byte[]> params, long after) {
            final byte[] frame = StackL1.constructRequest(tlv(new byte[]{(byte) cmd, 0}, params));
            delay += after;
            Handler h = handler;
            if (h == null) {
                return;
            }
            h.postDelayed(() -> {
                read.setValue(frame);
                app.onCharacteristicChanged(gatt, read);
            }, delay);
        }
    }

    private static Map<Integer, byte[]> map(Object... kv) {
        Map<Integer, byte[]> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((Integer) kv[i], v instanceof byte[] ? (byte[]) v : v instanceof String ? ((String) v).getBytes()
                    : new byte[]{(byte) (int) (Integer) v});
        }
        return m;
    }

    // ---------------------------------------------------------------- frames

    private static synchronized void receive(byte[] l2, Notifier out) {
        if (l2 == null || l2.length < 2) {
            return;
        }
        int cmd = l2[0] & 0xFF;
        HashMap<Integer, byte[]> p = parse(l2, 2, l2.length);
        switch (cmd) {
            case 5: // uuid
                out.send(5, uuid == null ? map(1, 5) : map(2, uuid), 30);
                break;
            case 129: { // the app sends the uuid the cloud gave
                byte[] u = p.get(2);
                String given = u == null ? null : new String(u);
                boolean ok = given != null && (uuid == null || token == null || uuid.equals(given));
                if (ok) {
                    uuid = given;
                }
                out.send(129, map(1, ok ? 0 : 5), 30);
                break;
            }
            case 4:
                unlock(p, out);
                break;
            case 145:
            case 150:
            case 155:
                if (!p.containsKey(8)) {
                    out.send(129, config(), 30); // plain request of the lock's config
                } else {
                    secure(cmd, p, out);
                }
                break;
            default:
                break;
        }
    }

    /** the config it reports; its model is DSL-C05, or the one -Dlock.model names (e.g. DSL-C09, a Touch2 Pro) */
    private static Map<Integer, byte[]> config() {
        return map(35, sn, 32, System.getProperty("lock.model", MODEL), 36, MAC, 51, "1.0.0", 52, firmware(), 46, "1",
                40, "1.2.0", 41, "1.0.1", 67, PASSWORDS.isEmpty() ? 0 : 1, 126, token == null ? 1 : 0);
    }

    /** the firmware (app) version it reports: APP_VERSION, or the one -Dlock.firmware names */
    static String firmware() {
        return installed != null ? installed : System.getProperty("lock.firmware", APP_VERSION);
    }

    /** decrypts with the key secret or, while binding, the transfer secret: the one whose CRC checks */
    private static void secure(int cmd, HashMap<Integer, byte[]> p, Notifier out) {
        if (uuid == null) {
            return;
        }
        long ts = BytesUtilsBE.byteInt(p.get(3)) & 0xFFFFFFFFL;
        for (String secret : new String[]{keySecret, transSecret}) {
            if (secret == null) {
                continue;
            }
            HashMap<Integer, byte[]> data = open(p.get(8), secret, ts);
            if (data != null) {
                Map<Integer, byte[]> reply = new LinkedHashMap<>();
                int err = handle(cmd, data, reply, secret, out);
                if (err >= 0) {
                    reply(out, cmd == 150 ? 139 : 145, err, reply, secret, 30);
                }
                return;
            }
        }
        reply(out, cmd == 150 ? 139 : 145, 4, new LinkedHashMap<>(), transSecret, 30);
    }

    private static HashMap<Integer, byte[]> open(byte[] enc, String secret, long ts) {
        if (enc == null) {
            return null;
        }
        byte[] plain = keystream(enc, secret, ts);
        HashMap<Integer, byte[]> data = new HashMap<>();
        int pos = 0;
        while (pos + 3 <= plain.length) {
            int tag = plain[pos] & 0xFF;
            int len = BytesUtilsBE.getShort(plain[pos + 1], plain[pos + 2]);
            if (pos + 3 + len > plain.length) {
                return null;
            }
            byte[] v = Arrays.copyOfRange(plain, pos + 3, pos + 3 + len);
            if (tag == 9) {
                byte[] body = Arrays.copyOf(plain, pos);
                byte[] key = secret.substring(16).getBytes();
                byte[] crcData = Arrays.copyOf(body, body.length + key.length);
                System.arraycopy(key, 0, crcData, body.length, key.length);
                boolean ok = len == 4 && BytesUtilsBE.getShort(v[0], v[1]) == CRC16.getCrc(crcData)
                        && BytesUtilsBE.getShort(v[2], v[3]) == CRC16.getCrc(body);
                return ok ? data : null;
            }
            data.put(tag, v);
            pos += 3 + len;
        }
        return null;
    }

    private static void reply(Notifier out, int cmd, int err, Map<Integer, byte[]> data, String secret, long after) {
        long ts = System.currentTimeMillis() / 1000;
        byte[] body = tlv(new byte[0], data);
        byte[] key = secret.substring(16).getBytes();
        byte[] crcData = Arrays.copyOf(body, body.length + key.length);
        System.arraycopy(key, 0, crcData, body.length, key.length);
        byte[] crc = new byte[4];
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(crcData)), 0, crc, 0, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(body)), 0, crc, 2, 2);
        byte[] enc = keystream(tlv(body, map(9, crc)), secret, ts);
        out.send(cmd, map(1, err, 3, BytesUtilsBE.intBytes((int) ts), 8, enc), after);
    }

    /** answers one decrypted request into reply; returns the error code, or -1 when it answers by itself */
    private static int handle(int cmd, HashMap<Integer, byte[]> d, Map<Integer, byte[]> reply, String secret, Notifier out) {
        if (cmd == 150) {
            return service(d, reply);
        }
        if (cmd == 155) {
            return ota(d);
        }
        int sub = d.containsKey(10) ? d.get(10)[0] & 0xFF : -1;
        if (keySecret == null || !keySecret.equals(secret)) {
            return sub == SUB_UTC ? 0 : 4;
        }
        switch (sub) {
            case SUB_UTC:
            case SUB_CHALLENGE:
                if (d.containsKey(128)) {
                    lockTime = System.currentTimeMillis();
                }
                if (sub == SUB_CHALLENGE) {
                    challenge = new byte[16];
                    RANDOM.nextBytes(challenge);
                    reply.put(0xd2, challenge);
                }
                return 0;
            case SUB_LOCK_INFO: {
                reply.put(47, tlv(new byte[0], map(51, "1.0.0", 52, firmware(), 40, "1.2.0", 41, "1.0.1", 46, "1")));
                int[][] defaults = {{0xc0, 1}, {0xc2, 2}, {0xcf, 0}, {115, 0}, {0xbf, 2}, {185, 3}, {0xe0, 3}, {0xfe, 1}, {0xf0, 1}};
                for (int[] t : defaults) {
                    reply.put(t[0], new byte[]{(byte) (int) SETTINGS.getOrDefault(t[0], t[1])});
                }
                if (System.getProperty("lock.model", MODEL).equals("DSL-C09")) {
                    c09Settings(reply);
                }
                reply.put(16, new byte[]{(byte) battery});
                return 0;
            }
            case SUB_SET_STATUS:
            case SUB_DOOR_DIRECTION:
                for (Map.Entry<Integer, byte[]> e : d.entrySet()) {
                    if (e.getKey() != 10 && e.getValue().length > 0) {
                        SETTINGS.put(e.getKey(), e.getValue()[0] & 0xFF);
                    }
                }
                return 0;
            case SUB_ADD_FP: {
                // four presses, then the new fingerprint's id
                for (int step = 1; step <= 4; step++) {
                    reply(out, 145, 0, map(0x8e, step, 0x8f, 4 - step), secret, 400);
                }
                int id = 1;
                while (FINGERPRINTS.containsKey(id)) {
                    id++;
                }
                FINGERPRINTS.put(id, keyId);
                reply(out, 145, 0, map(0x49, BytesUtilsBE.shortBytes(id)), secret, 400);
                return -1;
            }
            case SUB_ADD_NFC: {
                int id = 1;
                while (CARDS.containsKey(id)) {
                    id++;
                }
                byte[] cid = new byte[4];
                RANDOM.nextBytes(cid);
                CARDS.put(id, BytesUtilsBE.bytes2HexString(cid));
                reply(out, 145, 0, map(5, BytesUtilsBE.shortBytes(id), 0x1b, cid), secret, 800);
                return -1;
            }
            case SUB_DELETE_NFC:
                CARDS.remove(BytesUtilsBE.getShort(d.get(5)[0], d.get(5)[1]));
                return 0;
            case SUB_CANCEL_NFC:
                return -1;
            case SUB_KEY: {
                int step = d.containsKey(0xdf) ? d.get(0xdf)[0] & 0xFF : 0;
                if (step == 0x2d) { // the button key lying on the lock
                    if (keyOnLock == null) {
                        keyOnLock = StandInKey.unbox(session);
                    }
                    reply.putAll(map(35, keyOnLock.sn, 36, keyOnLock.reportedMac(), 32, StandInKey.MODEL, 52, keyOnLock.version()));
                    return 0;
                }
                if (step == 0x2e && d.containsKey(35)) {
                    // the key takes the lowest id free; the next add is another key
                    String keySn = new String(d.get(35));
                    int id = 1;
                    while (KEYS.containsValue(id)) {
                        id++;
                    }
                    KEYS.putIfAbsent(keySn, id);
                    if (keyOnLock != null && keyOnLock.sn.equals(keySn)) {
                        keyOnLock = null;
                    }
                    return 0;
                }
                return 1;
            }
            case SUB_HISTORY:
                reply.put(114, HISTORY.toByteArray());
                return 0;
            default:
                return 1;
        }
    }

    /** service frames (150): the bind key, passwords, fingerprint and key removal */
    private static int service(HashMap<Integer, byte[]> d, Map<Integer, byte[]> reply) {
        byte[] v;
        if ((v = d.get(93)) != null && v.length >= 2 + 32 + 32) {
            keyId = BytesUtilsBE.getShort(v[0], v[1]);
            token = new String(v, 2, 32);
            keySecret = new String(v, 34, v.length - 34);
            reply.put(94, new byte[]{0});
            return 0;
        }
        if (keySecret == null) {
            return 4;
        }
        if ((v = d.get(85)) != null && v.length >= 8) {
            PASSWORDS.put(BytesUtilsBE.getShort(v[0], v[1]), new String(v, 2, 6));
            reply.put(87, new byte[]{0});
            return 0;
        }
        if ((v = d.get(86)) != null) {
            PASSWORDS.remove(BytesUtilsBE.getShort(v[0], v[1]));
            reply.put(88, new byte[]{0});
            return 0;
        }
        if ((v = d.get(81)) != null) {
            FINGERPRINTS.remove(BytesUtilsBE.getShort(v[0], v[1]));
            reply.put(82, new byte[]{0});
            return 0;
        }
        if ((v = d.get(95)) != null) {
            KEYS.values().remove(BytesUtilsBE.getShort(v[0], v[1]));
            reply.put(96, new byte[]{0});
            return 0;
        }
        return 1;
    }

    /** unlock: the key's token must have encrypted the challenge the lock gave last */
    private static void unlock(HashMap<Integer, byte[]> p, Notifier out) {
        byte[] sent = p.get(4);
        int err = 1;
        if (token != null && challenge != null && sent != null && sent.length == 16) {
            try {
                byte[] expect = AESUtil.encryptEbc(token.substring(16), challenge);
                for (int i = 0; i < 16; i++) {
                    expect[i] ^= UNLOCK_MASK[i];
                }
                if (Arrays.equals(Arrays.copyOf(expect, 16), sent)) {
                    err = 0;
                }
            } catch (Exception e) {
                err = 1;
            }
        }
        challenge = null;
        if (err == 0) {
            unlockCount++;
            record(EV_UNLOCK, SRC_PHONE, keyId);
            // the lock reports the unlock; the cloud pushes it to the phones of the lock's users
            CloudHost.STORE.push(uuid, null, "门锁已被打开（手机蓝牙开锁）", null);
        }
        out.send(4, map(1, err), 200);
    }

    /** one 22-byte record: event (the app's code less 2100, in one byte), source, source id, time (the last 20 are kept) */
    private static void record(int event, int source, int sourceId) {
        Calendar c = Calendar.getInstance();
        byte[] time = {(byte) (c.get(Calendar.YEAR) % 100), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)};
        byte[] r = tlv(new byte[0], map(117, event - EVENT_BASE, 116, source, 118, BytesUtilsBE.shortBytes(sourceId), 128, time));
        byte[] all = HISTORY.toByteArray();
        HISTORY.reset();
        int keep = Math.min(all.length, 19 * 22);
        HISTORY.write(all, all.length - keep, keep);
        HISTORY.write(r, 0, r.length);
    }

    // ---------------------------------------------------------------- at the lock: keypad, fingerprint sensor, key, batteries

    /** events by the app's codes (a record holds the code less EVENT_BASE in one byte) */
    static final int EVENT_BASE = 2100, EV_LOW_BATTERY = 2103, EV_WRONG_PASSWORDS = 2201, EV_MECHANICAL_KEY = 2202,
            EV_UNLOCK = 2203;
    /** who opened the lock, as the family records name it: a mechanical key, the phone, a password, a fingerprint */
    static final int SRC_KEY = 0, SRC_PHONE = 1, SRC_PASSWORD = 2, SRC_FINGERPRINT = 3;
    /** wrong passwords typed in a row; the fifth sounds the alarm */
    private static int wrongPasswords;

    /**
     * What someone does at the lock: "password 123456" typed on its keypad, "finger 2" (that fingerprint on its sensor),
     * "key" (a mechanical key turns it), "battery 8" (its batteries are down to 8%). The lock logs what happens; answers
     * what it shows or says.
     */
    public static synchronized String act(String what) {
        String[] w = what.trim().split("\\s+");
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "password":
                for (Map.Entry<Integer, String> e : PASSWORDS.entrySet()) {
                    if (e.getValue().equals(arg)) {
                        wrongPasswords = 0;
                        unlockCount++;
                        record(EV_UNLOCK, SRC_PASSWORD, e.getKey());
                        CloudHost.STORE.voicePlayed(uuid, SRC_PASSWORD, e.getKey());
                        return "已开锁";
                    }
                }
                if (++wrongPasswords < 5) {
                    return "密码错误";
                }
                wrongPasswords = 0;
                record(EV_WRONG_PASSWORDS, SRC_PASSWORD, 0);
                return "密码错误，报警";
            case "finger":
                int fp = Integer.parseInt(arg);
                if (!FINGERPRINTS.containsKey(fp)) {
                    return "指纹错误";
                }
                unlockCount++;
                record(EV_UNLOCK, SRC_FINGERPRINT, fp);
                CloudHost.STORE.voicePlayed(uuid, SRC_FINGERPRINT, fp);
                return "已开锁";
            case "key":
                unlockCount++;
                record(EV_MECHANICAL_KEY, SRC_KEY, 0);
                return "已开锁";
            case "battery":
                int was = battery;
                battery = Integer.parseInt(arg);
                if (battery < 20 && was >= 20) {
                    record(EV_LOW_BATTERY, SRC_KEY, 0);
                    return "电量低，请更换电池";
                }
                return "";
            default:
                throw new IllegalArgumentException("nothing to do at the lock: " + what);
        }
    }

    /** what a DSL-C09 also reports (tags above 255 go by their low byte): IR and metal-touch anti-peephole, the error
     * warning count, the door-not-closed and not-latched delays, the wake-up mode */
    private static void c09Settings(Map<Integer, byte[]> reply) {
        int[][] defaults = {{0x1c, 2}, {0x1d, 2}, {0x16, 5}, {0x21, 30}, {0x22, 2}, {0x23, 1}};
        for (int[] t : defaults) {
            reply.put(t[0], new byte[]{(byte) (int) SETTINGS.getOrDefault(t[0], t[1])});
        }
    }

    // ---------------------------------------------------------------- firmware update (155 frames)

    /** the update under way: the version, length and CRC the start frame gave, and the image received */
    private static String otaVersion;
    private static int otaLength;
    private static int otaCrc;
    private static byte[] otaImage;

    /**
     * 155 frames by tag 10: 1 prepare, 2 start (tags 58 type, 59 version, 62 CRC, 63 length), 3 a part (56 offset, 65
     * data). With the whole image in and its CRC right the lock installs the version and restarts: its links drop.
     */
    private static int ota(HashMap<Integer, byte[]> d) {
        int step = d.containsKey(10) ? d.get(10)[0] & 0xFF : -1;
        if (step == 1) {
            return 0;
        }
        if (step == 2 && d.containsKey(59) && d.containsKey(62) && d.containsKey(63)) {
            otaVersion = new String(d.get(59));
            otaCrc = BytesUtilsBE.byteInt(d.get(62));
            otaLength = BytesUtilsBE.byteInt(d.get(63));
            otaImage = new byte[otaLength];
            firmwareBytes = 0;
            return 0;
        }
        byte[] off = d.get(56);
        byte[] raw = d.get(65);
        if (step != 3 || otaImage == null || off == null || raw == null || BytesUtilsBE.byteInt(off) + raw.length > otaLength) {
            return 1;
        }
        System.arraycopy(raw, 0, otaImage, BytesUtilsBE.byteInt(off), raw.length);
        firmwareBytes += raw.length;
        if (firmwareBytes == otaLength && CRC16.getCrc(otaImage) == otaCrc) {
            installed = otaVersion;
            otaImage = null;
            handler.postDelayed(StandInLock::restart, 1000);
        }
        return 0;
    }

    /** a restart: the open links drop; the lock then answers new connections with what it holds */
    private static synchronized void restart() {
        for (BluetoothGatt g : LINKS) {
            shadowOf(g).notifyDisconnection(MAC);
        }
        LINKS.clear();
    }

    // ---------------------------------------------------------------- L2 layer and keystream

    /** head followed by the 1-byte tag, 2-byte length TLVs of m */
    private static byte[] tlv(byte[] head, Map<Integer, byte[]> m) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        for (Map.Entry<Integer, byte[]> e : m.entrySet()) {
            out.write(e.getKey());
            out.write(BytesUtilsBE.shortBytes(e.getValue().length), 0, 2);
            out.write(e.getValue(), 0, e.getValue().length);
        }
        return out.toByteArray();
    }

    private static HashMap<Integer, byte[]> parse(byte[] b, int from, int to) {
        HashMap<Integer, byte[]> m = new HashMap<>();
        int pos = from;
        while (pos + 3 <= to) {
            int len = BytesUtilsBE.getShort(b[pos + 1], b[pos + 2]);
            if (pos + 3 + len > to) {
                break;
            }
            m.put(b[pos] & 0xFF, Arrays.copyOfRange(b, pos + 3, pos + 3 + len));
            pos += 3 + len;
        }
        return m;
    }

    /** XOR with AES-ECB(last 16 chars of secret, uuid[24:] + time[2:]), 16 bytes repeated */
    private static byte[] keystream(byte[] data, String secret, long ts) {
        byte[] out = new byte[data.length];
        try {
            byte[] ks = AESUtil.encryptEbc(secret.substring(16), (uuid.substring(24) + String.valueOf(ts).substring(2)).getBytes());
            for (int i = 0; i < data.length; i++) {
                out[i] = (byte) (data[i] ^ ks[i % 16]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
