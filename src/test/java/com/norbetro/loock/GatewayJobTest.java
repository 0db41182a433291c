/*
 * Adds gateways to a new account through the sensor and lock add flows, by scanning a code and by
 * typing the SN. It then checks that the gateway chooser lists them, and that the gateway's detail
 * screen renames it and shows its model, SN and firmware. addGatewayBySn is static, so any code
 * holding a Player can call it; it leaves the Player on the sensor's first step. Each test then
 * backs out with repeated back presses, so the number of back steps must match the depth of the
 * screens opened.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.StandInGateway;

import org.junit.Test;

/**
 * Gateways: added by scanning the label's QR code and by typing the SN, then offered when a lock or a sensor is added;
 * the gateway's screen, its rename and its info.
 */
public class GatewayJobTest extends JobTest {

    /** from the main screen without a gateway: "+" -> 门窗传感器 -> 下一步 -> 手动输入SN -> the Nth stand-in gateway's SN */
    static void addGatewayBySn(Player player, int n) throws Exception {
        String sn = StandInGateway.sn(n);
        // The SN is typed in the five-character groups the field shows: the pattern adds a space
        // after every five characters except at the very end, so ABCDEFGHIJKL becomes ABCDE FGHIJ
        // KL.
        player.run("click iv_add_device", "wait 500", "click 门窗传感器", "wait 1000", "click 同意并继续", "wait 1000",
                "click btn_next_step", "wait 1000", "click tv_scan_error", "wait 500",
                "type edit_sn " + sn.replaceAll("(.{5})(?!$)", "$1 "), "click tv_right", "wait 2000");
        // Landing on AddNewSensorStep1Activity is the sign that the cloud bound the gateway; the
        // screen dump in the message shows where the flow stopped otherwise.
        assertEquals(player.screen(), "AddNewSensorStep1Activity", player.top().getClass().getSimpleName());
    }

    private String top() {
        return player.top().getClass().getSimpleName();
    }

    @Test
    public void addsGatewaysByScanAndBySnAndOffersThem() throws Exception {
        signUpAndLogIn("13900001611", "abc12345");
        player.run("click iv_add_device", "wait 500", "click 门窗传感器", "wait 1000", "click 同意并继续", "wait 1000",
                "click btn_next_step", "wait 1000", "scan qr:LKJL0018120600000001", "wait 1000");
        // The label code scanned first is refused as an invalid serial, so its dialog must be
        // closed before the next scan.
        assertTrue(player.screen(), player.screen().contains("序列号LKJL0018120600000001无效"));
        player.run("click 确定", "wait 500", "click btn_next_step", "wait 1000", "scan qr:" + StandInGateway.sn(1), "wait 2000");
        assertEquals(player.screen(), "AddNewSensorStep1Activity", top());
        assertTrue(player.screen(), player.screen().contains("网关绑定成功"));
        // the lock's add flow offers the gateway; a second one is added by its SN
        player.run("back", "wait 500", "back", "wait 1000", "click 添加设备", "wait 500", "click rl_more_window_local",
                "wait 500", "pick lv_type_list 3", "wait 500", "click 同意并继续", "wait 1000");
        assertEquals(player.screen(), "ChooseCenterActivity", top());
        assertTrue(player.screen(), player.screen().contains("家里的网关1"));
        player.run("click tv_add_new_center", "wait 1000", "click btn_next_step", "wait 1000", "click tv_scan_error",
                "wait 500", "type edit_sn CNJL0 01812 06000", "click tv_right", "wait 500");
        assertEquals(player.screen(), "InputSnActivity", top());
        // an SN the maker never made is refused by the cloud
        player.run("type edit_sn CNJL0 01812 06099 99999", "click tv_right", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("该序列号的网关不存在"));
        player.run("click 确定", "type edit_sn " + StandInGateway.sn(2).replaceAll("(.{5})(?!$)", "$1 "), "click tv_right", "wait 2000");
        assertEquals(player.screen(), "AddLockStep2Activity", top());
        // Five back presses unwind the lock add flow to the main screen; the sensor flow then
        // opens the chooser, which must list both gateways.
        player.run("back", "wait 500", "back", "wait 500", "back", "wait 500", "back", "wait 500", "back", "wait 1000",
                "click 添加设备", "wait 500", "click 门窗传感器", "wait 1000", "click 同意并继续", "wait 1000");
        assertEquals(player.screen(), "ChooseCenterActivity", top());
        assertTrue(player.screen(), player.screen().contains("家里的网关1") && player.screen().contains("家里的网关2"));
    }

    @Test
    public void gatewayScreenRenameAndInfo() throws Exception {
        signUpAndLogIn("13900001612", "abc12345");
        addGatewayBySn(player, 1);
        player.run("back", "wait 500", "back", "wait 500", "back", "wait 1000", "click 家里的网关1", "wait 2000");
        assertEquals(player.screen(), "CenterDetailActivity", top());
        assertTrue(player.screen(), player.screen().contains("网关在线"));
        // The type step without text leaves the name empty; saving must be refused with a prompt
        // before a real name is accepted on the next line.
        player.run("click rl_center_name", "wait 500", "type et_name", "click btn_save", "wait 300");
        assertTrue(player.screen(), player.screen().contains("请输入设备名称"));
        player.run("type et_name 客厅网关", "click btn_save", "wait 1000");
        assertEquals(player.screen(), "CenterDetailActivity", top());
        assertTrue(player.screen(), player.screen().contains("[tv_center_name] 客厅网关"));
        player.run("click rl_about_center", "wait 1000");
        String about = player.screen();
        // The about screen must show the model, the first gateway's SN and the firmware version
        // together.
        assertTrue(about, about.contains("DSG-01") && about.contains(StandInGateway.sn(1)) && about.contains("1.3.2"));
        player.run("back", "wait 500", "back", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("客厅网关"));
    }
}
