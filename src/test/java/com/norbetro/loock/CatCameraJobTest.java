package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.host.StandInCamera;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The video doorbell (cat camera): adding it over its hotspot, its screen, settings, videos, members and faces. */
public class CatCameraJobTest extends JobTest {

    /** from the main screen: "+" -> 智能猫眼 -> ... -> ConfigWifiActivity, up to the home Wi-Fi's password */
    static void openConfigWifi(Player player) throws Exception {
        player.run("click iv_add_device", "wait 500", "click rl_device_type_sensor", "wait 1000", "click 同意并继续",
                "wait 1000", "click btn_next", "wait 1000", "click btn_ok", "wait 2000");
        assertEquals(player.screen(), "ConfigWifiActivity", player.top().getClass().getSimpleName());
    }

    /** from the main screen to the new camera's screen (the first-bind offer closed), on home Wi-Fi homewifi88 */
    static void addCamera(Player player) throws Exception {
        openConfigWifi(player);
        player.run("type edit_wifi_pwd homewifi88", "click btn_next_step", "wait 1000", "click 去连接",
                "wifi " + StandInCamera.HOTSPOT, "wait 150000");
        assertEquals(player.screen(), "CatCameraDetailActivity", player.top().getClass().getSimpleName());
        player.run("click iv_close", "wait 500");
    }

    /** the camera's record in the cloud, as the signed-in user's app reads it */
    static JsonObject cloudDevice() throws Exception {
        String token = GlobalParam.mUserInfo.getAccessToken();
        String uuid = StandInCamera.current().uuid();
        return get("api/ddm/v1/get_device_info?access_token=" + token + "&uuid=" + uuid).getAsJsonObject("device");
    }

    static JsonObject get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(CloudHost.baseUrl() + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String q(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Test
    public void addsTheCameraOverItsHotspot() throws Exception {
        signUpAndLogIn("13900001511", "abc12345");
        openConfigWifi(player);
        // no password: the app asks whether the Wi-Fi really has none
        player.run("click btn_next_step", "wait 300");
        assertTrue(player.screen(), player.screen().contains("确定此Wi-Fi没有设置密码?"));
        player.run("click 取消", "type edit_wifi_pwd homewifi88", "click btn_next_step", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("请连接名称为Loock-C1-XXXX的猫眼热点"));
        player.run("click 去连接", "wifi " + StandInCamera.HOTSPOT, "wait 150000");
        assertEquals(player.screen(), "CatCameraDetailActivity", player.top().getClass().getSimpleName());
        String shown = player.screen();
        assertTrue(shown, shown.contains("设备已添加") && shown.contains("+ dialog"));
        // the camera joined the home Wi-Fi it was sent and the cloud bound it to this user
        StandInCamera cam = StandInCamera.current();
        assertEquals("ChinaNet-Home", cam.wifi());
        assertEquals("homewifi88", cam.wifiPassword());
        JsonObject d = cloudDevice();
        assertEquals("13900001511", d.get("master").getAsString());
        assertEquals(cam.uid(), d.getAsJsonObject("hardware_info").get("uid").getAsString());
        // the first-bind offer shows once: not when the camera's screen is opened from the list
        player.run("click iv_close", "wait 500", "back", "wait 1000", "click 设备", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("猫眼") && player.screen().contains("在线"));
        player.run("click 猫眼", "wait 500", "click 同意并继续", "wait 2000");
        assertEquals(player.screen(), "CatCameraDetailActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), !player.screen().contains("+ dialog"));
    }
}
