/*
 * Exercises the lock's settings screen for the default model and for the model that addC09 sets
 * up. openSettings, which other tests also call, is the shared way in: it needs a just-added lock,
 * waits before the settings are opened, and creates the gesture password that guards them. Tests
 * of the C09 model set the lock.model system property before adding the lock and clear it in
 * finally, so later tests get the default model again. Results are checked both on screen and in
 * StandInLock.getSettings, read by numeric setting key.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.host.StandInGateway;
import com.norbetro.loock.host.StandInLock;

import org.junit.Test;

/** The lock's settings: those that worked before, the scrambled password, phone alarms, themes, the DSL-C09 settings, the K1's guard. */
public class LockSettingsJobTest extends JobTest {

    private String top() {
        return player.top().getClass().getSimpleName();
    }

    /** from the new lock's screen (once it is connected) to its settings, behind a new gesture password */
    static void openSettings(Player player) throws Exception {
        // Drawing 0,1,2,5 twice creates and confirms the pattern. redCardMoreNeedsTheRightGesture
        // and LocationJobTest draw the same pattern on the unlock view, so changing it here breaks
        // them.
        player.run("wait 5000", "click rl_guide", "click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 1500");
        assertEquals(player.screen(), "LockSettingActivity", player.top().getClass().getSimpleName());
    }

    /**
     * signs up and adds a DSL-C09 (Touch2 Pro), which ends on its closing page, to the lock's settings; with a gateway,
     * the lock first joins the first one as the app offers (绑定网关, its QR code), as its 电话报警 and 未关门报警 need
     */
    private void addC09(String phone, boolean gateway) throws Exception {
        signUpAndLogIn(phone, "abc12345");
        // The binding stops at the initial-password step; the next line sets 135790 and completes
        // it.
        AddLockJobTest.bindUpToInitialPassword(player, 4);
        player.run("type edit_pwd 135790", "click tv_right", "wait 6000", "click btn_complete", "wait 1000");
        // Only phoneAlarmNumbersShowAgain and c09WakeUpBacklightVolumeAndDelays pass true. The
        // other C09 tests skip the gateway and its long waits.
        if (gateway) {
            player.run("wait 5000", "click rl_guide", "click tv_no_center", "wait 1000", "click btn_add_gateway", "wait 500",
                    "click btn_next_step", "wait 1000", "scan qr:" + StandInGateway.sn(1), "wait 3000", "wait 15000",
                    "click btn_complete", "wait 2000");
        }
        openSettings(player);
    }

    @Test
    public void settingsThatWorkedBeforeStillWork() throws Exception {
        signUpAndLogIn("13900015002", "abc12345");
        AddLockJobTest.addLock(player);
        openSettings(player);
        // the first visit: the lock's answer shows the 电子反锁 switch
        player.run("click toggle_back_lock", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("电子反锁已开启"));
        // The switch must reach the lock and not only the screen: afterwards the lock's settings
        // hold 1 under key 0xcf.
        assertEquals(1, (int) StandInLock.getSettings().get(0xcf));
        // Typing et_name with no text leaves the name empty. This must be refused before the
        // ampersand check and before the valid rename is saved.
        player.run("click rl_device_name", "wait 500", "type et_name", "click tv_right");
        assertTrue(player.screen(), player.screen().contains("请输入设备名称"));
        player.run("type et_name 前门&锁", "click tv_right");
        assertTrue(player.screen(), player.screen().contains("&是非法字符"));
        player.run("type et_name 前门锁", "click tv_right", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("[tv_lock_name] 前门锁") && player.screen().contains("修改成功啦"));
        // The warranty page must show the new name, so the rename also reaches the data that page
        // reads.
        player.run("click rl_quality_guarantee", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("[tv_name] 前门锁") && player.screen().contains("[tv_time_length] 1年"));
    }

    @Test
    public void scrambledPasswordIsKeptByTheLock() throws Exception {
        System.setProperty("lock.model", "DSL-C09");
        try {
            addC09("13900015102", false);
            player.run("click rl_lock_basics_set", "wait 3000");
            // The switch starts on. Turning it off stores 2 under key 0xf0 and turning it back on
            // stores 1, so off and on are 2 and 1, not 0 and 1.
            assertTrue(((ToggleButton) player.top().findViewById(R.id.toggle_lock_chaotic_password)).isToggleOn());
            player.run("click toggle_lock_chaotic_password", "wait 3000");
            assertTrue(player.screen(), player.screen().contains("乱序密码关闭成功"));
            assertEquals(2, (int) StandInLock.getSettings().get(0xf0));
            // The switch state is checked after leaving and reopening the basics page, not just
            // after the tap.
            player.run("back", "wait 500", "click rl_lock_basics_set", "wait 3000");
            assertFalse(((ToggleButton) player.top().findViewById(R.id.toggle_lock_chaotic_password)).isToggleOn());
            player.run("click toggle_lock_chaotic_password", "wait 3000");
            assertTrue(player.screen(), player.screen().contains("乱序密码开启成功"));
            assertEquals(1, (int) StandInLock.getSettings().get(0xf0));
        } finally {
            System.clearProperty("lock.model");
        }
    }

