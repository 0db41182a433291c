/*
 * Runs end-to-end flows for lock passwords and fingerprints: each test logs in through the JobTest
 * helpers, adds a lock through AddLockJobTest or a gateway, drives screens with player.run, then
 * checks the top activity, the screen text and what StandInLock holds. The lock, more and enroll
 * helpers chain in that order: more opens the menu of the lock that lock added, and enroll starts
 * from a member pick. The failure tests stop StandInLock or CloudHost mid-flow and expect failure
 * messages. The duress test sets the lock.model system property and clears it in finally.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.host.StandInLock;

import org.junit.Test;

import java.util.Map;

/**
 * Lock passwords and fingerprints: temporary passwords, member passwords, the administrator password,
 * fingerprints, duress fingerprints and the history data, each from the start on the stand-in lock.
 */
public class PasswordsJobTest extends JobTest {

    /** from the main screen: the stand-in lock added, the guide closed */
    private void lock(String phone) throws Exception {
        // The lock starts bound and with the guide dismissed, so every test begins on the lock
        // screen.
        signUpAndLogIn(phone, "abc12345");
        AddLockJobTest.addLock(player);
        player.run("wait 1500", "click rl_guide");
    }

    /** the lock's 更多 menu, behind a new gesture password */
    private void more() throws Exception {
        // The same pattern 0,1,2,5 is drawn twice to create and confirm a gesture password; once
        // it exists, later entries draw on gesturepwd_unlock_lockview instead.
        player.run("click ll_more", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 1500");
    }

    private void assertTop(String activity) {
        // The screen dump is the failure message, so a wrong top activity shows what was actually
        // displayed.
        assertEquals(player.screen(), activity, player.top().getClass().getSimpleName());
    }

    private void assertShows(String... texts) {
        for (String t : texts) {
            // Each text is checked on a fresh screen dump, and the failing text is named in the
            // message.
            assertTrue(t + " in\n" + player.screen(), player.screen().contains(t));
        }
    }

    /** the fingerprint screens from the member's pick: guide, collection notice, four presses on the lock */
    private void enroll() throws Exception {
        // Index 0 of lv_exist_member is the first member, the owner; the eight-second wait covers
        // the four presses read from the lock.
        player.run("pick lv_exist_member 0", "wait 3000", "click btn_start_add", "wait 2000", "click btn_next", "wait 8000");
        assertTop("NameFpActivity");
    }

    @Test
    public void temporaryPasswordsGoToTheLockAndAreListed() throws Exception {
        lock("13900001411");
        more();
        player.run("click 发送临时密码", "wait 1000", "click rl_define", "wait 500",
                "type et_pwd_name 保洁", "type et_pwd_text 1357", "click tv_right");
        assertShows("请输入6位数字密码");
        // The eight-second wait covers the write to the lock over BLE before the list is checked.
        player.run("type et_pwd_text 135724", "click rl_pwd_valid", "wait 300", "click tv_24_hour", "wait 300",
                "click tv_right", "wait 8000", "wait 1500");
        assertTop("TempPwdListActivity");
        // A 24-hour validity that has started shows with its 到期 expiry label.
        assertShows("保洁", "到期");
        // valid from January ten years on: the cloud derives its state from the validity
        player.run("click iv_right", "wait 1500", "click 添加用户自定义密码", "wait 500", "type et_pwd_name 花匠",
                "type et_pwd_text 246813", "click rl_pwd_valid", "wait 300", "click tv_define", "wait 300",
                "click rl_valid_start", "wait 300", "turn custom_date_picker_year 9999", "turn custom_date_picker_month 1",
                "click custom_date_picker_ok", "wait 300", "click rl_valid_end", "wait 300",
                "turn custom_date_picker_year 9999", "turn custom_date_picker_month 12", "click custom_date_picker_ok",
                "wait 300", "click tv_right", "wait 8000", "wait 1500");
        // Because the chosen range starts later, this entry shows 将生效 rather than an expiry.
        assertShows("花匠", "将生效");
        player.run("click iv_right", "wait 1500", "click 添加一次性密码", "wait 500", "type et_pwd_name 快递",
                "type et_pwd_text 864209", "click rl_pwd_valid", "wait 300", "click 1小时", "wait 300",
                "click tv_right", "wait 8000", "wait 1500");
        assertShows("快递");
        // periodic: weekly (RepeatWeekActivity) and monthly (RepeatCalendarActivity, 月末 is the month's last day)
        player.run("click iv_right", "wait 1500", "click 添加有效期密码", "wait 500", "type et_pwd_name 钟点工",
                "type et_pwd_text 975310", "click rl_valid_start", "wait 300", "turn loop_hour 8", "turn loop_min 30",
                "click tx_finish", "wait 300", "click rl_valid_end", "wait 300", "turn loop_hour 18", "turn loop_min 0",
                "click tx_finish", "click rl_repeat", "wait 300", "turn loop_second 1", "click tv_sure", "wait 300",
                "click tv_right");
        // A weekly repeat with no weekday picked is refused with this prompt.
        assertShows("请选择周几");
        player.run("click rl_repeat_detail", "wait 500", "click rl_monday", "click rl_wednesday", "click tv_right",
                "wait 500", "click tv_right", "wait 8000", "wait 1500");
        // Monday and Wednesday are listed as 1 and 3 after a repeat of every one week.
        assertShows("钟点工", "每1周1, 3");
        player.run("click iv_right", "wait 1500", "click 添加有效期密码", "wait 500", "type et_pwd_name 保姆",
                "type et_pwd_text 642097", "click rl_valid_start", "wait 300", "turn loop_hour 9", "turn loop_min 0",
                "click tx_finish", "wait 300", "click rl_valid_end", "wait 300", "turn loop_hour 17", "turn loop_min 0",
                "click tx_finish", "click rl_repeat", "wait 300",
                "turn loop_second 2", "click tv_sure", "wait 300", "click rl_repeat_detail", "wait 500", "click 15",
                "click 月末", "click tv_right", "wait 500", "click tv_right", "wait 8000", "wait 1500");
        // Picking day 15 and 月末 is shown as both, with the month end spelled 月末最后一天.
        assertShows("保姆", "每1月15, 月末最后一天");
        // containsAll checks only that the five codes reached the lock, whatever slots StandInLock
        // keys them under.
        assertTrue(StandInLock.getPasswords().values().containsAll(
                java.util.Arrays.asList("135724", "246813", "864209", "975310", "642097")));
        player.run("click 钟点工", "wait 1000");
        assertTop("TempPwdDetailActivity");
        // The detail shows the hours turned on the pickers: 8:30 start and 18:00 end give 08:30 -
        // 18:00.
        assertShows("每1周1, 3", "08:30 - 18:00");
        // deleted over BLE: gone from the lock and the list
        player.run("back", "wait 500", "click 保洁", "wait 1000", "click btn_delete", "wait 500", "click 通过蓝牙删除",
                "wait 8000");
        assertTop("TempPwdListActivity");
        assertShows("删除密码成功");
        assertFalse(player.screen(), player.screen().contains("保洁"));
        // The check is against the lock's own store, so the BLE delete must have reached
        // StandInLock and not just the list.
        assertFalse(StandInLock.getPasswords().containsValue("135724"));
    }

    @Test
    public void permanentPasswordsGoToTheirMembers() throws Exception {
        lock("13900001421");
        more();
        player.run("click 发送临时密码", "wait 1000", "click rl_permanent", "wait 500", "type et_pwd_text 246810",
                "type et_pwd_name 大门", "click tv_right");
        assertShows("请选择成员");
        // Member 0 is the administrator, which the detail shows as 管理员.
        player.run("click rl_user_name", "wait 1500", "pick lv_exist_member 0", "wait 1000", "click tv_right", "wait 8000");
        assertTop("MemberDetailActivity");
        assertShows("管理员", "大门");
        // a new member without a phone, added on the way
        player.run("back", "wait 1000", "click rl_permanent", "wait 500", "click rl_user_name", "wait 1500",
                "click btn_add_new", "wait 500", "type tv_nickname 小明", "click btn_add", "wait 3000",
                "pick lv_exist_member 1", "wait 1000", "type et_pwd_text 135246", "type et_pwd_name 后门",
                "click tv_right", "wait 8000");
        assertTop("MemberDetailActivity");
        assertShows("小明", "后门");
        // The detail belongs to the new member, so the administrator label must be absent.
        assertFalse(player.screen(), player.screen().contains("管理员"));
        assertTrue(StandInLock.getPasswords().values().containsAll(java.util.Arrays.asList("246810", "135246")));
        player.run("back", "wait 1000", "back", "wait 1000", "click ll_member_container", "wait 2000");
        // The member list marks 小明 with the password unlock method after the permanent password
        // was set.
        assertShows("小明", "密码开锁");
    }

    @Test
    public void administratorPasswordIsChangedOnTheLock() throws Exception {
        lock("13900001431");
        // StandInLock keeps the administrator password under key 999, starting as 135790, the code
        // typed when binding.
        assertEquals("135790", StandInLock.getPasswords().get(999));
        player.run("click ll_member_container", "wait 2000", "click 我", "wait 2000", "click 初始密码", "wait 500",
                "click 修改初始密码", "wait 500", "type et_pwd_text 1234", "click tv_right");
        assertTop("ModifyAdministratorPwdActivity");
        assertShows("请输入6位数字密码!");
        player.run("type et_pwd_text 864213", "click tv_right", "wait 6000");
        assertTop("MemberDetailActivity");
        assertShows("修改密码成功", "初始密码");
        // Slot 999 now holds the new code, showing the change reached the lock.
        assertEquals("864213", StandInLock.getPasswords().get(999));
    }

    @Test
    public void fingerprintsAreEnrolledRenamedAndDeleted() throws Exception {
        lock("13900001441");
        more();
        player.run("click 添加指纹", "wait 1500");
        enroll();
        // A name with a space is refused and the naming screen stays on top.
        player.run("type edit_fp_name 右手 食指", "click tv_right");
        assertTop("NameFpActivity");
        assertShows("昵称中不能包含空白字符！");
        player.run("type edit_fp_name 右手食指", "click tv_right", "wait 3000");
        assertTop("MemberDetailActivity");
        assertShows("右手食指");
        // The second fingerprint starts from the member detail's 指纹 entry, not the 更多 menu, and
        // skips the guide.
        player.run("click 指纹", "wait 3000", "click btn_start_add", "wait 8000", "type edit_fp_name 左手食指",
                "click tv_right", "wait 3000");
        assertShows("右手食指", "左手食指");
        assertEquals(2, StandInLock.getFingerprints().size());
        // Renaming through ll_fp changes only the name; the lock count checked later is
        // unaffected.
        player.run("click 右手食指", "wait 1000", "click ll_fp", "wait 500", "type edit_fp_name 右手拇指",
                "click tv_right", "wait 2000", "back", "wait 2000");
        assertShows("右手拇指");
        player.run("click 左手食指", "wait 1000", "click ll_delete", "wait 500", "click 通过蓝牙删除", "wait 8000");
        assertTop("MemberDetailActivity");
        assertShows("删除指纹成功", "右手拇指");
        assertFalse(player.screen(), player.screen().contains("左手食指"));
        // One fingerprint remains on the lock after the BLE delete of the other.
        assertEquals(1, StandInLock.getFingerprints().size());
    }

    @Test
    public void duressFingerprintsAndTheirAlarmPhones() throws Exception {
        // The model is set before signing up so the lock bound below takes it; finally clears it
        // whether or not an assertion fails.
        System.setProperty("lock.model", "DSL-C09");
        try {
            signUpAndLogIn("13900001451", "abc12345");
            AddLockJobTest.bindUpToInitialPassword(player, 4);
            // After the initial password the duress fingerprint list opens from iv_right behind a
            // new gesture password, and slot 0 is tapped.
            player.run("type edit_pwd 135790", "click tv_right", "wait 6000", "click btn_complete", "wait 2500",
                    "click rl_guide", "click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                    "draw gesturepwd_create_lockview 0,1,2,5", "wait 1500", "click rl_stress_fp", "wait 1500",
                    "tap stress_fp_alarm_list 0", "wait 500", "click 确定", "wait 1500");
            enroll();
            // The alarm phone is set before saving the fingerprint name, so both are stored
            // together.
            player.run("type edit_fp_name 左手小指", "click rl_stress_fp_alarm_phone_first", "wait 500",
                    "type et_phone_num_alarm_phone_setting 13911110002", "click checkbox_alarm_phone_setting",
                    "click tv_right", "wait 500", "click tv_right", "wait 3000");
            assertTop("StressFpAlarmActivity");
            assertShows("胁迫指纹1", "左手小指");
            player.run("tap stress_fp_alarm_list 1", "wait 500", "click 确定", "wait 1500", "pick lv_exist_member 0",
                    "wait 3000", "click btn_start_add", "wait 8000", "type edit_fp_name 右手小指",
                    "click rl_stress_fp_alarm_phone_first", "wait 500", "type et_phone_num_alarm_phone_setting 13911110004",
                    "click checkbox_alarm_phone_setting", "click tv_right", "wait 500", "click tv_right", "wait 3000");
            assertShows("左手小指", "右手小指");
            // Both duress fingerprints are on the lock, one for each list slot tapped.
            assertEquals(2, StandInLock.getFingerprints().size());
            // the detail: the same number twice is refused; a second phone; deleted over BLE
            player.run("tap stress_fp_alarm_list 0", "wait 2000", "click rl_stress_fp_alarm_phone_second", "wait 500",
                    "type et_phone_num_alarm_phone_setting 13911110002", "click checkbox_alarm_phone_setting",
                    "click tv_right", "wait 500");
            // Entering a number already set as this fingerprint's first alarm phone is refused
            // with this message.
            assertShows("此手机号已设置为报警电话，请不要重复设置");
            player.run("click 确定", "type et_phone_num_alarm_phone_setting 13911110003", "click tv_right", "wait 1500");
            assertTop("StressFpDetailActivity");
            // The detail now lists both alarm phones.
            assertShows("13911110002", "13911110003");
            player.run("click rl_stress_fp_delete", "wait 500", "click 通过蓝牙删除", "wait 8000");
            assertTop("StressFpAlarmActivity");
            assertShows("指纹删除成功", "右手小指");
            assertFalse(player.screen(), player.screen().contains("左手小指"));
            // One fingerprint is left on the lock after the BLE delete.
            assertEquals(1, StandInLock.getFingerprints().size());
        } finally {
            System.clearProperty("lock.model");
        }
    }

    @Test
    public void historyDataListsNoMembersItems() throws Exception {
        lock("13900001461");
        more();
        player.run("click 添加指纹", "wait 1500");
        enroll();
        player.run("type edit_fp_name 右手食指", "click tv_right", "wait 3000", "back", "wait 1000", "click ll_more",
                "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 1500", "click 发送临时密码", "wait 1000",
                "click rl_define", "wait 500", "type et_pwd_name 保洁", "type et_pwd_text 135724", "click rl_pwd_valid",
                "wait 300", "click tv_24_hour", "wait 300", "click tv_right", "wait 8000", "wait 1500", "back", "wait 1000", "back",
                "wait 1000", "click iv_right", "wait 1500", "click rl_history_data", "wait 1500");
        assertTop("HistoryDataActivity");
        // the owner's fingerprint and a temporary password are no history data; a DSL-C05 takes no NFC cards
        assertEquals(2, player.screen().split("0个", -1).length - 1);
        assertShows("历史指纹", "历史密码");
        assertFalse(player.screen(), player.screen().contains("历史NFC卡"));
        player.run("click iv_right", "wait 500");
        assertShows("历史数据仅保存最近的记录");
        player.run("click 我知道了", "click rl_history_pwd", "wait 1500");
        assertTop("HistoryPwdListActivity");
        // The 24-hour temporary password set earlier must not appear among the history passwords.
        assertFalse(player.screen(), player.screen().contains("保洁"));
        player.run("back", "wait 500", "click rl_history_fp", "wait 1500");
        assertTop("HistoryFpListActivity");
        // The enrolled fingerprint stays off the history list while it is still on the lock.
        assertFalse(player.screen(), player.screen().contains("右手食指"));
        Map<Integer, Integer> fps = StandInLock.getFingerprints();
        // The lock still holds the one enrolled fingerprint.
        assertEquals(1, fps.size());
    }

    @Test
    public void temporaryPasswordDeletedOutOfReachSaysItFailed() throws Exception {
        lock("13900001471");
        more();
        player.run("click 发送临时密码", "wait 1000", "click rl_define", "wait 500", "type et_pwd_name 保洁",
                "type et_pwd_text 135724", "click rl_pwd_valid", "wait 300", "click tv_24_hour", "wait 300",
                "click tv_right", "wait 8000", "wait 1500");
        assertTop("TempPwdListActivity");
        // the lock goes out of reach: deleting over BLE fails once the connection times out
        StandInLock.stop();
        player.run("click 保洁", "wait 1000", "click btn_delete", "wait 500", "click 通过蓝牙删除", "wait 20000");
        // On failure the app stays on the password's detail screen with a retry message.
        assertTop("TempPwdDetailActivity");
        assertShows("删除密码失败，请重试");
    }

    @Test
    public void passwordDeletedThroughTheGatewayWhileTheCloudIsDownSaysItFailed() throws Exception {
        signUpAndLogIn("13900001481", "abc12345");
        // The gateway added here is what the lock added below connects through.
        GatewayJobTest.addGatewayBySn(player, 1);
        // a lock added through the gateway opens its screen
        player.run("back", "wait 500", "back", "wait 500", "back", "wait 1000", "click 添加设备", "wait 500",
                "click rl_more_window_local", "wait 500", "pick lv_type_list 3", "wait 500", "click 同意并继续", "wait 1000",
                "click 家里的网关1", "wait 9000", "type edit_pwd 135790", "click tv_right", "wait 9000");
        assertTop("LockDetailActivity");
        more();
        player.run("click 发送临时密码", "wait 1000", "click rl_permanent", "wait 500", "type et_pwd_text 246810",
                "type et_pwd_name 大门", "click rl_user_name", "wait 1500", "pick lv_exist_member 0", "wait 1000",
                "click tv_right", "wait 1000");
        Thread.sleep(7000); // the app asks the cloud after 6 s whether the gateway set the password
        player.run("wait 3000");
        assertTop("MemberDetailActivity");
        // its passwords, listed by id, the initial one among them
        player.run("scroll elv_detail 1");
        assertShows("大门");
        // the phone goes offline: the delete through the gateway fails
        CloudHost.stop();
        player.run("click 大门", "wait 1000", "click 使用网关删除", "wait 3000");
        assertShows("删除密码失败");
        // The in-progress text must be gone, so the failure ends the deleting state rather than
        // leaving it shown.
        assertFalse(player.screen(), player.screen().contains("密码删除中"));
    }

    @Test
    public void memberPasswordDeletedOutOfReachSaysItFailed() throws Exception {
        lock("13900001491");
        more();
        player.run("click 发送临时密码", "wait 1000", "click rl_permanent", "wait 500", "type et_pwd_text 246810",
                "type et_pwd_name 大门", "click rl_user_name", "wait 1500", "pick lv_exist_member 0", "wait 1000",
                "click tv_right", "wait 8000");
        assertTop("MemberDetailActivity");
        // the lock goes out of reach: deleting over BLE fails once the connection times out
        StandInLock.stop();
        // The wait outlasts the BLE connection timeout, after which the failure message shows.
        player.run("scroll elv_detail 1", "click 大门", "wait 1000", "click 通过蓝牙删除", "wait 20000");
        assertShows("删除密码失败，请重试");
        // No dialog marker must remain in the screen dump once the failure is reported.
        assertFalse(player.screen(), player.screen().contains("+ dialog"));
    }
}
