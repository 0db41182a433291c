package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.host.CloudRecords;

import org.junit.Test;

import java.net.URL;

/** At-home detection: a door sensor's home Wi-Fi set from its guard period; joining that network reports the sensor at home. */
public class AtHomeJobTest extends JobTest {

    @Test
    public void joiningTheHomeNetworkReportsTheSensorAtHome() throws Exception {
        String uuid = sensorWithHome("13900002051");
        // the user comes home: the phone joins the home network
        player.run("wifi TP-LINK_8C10", "wait 2000");
        assertEquals("1", CloudRecords.device(uuid).get("at_home").getAsString());
    }

    @Test
    public void atHomeFailedWhileTheCloudWasDownIsSentAgain() throws Exception {
        String uuid = sensorWithHome("13900002052");
        // the user comes home while the cloud is out of reach: the upload fails
        int port = new URL(CloudHost.baseUrl()).getPort();
        CloudHost.stop();
        player.run("wifi TP-LINK_8C10", "wait 2000");
        // the cloud is back; the user walks out and comes home again
        CloudHost.start(port);
        player.run("wifi ChinaNet-Home", "wait 2000", "wifi TP-LINK_8C10", "wait 2000");
        assertEquals(new JsonPrimitive("1"), CloudRecords.device(uuid).get("at_home"));
    }

    /** signs up, adds a gateway and a door sensor under it and sets the sensor's home, then goes back; answers its uuid */
    private String sensorWithHome(String phone) throws Exception {
        signUpAndLogIn(phone, "abc12345");
        // a gateway by its SN, then a door sensor under it
        GatewayJobTest.addGatewayBySn(player, 1);
        SensorJobTest.addSensor(player);
        assertEquals(player.screen(), "SensorDetailActivity", player.top().getClass().getSimpleName());
        String uuid = player.top().getIntent().getStringExtra("uuid");
        // the guard period's notification switch: no home yet, so the place and the Wi-Fi are asked for
        player.run("pick lv_defend 0", "wait 1000", "click toggle_notify", "wait 500");
        assertTrue(player.screen(), player.screen().contains("开启提醒前，请先设置家的位置和Wi-Fi"));
        player.run("click 确定", "wait 2000", "click 确定", "wait 1000", "click rl_wifi_list", "wait 500",
                "click TP-LINK_8C10", "click btn_next_step", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("[tv_wifi_msg] TP-LINK_8C10"));
        JsonObject sensor = CloudRecords.device(uuid);
        assertEquals(bssid("TP-LINK_8C10"), sensor.getAsJsonObject("inet").get("mac").getAsString());
        assertEquals("上海市黄浦区人民大道200号", sensor.getAsJsonObject("geo").get("address").getAsString());
        player.run("back", "wait 1000");
        return uuid;
    }
}