    @Test
    public void phoneAlarmNumbersShowAgain() throws Exception {
        System.setProperty("lock.model", "DSL-C09");
        try {
            addC09("13900015202", true);
            player.run("click rl_telephone_alarm", "wait 500", "click rl_telephone_alarm_mechanical_key", "wait 1500");
            assertFalse(player.screen(), player.screen().contains("未设置")); // the alarm is off: its number rows are hidden
            player.run("click toggle_telephone_alarm_mechanical_key", "wait 1000");
            assertTrue(player.screen(), player.screen().contains("[tv_alarm_phone_first_des] 未设置"));
            player.run("click rl_alarm_phone_first", "wait 500",
                    "type et_phone_num_alarm_phone_setting 13800138000", "click tv_right");
            assertEquals("AlarmPhoneSettingActivity", top()); // 保存 stays greyed out until the box is ticked
            // The second row first gets the number already saved on the first row, which must be
            // refused with the duplicate message. After 确定 a different number is saved. The page
            // is then reopened to check that both numbers and the switch stay set.
            player.run("click checkbox_alarm_phone_setting", "click tv_right", "wait 1500",
                    "click rl_alarm_phone_second", "wait 500", "type et_phone_num_alarm_phone_setting 13800138000",
                    "click checkbox_alarm_phone_setting", "click tv_right", "wait 500");
            assertTrue(player.screen(), player.screen().contains("此手机号已设置为报警电话"));
            player.run("click 确定", "type et_phone_num_alarm_phone_setting 13800138111", "click tv_right", "wait 1500",
                    "back", "wait 500", "click rl_telephone_alarm_mechanical_key", "wait 1500");
            String s = player.screen();
            assertTrue(s, s.contains("[tv_alarm_phone_first_des] 13800138000") && s.contains("[tv_alarm_phone_second_des] 13800138111"));
            assertTrue(((ToggleButton) player.top().findViewById(R.id.toggle_telephone_alarm_mechanical_key)).isToggleOn());
        } finally {
            System.clearProperty("lock.model");
        }
    }

    @Test
    public void lockThemeIsSet() throws Exception {
        System.setProperty("lock.model", "DSL-C09");
        try {
            addC09("13900015402", false);
            player.run("click rl_lock_theme_set", "wait 1500");
            assertTrue(player.screen(), player.screen().contains("主题1") && player.screen().contains("主题3"));
            // The list starts checked at position 0. Picking index 2 must show the
            // takes-effect-once-online message and still be checked after reopening.
            assertEquals(0, ((ListView) player.top().findViewById(R.id.lv_lock_theme)).getCheckedItemPosition());
            player.run("pick lv_lock_theme 2", "wait 1500");
            assertTrue(player.screen(), player.screen().contains("主题已设置，门锁联网后生效"));
            player.run("back", "wait 500", "click rl_lock_theme_set", "wait 1500");
            assertEquals(2, ((ListView) player.top().findViewById(R.id.lv_lock_theme)).getCheckedItemPosition());
        } finally {
            System.clearProperty("lock.model");
        }
    }

    @Test
    public void c09WakeUpBacklightVolumeAndDelays() throws Exception {
        System.setProperty("lock.model", "DSL-C09");
        try {
            addC09("13900015502", true);
            player.run("click rl_lock_basics_set", "wait 3000", "click rl_set_wakeup_model", "wait 3000", "click iv_wakeup_hand", "wait 2000");
            assertTrue(player.screen(), player.screen().contains("设置成功"));
            // Choosing the hand wake-up icon stores 2 under key 0x23.
            assertEquals(2, (int) StandInLock.getSettings().get(0x23));
            player.run("back", "wait 500", "click rl_lock_back_light", "wait 4000", "click toggle_app_back_light_adjust", "wait 3000");
            assertTrue(player.screen(), player.screen().contains("门锁亮度设置成功"));
            player.run("back", "wait 500", "click rl_set_lock_voice", "wait 3000", "click toggle_app_set_voice_auto", "wait 3000");
            assertTrue(player.screen(), player.screen().contains("门锁音量设置成功"));
            // Turning automatic volume on stores 101 under key 0xc2.
            assertEquals(101, (int) StandInLock.getSettings().get(0xc2));
            player.run("back", "wait 500", "back", "wait 1000", "click rl_set_lock_local_warn_new", "wait 3000");
            // The door-not-closed delay starts at 30秒. Setting it to 10 and reopening the page
            // must show 10秒, together with the unlatched delay asserted below.
            assertTrue(player.screen(), player.screen().contains("[tv_warn_unclose_time] 30秒"));
            player.run("click rl_lock_local_warn_unclose", "wait 300", "click bt_set_time_10", "wait 2000",
                    "click rl_lock_local_warn_unlatched", "wait 300", "click bt_set_time_30", "wait 2000",
                    "back", "wait 1000", "click rl_set_lock_local_warn_new", "wait 3000");
            assertTrue(player.screen(), player.screen().contains("[tv_warn_unclose_time] 10秒") && player.screen().contains("[tv_warn_unlatched_time] 4秒"));
        } finally {
            System.clearProperty("lock.model");
        }
    }

    @Test
    public void redCardMoreNeedsTheRightGesture() throws Exception {
        signUpAndLogIn("13900015902", "abc12345");
        // The local add path picks index 2 of lv_type_list and, after 12 seconds, comes to a
        // screen whose iv_right creates a gesture. The later iv_right and back end on the red
        // card's detail page.
        player.run("click iv_add_device", "wait 500", "click rl_more_window_local", "pick lv_type_list 2", "click 同意并继续",
                "wait 12000", "click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 500", "click iv_right", "wait 300", "back", "wait 500");
        assertEquals(player.screen(), "LockRedCardDetailActivity", top());
        // A wrong pattern keeps UnLockGestureActivity on top; only the pattern created above opens
        // LockRedCardMoreActivity.
        player.run("click iv_right", "draw gesturepwd_unlock_lockview 0,3,6,7", "wait 500");
        assertEquals(player.screen(), "UnLockGestureActivity", top());
        player.run("draw gesturepwd_unlock_lockview 0,1,2,5", "wait 500");
        assertEquals(player.screen(), "LockRedCardMoreActivity", top());
    }
}
