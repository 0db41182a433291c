/*
 * All state lives only in in-memory maps, which start empty apart from the files put in by the
 * constructor. Accounts, devices and records last only as long as this object, unlike a service
 * that keeps them across restarts.
 */
package com.norbetro.loock.host;

import static com.norbetro.loock.host.CloudHost.array;
import static com.norbetro.loock.host.CloudHost.digits;
import static com.norbetro.loock.host.CloudHost.err;
import static com.norbetro.loock.host.CloudHost.md5;
import static com.norbetro.loock.host.CloudHost.ok;
import static com.norbetro.loock.host.CloudHost.put;
import static com.norbetro.loock.host.CloudHost.random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the vendor cloud: what the cloud keeps in memory (accounts, devices and what hangs on
 * them) and one handler per route the app calls. Paths are kept without leading or trailing "/".
 */
final class Store {

    static final int E_PARAM = 1003, E_NO_USER = 1004, E_PASSWORD = 1005, E_EXISTS = 1006, E_CODE = 1007,
            E_TOKEN = 4001, E_NO_DEVICE = 5001, E_BOUND = 5041, E_NO_ROUTE = 404;

    /** an account; userid is the phone number, as the app compares them */
    static final class User {
        String phone;
        String password;
        String nickname = "";
        String avatar = "";
        String token;
        String salt;
        String cryptSecret = random(32);
        int wxNotify = 2; // 1 on, 2 off (UserSettingActivity)
        /** change_pw1: the verify code, its prefix and the salt for the old password */
        String[] change;
        /** pending destroy applications, "destroy_type:sn" (1 service, 2 account, 3 a device's consent) */
        final Set<String> destroyApplied = new HashSet<>();
        /** the user's family members (userid -> member) */
        final Map<String, JsonObject> members = new LinkedHashMap<>();
    }

    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, User> tokens = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, String> prefixes = new ConcurrentHashMap<>();
    /** every device known to the cloud (uuid -> device), bound or not */
    final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
    /** device uuid -> (userid -> rights of that member on the device) */
    final Map<String, Map<String, JsonObject>> auths = new ConcurrentHashMap<>();
    /** lists hanging on a device or a user: "uuid/pwd", "uuid/fp", "uuid/card", "uuid/voice", "phone/event" ... */
    final Map<String, JsonArray> lists = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** the maker's record of each red-card (K1) lock: cpuid -> {activate_code, sn, model, activated} */
    final Map<String, JsonObject> redCards = new ConcurrentHashMap<>();
    private final Map<String, CloudHost.Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    Store() {
        account();
        devices();
        lock();
        lockItems();
        members();
        gatewayAndSensor();
        camera();
        misc();
        scenes();
        appServices();
        lockSettings();
    }

    private void on(String path, CloudHost.Route r) {
        routes.put(path, r);
    }

    /** routes answered without a signed-in user */
    private void free(String path, CloudHost.Route r) {
        on(path, r);
        open.add(path);
    }

    Object dispatch(CloudHost.Req r) throws Exception {
        if (r.path.startsWith("files/")) {
            // a missing file is HTTP 404 (CloudHost answers null so)
            return files.get(r.path.substring(6));
        }
        CloudHost.Route route = routes.get(r.method + " " + r.path);
        if (route == null) {
            route = routes.get(r.path);
        }
        if (route == null) {
            return err(E_NO_ROUTE, "接口不存在");
        }
        for (String k : new String[]{"accessToken", "access_token", "AccessToken", "token"}) {
            if (r.user == null && r.params.containsKey(k)) {
                r.user = tokens.get(r.params.get(k));
            }
        }
        if (r.user == null && !open.contains(r.path) && !open.contains(r.method + " " + r.path)) {
            return err(E_TOKEN, "登录已失效，请重新登录");
        }
        return route.handle(r);
    }

    // ---------------------------------------------------------------- account (passport host)

    private JsonObject userInfo(User u) {
        JsonObject o = ok();
        put(o, "AccessToken", u.token);
        put(o, "username", u.phone);
        put(o, "phone", u.phone);
        put(o, "name", u.nickname);
        put(o, "nickname", u.nickname);
        put(o, "original_avatar_url", u.avatar);
        // the cloud's white list of testers (who may open the developer screen): phones in -Dcloud.whitelist
        put(o, "white_list_user", !u.phone.isEmpty() && System.getProperty("cloud.whitelist", "").contains(u.phone));
        return o;
    }

    /** issues a code for reg1 / passwd1 and answers the secret prefix the client wraps the password with */
    private JsonObject issueCode(String phone) {
        String code = digits(6);
        String prefix = random(16);
        codes.put(phone, code);
        prefixes.put(phone, prefix);
        System.out.println("[cloud] verification code for " + phone + ": " + code);
        return ok("SecretPrefix", prefix);
    }

    private String newPassword(CloudHost.Req r) {
        String phone = r.param("UserName");
        String code = codes.get(phone);
        String pwd = code == null ? null : CloudHost.unwrapPassword(r.param("NewPassword"), prefixes.get(phone), code);
        if (pwd != null) {
            codes.remove(phone);
        }
        return pwd;
    }

    private void account() {
        free("login1", r -> {
            User u = users.get(phoneOf(r));
            if (u == null) {
                return err(E_NO_USER, "该手机号未注册");
            }
            u.salt = random(8);
            return put(ok("Key", random(32)), "SecretPrefix", u.salt);
        });
        free("login2", r -> {
            User u = users.get(phoneOf(r));
            if (u == null) {
                return err(E_NO_USER, "该手机号未注册");
            }
            if (u.salt == null || !md5(u.salt + u.password).equalsIgnoreCase(r.param("Password"))) {
                return err(E_PASSWORD, "密码错误");
            }
            u.salt = null;
            if (u.token != null) {
                tokens.remove(u.token);
            }
            u.token = random(32);
            tokens.put(u.token, u);
            return userInfo(u);
        });
        on("logout", r -> {
            tokens.remove(r.user.token);
            r.user.token = null;
            return ok();
        });
        on("check_accesstoken", r -> userInfo(r.user));
        free("reg1", r -> users.containsKey(r.param("UserName")) ? err(E_EXISTS, "该手机号已注册")
                : r.param("UserName").isEmpty() ? err(E_PARAM, "手机号不能为空") : issueCode(r.param("UserName")));
        free("reg2", r -> {
            if (users.containsKey(r.param("UserName"))) {
                return err(E_EXISTS, "该手机号已注册");
            }
            String pwd = newPassword(r);
            if (pwd == null) {
                return err(E_CODE, "验证码错误");
            }
            User u = new User();
            u.phone = r.param("UserName");
            u.password = pwd;
            users.put(u.phone, u);
            return ok();
        });
        free("passwd1", r -> users.containsKey(r.param("UserName")) ? issueCode(r.param("UserName"))
                : err(E_NO_USER, "该手机号未注册"));
        free("passwd2", r -> {
            User u = users.get(r.param("UserName"));
            String pwd = u == null ? null : newPassword(r);
            if (pwd == null) {
                return u == null ? err(E_NO_USER, "该手机号未注册") : err(E_CODE, "验证码错误");
            }
            u.password = pwd;
            return ok();
        });
        on("change_pw1", r -> {
            r.user.change = new String[]{digits(6), random(16), random(8)};
            JsonObject o = ok("VerifyCode", r.user.change[0]);
            put(o, "SecretPrefix", r.user.change[1]);
            return put(o, "Secret", r.user.change[2]);
        });
        on("change_pw2", r -> {
            User u = r.user;
            if (u.change == null || !md5(u.phone + ":" + u.token + ":/change_pw1").equalsIgnoreCase(r.param("Sign"))) {
                return err(E_PARAM, "签名错误");
            }
            if (!md5(u.change[2] + u.password).equalsIgnoreCase(r.param("Password"))) {
                return err(E_PASSWORD, "原密码错误");
            }
            String pwd = CloudHost.unwrapPassword(r.param("NewPassword"), u.change[1], u.change[0]);
            if (pwd == null) {
                return err(E_CODE, "密码设置失败");
            }
            u.password = pwd;
            u.change = null;
            return ok();
        });
        on("verify_pw1", r -> {
            r.user.salt = random(8);
            return ok("SecretPrefix", r.user.salt);
        });
        on("verify_pw2", r -> r.user.salt != null && md5(r.user.salt + r.user.password).equalsIgnoreCase(r.param("Password"))
                ? ok() : err(E_PASSWORD, "密码错误"));
        on("api/upload_avatar", r -> {
            byte[] img = r.files.get("image");
            if (img == null) {
                return err(E_PARAM, "请选择图片");
            }
            r.user.avatar = file(img, ".jpg");
            return ok("original_avatar_url", r.user.avatar);
        });
        on("api/edit_nickname", r -> {
            r.user.nickname = r.param("nickname");
            return ok();
        });
        on("api/v1/cellphone_identifier", r -> ok("cell_identifier", md5("id" + r.user.phone).substring(0, 16)));
        on("api/lock/v1/ble/operations/reset_tokens", r -> ok());
        on("GET api/v1/wx_notify", r -> ok("status", r.user.wxNotify));
        on("api/v1/wx_notify", r -> {
            r.user.wxNotify = r.intParam("status", 0);
            return ok();
        });
        on("api/v1/apply_verification_code", r -> {
            codes.put(r.user.phone, digits(6));
            System.out.println("[cloud] destroy code for " + r.user.phone + ": " + codes.get(r.user.phone));
            return ok("apply_id", random(8));
        });
        on("api/v1/check_destroy", r -> ok("apply_status", r.user.destroyApplied.contains(r.param("destroy_type") + ":" + r.param("sn")) ? "1" : "0"));
        on("api/v1/destroy_apply_new", r -> {
            String code = codes.get(r.user.phone);
            if (code == null || !code.equals(r.param("verification_code"))) {
                return err(E_CODE, "验证码错误");
            }
            // an application: the cloud reviews it later (the app tells the user 15 working days); login says it is pending
            codes.remove(r.user.phone);
            r.user.destroyApplied.add(r.param("destroy_type") + ":" + r.param("sn"));
            return ok();
        });
        on("api/v1/user", r -> users.containsKey(r.param("phone")) ? ok() : err(4021, "该手机号未注册"));
        on("api/v1/operations/regist_user", r -> {
            String phone = r.param("phone");
            if (!users.containsKey(phone)) {
                User u = new User();
                u.phone = phone;
                u.password = digits(8);
                users.put(phone, u);
                // the login password goes to the phone by SMS (sms:PHONE in a step file types it)
                codes.put(phone, u.password);
                System.out.println("[cloud] SMS to " + phone + ": login password " + u.password);
            }
            return ok("phone", phone);
        });
        on("api/v1/crypt_secret", r -> ok("secret", r.user.cryptSecret));
    }

    private static String phoneOf(CloudHost.Req r) {
        for (String k : new String[]{"UserName", "username", "phone"}) {
            if (!r.param(k).isEmpty()) {
                return r.param(k);
            }
        }
        return "";
    }

    String file(byte[] bytes, String ext) {
        String name = random(16) + ext;
        files.put(name, bytes);
        return CloudHost.baseUrl() + "files/" + name;
    }

    // ---------------------------------------------------------------- devices of a user

