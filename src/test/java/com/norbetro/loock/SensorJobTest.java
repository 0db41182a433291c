package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.StandInGateway;

import org.junit.Test;

/**
 * Door sensors: two join the gateway; a door opened and closed is reported through the gateway, kept in the history
 * and pushed as an alarm; the sensor's settings; guard periods; members.
 */
public class SensorJobTest extends JobTest {

    /** from AddNewSensorStep1Activity: 下一步, then the app polls (every 6 s, real time) until the sensor's screen opens */
    static void addSensor(Player player) throws Exception {
        player.run("click btn_next_step");
        for (int i = 0; i < 30 && !"SensorDetailActivity".equals(player.top().getClass().getSimpleName()); i++) {
            player.run("wait 10000");
        }
        player.run("wait 1000");
        assertEquals(player.screen(), "SensorDetailActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void doorsAreReportedKeptAndPushed() throws Exception {
        signUpAndLogIn("13900001621", "abc12345");
        GatewayJobTest.addGatewayBySn(player, 1);
        addSensor(player);
        player.run("back", "wait 1000", "click 添加设备", "wait 500", "click 门窗传感器", "wait 1000", "click 同意并继续",
                "wait 1000", "click 家里的网关1", "wait 1000");
        addSensor(player);
        assertTrue(player.screen(), player.screen().contains("关闭") && player.screen().contains("95%"));
        player.run("door open 2", "wait 3500");
        String open = player.screen();
        assertTrue(open, open.contains("[tv_sensor_state] 打开") && open.contains("门窗传感器 | 门窗被打开，请注意家中安全"));
        player.run("door close 2", "wait 3500", "click ll_sensor_history", "wait 1000");
        String history = player.screen();
        assertTrue(history, history.indexOf("关闭") > 0 && history.indexOf("关闭") < history.indexOf("打开"));
        // the settings: rename (an empty name refused), about, warranty, the gateway it reports through
        player.run("back", "wait 500", "click iv_right", "wait 1000", "click rl_device_name", "wait 500", "type et_name",
                "click btn_save", "wait 300");
        assertTrue(player.screen(), player.screen().contains("请输入设备名称"));
        player.run("type et_name 前门门磁", "click btn_save", "wait 1000", "click rl_about", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("DDS-02") && player.screen().contains(StandInGateway.sensorSn(2)));
        player.run("back", "click rl_sensor_guarantee", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("前门门磁") && player.screen().contains("1年"));
        player.run("back", "click rl_connect_type", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("家里的网关1"));
    }

    @Test
    public void guardPeriodsAndMembers() throws Exception {
        signUpAndLogIn("13900001622", "abc12345");
        GatewayJobTest.addGatewayBySn(player, 1);
        addSensor(player);
        player.run("pick lv_defend 0", "wait 1000", "click tv_start_time", "turn picker_hour 8", "click tv_confirm",
                "click tv_end_time", "turn picker_hour 18", "click tv_confirm", "click tv_right", "wait 4000");
        assertTrue(player.screen(), player.screen().contains("8:00-18:00"));
        player.run("pick lv_defend 0", "wait 1000", "click 添加新防护时段", "wait 1000", "click tv_start_time",
                "turn picker_hour 17", "click tv_confirm", "click tv_end_time", "turn picker_hour 19", "click tv_confirm",
                "click tv_right");
        assertTrue(player.screen(), player.screen().contains("两个防护时段不可有时间交叉"));
        player.run("click 确定", "click tv_start_time", "turn picker_hour 20", "click tv_confirm", "click tv_end_time",
                "turn picker_hour 22", "click tv_confirm", "click tv_right", "wait 4000");
        assertTrue(player.screen(), player.screen().contains("8:00-18:00") && player.screen().contains("20:00-22:00"));
        // members: the app's gesture first; no nickname is refused; 小王 with a new phone is added and authorised
        player.run("click ll_more", "wait 500", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 1000", "click ll_more", "wait 1000",
                "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 1000", "click btn_add", "wait 300");
        assertTrue(player.screen(), player.screen().contains("请填写昵称"));
        player.run("type tv_nickname 小王", "click rl_phone", "wait 500", "type et_phone_num 13900001629", "click tv_right",
                "wait 2000", "click 确定", "wait 2000", "click btn_add", "wait 2000");
        assertEquals(player.screen(), "SensorMemberDetailActivity", player.top().getClass().getSimpleName());
        player.run("back", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("[tv_name] 小王"));
        // his rights on the sensor are taken back
        player.run("tap ll_member_container 1", "wait 1000", "click 删除成员", "click 确认删除", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("成员已删除") && !player.screen().contains("[tv_name] 小王"));
    }

    @Test
    public void aGuardPeriodInsideAnOvernightOneIsRefused() throws Exception {
        signUpAndLogIn("13900001623", "abc12345");
        GatewayJobTest.addGatewayBySn(player, 1);
        addSensor(player);
        player.run("pick lv_defend 0", "wait 1000", "click tv_start_time", "turn picker_hour 20", "click tv_confirm",
                "click tv_end_time", "turn picker_hour 8", "click tv_confirm", "click tv_right", "wait 4000");
        assertTrue(player.screen(), player.screen().contains("20:00-8:00"));
        // 21:00-23:00 lies in the evening part of 20:00-8:00
        player.run("pick lv_defend 0", "wait 1000", "click 添加新防护时段", "wait 1000", "click tv_start_time",
                "turn picker_hour 21", "click tv_confirm", "click tv_end_time", "turn picker_hour 23", "click tv_confirm",
                "click tv_right");
        assertTrue(player.screen(), player.screen().contains("两个防护时段不可有时间交叉"));
    }
}
