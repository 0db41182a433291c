/*
 * Checks that the place and home Wi-Fi chosen for a lock in the app reach the cloud's record of
 * that lock. lockSettings signs up, adds a lock and creates the gesture password that guards the
 * settings screen. Each test then switches the phone's location or picks a network, and compares
 * the screen with CloudRecords.device for the lock's uuid.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.norbetro.loock.host.CloudRecords;
import com.norbetro.loock.host.StandInLock;

import org.junit.Test;

/** The lock's place (定位消息, SetLocationActivity) and its home Wi-Fi (SelectSensorWifiActivity), saved with geo_info. */
public class LocationJobTest extends JobTest {

    /** from a new install to the settings of a newly added lock */
    private void lockSettings(String phone) throws Exception {
        signUpAndLogIn(phone, "abc12345");
        AddLockJobTest.addLock(player);
        // The pattern is drawn twice because the create screen asks for it again. The second test
        // later draws the same pattern on the unlock view, so the two must stay equal.
        player.run("wait 1500", "click rl_guide", "click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 1000");
        assertEquals(player.screen(), "LockSettingActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void savesThePhonesPlaceForTheLock() throws Exception {
        lockSettings("13900002031");
        // no position while the phone's location is off: 确定 is refused
        player.run("location off", "click rl_gps_msg", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("地图中心 0.000000, 0.000000"));
        player.run("click 确定", "wait 300");
        assertEquals("SetLocationActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("定位信息无效"));
        // with location on the map shows the phone's place; 确定 saves it
        player.run("back", "wait 500", "location on", "click rl_gps_msg", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("地图中心 31.230400, 121.473700")
                && player.screen().contains("上海市黄浦区人民大道200号"));
        player.run("click 确定", "wait 2000");
        assertEquals(player.screen(), "LockSettingActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("[tv_gps_msg] 上海市黄浦区人民大道200号"));
        JsonObject lock = CloudRecords.device(StandInLock.getUuid());
        assertEquals("上海市黄浦区人民大道200号", lock.get("address").getAsString());
        // A tolerance of 0.01 means only the first two decimals of the stored value must agree
        // with the six shown on the map.
        assertEquals(31.23, lock.get("lat").getAsDouble(), 0.01);
        assertEquals(121.47, lock.get("lon").getAsDouble(), 0.01);
    }

    @Test
    public void savesTheChosenHomeNetworkWithItsMacAndPlace() throws Exception {
        lockSettings("13900002041");
        // the notification switch asks for the place first, then the home network
        player.run("click toggle_notify", "wait 2000", "click 确定", "wait 1000");
        assertEquals(player.screen(), "SelectSensorWifiActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("ChinaNet-Home"));
        player.run("click rl_wifi_list", "wait 500");
        assertTrue(player.screen(), player.screen().contains("TP-LINK_8C10") && !player.screen().contains("ChinaNet-5G2A"));
        player.run("click TP-LINK_8C10", "wait 300", "click btn_next_step", "wait 2000");
        assertEquals(player.screen(), "LockSettingActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("[tv_wifi_msg] TP-LINK_8C10"));
        JsonObject lock = CloudRecords.device(StandInLock.getUuid());
        assertEquals("TP-LINK_8C10", lock.get("ssid").getAsString());
        // mac must equal what bssid gives for the chosen network's name, so the app stores the
        // access point's address along with the ssid.
        assertEquals(bssid("TP-LINK_8C10"), lock.get("mac").getAsString());
        assertEquals(31.23, lock.get("lat").getAsDouble(), 0.01);
        // opened again from the lock's screen, the settings show the saved network and place
        player.run("back", "wait 3500", "click iv_right", "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 1500");
        assertTrue(player.screen(), player.screen().contains("[tv_wifi_msg] TP-LINK_8C10")
                && player.screen().contains("[tv_gps_msg] 上海市黄浦区人民大道200号"));
    }
}