    /** devices the user owns or has been given rights on */
    List<JsonObject> devicesOf(User u, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devices.values()) {
            boolean mine = u.phone.equals(str(d, "master")) || auths.getOrDefault(str(d, "uuid"), Map.of()).containsKey(u.phone);
            if (mine && (type == null || type.equals(str(d, "device_type")))) {
                out.add(view(u, d));
            }
        }
        return out;
    }

    /** the device as a user sees it: the user's role on it, without the secrets the cloud keeps */
    JsonObject view(User u, JsonObject d) {
        JsonObject c = d.deepCopy();
        for (String k : new String[]{"trans_secret", "ble_token", "password"}) {
            c.remove(k);
        }
        boolean master = u.phone.equals(str(d, "master"));
        JsonObject auth = master ? null : auths.getOrDefault(str(d, "uuid"), Map.of()).get(u.phone);
        c.addProperty("role", master ? 1 : 2);
        // as the app reads it: 2 accepted (the master, or a member who accepted), 1 shared and awaiting an answer
        c.addProperty("accepted", master || auth != null && auth.has("accepted") ? 2 : 1);
        c.addProperty("userid", u.phone);
        return c;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** the device of param uuid (or key) if the user may use it; null otherwise */
    JsonObject dev(CloudHost.Req r, String key) {
        JsonObject d = devices.get(r.param(key));
        if (d == null || !str(d, "master").equals(r.user.phone) && !auths.getOrDefault(r.param(key), Map.of()).containsKey(r.user.phone)) {
            return null;
        }
        return d;
    }

    /** a route on one device of the user; answers "unknown device" for any other uuid */
    private CloudHost.Route withDev(String key, DevRoute body) {
        return r -> {
            JsonObject d = dev(r, key);
            return d == null ? err(E_NO_DEVICE, "设备不存在") : body.handle(r, d);
        };
    }

    private CloudHost.Route withDev(DevRoute body) {
        return withDev("uuid", body);
    }

    interface DevRoute {
        Object handle(CloudHost.Req r, JsonObject d) throws Exception;
    }

    /** stores the named params on the device (the settings of that route) */
    private CloudHost.Route setOnDev(String... names) {
        return withDev((r, d) -> {
            for (String n : names) {
                if (r.params.containsKey(n)) {
                    d.addProperty(n, r.params.get(n));
                }
            }
            return ok();
        });
    }

    /** creates or updates the device of that uuid (or of that sn) with the request's descriptive params */
    JsonObject register(CloudHost.Req r, String type) {
        String uuid = r.param("uuid");
        JsonObject d = uuid.isEmpty() ? null : devices.get(uuid);
        for (JsonObject x : devices.values()) {
            if (d == null && !r.param("sn").isEmpty() && r.param("sn").equals(str(x, "sn"))) {
                d = x;
            }
        }
        if (d == null) {
            d = new JsonObject();
            d.addProperty("uuid", uuid.isEmpty() ? random(16) : uuid);
            d.addProperty("device_type", type);
            d.addProperty("ctime", System.currentTimeMillis());
            d.add("hardware_info", new JsonObject());
            d.getAsJsonObject("hardware_info").add("versions", new JsonObject());
            d.add("settings", new JsonObject());
            devices.put(str(d, "uuid"), d);
        }
        JsonObject hw = d.getAsJsonObject("hardware_info");
        for (String k : new String[]{"sn", "mac", "model", "parent", "regist_id"}) {
            if (!r.param(k).isEmpty()) {
                d.addProperty(k, r.param(k));
                if (!k.equals("parent")) {
                    hw.addProperty(k, r.param(k));
                }
            }
        }
        if (type.equals("lock") && !d.has("parent")) {
            d.addProperty("parent", "GOD"); // the cloud's word for "no gateway"
        }
        if (type.equals("lock") && !str(d, "parent").equals("GOD") && !d.has("locker_status")) {
            // the lock's state as its gateway relays it (none without one): the door shut and latched (thinmble 0, its
            // door sensor fitted; locktongue 1; doorstate 2), not lifted and 童锁未锁 (hardlock 0, backlock 1)
            JsonObject st = new JsonObject();
            st.addProperty("thinmble", 0);
            st.addProperty("locktongue", 1);
            st.addProperty("doorstate", 2);
            st.addProperty("hardlock", 0);
            st.addProperty("backlock", 1);
            d.add("locker_status", st);
        }
        for (String k : new String[]{"app_version", "hardware_version", "zigbee_version", "protocol_version", "ble_version",
                "fp_version", "lock_body_version"}) {
            if (!r.param(k).isEmpty()) {
                hw.getAsJsonObject("versions").addProperty(k, r.param(k));
            }
        }
        return d;
    }

    /** binds the device to the user as its master; an error if someone else holds it */
    JsonObject bind(CloudHost.Req r, JsonObject d) {
        String master = str(d, "master");
        if (!master.isEmpty() && !master.equals(r.user.phone)) {
            return put(err(E_BOUND, "设备已被其他用户绑定"), "username", master);
        }
        d.addProperty("master", r.user.phone);
        d.addProperty("bind_time", System.currentTimeMillis());
        d.addProperty("time", System.currentTimeMillis());
        d.addProperty("accepted", 1);
        d.addProperty("onoff_line", 1);
        if (!d.has("name")) {
            String n = str(d, "device_type").equals("lock") ? "智能锁" : str(d, "device_type").equals("gateway") ? "网关"
                    : str(d, "device_type").equals("sensor") ? "门磁" : str(d, "device_type").equals("ddm") ? "猫眼" : "设备";
            d.addProperty("name", n);
            d.addProperty("nickname", n);
            d.getAsJsonObject("settings").addProperty("nickname", n);
        }
        return put(ok("uuid", str(d, "uuid")), "username", r.user.phone);
    }

    JsonObject unbind(JsonObject d) {
        String uuid = str(d, "uuid");
        devices.remove(uuid);
        for (JsonObject x : devices.values()) {
            if (str(x, "device_type").equals("lock") && str(x, "parent").equals(uuid)) {
                x.addProperty("parent", "GOD");
                x.remove("locker_status");
            }
        }
        auths.remove(uuid);
        lists.keySet().removeIf(k -> k.startsWith(uuid + "/"));
        return ok();
    }

    private CloudHost.Route nickname(String param) {
        return withDev((r, d) -> {
            if (r.param(param).isEmpty()) {
                return err(E_PARAM, "名称不能为空");
            }
            d.addProperty("name", r.param(param));
            d.addProperty("nickname", r.param(param));
            d.getAsJsonObject("settings").addProperty("nickname", r.param(param));
            return ok();
        });
    }

    private void devices() {
        on("api/v1/device", r -> {
            JsonObject o = ok();
            o.add("locks", array(devicesOf(r.user, "lock")));
            o.add("centers", array(devicesOf(r.user, "gateway")));
            JsonArray states = new JsonArray();
            for (JsonObject d : devicesOf(r.user, null)) {
                JsonObject st = new JsonObject();
                for (String k : new String[]{"uuid", "onoff_line", "power", "parent", "locker_status"}) {
                    if (d.has(k)) {
                        st.add(k, d.get(k));
                    }
                }
                states.add(st);
            }
            o.add("states", states);
            o.add("sensors", array(devicesOf(r.user, "sensor")));
            o.add("catcameras", array(devicesOf(r.user, "ddm")));
            return o;
        });
        on("api/v1/device/count", r -> ok("count", devicesOf(r.user, null).size()));
        on("api/v1/device/address", setOnDev("position", "type"));
        // one year of warranty from the binding (begin, end: epoch ms as text; interval in years)
        on("api/v1/device/warranty", withDev((r, d) -> {
            JsonObject v = view(r.user, d);
            long begin = d.has("bind_time") ? d.get("bind_time").getAsLong() : System.currentTimeMillis();
            v.addProperty("begin", String.valueOf(begin));
            v.addProperty("end", String.valueOf(begin + 365L * 24 * 3600 * 1000));
            v.addProperty("interval", "1");
            return ok("device", v);
        }));
        on("api/v1/device/channel", r -> {
            JsonObject ch = new JsonObject();
            ch.addProperty("code", "0");
            return ok("channel", ch);
        });
        free("api/v1/server_time", r -> ok("time", System.currentTimeMillis()));
        free("v1/appapi/v1/server_time", r -> ok("time", System.currentTimeMillis()));
    }

    // ---------------------------------------------------------------- lock

    private void lock() {
        // the bind steps of the SDK (HttpMethod4C): check, register, user binding, finish
        on("api/lock/v1/operations/register_check", r -> {
            JsonObject d = register(r, "lock");
            String master = str(d, "master");
            if (!master.isEmpty() && !master.equals(r.user.phone)) {
                return put(err(E_BOUND, "设备已被其他用户绑定"), "username", master);
            }
            return put(ok("uuid", str(d, "uuid")), "has_super", d.has("has_super") ? d.get("has_super").getAsInt() : 0);
        });
        on("api/lock/v1/gatewayless_lock/register_check", routes.get("api/lock/v1/operations/register_check"));
        on("api/lock/v1/operations/register", r -> {
            // the SDK's sub-device registration: "uuid" is the gateway, the lock is found by its sn
            String parent = r.params.remove("uuid");
            if (parent != null) {
                r.params.put("parent", parent);
            }
            JsonObject d = register(r, "lock");
            JsonObject b = bind(r, d);
            return b.get("ErrNo").getAsInt() != 0 ? b : put(b, "serviceid", str(d, "uuid"));
        });
        on("api/lock/v1/gatewayless_lock", r -> {
            for (JsonObject f : redCards.values()) {
                if (str(f, "sn").equals(r.param("sn"))) {
                    r.params.put("model", str(f, "model"));
                }
            }
            JsonObject d = register(r, "lock");
            if (!r.param("has_super").isEmpty()) {
                d.addProperty("has_super", r.intParam("has_super", 0));
            }
            if (!d.has("trans_secret")) {
                d.addProperty("trans_secret", random(32));
            }
            return put(ok("uuid", str(d, "uuid")), "trans_secret", str(d, "trans_secret"));
        });
        CloudHost.Route bindRoute = r -> {
            JsonObject d = devices.get(r.param("uuid"));
            return d == null ? err(E_NO_DEVICE, "设备不存在") : bind(r, d);
        };
        on("api/lock/v1/user_device", bindRoute);
        on("api/lock/v1/gatewayless_lock/user_lock", bindRoute);
        // the red-card bind reports "ok" once registered, before the user binding
        on("api/lock/v1/gatewayless_lock/register_state", r -> {
            JsonObject d = devices.get(r.param("uuid"));
            if (d == null) {
                return err(E_NO_DEVICE, "设备不存在");
            }
            if (!str(d, "master").isEmpty() && dev(r, "uuid") == null) {
                return put(err(E_BOUND, "设备已被其他用户绑定"), "username", str(d, "master"));
            }
            d.addProperty("state", r.param("state"));
            return ok();
        });
        on("api/lock/v1/operations/register_finish", withDev((r, d) -> {
            d.addProperty("enrolled", 1);
            return ok();
        }));
        on("api/lock/v1/operations/unbind_device", withDev((r, d) -> str(d, "master").equals(r.user.phone) ? unbind(d)
                : err(E_PARAM, "只有管理员可以解绑设备")));
        on("api/lock/v1/reset", withDev((r, d) -> unbind(d)));
        on("api/lock/v1/info", withDev((r, d) -> ok("device", view(r.user, d))));
        on("api/lock/v1/nickname", nickname("nickname"));
        // secrets leave the cloud wrapped with the user's crypt secret (AES-CBC, key and IV its first 16 bytes, Base64)
        on("api/lock/v1/ble/trans_secret", withDev((r, d) -> ok("secret", CloudHost.wrap(str(d, "trans_secret"), r.user.cryptSecret))));
        CloudHost.Route token = withDev((r, d) -> {
            JsonObject rights = authsOf(d).get(r.user.phone);
            if (rights == null || !rights.has("ble_on") || rights.get("ble_on").getAsInt() != 1) {
                return err(E_PARAM, "您没有手机开锁权限"); // the phone's key goes only to members given phone unlock
            }
            if (!d.has("ble_token") || r.path.contains("reset")) {
                JsonObject t = new JsonObject();
                t.addProperty("uuid", str(d, "uuid"));
                t.addProperty("token", random(32));
                t.addProperty("secret", random(32));
                d.add("ble_token", t);
            }
            JsonObject t = d.getAsJsonObject("ble_token").deepCopy();
            t.addProperty("token", CloudHost.wrap(str(t, "token"), r.user.cryptSecret));
            t.addProperty("secret", CloudHost.wrap(str(t, "secret"), r.user.cryptSecret));
            return ok("token", t);
        });
        on("api/lock/v1/ble/token", token);
        on("api/lock/v1/ble/operations/reset_token", token);
        on("api/lock/v1/ble/used_state", r -> ok());
        for (String[] alias : new String[][]{{"appapi/v1/ble/token", "api/lock/v1/ble/token"},
                {"appapi/v1/ble/operations/reset_token", "api/lock/v1/ble/operations/reset_token"},
                {"appapi/v1/ble/trans_secret", "api/lock/v1/ble/trans_secret"}, {"appapi/v1/ble/used_state", "api/lock/v1/ble/used_state"},
                {"appapi/v1/device/gatewayless_lock", "api/lock/v1/gatewayless_lock"},
                {"appapi/v1/device/gatewayless_lock/register_state", "api/lock/v1/gatewayless_lock/register_state"}}) {
            on(alias[0], routes.get(alias[1]));
        }
        on("api/lock/v1/battery", withDev((r, d) -> {
            d.addProperty("power", r.intParam("battery", 100));
            d.addProperty("power_refreshtime", System.currentTimeMillis());
            return ok();
        }));
        CloudHost.Route versions = withDev((r, d) -> {
            register(r, "lock");
            return ok();
        });
        on("api/lock/v1/versions", versions);
        on("api/lock/v1/lock/versions", versions);
        on("api/lock/v1/his_open", withDev((r, d) -> {
            d.addProperty("his_open", r.intParam("status", 0));
            return ok();
        }));
        on("api/lock/v1/enable_ele_rsvlock", withDev((r, d) -> {
            JsonObject c = new JsonObject();
            c.addProperty("status", r.intParam("status", 0));
            d.add("rsvlock_config", c);
            return ok();
        }));
        on("api/lock/v1/status_sync", setOnDev("ele_rsvlock_enable_status"));
        on("api/lock/v1/notify", setOnDev("is_on", "phones"));
        on("api/lock/v1/unclosed_notify", setOnDev("unclosed_notify"));
        CloudHost.Route geoInfo = setOnDev("lon", "lat", "radius", "address", "mac", "ssid");
        on("api/lock/v1/geo_info", withDev((r, d) -> {
            geoInfo.handle(r);
            return home(r, d);
        }));
        on("api/lock/v1/lock/geo_autounlock", r -> ok());
        on("api/lock/v1/tryout_status", withDev((r, d) -> ok("status", 0)));
        // a red-card lock is known by its cpuid and the activation code the maker issued with it
        on("api/lock/v1/activate", r -> {
            JsonObject f = redCards.get(r.param("cpuid"));
            if (f == null || !str(f, "activate_code").equals(r.param("activate_code"))) {
                return err(E_NO_DEVICE, "激活码无效");
            }
            f.addProperty("activated", 1);
            return ok();
        });
        on("api/lock/v1/activated_status", r -> {
            JsonObject f = redCards.get(r.param("cpuid"));
            return f == null || !str(f, "activate_code").equals(r.param("activate_code")) ? err(E_NO_DEVICE, "激活码无效")
                    : ok("status", f.get("activated").getAsInt());
        });
        on("api/lock/v1/passThrough", r -> ok("data", ""));
        // the lock's records, uploaded by the SDK; they become the family records of everyone on the lock
        CloudHost.Route begin = withDev((r, d) -> ok("time", d.has("history_time") ? d.get("history_time").getAsLong() : 0));
        CloudHost.Route history = withDev((r, d) -> {
            JsonElement events = parse(r.param("events").isEmpty() ? r.param("history") : r.param("events"));
            for (JsonElement e : events.isJsonArray() ? events.getAsJsonArray() : new JsonArray()) {
                JsonObject detail = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
                long time = detail.has("time") ? detail.get("time").getAsLong() : System.currentTimeMillis();
                detail.addProperty("lock_uuid", str(d, "uuid"));
                if (synced(d, detail)) {
                    continue;
                }
                JsonObject rec = new JsonObject();
                rec.addProperty("uuid", str(d, "uuid"));
                // the lock keeps an event as the app's code less 2100, in one byte of its record
                int code = 2100 + (detail.has("eventid") ? detail.get("eventid").getAsInt() : 0);
                rec.addProperty("eventid", code);
                whoOpened(d, detail);
                securityEvent(d, code, time, detail);
                rec.addProperty("priority", 0);
                rec.addProperty("time", time);
                rec.add("detail", detail);
                list(str(d, "uuid") + "/record").add(rec);
                d.addProperty("history_time", Math.max(time, d.has("history_time") ? d.get("history_time").getAsLong() : 0));
            }
            return ok();
        });
        for (String pre : new String[]{"api/lock/v1/", "appapi/v1/"}) {
            on(pre + "history/operations/synchronization_begin", begin);
            on(pre + "history/operations/synchronize", history);
            on(pre + "history/operations/synchronization_end", r -> ok());
        }
    }

    // ---------------------------------------------------------------- passwords, fingerprints, cards, keys, voices

    JsonArray list(String key) {
        return lists.computeIfAbsent(key, k -> new JsonArray());
    }

    /** appends the request's params (minus the general ones) as one item, with an id under idKey */
    JsonObject item(CloudHost.Req r, String idKey) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!GENERAL.contains(e.getKey())) {
                String v = e.getValue();
                o.add(e.getKey(), v.startsWith("{") || v.startsWith("[") ? parse(v) : new com.google.gson.JsonPrimitive(v));
            }
        }
        if (idKey != null && !o.has(idKey)) {
            o.addProperty(idKey, digits(6));
        }
        o.addProperty("time", System.currentTimeMillis());
        return o;
    }

    private static final Set<String> GENERAL = new HashSet<>(Arrays.asList("accessToken", "access_token", "AccessToken",
            "token", "sign", "lan", "os", "osid", "timestamp", "app_version"));

    private static JsonElement parse(String v) {
        try {
            return JsonParser.parseString(v);
        } catch (RuntimeException e) {
            return new com.google.gson.JsonPrimitive(v);
        }
    }

    /** the item of that id (under idKey, or "id" for items the lock synced) */
    JsonObject find(String key, String idKey, String id) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, o.has(idKey) ? idKey : "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    boolean remove(String key, String idKey, String id) {
        return list(key).remove(find(key, idKey, id));
    }

    /** replaces the device's list with the JSON array in param field (the lock is the truth) */
    private CloudHost.Route sync(String kind, String field) {
        return withDev((r, d) -> {
            JsonElement e = parse(r.param(field));
            lists.put(str(d, "uuid") + "/" + kind, e.isJsonArray() ? e.getAsJsonArray() : new JsonArray());
            // the lock holds what it sends: a fingerprint is in use (fp_state 2), an add is done (operation_stage 3)
            for (JsonElement x : list(str(d, "uuid") + "/" + kind)) {
                JsonObject o = x.getAsJsonObject();
                if (kind.equals("fp") && !o.has("operation")) {
                    o.addProperty("operation", 1);
                    o.addProperty("fp_state", 2);
                }
                if (str(o, "operation").equals("1") && (str(o, "operation_stage").isEmpty() || str(o, "operation_stage").equals("0"))) {
                    o.addProperty("operation_stage", 3);
                }
                if (kind.equals("card") && str(o, "name").isEmpty()) {
                    o.addProperty("name", "NFC门卡" + str(o, "id")); // a new card's name until it is renamed
                }
            }
            d.addProperty(kind + "_synchronize_time", r.param("time").isEmpty() ? String.valueOf(System.currentTimeMillis()) : r.param("time"));
            return ok();
        });
    }

    /** updates fields of one item of a device's list */
    private CloudHost.Route update(String kind, String idKey, String... fields) {
        return withDev((r, d) -> {
            JsonObject o = find(str(d, "uuid") + "/" + kind, idKey, r.param(idKey));
            if (o == null) {
                return err(E_PARAM, "记录不存在");
            }
            for (String f : fields) {
                if (r.params.containsKey(f)) {
                    o.addProperty(f, r.params.get(f));
                    if (f.equals("nickname")) {
                        o.addProperty("name", r.params.get(f)); // the items' beans read the name
                    }
                }
            }
            return ok();
        });
    }

    private CloudHost.Route delete(String kind, String idKey) {
        return withDev((r, d) -> remove(str(d, "uuid") + "/" + kind, idKey, r.param(idKey)) ? ok()
                : err(E_PARAM, "记录不存在"));
    }

    private static long syncTime(JsonObject d, String kind) {
        return d.has(kind + "_synchronize_time") ? d.get(kind + "_synchronize_time").getAsLong() : 0;
    }

    /** a time-limited password's state from its validity (permission begin, end in seconds): 3 not yet valid, 2 valid, 4 expired */
    private static void pwdState(JsonObject o) {
        JsonObject p = o.has("permission") && o.get("permission").isJsonObject() ? o.getAsJsonObject("permission") : null;
        long end = p == null || !p.has("end") ? 0 : p.get("end").getAsLong();
        if (end > 0 && !str(o, "pwd_state").equals("1")) {
            long now = System.currentTimeMillis() / 1000;
            o.addProperty("pwd_state", p.has("begin") && now < p.get("begin").getAsLong() ? 3 : now >= end ? 4 : 2);
        }
    }

    private void lockItems() {
        on("api/lock/v1/pwd", withDev((r, d) -> {
            JsonObject passwords = new JsonObject();
            for (JsonElement e : list(str(d, "uuid") + "/pwd")) {
                JsonObject o = e.getAsJsonObject();
                pwdState(o);
                passwords.add(str(o, o.has("passwordid") ? "passwordid" : "id"), o);
            }
            return put(ok("passwords", passwords), "synchronize_time", syncTime(d, "pwd"));
        }));
        // a password is added in two steps: add answers a service id, check (by that id) answers the password id
        on("api/lock/v1/pwd/operations/check", withDev((r, d) -> {
            JsonObject o = find(str(d, "uuid") + "/pwd", "serviceid", r.param("serviceid"));
            return o == null ? err(E_PARAM, "密码不存在") : ok("passwordid", str(o, "passwordid"));
        }));
        on("api/lock/v1/pwd/operations/add", withDev((r, d) -> {
            if (list(str(d, "uuid") + "/pwd").size() >= 100) {
                return err(E_PARAM, "密码数量已达上限");
            }
            JsonObject o = item(r, "passwordid");
            o.addProperty("id", o.get("passwordid").getAsString());
            o.addProperty("serviceid", random(8));
            list(str(d, "uuid") + "/pwd").add(o);
            return put(ok("serviceid", str(o, "serviceid")), "passwordid", str(o, "passwordid"));
        }));
        on("api/lock/v1/pwd/operations/send_sms", withDev((r, d) -> ok()));
        on("api/lock/v1/pwd/operations/delete", withDev((r, d) -> {
            remove(str(d, "uuid") + "/pwd", "passwordid", r.param("passwordid"));
            return ok("serviceid", random(8));
        }));
        on("api/lock/v1/pwd/operations/update", update("pwd", "passwordid", "password", "permission"));
        on("api/lock/v1/pwd/nickname", update("pwd", "passwordid", "nickname"));
        on("api/lock/v1/pwd/operations/synchronize", sync("pwd", "passwords"));
        on("api/lock/v1/fp", withDev((r, d) -> put(put(ok("fps", list(str(d, "uuid") + "/fp")), "fingerprints",
                list(str(d, "uuid") + "/fp")), "synchronize_time", syncTime(d, "fp"))));
        on("api/lock/v1/fp/operations/synchronize", sync("fp", "fps"));
        on("api/lock/v1/fp/operations/delete", delete("fp", "fp_id"));
        on("api/lock/v1/fp/nickname", update("fp", "fp_id", "nickname", "userid"));
        on("api/lock/v1/fp/in_danger", update("fp", "fp_id", "is_danger", "alarm_call", "nickname", "userid"));
        on("api/lock/v1/card", withDev((r, d) -> put(ok("cards", list(str(d, "uuid") + "/card")), "synchronize_time",
                syncTime(d, "card"))));
        on("api/lock/v1/card/operations/synchronize", sync("card", "cards"));
        on("api/lock/v1/card/nickname", update("card", "card_id", "nickname", "userid"));
        on("api/card/v1/nickname", update("card", "card_id", "nickname", "userid"));
        on("api/lock/v1/voice", withDev((r, d) -> ok("voices", voices(d))));
        on("api/lock/v1/voice/is_support", withDev((r, d) -> ok("is_support", 1)));
        on("api/lock/v1/voice/count", withDev((r, d) -> ok("count", list(str(d, "uuid") + "/voice").size())));
        on("api/lock/v1/voice/voice_left", withDev((r, d) -> put(ok("voice_used", list(str(d, "uuid") + "/voice").size()),
                "voice_total", 10)));
        on("api/lock/v1/voice/operations/upload", withDev((r, d) -> {
            JsonObject o = item(r, "file_id");
            byte[] f = r.files.values().stream().findFirst().orElse(null);
            if (f == null) {
                return err(E_PARAM, "请选择文件");
            }
            o.addProperty("url", file(f, ".amr"));
            o.addProperty("ctime", System.currentTimeMillis());
            JsonObject period = new JsonObject();
            period.addProperty("begin", r.longParam("begin", 0));
            period.addProperty("end", r.longParam("end", 0));
            o.add("validate_time", period);
            list(str(d, "uuid") + "/voice").add(o);
            voiceUploaded(d, o);
            return ok("file_id", str(o, "file_id"));
        }));
        on("api/lock/v1/voice/operations/delete", delete("voice", "file_id"));
        // button keys (blekey): a device of their own, bound to the lock they open
        on("api/blekey/v1/register", r -> {
            // "uuid" is the lock the key is added to; the key is found by its sn
            String lock = r.params.remove("uuid");
            JsonObject d = register(r, "blekey");
            d.addProperty("lock_uuid", lock == null ? "" : lock);
            String master = str(d, "master");
            if (!master.isEmpty() && !master.equals(r.user.phone)) {
                return put(ok(), "username", master);
            }
            if (!d.has("name")) {
                // a new key is named after the end of its sn
                String n = "纽扣钥匙" + str(d, "sn").substring(Math.max(0, str(d, "sn").length() - 4));
                d.addProperty("name", n);
                d.addProperty("nickname", n);
            }
            bind(r, d);
            return ok("uuid", str(d, "uuid"));
        });
        on("api/blekey/v1/register_finish", withDev("key_uuid", (r, d) -> {
            d.addProperty("lock_uuid", r.param("lock_uuid"));
            // the member the key is given to; the key's id on the lock: the lowest its other keys leave free, as the lock numbers it
            d.addProperty("bind_userid", r.param("userid"));
            if (!d.has("id")) {
                d.addProperty("id", freeKeyId(r.param("lock_uuid")));
            }
            return ok();
        }));
        on("api/blekey/v1/bind_user", withDev("key_uuid", (r, d) -> {
            d.addProperty("lock_uuid", r.param("lock_uuid"));
            if (!r.param("userid").isEmpty()) {
                d.addProperty("bind_userid", r.param("userid"));
            }
            return ok();
        }));
        on("api/blekey/v1/info", withDev((r, d) -> ok("device", view(r.user, d))));
        on("api/blekey/v1/nickname", nickname("nickname"));
        on("api/blekey/v1/versions", withDev((r, d) -> {
            register(r, "blekey");
            return ok();
        }));
        on("api/blekey/v1/unbind_device", withDev((r, d) -> unbind(d)));
        // the maker's key firmware (a SUOTA image): offered (need_ota 1) to a key of that model with an older version
        files.put("blekey/YDK-01_" + KEY_FIRMWARE + ".img", keyImage(KEY_FIRMWARE));
        on("api/blekey/v1/ota_info", withDev((r, d) -> {
            String path = "blekey/" + str(d, "model") + "_" + KEY_FIRMWARE + ".img";
            String have = str(d.getAsJsonObject("hardware_info").getAsJsonObject("versions"), "app_version");
            return !files.containsKey(path) || compareVersions(have, KEY_FIRMWARE) >= 0 ? ok("need_ota", 2)
                    : put(put(ok("need_ota", 1), "version", KEY_FIRMWARE), "path", path);
        }));
        on("api/blekey/v1/ota_status", withDev((r, d) -> ok("status", 0)));
        on("api/blekey/v1/ota_file", r -> files.get(r.param("path")));
    }

    /** the button keys' firmware version the cloud offers */
    static final String KEY_FIRMWARE = "1.0.1";

    /** the lowest key id no key of that lock holds */
    private int freeKeyId(String lock) {
        Set<String> used = new HashSet<>();
        for (JsonObject k : devices.values()) {
            if (str(k, "device_type").equals("blekey") && str(k, "lock_uuid").equals(lock)) {
                used.add(str(k, "id"));
            }
        }
        int id = 1;
        while (used.contains(String.valueOf(id))) {
            id++;
        }
        return id;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0,
                    i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * a firmware image in the SUOTA format the key's boot loader takes: a 64-byte header (signature "pP", valid flag,
     * image id, code size, CRC-32 of the code, version, time stamp, all little-endian) and the code
     */
    static byte[] keyImage(String version) {
        byte[] code = new byte[4096];
        // The code part is random bytes from a Random seeded with the version's hash, so it is the
        // same for one version on every run. Unlike a real image, it holds no program a key could
        // run; only the header is laid out as described above.
        new java.util.Random(version.hashCode()).nextBytes(code);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(code);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(64 + code.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'p').put((byte) 'P').put((byte) 0xAA).put((byte) 1).putInt(code.length).putInt((int) crc.getValue());
        b.put(Arrays.copyOf(version.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 16)).putInt(1700000000);
        b.position(64);
        b.put(code);
        return b.array();
    }

    // ---------------------------------------------------------------- members and rights

    JsonObject member(User owner, String userid) {
        User u = users.get(userid);
        JsonObject m = owner.members.get(userid);
        JsonObject o = m == null ? new JsonObject() : m.deepCopy();
        // a member added without a phone has an id of its own and the contact phone "NO_PHONE"
        String phone = m != null && m.has("phone") ? str(m, "phone") : userid;
        o.addProperty("userid", userid);
        o.addProperty("phone", phone);
        if (!o.has("nickname")) {
            o.addProperty("nickname", u == null || u.nickname.isEmpty() ? userid : u.nickname);
        }
        if (!o.has("avatar")) {
            o.addProperty("avatar", u == null ? "" : u.avatar);
        }
        o.addProperty("master", owner.phone);
        JsonObject contact = new JsonObject();
        contact.addProperty("phone", phone.isEmpty() ? "NO_PHONE" : phone);
        o.add("contact", contact);
        JsonArray devs = new JsonArray();
        for (JsonObject d : devicesOf(owner, null)) {
            if (authsOf(d).containsKey(userid)) {
                JsonObject x = new JsonObject();
                x.addProperty("uuid", str(d, "uuid"));
                x.addProperty("nickname", str(d, "nickname"));
                devs.add(x);
            }
        }
        o.add("devices", devs);
        return o;
    }

    private CloudHost.Route authAccept(boolean accept) {
        return r -> {
            Map<String, JsonObject> a = auths.get(r.param("uuid"));
            JsonObject m = a == null ? null : a.get(r.user.phone);
            if (m == null) {
                return err(E_NO_DEVICE, "设备不存在");
            }
            if (accept) {
                m.addProperty("accepted", 1);
            } else {
                a.remove(r.user.phone);
            }
            return ok("status", accept ? 1 : 0);
        };
    }

    private void members() {
        on("GET api/v1/member", r -> {
            List<JsonObject> out = new ArrayList<>();
            out.add(member(r.user, r.user.phone));
            for (String id : r.user.members.keySet()) {
                out.add(member(r.user, id));
            }
            return ok("members", array(out));
        });
        on("api/v1/member", r -> {
            String phone = r.param("phone");
            if (phone.equals(r.user.phone) || r.user.members.containsKey(phone)) {
                return err(E_EXISTS, "该成员已存在");
            }
            JsonObject m = new JsonObject();
            m.addProperty("nickname", r.param("nickname").isEmpty() ? phone : r.param("nickname"));
            String userid = phone;
            if (phone.isEmpty()) {
                m.addProperty("phone", "");
                userid = random(16);
            }
            r.user.members.put(userid, m);
            return ok("member", member(r.user, userid));
        });
        on("api/v1/member/count", r -> {
            List<String> ids = new ArrayList<>(r.user.members.keySet());
            ids.add(r.user.phone);
            // has_device=1: only the persons who hold a right on one of the account's devices
            ids.removeIf(id -> r.param("has_device").equals("1") && member(r.user, id).getAsJsonArray("devices").size() == 0);
            return ok("count", ids.size());
        });
        on("api/v1/member/nickname", r -> {
            JsonObject m = r.user.members.get(r.param("userid"));
            if (m == null) {
                return err(E_NO_USER, "成员不存在");
            }
            m.addProperty("nickname", r.param("nickname"));
            return ok();
        });
        on("GET api/v1/member/avatar", r -> ok("is_edit", r.user.members.containsKey(r.param("userid")) ? 1 : 0));
        on("api/v1/member/avatar", r -> {
            JsonObject m = r.user.members.get(r.param("userid"));
            byte[] img = r.files.values().stream().findFirst().orElse(null);
            if (m == null || img == null) {
                return err(E_PARAM, m == null ? "成员不存在" : "请选择图片");
            }
            m.addProperty("avatar", file(img, ".jpg"));
            return ok("avatar", str(m, "avatar"));
        });
        on("api/lock/v1/auth", withDev((r, d) -> {
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : authsOf(d).entrySet()) {
                JsonObject o = member(r.user, e.getKey());
                for (Map.Entry<String, JsonElement> f : e.getValue().entrySet()) {
                    o.add(f.getKey(), f.getValue());
                }
                if (!o.has("settings")) {
                    // the member's rights on this lock (the app reads settings.permission)
                    JsonObject st = new JsonObject();
                    st.add("permission", permission(d, e.getKey(), e.getValue()));
                    o.add("settings", st);
                }
                if (r.param("userid").isEmpty() || r.param("userid").equals(e.getKey())) {
                    out.add(o);
                }
            }
            return ok("members", array(out));
        }));
        on("api/lock/v1/auth/operations/add", withDev((r, d) -> {
            String userid = r.param("userid");
            if (!userid.equals(r.user.phone) && !r.user.members.containsKey(userid)) {
                return err(E_NO_USER, "成员不存在");
            }
            JsonObject m = authsOf(d).computeIfAbsent(userid, k -> new JsonObject());
            for (String k : new String[]{"fp_on", "pwd_on", "ble_on"}) {
                // the app sends true/false
                m.addProperty(k, r.param(k).equals("true") ? 1 : r.param(k).equals("false") ? 0 : r.intParam(k, m.has(k) ? m.get(k).getAsInt() : 0));
            }
            m.addProperty("role", userid.equals(str(d, "master")) ? 1 : 2);
            return ok();
        }));
        on("api/lock/v1/auth/operations/delete", withDev((r, d) -> {
            String userid = r.param("userid");
            return userid.equals(str(d, "master")) ? err(E_PARAM, "不能删除管理员")
                    : authsOf(d).remove(userid) == null ? err(E_NO_USER, "成员不存在") : ok("status", 0);
        }));
        on("api/lock/v1/auth/operations/accept", authAccept(true));
        on("api/lock/v1/auth/operations/refuse", authAccept(false));
        on("api/lock/v1/auth/notify", withDev((r, d) -> {
            JsonObject m = authsOf(d).get(r.param("userid"));
            if (m == null) {
                return err(E_NO_USER, "成员不存在");
            }
            m.addProperty("notify_" + r.param("way"), r.intParam("is_on", 0));
            return ok();
        }));
        on("api/v1/device/member", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.user.members.keySet()) {
                JsonObject m = member(r.user, id);
                m.addProperty("has_device", !users.containsKey(id) || devicesOf(users.get(id), null).isEmpty() ? 0 : 1);
                out.add(m);
            }
            return ok("members", array(out));
        });
    }

    /** the rights on a device; its master always holds full rights */
    Map<String, JsonObject> authsOf(JsonObject d) {
        Map<String, JsonObject> a = auths.computeIfAbsent(str(d, "uuid"), k -> new LinkedHashMap<>());
        if (!str(d, "master").isEmpty() && !a.containsKey(str(d, "master"))) {
            JsonObject m = new JsonObject();
            m.addProperty("role", 1);
            m.addProperty("fp_on", 1);
            m.addProperty("pwd_on", 1);
            m.addProperty("ble_on", 1);
            m.addProperty("accepted", 1);
            a.put(str(d, "master"), m);
        }
        return a;
    }

    /**
     * a member's rights on a lock as the app's Permission reads them: fp, pwd, ble (phone unlock), card, ble_key
     * (button keys) and machine_key (the lock's alarm phones), each {is_on, list} of that member's items on the lock
     */
    JsonObject permission(JsonObject d, String userid, JsonObject rights) {
        String uuid = str(d, "uuid");
        boolean master = userid.equals(str(d, "master"));
        JsonObject p = new JsonObject();
        p.addProperty("status", 1);
        JsonArray pwd = new JsonArray();
        for (JsonElement e : list(uuid + "/pwd")) {
            // the initial password (is_default 1, id 999) is the master's; temporary passwords belong to no member
            JsonObject o = e.getAsJsonObject();
            if (str(o, "userid").isEmpty() ? master && str(o, "is_default").equals("1") : str(o, "userid").equals(userid)) {
                pwd.add(o.deepCopy());
            }
        }
        JsonArray fp = new JsonArray();
        for (JsonElement e : list(uuid + "/fp")) {
            if (str(e.getAsJsonObject(), "userid").equals(userid)) {
                fp.add(e.deepCopy());
            }
        }
        JsonArray card = new JsonArray();
        for (JsonElement e : list(uuid + "/card")) {
            if (str(e.getAsJsonObject(), "userid").equals(userid)) {
                card.add(e.deepCopy());
            }
        }
        List<JsonObject> keyList = new ArrayList<>();
        for (JsonObject k : devices.values()) {
            if (str(k, "device_type").equals("blekey") && str(k, "lock_uuid").equals(uuid) && str(k, "bind_userid").equals(userid)) {
                keyList.add(k.deepCopy());
            }
        }
        // in the order they were added to the lock
        keyList.sort((a, b) -> Integer.compare(a.has("id") ? a.get("id").getAsInt() : 0, b.has("id") ? b.get("id").getAsInt() : 0));
        JsonArray keys = array(keyList);
        int bleOn = rights.has("ble_on") ? rights.get("ble_on").getAsInt() : 0;
        JsonArray ble = new JsonArray();
        if (bleOn == 1 && d.has("ble_token")) {
            // the phone's Bluetooth key on this lock (its secrets stay in the cloud)
            JsonObject k = new JsonObject();
            k.addProperty("uuid", uuid);
            ble.add(k);
        }
        JsonElement phones = parse(str(d, "phones").isEmpty() ? "[]" : str(d, "phones"));
        p.add("pwd", kind(rights.has("pwd_on") ? rights.get("pwd_on").getAsInt() : 0, pwd));
        p.add("fp", kind(rights.has("fp_on") ? rights.get("fp_on").getAsInt() : 0, fp));
        p.add("ble", kind(bleOn, ble));
        p.add("card", kind(1, card));
        p.add("ble_key", kind(1, keys));
        p.add("machine_key", kind(str(d, "is_on").equals("1") ? 1 : 2, phones.isJsonArray() ? phones.getAsJsonArray() : new JsonArray()));
        return p;
    }

    private static JsonObject kind(int on, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("is_on", on);
        o.add("list", list);
        return o;
    }

    // ---------------------------------------------------------------- lock settings: themes, firmware, records, events

    /** the firmware the cloud offers for each lock model, as of now */
    static final String LATEST_FIRMWARE = "2.9.1.0";
    /** the themes a DSL-C09 holds (ids) */
    private static final int[] THEMES = {1, 2, 3};

    private void lockSettings() {
        // the lock's themes; state 1 is the current one (the factory's first, or the one the user set)
        on("GET api/v1/appapi/theme", withDev((r, d) -> {
            JsonArray themes = new JsonArray();
            for (int id : THEMES) {
                JsonObject t = new JsonObject();
                t.addProperty("id", id);
                t.addProperty("state", id == (d.has("theme_id") ? d.get("theme_id").getAsInt() : THEMES[0]) ? 1 : 0);
                themes.add(t);
            }
            return ok("themes", themes);
        }));
        on("PUT api/v1/appapi/theme", withDev((r, d) -> {
            int id = r.intParam("theme_id", -1);
            if (Arrays.stream(THEMES).noneMatch(t -> t == id)) {
                return err(E_PARAM, "主题不存在");
            }
            d.addProperty("theme_id", id);
            return ok();
        }));
        // a newer firmware than the lock reported: its package, a zip of MI_META.txt (a list of OTA_meta_info) and the image
        on("api/lock/v1/ota_info", withDev((r, d) -> {
            String version = str(d.getAsJsonObject("hardware_info").getAsJsonObject("versions"), "app_version");
            if (version.isEmpty() || compare(version, LATEST_FIRMWARE) >= 0) {
                return ok("need_ota", 0);
            }
            String name = str(d, "model") + "_" + LATEST_FIRMWARE;
            if (!files.containsKey(name + ".zip")) {
                files.put(name + ".zip", firmwarePackage(str(d, "model"), name));
            }
            JsonObject info = new JsonObject();
            info.addProperty("url", CloudHost.baseUrl() + "files/" + name + ".zip");
            info.addProperty("path", "lock/" + str(d, "model") + "/" + LATEST_FIRMWARE + "/" + name);
            JsonObject change = new JsonObject();
            change.addProperty("description", LATEST_FIRMWARE + "：提升开锁速度，修复已知问题");
            info.add("change_info", change);
            return put(ok("need_ota", 1), "ota_info", info);
        }));
    }

    /** dotted versions compared number by number */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** the update of a model's main firmware (OTA type 1) to LATEST_FIRMWARE, for any lock below it */
    static byte[] firmwarePackage(String model, String name) throws java.io.IOException {
        byte[] image = new byte[2048];
        // The image is random bytes seeded with the name's hash, not firmware a lock could run.
        // Only the package's layout (the meta list and one .bin entry) follows the form described
        // above.
        new java.util.Random(name.hashCode()).nextBytes(image);
        JsonObject meta = new JsonObject();
        meta.addProperty("ota_type", 1);
        meta.addProperty("model", model);
        meta.addProperty("version", LATEST_FIRMWARE);
        meta.addProperty("minapp_version", "1.0.0.0");
        meta.addProperty("maxapp_version", LATEST_FIRMWARE);
        meta.addProperty("file_type", 1);
        meta.addProperty("filename", name + ".bin");
        meta.addProperty("priority", 3);
        JsonArray metas = new JsonArray();
        metas.add(meta);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("MI_META.txt"));
            zip.write(metas.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.putNextEntry(new java.util.zip.ZipEntry(name + ".bin"));
            zip.write(image);
        }
        return bytes.toByteArray();
    }

    /** a record of the lock the cloud has already (the lock hands over all it keeps at each synchronisation) */
    private boolean synced(JsonObject d, JsonObject detail) {
        for (JsonElement e : list(str(d, "uuid") + "/record")) {
            JsonObject old = e.getAsJsonObject().getAsJsonObject("detail");
            boolean same = true;
            for (String k : new String[]{"time", "eventid", "source", "sourceid"}) {
                same &= str(old, k).equals(str(detail, k));
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    /** names who opened: a password's or fingerprint's member and name, or for the phone's key the one who bound the lock */
    private void whoOpened(JsonObject d, JsonObject detail) {
        int source = detail.has("source") ? detail.get("source").getAsInt() : 0;
        String id = str(detail, "sourceid");
        JsonObject item = source == 2 ? find(str(d, "uuid") + "/pwd", "passwordid", id)
                : source == 3 ? find(str(d, "uuid") + "/fp", "fp_id", id) : null;
        String userid = item != null ? str(item, "userid") : source == 1 ? str(d, "master") : "";
        if (item != null && userid.isEmpty() && str(item, "is_default").equals("1")) {
            userid = str(d, "master"); // the initial password is the master's
        }
        User owner = users.get(str(d, "master"));
        detail.addProperty("userid", userid);
        detail.addProperty("nickname", userid.isEmpty() || owner == null ? "" : str(member(owner, userid), "nickname"));
        detail.addProperty("source_name", item == null ? "" : str(item, item.has("nickname") ? "nickname" : "name"));
    }

    /** a user's safety event by its id (device and time) and kind: a lock's events of one second share the id */
    JsonObject event(String userid, String id, String warnType) {
        for (JsonElement e : list(userid + "/event")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id").equals(id) && str(o, "warn_type").equals(warnType)) {
                return o;
            }
        }
        return null;
    }

    /** what the lock reported that is a security event: to the safety events of everyone on the lock */
    private void securityEvent(JsonObject d, int code, long time, JsonObject detail) {
        int priority = code == 2201 ? 9 : code == 2202 ? 5 : code == 2103 ? 1 : 0;
        JsonObject fp = code == 2203 && str(detail, "source").equals("3")
                ? find(str(d, "uuid") + "/fp", "fp_id", str(detail, "sourceid")) : null;
        if (fp != null && str(fp, "is_danger").equals("1")) {
            code = 2212; // a duress fingerprint opened the lock
            priority = 9;
        }
        if (priority == 0) {
            return;
        }
        JsonObject ev = new JsonObject();
        ev.addProperty("id", str(d, "uuid") + time);
        ev.addProperty("uuid", str(d, "uuid"));
        ev.addProperty("warn_type", code);
        ev.addProperty("priority", priority);
        ev.addProperty("processed", 0);
        ev.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time)));
        ev.addProperty("milTime", time);
        ev.addProperty("nickname", str(d, "nickname"));
        JsonObject det = new JsonObject();
        det.addProperty("nickname", fp != null ? str(fp, fp.has("nickname") ? "nickname" : "name") : str(detail, "nickname"));
        det.addProperty("lock_uuid", str(d, "uuid"));
        ev.add("detail", det);
        for (String userid : authsOf(d).keySet()) {
            list(userid + "/event").add(ev.deepCopy());
        }
    }

    // ---------------------------------------------------------------- gateway ("center") and door sensors

    private void gatewayAndSensor() {
        on("api/gateway/v1/operations/register_check", r -> {
            // only a gateway the maker registered (its factory record) is known by its SN
            JsonObject d = null;
            for (JsonObject x : devices.values()) {
                if (str(x, "device_type").equals("gateway") && !r.param("sn").isEmpty() && str(x, "sn").equalsIgnoreCase(r.param("sn"))) {
                    d = x;
                }
            }
            if (d == null) {
                return err(E_NO_DEVICE, "该序列号的网关不存在，请检查后重新输入");
            }
            String master = str(d, "master");
            return !master.isEmpty() && !master.equals(r.user.phone)
                    ? put(err(E_BOUND, "设备已被其他用户绑定"), "username", master) : put(ok("uuid", str(d, "uuid")), "status", 0);
        });
        on("api/gateway/v1/user_device", r -> {
            JsonObject d = devices.get(r.param("uuid"));
            return d == null ? err(E_NO_DEVICE, "设备不存在") : bind(r, d);
        });
        on("api/gateway/v1/operations/register_finish", withDev((r, d) -> ok()));
        on("api/gateway/v1/operations/unbind_device", withDev((r, d) -> unbind(d)));
        on("api/gateway/v1/info", withDev((r, d) -> ok("device", view(r.user, d))));
        on("api/gateway/v1/nickname", nickname("nickname"));
        // sensors hang on a gateway (param uuid of the register call is the gateway's): the cloud lets a sensor join
        // the gateway; the sensor that joins is known by the service id once the gateway reports it
        on("api/dds/v1/operations/register", withDev((r, gw) -> {
            if (!str(gw, "device_type").equals("gateway")) {
                return err(E_NO_DEVICE, "网关不存在");
            }
            String serviceid = random(16);
            joining.put(serviceid, "");
            StandInGateway.permitJoin(str(gw, "uuid"), serviceid);
            return put(ok("uuid", str(gw, "uuid")), "serviceid", serviceid);
        }));
        on("api/dds/v1/operations/register_check", r -> {
            String uuid = joining.get(r.param("serviceid"));
            if (uuid == null) {
                return err(E_PARAM, "无效的请求");
            }
            return uuid.isEmpty() ? err(15104, "门磁尚未入网") : put(ok("uuid", uuid), "status", 1);
        });
        on("api/dds/v1/user_device", r -> {
            JsonObject d = devices.get(r.param("uuid"));
            return d == null || !joining.containsValue(r.param("uuid")) ? err(E_NO_DEVICE, "设备不存在") : bind(r, d);
        });
        on("api/dds/v1/operations/register_finish", withDev((r, d) -> {
            if (!r.param("nickname").isEmpty()) {
                d.addProperty("name", r.param("nickname"));
                d.addProperty("nickname", r.param("nickname"));
                d.getAsJsonObject("settings").addProperty("nickname", r.param("nickname"));
            }
            d.addProperty("dev_pos", r.intParam("pos", 1));
            return ok();
        }));
        on("api/dds/v1/info", withDev((r, d) -> ok("device", view(r.user, d))));
        on("api/dds/v1/nickname", nickname("nickname"));
        on("api/dds/v1/at_home", setOnDev("at_home"));
        on("api/dds/v1/geo", withDev(this::home));
        on("api/dds/v1/remind_time", withDev((r, d) -> {
            JsonElement periods = parse(r.param("remind_time"));
            if (!periods.isJsonArray()) {
                return err(E_PARAM, "防护时段格式错误");
            }
            d.add("remind_time", periods);
            d.getAsJsonObject("settings").add("remind_time", periods);
            return ok();
        }));
        on("api/dds/v1/operations/unbind_device", withDev((r, d) -> unbind(d)));
        // the door's openings and closings, newest first
        on("api/dds/v1/history", withDev((r, d) -> {
            JsonArray all = list(str(d, "uuid") + "/history");
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, r.intParam("offset", 0)); i < all.size() && page.size() < r.intParam("limit", 20); i++) {
                page.add(all.get(all.size() - 1 - i));
            }
            return ok("events", page);
        }));
        on("api/dds/v1/auth", withDev((r, d) -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : authsOf(d).keySet()) {
                JsonObject m = member(r.user, id);
                m.addProperty("role", id.equals(str(d, "master")) ? 1 : 2);
                out.add(m);
            }
            return ok("members", array(out));
        }));
        on("api/dds/v1/auth/operations/add", withDev((r, d) -> {
            if (!r.user.members.containsKey(r.param("userid"))) {
                return err(E_NO_USER, "成员不存在");
            }
            authsOf(d).put(r.param("userid"), new JsonObject());
            return ok();
        }));
        on("api/dds/v1/auth/operations/delete", withDev((r, d) -> authsOf(d).remove(r.param("userid")) == null
                ? err(E_NO_USER, "成员不存在") : ok("status", 0)));
        on("api/dds/v1/auth/operations/accept", authAccept(true));
        on("api/dds/v1/auth/operations/refuse", authAccept(false));
    }

    /**
     * A voice message for a lock: to each recipient (userids), not yet heard; it is being set (state 1) until the
     * lock's gateway has set it on the lock (state 2, operation stage 3)
     */
    void voiceUploaded(JsonObject lock, JsonObject voice) {
        JsonArray to = new JsonArray();
        JsonElement ids = voice.get("to");
        for (JsonElement e : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            JsonObject m = new JsonObject();
            m.addProperty("userid", e.getAsString());
            m.addProperty("is_played", 0);
            m.addProperty("count", 0);
            to.add(m);
        }
        voice.add("to", to);
        voice.addProperty("state", 1);
        voice.addProperty("operation_stage", 1);
        StandInGateway.setVoice(str(lock, "parent"), str(lock, "uuid"), str(voice, "file_id"));
    }

    /** the gateway has set a voice message on the lock */
    void voiceSet(String lockUuid, String fileId) {
        JsonObject voice = find(lockUuid + "/voice", "file_id", fileId);
        if (voice != null) {
            voice.addProperty("state", 2);
            voice.addProperty("operation_stage", 3);
        }
    }

    /** the lock plays the messages set on it to the member who opened it (by password or fingerprint): heard, with when */
    void voicePlayed(String lockUuid, int source, int sourceId) {
        JsonObject d = lockUuid == null ? null : devices.get(lockUuid), who = new JsonObject();
        if (d == null) {
            return;
        }
        who.addProperty("source", source);
        who.addProperty("sourceid", String.valueOf(sourceId));
        whoOpened(d, who);
        for (JsonElement e : list(lockUuid + "/voice")) {
            JsonObject v = e.getAsJsonObject();
            for (JsonElement t : v.get("state").getAsInt() == 2 ? v.getAsJsonArray("to") : new JsonArray()) {
                JsonObject m = t.getAsJsonObject();
                if (str(m, "userid").equals(str(who, "userid"))) {
                    m.addProperty("is_played", 2);
                    m.addProperty("count", m.get("count").getAsInt() + 1);
                    m.addProperty("time", System.currentTimeMillis());
                }
            }
        }
    }

    /** a lock's voice messages; one whose day is over is expired (state 4) */
    JsonArray voices(JsonObject lock) {
        for (JsonElement e : list(str(lock, "uuid") + "/voice")) {
            JsonObject v = e.getAsJsonObject();
            if (v.getAsJsonObject("validate_time").get("end").getAsLong() < System.currentTimeMillis()) {
                v.addProperty("state", 4);
            }
        }
        return list(str(lock, "uuid") + "/voice");
    }

    /** sensor registrations under way: service id -> uuid of the sensor that joined ("" until one has) */
    final Map<String, String> joining = new ConcurrentHashMap<>();

    /** a gateway goes on or off line, and the sensors on it with it */
    void online(String gatewayUuid, boolean on) {
        for (JsonObject d : devices.values()) {
            if (str(d, "uuid").equals(gatewayUuid) || str(d, "parent").equals(gatewayUuid) && str(d, "device_type").equals("sensor")) {
                d.addProperty("onoff_line", on ? 1 : 2);
                d.addProperty("onoff_time", System.currentTimeMillis());
            }
        }
    }

    /** the gateway reports a sensor that joined it: its factory record; the door is closed, guarded all day */
    void sensorJoined(String serviceid, CloudHost.Req record, int battery, int lqi) {
        JsonObject d = register(record, "sensor");
        long now = System.currentTimeMillis();
        d.addProperty("power", battery);
        d.addProperty("power_refreshtime", now);
        d.addProperty("lqi", lqi);
        d.addProperty("lqi_refreshtime", now);
        d.addProperty("onoff_line", 1);
        d.addProperty("open_state", 2);
        d.addProperty("open_state_time", now);
        JsonArray periods = new JsonArray();
        JsonObject allDay = new JsonObject();
        for (String k : new String[]{"begin_h", "begin_m", "end_h", "end_m"}) {
            allDay.addProperty(k, 0);
        }
        allDay.addProperty("hint_way", 1);
        allDay.addProperty("warn_at_home", 1);
        periods.add(allDay);
        d.add("remind_time", periods);
        d.getAsJsonObject("settings").add("remind_time", periods);
        joining.put(serviceid, str(d, "uuid"));
    }

    /**
     * The gateway reports a sensor's door opened or closed: the cloud keeps the state and the history, and in a
     * guard period (unless the user is at home and asked for no alarm at home) pushes an alarm to the users on it
     */
    void sensorReport(String sn, boolean open, int battery) {
        for (JsonObject d : devices.values()) {
            if (!str(d, "device_type").equals("sensor") || !str(d, "sn").equals(sn)) {
                continue;
            }
            long now = System.currentTimeMillis();
            d.addProperty("open_state", open ? 1 : 2);
            d.addProperty("open_state_time", now);
            d.addProperty("power", battery);
            JsonObject event = new JsonObject();
            event.addProperty("eventid", open ? 1 : 2);
            event.addProperty("time", now);
            list(str(d, "uuid") + "/history").add(event);
            if (open && guarded(d, now)) {
                JsonObject detail = new JsonObject();
                detail.addProperty("Time", String.valueOf(now / 1000));
                detail.addProperty("DeviceID", str(d, "uuid"));
                push(str(d, "uuid"), str(d, "nickname"), "门窗被打开，请注意家中安全", detail);
            }
        }
    }

    /** in one of the sensor's guard periods (begin = end: all day); at home only if it warns at home (2) */
    private static boolean guarded(JsonObject d, long time) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        int now = c.get(java.util.Calendar.HOUR_OF_DAY) * 60 + c.get(java.util.Calendar.MINUTE);
        JsonElement periods = d.get("remind_time");
        for (JsonElement e : periods == null || !periods.isJsonArray() ? new JsonArray() : periods.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            int begin = p.get("begin_h").getAsInt() * 60 + p.get("begin_m").getAsInt();
            int end = p.get("end_h").getAsInt() * 60 + p.get("end_m").getAsInt();
            boolean in = begin == end || (begin < end ? now >= begin && now < end : now >= begin || now < end);
            boolean atHome = str(d, "at_home").equals("1");
            if (in && (!atHome || str(p, "warn_at_home").equals("2"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- cat camera ("ddm")

    private void camera() {
        on("api/ddm/v1/get_regist_id", r -> {
            String id = random(12);
            list(r.user.phone + "/regist_id").add(id);
            return ok("regist_id", id);
        });
        // the camera registers itself (ddm_device/v1/register) under the regist_id the app gave it over its hotspot
        on("api/ddm/v1/check_register", r -> {
            if (!list(r.user.phone + "/regist_id").contains(new com.google.gson.JsonPrimitive(r.param("regist_id")))) {
                return err(E_PARAM, "注册码无效");
            }
            for (JsonObject d : devices.values()) {
                if (r.param("regist_id").equals(str(d, "regist_id"))) {
                    return !str(d, "master").isEmpty() && !str(d, "master").equals(r.user.phone)
                            ? put(err(15104, "设备已被其他用户绑定"), "username", str(d, "master")) : ok("uuid", str(d, "uuid"));
                }
            }
            return err(15103, "设备尚未联网");
        });
        on("api/ddm/v1/check_set_wifi", routes.get("api/ddm/v1/check_register"));
        on("api/ddm/v1/register", r -> {
            JsonObject d = devices.get(r.param("uuid"));
            if (d == null || !str(d, "device_type").equals("ddm")) {
                return err(E_NO_DEVICE, "设备不存在");
            }
            boolean first = !d.has("master");
            return put(bind(r, d), "is_first_bind", first);
        });
        on("api/ddm/v1/unbind_user_device", withDev((r, d) -> str(d, "master").equals(r.param("userid")) || r.param("userid").isEmpty()
                ? unbind(d) : authsOf(d).remove(r.param("userid")) == null ? err(E_NO_USER, "成员不存在") : ok()));
        on("api/ddm/v1/user_device", withDev((r, d) -> {
            authsOf(d).put(r.param("target_userid"), new JsonObject());
            return ok();
        }));
        on("api/ddm/v1/multi_authorize_users", withDev((r, d) -> {
            for (JsonElement e : parse(r.param("authorize_userids")).getAsJsonArray()) {
                authsOf(d).put(e.getAsString(), new JsonObject());
            }
            return ok();
        }));
        // the camera's users: its master (role 1) and those it was shared with (role 2; accepted 1 waiting, 2 accepted)
        on("api/ddm/v1/device_user_list", withDev((r, d) -> {
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : authsOf(d).entrySet()) {
                boolean master = e.getKey().equals(str(d, "master"));
                JsonObject m = member(users.getOrDefault(str(d, "master"), r.user), e.getKey());
                m.addProperty("role", master ? 1 : 2);
                m.addProperty("accepted", master || e.getValue().has("accepted") ? 2 : 1);
                out.add(m);
            }
            return ok("members", array(out));
        }));
        on("api/ddm/v1/accepted_user", authAccept(true));
        on("api/ddm/v1/auth/operations/refuse", authAccept(false));
        on("api/ddm/v1/get_device_info", withDev((r, d) -> ok("device", view(r.user, d))));
        on("api/ddm/v1/set_device_name", nickname("nickname"));
        on("api/ddm/v1/set_user_notify", r -> ok());
        // the settings the camera works by (it fetches them on a sync)
        on("api/ddm/v1/update_device_config", withDev((r, d) -> {
            JsonObject c = d.getAsJsonObject("hardware_config");
            for (String k : c.keySet().toArray(new String[0])) {
                if (r.params.containsKey(k)) {
                    c.addProperty(k, r.intParam(k, c.get(k).getAsInt()));
                }
            }
            return ok();
        }));
        on("api/ddm/v1/get_device_pd", withDev((r, d) -> ok("password", str(d, "password"))));
        // twelve months from the first binding (epoch ms as text)
        on("api/ddm/v1/get_device_warranty", withDev((r, d) -> {
            long begin = d.get("bind_time").getAsLong(), end = begin + 365L * 24 * 3600 * 1000;
            JsonObject w = new JsonObject();
            w.addProperty("bind_time", String.valueOf(begin));
            w.addProperty("exipre_time", String.valueOf(end));
            w.addProperty("warranty", "12");
            w.addProperty("last_days", (int) ((end - System.currentTimeMillis()) / (24 * 3600 * 1000)));
            return ok("warranty", w);
        }));
        // 1 newest, 2 a newer firmware is offered, 3 the camera is installing it
        on("api/ddm/v1/check_ota", withDev((r, d) -> {
            JsonObject offer = firmwareOffer(d);
            String status = str(d, "ota_status").equals("3") ? "3" : offer == null ? "1" : "2";
            return offer == null ? ok("status", status) : put(ok("status", status), "ota_info", offer);
        }));
        // the recordings the camera reported, newest first, within start_time..end_time (epoch ms), a page at a time
        on("api/ddm/v1/get_device_videos", withDev((r, d) -> {
            List<JsonObject> in = videos(d, r.longParam("start_time", 0), r.longParam("end_time", Long.MAX_VALUE));
            return videoPage(r, in);
        }));
        // video_time_sort_type 1: the recordings after start_time, oldest first (the clips that follow an opened one)
        on("api/ddm/v1/get_device_videos_sort", withDev((r, d) -> {
            List<JsonObject> in = videos(d, r.longParam("start_time", 0) + 1, r.longParam("end_time", Long.MAX_VALUE));
            java.util.Collections.reverse(in);
            return videoPage(r, in);
        }));
        on("api/ddm/v1/get_have_video_day", withDev((r, d) -> {
            Set<String> days = new java.util.TreeSet<>();
            for (JsonObject v : videos(d, r.longParam("start_time", 0), r.longParam("end_time", Long.MAX_VALUE))) {
                days.add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(v.get("video_time").getAsLong())));
            }
            JsonArray a = new JsonArray();
            days.forEach(a::add);
            return ok("days", a);
        }));
        // is_complete 1 not uploaded yet, 2 there (the video), 3 expired; is_update 1 the newest video, 2 an older one
        on("api/ddm/v1/check_vidoe_is_update", withDev((r, d) -> {
            List<JsonObject> all = videos(d, 0, Long.MAX_VALUE);
            JsonObject v = find(str(d, "uuid") + "/video", "video_time", r.param("video_time"));
            JsonObject o = put(ok("is_complete", v == null ? 1 : v.get("expried_time").getAsLong() < System.currentTimeMillis() ? 3 : 2),
                    "has_video", v == null ? 0 : 1);
            put(o, "is_update", v == null ? 0 : v == all.get(0) ? 1 : 2);
            return v == null ? put(o, "code", 0) : put(put(o, "code", 0), "video", v);
        }));
        on("api/ddm/v1/del_one_video", delete("video", "video_id"));
        on("api/ddm/v1/del_videos", withDev((r, d) -> {
            for (JsonElement e : parse(r.param("video_ids")).getAsJsonArray()) {
                remove(str(d, "uuid") + "/video", "video_id", e.getAsString());
            }
            return ok();
        }));
        on("api/ddm/v1/video_read", withDev((r, d) -> {
            for (JsonElement e : parse(r.param("video_ids").isEmpty() ? "[\"" + r.param("video_id") + "\"]" : r.param("video_ids")).getAsJsonArray()) {
                JsonObject v = find(str(d, "uuid") + "/video", "video_id", e.getAsString());
                if (v != null) {
                    v.addProperty("is_read", "2");
                }
            }
            return ok();
        }));
        on("api/ddm/v1/unread_video_count", withDev((r, d) -> {
            int n = 0;
            for (JsonObject v : videos(d, 0, Long.MAX_VALUE)) {
                n += str(v, "is_read").equals("1") ? 1 : 0;
            }
            return ok("count", n);
        }));
        on("api/ddm/v1/disconnect_device", withDev((r, d) -> ok()));
        on("api/ddm/v1/check_device_network", withDev((r, d) -> ok("status", 1)));
        on("api/ddm/v1/cloud/cloud_expire_time", withDev((r, d) -> ok("expire_time", 0)));
        // faces: a person is named after a face the camera saw (face_key of a video); the cloud knows the person by that face
        on("api/ddm/v1/face/get_person_list", withDev((r, d) -> {
            JsonArray all = list(str(d, "uuid") + "/person");
            int size = r.intParam("page_size", 20), from = Math.max(0, r.intParam("page_start", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(from + size, all.size()); i++) {
                page.add(all.get(i));
            }
            return ok("persons", page);
        }));
        on("api/ddm/v1/face/person_count", withDev((r, d) -> ok("count", list(str(d, "uuid") + "/person").size())));
        on("api/ddm/v1/face/person_regist", withDev((r, d) -> {
            JsonObject seen = find(str(d, "uuid") + "/video", "video_time", r.param("video_time"));
            if (seen == null || r.param("face_key").isEmpty() || r.param("person_name").trim().isEmpty()) {
                return err(E_PARAM, r.param("person_name").trim().isEmpty() ? "请输入名称" : "没有这张人脸");
            }
            JsonObject p = new JsonObject();
            p.addProperty("person_id", digits(6));
            p.addProperty("person_name", r.param("person_name"));
            p.addProperty("relation_id", r.intParam("relation_id", 0));
            p.addProperty("relation_name", relation(r.intParam("relation_id", 0)));
            p.addProperty("is_open_push", r.intParam("is_open_push", 1));
            p.addProperty("bucket", r.param("bucket"));
            p.addProperty("icon", r.param("face_key"));
            list(str(d, "uuid") + "/person").add(p);
            faces.put(str(seen, "face_sig"), str(p, "person_id"));
            recognise(d);
            return ok("person_id", str(p, "person_id"));
        }));
        on("api/ddm/v1/face/add_person_face", withDev((r, d) -> {
            JsonObject seen = find(str(d, "uuid") + "/video", "video_time", r.param("video_time"));
            if (seen == null || find(str(d, "uuid") + "/person", "person_id", r.param("person_id")) == null) {
                return err(E_PARAM, "记录不存在");
            }
            faces.put(str(seen, "face_sig"), r.param("person_id"));
            recognise(d);
            return ok();
        }));
        on("api/ddm/v1/face/edit_person", withDev((r, d) -> {
            JsonObject p = find(str(d, "uuid") + "/person", "person_id", r.param("person_id"));
            if (p == null) {
                return err(E_PARAM, "记录不存在");
            }
            p.addProperty("person_name", r.param("person_name"));
            p.addProperty("relation_id", r.intParam("relation_id", 0));
            p.addProperty("relation_name", relation(r.intParam("relation_id", 0)));
            p.addProperty("is_open_push", r.intParam("is_open_push", 1));
            recognise(d);
            return ok();
        }));
        on("api/ddm/v1/face/del_person", withDev((r, d) -> {
            faces.values().removeIf(r.param("person_id")::equals);
            return remove(str(d, "uuid") + "/person", "person_id", r.param("person_id")) ? ok() : err(E_PARAM, "记录不存在");
        }));
        on("api/ddm/v1/face/relation_list", r -> {
            JsonArray a = new JsonArray();
            for (int i = 1; i < RELATIONS.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("relation_id", i);
                o.addProperty("relation_name", RELATIONS[i]);
                a.add(o);
            }
            return ok("relations", a);
        });
        on("ddm_pay_api/checker_is_have_unuse_pay_cloud", r -> ok("has_cloud", false));
        cameraSide();
    }

    /** the camera's own calls (StandInCamera), signed by its sn and login password */
    private void cameraSide() {
        // online with the home Wi-Fi: the device record under the regist_id a user's app handed it
        free("ddm_device/v1/register", r -> {
            boolean issued = false;
            for (String k : lists.keySet()) {
                issued |= k.endsWith("/regist_id") && lists.get(k).contains(new com.google.gson.JsonPrimitive(r.param("regist_id")));
            }
            if (!issued) {
                return err(E_PARAM, "注册码无效");
            }
            JsonObject d = register(r, "ddm");
            JsonObject hw = d.getAsJsonObject("hardware_info");
            if (!hw.has("uid")) {
                hw.addProperty("uid", "DDMPP-" + digits(6) + "-" + random(5).toUpperCase());
            }
            for (String k : new String[]{"wifi_name", "device_ip"}) {
                hw.addProperty(k, r.param(k));
            }
            hw.getAsJsonObject("versions").addProperty("show_version", r.param("show_version"));
            if (!d.has("hardware_config")) {
                d.add("hardware_config", parse(r.param("hardware_config")));
            }
            d.addProperty("password", r.param("password"));
            d.addProperty("power", r.intParam("power", 100));
            d.addProperty("onoff_line", 1);
            return put(ok("uuid", str(d, "uuid")), "uid", str(hw, "uid"));
        });
        // a sync: the settings it is to work by, and the firmware offered to it
        free("ddm_device/v1/info", r -> {
            JsonObject d = camera(r);
            if (d == null) {
                return err(E_NO_DEVICE, "设备不存在");
            }
            JsonObject offer = firmwareOffer(d);
            return offer == null ? ok("hardware_config", d.get("hardware_config")) : put(ok("hardware_config", d.get("hardware_config")), "ota_info", offer);
        });
        // a recording (clip and snapshot in OSS, a face if it saw one): kept three days; the push for the camera's users
        free("ddm_device/v1/video", r -> {
            JsonObject d = camera(r);
            if (d == null) {
                return err(E_NO_DEVICE, "设备不存在");
            }
            JsonObject v = new JsonObject();
            v.addProperty("video_id", digits(8));
            v.addProperty("uuid", str(d, "uuid"));
            v.addProperty("video_type", "1");
            v.addProperty("push_type", r.intParam("push_type", 0));
            v.addProperty("video_title", r.param("video_title"));
            v.addProperty("video_time", r.param("video_time"));
            v.addProperty("video_date_time", r.param("video_date_time"));
            v.addProperty("is_read", "1"); // 1 not viewed, 2 viewed
            v.addProperty("expried_time", String.valueOf(r.longParam("video_time", 0) + 3L * 24 * 3600 * 1000));
            JsonObject oss = new JsonObject();
            for (String k : new String[]{"bucket", "region", "video_key", "pic_key", "face_key"}) {
                oss.addProperty(k, r.param(k));
            }
            v.add("oss_detail", oss);
            v.addProperty("is_detect_face", r.param("face_sig").isEmpty() ? 0 : 3);
            if (!r.param("face_sig").isEmpty()) {
                v.addProperty("face_sig", r.param("face_sig"));
            }
            list(str(d, "uuid") + "/video").add(v);
            recognise(d);
            JsonObject o = ok("video_id", str(v, "video_id"));
            if (d.getAsJsonObject("hardware_config").get("is_open_push").getAsInt() == 1) {
                JsonObject detail = new JsonObject();
                detail.addProperty("Time", r.param("video_time"));
                detail.addProperty("video_time", r.param("video_time"));
                detail.addProperty("DeviceID", str(d, "uuid"));
                detail.addProperty("bucket", r.param("bucket"));
                detail.addProperty("pic_key", r.param("pic_key"));
                push(str(d, "uuid"), str(d, "nickname"), str(v, "video_title"), detail);
            }
            return o;
        });
        // its firmware update: 3 while installing, then the version it runs
        free("ddm_device/v1/ota", r -> {
            JsonObject d = camera(r);
            if (d == null) {
                return err(E_NO_DEVICE, "设备不存在");
            }
            d.addProperty("ota_status", r.param("status"));
            if (!r.param("app_version").isEmpty()) {
                JsonObject v = d.getAsJsonObject("hardware_info").getAsJsonObject("versions");
                v.addProperty("app_version", r.param("app_version"));
                v.addProperty("show_version", "V" + r.param("app_version"));
            }
            return ok();
        });
    }

    /** the relations a named face may have to the family */
    static final String[] RELATIONS = {"", "家人", "朋友", "亲戚", "邻居", "保姆", "快递员", "其他"};
    /** the face service: a face's signature -> the person it is */
    final Map<String, String> faces = new ConcurrentHashMap<>();

    static String relation(int id) {
        return id > 0 && id < RELATIONS.length ? RELATIONS[id] : "";
    }

    /** page page_start (from 1) of page_size recordings */
    private JsonObject videoPage(CloudHost.Req r, List<JsonObject> in) {
        int size = r.intParam("page_size", 20), from = Math.max(0, r.intParam("page_start", 1) - 1) * size;
        return ok("videos", array(in.subList(Math.min(from, in.size()), Math.min(from + size, in.size()))));
    }

    /** a camera's videos within from..to (epoch ms), newest first */
    List<JsonObject> videos(JsonObject d, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(str(d, "uuid") + "/video")) {
            long t = e.getAsJsonObject().get("video_time").getAsLong();
            if (t >= from && t <= to) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((x, y) -> Long.compare(y.get("video_time").getAsLong(), x.get("video_time").getAsLong()));
        return out;
    }

    /** faces in a camera's videos: 2 a person it knows (persion_info, the title names them), 3 someone it does not */
    void recognise(JsonObject d) {
        for (JsonElement e : list(str(d, "uuid") + "/video")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "face_sig").isEmpty()) {
                continue;
            }
            JsonObject p = find(str(d, "uuid") + "/person", "person_id", faces.getOrDefault(str(v, "face_sig"), ""));
            v.addProperty("is_detect_face", p == null ? 3 : 2);
            if (p != null) {
                v.add("persion_info", p.deepCopy());
                v.addProperty("video_title", str(p, "person_name") + (str(v, "push_type").equals("1") ? "在门口停留" : "出现在门口"));
            } else {
                v.remove("persion_info");
            }
        }
    }

    /** the cat camera's newest firmware, offered to a camera on an older one */
    static final String CAMERA_FIRMWARE = "1.3.0";

    /** the firmware the cloud offers the camera (null: it runs the newest) */
    JsonObject firmwareOffer(JsonObject d) {
        String[] have = str(d.getAsJsonObject("hardware_info").getAsJsonObject("versions"), "app_version").split("\\.");
        String[] newest = CAMERA_FIRMWARE.split("\\.");
        int cmp = 0;
        for (int i = 0; i < newest.length && cmp == 0; i++) {
            cmp = Integer.compare(Integer.parseInt(newest[i]), i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0);
        }
        if (cmp <= 0) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("ota_type", 1);
        o.addProperty("ota_version", CAMERA_FIRMWARE);
        o.addProperty("show_version", "V" + CAMERA_FIRMWARE);
        o.addProperty("ota_desc", "优化人脸识别，修复已知问题");
        return o;
    }

    /** the camera of param sn, if the password is its own */
    JsonObject camera(CloudHost.Req r) {
        for (JsonObject d : devices.values()) {
            if (str(d, "device_type").equals("ddm") && str(d, "sn").equals(r.param("sn")) && str(d, "password").equals(r.param("password"))) {
                return d;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- records, messages, privacy, ads, versions

    private void misc() {
        on("api/v1/safety/family_record", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject d : devicesOf(r.user, null)) {
                for (JsonElement e : list(str(d, "uuid") + "/record")) {
                    all.add(e.getAsJsonObject());
                }
            }
            all.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            int from = Math.min(all.size(), Math.max(0, r.intParam("offset", 0)));
            return ok("records", array(all.subList(from, Math.min(all.size(), from + r.intParam("limit", 20)))));
        });
        on("api/v1/safety/family_status", r -> put(put(ok("list", list(r.user.phone + "/event")), "cnt", list(r.user.phone + "/event").size()),
                "state_warn_list", new JsonArray()));
        on("api/v1/safety/operations/deal", r -> {
            if (!r.param("list").isEmpty()) {
                for (JsonElement e : parse(r.param("list")).getAsJsonArray()) {
                    JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
                    JsonObject ev = o == null ? find(r.user.phone + "/event", "id", e.getAsString())
                            : event(r.user.phone, str(o, "uuid") + str(o, "time"), str(o, "warn_type"));
                    if (ev != null) {
                        ev.addProperty("processed", 1); // handled, as the app marks them: kept in the list
                    }
                }
                return ok();
            }
            JsonObject ev = event(r.user.phone, r.param("uuid") + r.param("time"), r.param("warn_type"));
            if (ev != null) {
                ev.addProperty("processed", 1);
            }
            return ok();
        });
        on("api/v1/mob_event", r -> ok("event_name", ""));
        on("api/v1/subscribed_status", r -> ok("status", 0));
        on("api/v1/wx_bind", r -> err(E_PARAM, "未绑定微信"));
        free("privacy/v1/status", r -> {
            JsonObject o = ok("clause", "");
            put(o, "agreement_url", CloudHost.baseUrl() + "files/agreement.html");
            put(o, "policy_url", CloudHost.baseUrl() + "files/privacy.html");
            return put(o, "confirmed", true);
        });
        free("POST privacy/v1/status", r -> ok());
        free("privacy/v2/status", r -> {
            JsonObject o = ok();
            put(o, "privacyHtmlUrl", CloudHost.baseUrl() + "files/privacy.html");
            put(o, "privacyPdfUrl", CloudHost.baseUrl() + "files/privacy.pdf");
            put(o, "privacyVer", "2.0");
            put(o, "agreementHtmlUrl", CloudHost.baseUrl() + "files/agreement.html");
            put(o, "agreementPdfUrl", CloudHost.baseUrl() + "files/agreement.pdf");
            put(o, "agreementVer", "2.0");
            put(o, "agreeName", "用户协议");
            put(o, "priName", "隐私政策");
            put(o, "productName", "智能锁");
            return put(o, "dlgContent", "请阅读并同意《用户协议》与《隐私政策》");
        });
        free("privacy/v2/html", r -> ok("html", ""));
        // one start-up ad campaign, running from an hour ago for a day: its picture and its landing page
        files.put("start-ad.png", java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGN44GCAFTEMLQkA/qhUAauyPMcAAAAASUVORK5CYII="));
        files.put("promo.html", "<html><body>新品推荐</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        free("api/v1/advertises/ads/list", r -> {
            JsonObject ad = new JsonObject();
            long now = System.currentTimeMillis() / 1000;
            put(ad, "id", 1);
            put(ad, "url", CloudHost.baseUrl() + "files/promo.html");
            put(ad, "file_path", CloudHost.baseUrl() + "files/start-ad.png");
            put(ad, "unix_effect_time", now - 3600);
            put(ad, "unix_expire_time", now + 86400);
            JsonArray list = new JsonArray();
            list.add(ad);
            return ok("list", list);
        });
        free("api/v1/advertises/ads/phone", r -> ok());
        free("oper/v1/get_third_party_ad_switch", r -> ok("switch", 0));
        files.put("agreement.html", "<html><body>用户协议</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        files.put("privacy.html", "<html><body>隐私政策</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        files.put("agreement.pdf", pdf("User Agreement 2.0"));
        files.put("privacy.pdf", pdf("Privacy Policy 2.0"));
        on("api/ddm/v1/get_yun_token", r -> {
            JsonObject data = new JsonObject();
            // The key id is the fixed text "local", and the secret and security token are random
            // text. A real token service issues credentials that the storage service checks, and
            // nothing here would pass such a check.
            data.addProperty("AccessKeyId", "local");
            data.addProperty("AccessKeySecret", random(16));
            data.addProperty("SecurityToken", random(32));
            data.addProperty("Expiration", "2099-01-01T00:00:00Z");
            data.addProperty("endpoind", CloudHost.baseUrl());
            return ok("data", data);
        });
    }

    // ---------------------------------------------------------------- a sensor's or a lock's home (SetLocation, SelectSensorWifi)

    /** keeps where the device's home is (geo) and its home network (inet: SSID and the router's MAC), as SensorInfo and LockInfo read them */
    private JsonObject home(CloudHost.Req r, JsonObject d) {
        if (!r.param("lon").isEmpty()) {
            JsonObject geo = new JsonObject();
            geo.addProperty("lat", Double.parseDouble(r.param("lat")));
            geo.addProperty("lon", Double.parseDouble(r.param("lon")));
            geo.addProperty("radius", r.param("radius"));
            geo.addProperty("address", r.param("address"));
            d.add("geo", geo);
        }
        if (!r.param("mac").isEmpty()) {
            JsonObject inet = new JsonObject();
            inet.addProperty("ssid", r.param("ssid"));
            inet.addProperty("mac", r.param("mac"));
            d.add("inet", inet);
        }
        return ok();
    }

    // ---------------------------------------------------------------- scenes (linkage host)

    private void scenes() {
        // what every account can use in a scene: run by hand or at set times, and a notification to the phone
        on("GET v1/abilities/general", r -> {
            JsonObject bundle = new JsonObject();
            bundle.add("notify", abilities("general.notify.manual", "手动执行", "general.notify.schedule", "定时"));
            bundle.add("write", abilities("general.action.push", "向手机发送通知"));
            return ok("bundle", bundle);
        });
        // the user's devices in scenes: a lock tells when its battery runs low and how it was opened (the ways of
        // opening last, as LinkageIfAbilityActivity groups them); it takes no commands
        on("GET v1/abilities", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : devicesOf(r.user, "lock")) {
                JsonObject ability = new JsonObject();
                ability.add("notify", abilities("norbetro.lock.lowBattery", "门锁电量低", "norbetro.lock.openByPwd", "密码开锁",
                        "norbetro.lock.openByFp", "指纹开锁", "norbetro.lock.openByBle", "蓝牙开锁"));
                ability.add("read", new JsonArray());
                ability.add("write", new JsonArray());
                JsonObject e = new JsonObject();
                e.addProperty("name", str(d, "nickname"));
                e.addProperty("model", str(d, "model"));
                e.addProperty("uuid", str(d, "uuid"));
                e.add("ability", ability);
                out.add(e);
            }
            return ok("bundle", out);
        });
        // a new scene is kept as the app sent it (LinkageStatic.linkage), with an id
        on("POST v1/scenarios", r -> {
            JsonObject scene = item(r, "id");
            list(r.user.phone + "/scenarios").add(scene);
            return ok("id", str(scene, "id"));
        });
        // a revised scene replaces the user's scene with the same trigger (identifier and device)
        on("PUT v1/scenarios", r -> {
            JsonArray scenes = list(r.user.phone + "/scenarios");
            for (int i = 0; i < scenes.size(); i++) {
                JsonObject old = scenes.get(i).getAsJsonObject();
                if (str(old, "identifier").equals(r.param("identifier")) && str(old, "uuid").equals(r.param("uuid"))) {
                    JsonObject scene = item(r, null);
                    scene.addProperty("id", str(old, "id"));
                    scenes.set(i, scene);
                    return ok("id", str(scene, "id"));
                }
            }
            return err(E_PARAM, "场景不存在");
        });
    }

    /** abilities from pairs of identifier and description */
    private static JsonArray abilities(String... pairs) {
        JsonArray out = new JsonArray();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            JsonObject a = new JsonObject();
            a.addProperty("identifier", pairs[i]);
            a.addProperty("description", pairs[i + 1]);
            out.add(a);
        }
        return out;
    }

    // ---------------------------------------------------------------- web pages, service score, pushes, app versions

    /** push identities the phones uploaded (push_info): Aliyun device id, Baidu channel id -> the user signed in there */
    final Map<String, String> aliPhones = new ConcurrentHashMap<>();
    final Map<String, String> baiduPhones = new ConcurrentHashMap<>();

    private void appServices() {
        // the maker's static files the app names before the cloud has answered (the terms dialog of a new install)
        for (String[] f : new String[][]{{"privacy/V2/user_agreement_APP_20250527", "agreement"},
                {"privacy/V2/privacy_policy_APP_20250514", "privacy"}}) {
            free(f[0] + ".html", r -> files.get(f[1] + ".html"));
            free(f[0] + ".pdf", r -> files.get(f[1] + ".pdf"));
        }
        files.put("questionnaire.html", "<html><body>问卷调查</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // the installation a user bought with a lock waits for the user's score until it is rated
        on("api/v1/device/unevaluated", r -> {
            JsonArray orders = new JsonArray();
            for (JsonObject d : devices.values()) {
                if (str(d, "device_type").equals("lock") && str(d, "master").equals(r.user.phone) && !d.has("rank")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("sn", str(d, "sn"));
                    o.addProperty("uuid", str(d, "uuid"));
                    orders.add(o);
                }
            }
            return ok("orders", orders);
        });
        // a score of three stars or less on any scale asks for the questionnaire
        on("api/v1/device/rank", r -> {
            for (JsonObject d : devices.values()) {
                if (!r.param("sn").isEmpty() && r.param("sn").equals(str(d, "sn")) && str(d, "master").equals(r.user.phone)) {
                    JsonObject rank = new JsonObject();
                    boolean low = false;
                    for (String k : new String[]{"buying_experience", "delivery_installation", "use_perception"}) {
                        double v = Double.parseDouble(r.param(k).isEmpty() ? "0" : r.param(k));
                        rank.addProperty(k, v);
                        low |= v <= 3;
                    }
                    d.add("rank", rank);
                    JsonObject o = ok("show_dialog", low);
                    return low ? put(o, "url", CloudHost.baseUrl() + "files/questionnaire.html?sn=" + r.param("sn")) : o;
                }
            }
            return err(E_NO_DEVICE, "设备不存在");
        });
        on("api/v1/push_info", r -> {
            if (!r.param("ali_deviceid").isEmpty()) {
                aliPhones.put(r.param("ali_deviceid"), r.user.phone);
            }
            if (!r.param("pushchannelid").isEmpty()) {
                baiduPhones.put(r.param("pushchannelid"), r.user.phone);
            }
            return ok();
        });
        on("api/v1/delete_push_info", r -> {
            aliPhones.values().remove(r.user.phone);
            baiduPhones.values().remove(r.user.phone);
            return ok();
        });
        on("api/v1/push_ack", r -> {
            list(r.user.phone + "/push_ack").add(item(r, null));
            return ok();
        });
        // -Dcloud.app.version=X.Y.Z: the cloud offers that version to an app older than it, with its package
        free("app/v1/version_check", r -> {
            String offered = System.getProperty("cloud.app.version", "");
            if (offered.isEmpty() || compareVersions(offered, r.param("app_version")) <= 0) {
                return ok("upgrade_type", 2);
            }
            String name = "loock-" + offered + ".apk";
            files.computeIfAbsent(name, k -> apk(offered));
            JsonObject o = ok("upgrade_type", 1);
            put(o, "url", CloudHost.baseUrl() + "files/" + name);
            put(o, "title", "发现新版本 V" + offered);
            return put(o, "content", "鹿客智能 V" + offered + " 已发布，是否升级？");
        });
    }

    /**
     * Sends the push the app expects for what happened at device uuid to the phones of everyone on it (its master and
     * members) that uploaded a push identity: a Baidu pass-through message to a user's Baidu channels, else an Aliyun
     * notification to the user's Aliyun device ids, delivered as the push stand-ins deliver (the broadcasts the app's
     * receivers listen for). detail is the event's Detail as the app reads it (Time, DeviceID; bucket, pic_key and
     * video_time for a picture); DeviceID and Time are filled in when absent, title is the device's name when null.
     * Answers the number of phones reached. The stand-ins of the devices call it (an unlock, a sensor, a doorbell).
     */
    int push(String uuid, String title, String description, JsonObject detail) {
        JsonObject d = devices.get(uuid);
        if (d == null) {
            return 0;
        }
        JsonObject det = detail == null ? new JsonObject() : detail.deepCopy();
        if (!det.has("DeviceID")) {
            det.addProperty("DeviceID", uuid);
        }
        if (!det.has("Time")) {
            det.addProperty("Time", String.valueOf(System.currentTimeMillis()));
        }
        String head = title != null ? title : str(d, "nickname").isEmpty() ? str(d, "name") : str(d, "nickname");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        int sent = 0;
        for (String user : authsOf(d).keySet()) {
            boolean baidu = baiduPhones.containsValue(user);
            for (Map.Entry<String, String> phone : (baidu ? baiduPhones : aliPhones).entrySet()) {
                if (!phone.getValue().equals(user)) {
                    continue;
                }
                android.content.Intent i;
                if (baidu) {
                    JsonObject custom = new JsonObject();
                    custom.add("Detail", det);
                    JsonObject message = new JsonObject();
                    message.addProperty("title", head);
                    message.addProperty("description", description);
                    message.add("custom_content", custom);
                    i = new android.content.Intent(com.baidu.android.pushservice.PushMessageReceiver.ACTION)
                            .putExtra("method", "onMessage").putExtra("message", message.toString()).putExtra("customContentString", "");
                } else {
                    JsonObject extras = new JsonObject();
                    extras.addProperty("Detail", det.toString());
                    i = new android.content.Intent(com.alibaba.sdk.android.push.MessageReceiver.ACTION).putExtra("type", "notification")
                            .putExtra("title", head).putExtra("summary", description).putExtra("extraMap", extras.toString());
                }
                System.out.println("[cloud] push to " + user + " through " + (baidu ? "Baidu" : "Aliyun") + ": " + head + " | " + description);
                // The message goes straight to the app's own package as a broadcast in the test's
                // Robolectric application. No push server sits in between, so it arrives at once
                // and only in this process.
                app.sendBroadcast(i.setPackage(app.getPackageName()));
                sent++;
            }
        }
        return sent;
    }

    /** the app's package of that version: a zip holding its manifest's version */
    static byte[] apk(String version) {
        try {
            java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bo)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                // The package holds only a plain-text manifest. A real APK has a binary-XML
                // manifest, code and a signature, so an installer would reject this one.
                zip.write(("<manifest package=\"com.norbetro.loock\" android:versionName=\"" + version + "\" />")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bo.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** a one-page PDF showing a line of text (Helvetica: ASCII only), with its cross-reference table */
    static byte[] pdf(String line) {
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", null};
        String text = "BT /F1 18 Tf 72 770 Td (" + line.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        objs[4] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
