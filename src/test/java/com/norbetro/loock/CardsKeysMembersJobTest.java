/*
 * Runs NFC card, button key and member flows on a bound lock and checks the results both on screen
 * and in StandInLock, StandInKey and CloudHost. addP3 binds the PFPL803 model by setting the
 * lock.model system property, and clearModel removes it after each test. The other tests bind
 * through AddLockJobTest.addLock. more opens the lock's "+" dialog behind a gesture password. Each
 * test must call it with true the first time, which creates the pattern, and with false after
 * that, which unlocks it. Some tests stop StandInLock or CloudHost partway to check the failure
 * messages.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.host.StandInKey;
import com.norbetro.loock.host.StandInLock;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** NFC cards, button keys, members and sharing, each from the start (steps/nfc-cards.txt ... steps/sharing.txt). */
public class CardsKeysMembersJobTest extends JobTest {

    /**
     * Clears the property after every test, so a later test that binds through
     * AddLockJobTest.addLock does not pick up PFPL803.
     */
    @After
    public void clearModel() {
        System.clearProperty("lock.model");
    }

    /** signs up, adds the P3 (PFPL803, bound over BLE first), whose screens offer cards */
    private void addP3(String phone) throws Exception {
        // Set before sign-up, so the model is already in place when the bind steps below run.
        System.setProperty("lock.model", "PFPL803");
        signUpAndLogIn(phone, "abc12345");
        // Picks the first lock type. The 9000 ms wait covers the Bluetooth bind, and the 6000 ms
        // wait covers saving the lock's password.
        player.run("click iv_add_device", "wait 500", "click rl_more_window_local", "wait 500", "pick lv_type_list 0",
                "wait 500", "click 同意并继续", "wait 9000", "type edit_pwd 135790", "click tv_right", "wait 6000");
        assertEquals(player.screen(), "LockDetailActivity", top());
    }

    /** the lock's "+" dialog: a gesture password first (drawn twice the first time) */
    private void more(boolean first) throws Exception {
        player.run("click ll_more", "wait 500");
        // Both branches draw the same nodes 0,1,2,5. Creating asks for the pattern twice to
        // confirm it, and unlocking asks once.
        if (first) {
            player.run("draw gesturepwd_create_lockview 0,1,2,5", "wait 300", "draw gesturepwd_create_lockview 0,1,2,5", "wait 1000");
        } else {
            player.run("draw gesturepwd_unlock_lockview 0,1,2,5", "wait 1000");
        }
    }

    private String top() {
        return player.top().getClass().getSimpleName();
    }

    @Test
    public void nfcCardsAreReadOverBleRenamedAndDeleted() throws Exception {
        addP3("13900001911");
        more(true);
        // The card goes to the first existing member. Scrolling elv_detail by 3 brings the card
        // row onto the screen before the checks.
        player.run("click bt_add_nfc_card", "wait 2000", "pick lv_exist_member 0", "wait 3000", "click btn_start_add", "wait 4000",
                "scroll elv_detail 3");
        assertEquals(player.screen(), "MemberDetailActivity", top());
        assertTrue(player.screen(), player.screen().contains("NFC门卡添加成功") && player.screen().contains("NFC门卡1"));
        // A second card is added from the card list this time: settings, gesture unlock,
        // rl_nfc_key, then iv_right.
        player.run("back", "wait 1000", "click iv_right", "wait 500", "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 1500",
                "click rl_nfc_key", "wait 1500", "click iv_right", "wait 2000", "pick lv_exist_member 0", "wait 3000",
                "click btn_start_add", "wait 4000", "back", "wait 1000");
        assertEquals(2, StandInLock.getCards().size());
        assertTrue(player.screen(), player.screen().contains("NFC门卡1") && player.screen().contains("NFC门卡2"));
        // An empty name is refused with the prompt before the real name is typed.
        player.run("pick nfc_key_list 0", "wait 1500", "click rl_device_name", "wait 500", "type et_name", "click tv_right");
        assertTrue(player.screen(), player.screen().contains("请输入NFC门卡名称"));
        player.run("type et_name 前门卡", "click tv_right", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("前门卡"));
        // Deletes the first list entry, the card that was just renamed, over Bluetooth. Only the
        // second card must be left, both on the lock and in the list.
        player.run("click tv_unbind_nfc_key", "click 通过蓝牙删除", "wait 4000");
        assertEquals("NfcKeyListActivity", top());
        assertEquals(1, StandInLock.getCards().size());
        assertTrue(player.screen(), player.screen().contains("NFC门卡2") && !player.screen().contains("前门卡"));
    }

    @Test
    public void twoButtonKeysAreAddedUpdatedRenamedAndOneDeleted() throws Exception {
        // Binds through AddLockJobTest.addLock rather than addP3, so lock.model is not set.
        signUpAndLogIn("13900002211", "abc12345");
        AddLockJobTest.addLock(player);
        more(true);
        // Pressing btn_add with no nickname brings up the nickname prompt. The key is then added
        // to an existing member instead.
        player.run("click bt_add_intelligent_key", "wait 2000", "click 知道了", "wait 500", "click btn_add_new", "wait 1000",
                "click btn_add", "wait 300");
        assertTrue(player.screen(), player.screen().contains("请填写昵称"));
        player.run("back", "wait 1000", "pick lv_exist_member 0", "wait 9000");
        assertTrue(player.screen(), player.screen().contains("纽扣蓝牙钥匙添加成功"));
        // The second key goes through the same member pick and 9000 ms pairing wait. The steps
        // then open the key list from settings.
        player.run("click tv_right", "wait 1000", "pick lv_exist_member 0", "wait 9000", "click tv_right", "wait 1000", "back",
                "wait 1000", "click iv_right", "wait 500", "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 1500",
                "click rl_intelligent_key", "wait 1500");
        List<String> keys = new ArrayList<>(StandInLock.getKeys().keySet());
        assertEquals(2, keys.size());
        // Each key is labelled with the last four characters of its id. For example, an id ending
        // in 1A2B shows as 纽扣钥匙1A2B.
        assertTrue(player.screen(), player.screen().contains("纽扣钥匙" + keys.get(0).substring(keys.get(0).length() - 4))
                && player.screen().contains("纽扣钥匙" + keys.get(1).substring(keys.get(1).length() - 4)));
        // The first list row is expected to be keys.get(0). This relies on the list order matching
        // the iteration order of StandInLock.getKeys().
        player.run("pick intelligent_key_list 0", "wait 2000");
        assertTrue(player.screen(), player.screen().contains(keys.get(0)) && player.screen().contains("下载新版本"));
        // Clicked twice with waits in between. Afterwards the screen must report the OTA as done,
        // and StandInKey must hold version 1.0.1 for that key.
        player.run("click fl_intelligent_key_hardware_upgrade", "wait 2000", "click fl_intelligent_key_hardware_upgrade", "wait 5000");
        assertTrue(player.screen(), player.screen().contains("OTA升级全部完成"));
        assertEquals("1.0.1", StandInKey.versionOf(keys.get(0)));
        player.run("click rl_device_name", "wait 500", "type et_name 大门钥匙", "click tv_right", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("大门钥匙") && player.screen().contains("1.0.1"));
        player.run("click tv_unbind_intelligent_key", "click 通过蓝牙删除", "wait 4000");
        assertEquals("IntelligentKeyListActivity", top());
        // Deleting the renamed first key leaves exactly the second key on the lock.
        assertEquals(List.of(keys.get(1)), new ArrayList<>(StandInLock.getKeys().keySet()));
        assertFalse(player.screen(), player.screen().contains("大门钥匙"));
    }

    @Test
    public void membersAreAddedWithAndWithoutPhoneListedAndRemoved() throws Exception {
        addP3("13900002221");
        more(true);
        // The member's phone number is not registered yet, so the app asks before it adds the
        // phone unlock.
        player.run("click bt_add_lock_member", "wait 1500", "click btn_add_new", "wait 1500", "type tv_nickname 妈妈",
                "click rl_phone", "wait 500", "type et_phone_num 13900002222", "click tv_right", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("该手机号尚未注册"));
        player.run("click 确定", "wait 500", "click btn_add", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("添加手机开锁成功") && player.screen().contains("13900002222"));
        player.run("back", "wait 1000");
        // The gesture was created earlier in this test, so the dialog now only needs the unlock
        // pattern.
        more(false);
        // The second member is created inside the card flow, with a nickname and no phone, and
        // gets the card.
        player.run("click bt_add_nfc_card", "wait 2000", "click btn_add_new", "wait 1500", "type tv_nickname 爷爷", "click btn_add",
                "wait 3000", "click btn_start_add", "wait 4000", "back", "wait 1000", "click ll_member_container", "wait 2000");
        assertEquals(player.screen(), "LockMembersListActivity", top());
        assertTrue(player.screen(), player.screen().contains("妈妈") && player.screen().contains("手机开锁")
                && player.screen().contains("爷爷") && player.screen().contains("NFC门卡开锁"));
        // 爷爷 still holds an NFC card, so deleting him is refused with the prompt. 妈妈 holds only
        // phone unlock and is removed.
        player.run("click 爷爷", "wait 2000", "scroll elv_detail 6", "click 删除该成员", "wait 300");
        assertTrue(player.screen(), player.screen().contains("请确保该成员名下没有指纹、密码、NFC门卡和纽扣蓝牙钥匙"));
        player.run("click 确定", "back", "wait 1000", "click 妈妈", "wait 2000", "scroll elv_detail 6", "click 删除该成员", "wait 300",
                "click 删除", "wait 1500");
        assertEquals("LockMembersListActivity", top());
        assertTrue(player.screen(), player.screen().contains("成员已删除") && !player.screen().contains("妈妈")
                && player.screen().contains("爷爷"));
    }

    @Test
    public void aMemberAddedByPhoneLogsInOnTheSamePhoneAndOpensTheLock() throws Exception {
        // Binds a lock and adds a member by phone, then logs the owner out on the same device.
        // Signing up that member's number is refused as already registered, so the member logs in
        // instead.
        signUpAndLogIn("13900002231", "abc12345");
        AddLockJobTest.addLock(player);
        more(true);
        player.run("click bt_add_lock_member", "wait 1500", "click btn_add_new", "wait 1500", "type tv_nickname 妈妈",
                "click rl_phone", "wait 500", "type et_phone_num 13900001712", "click tv_right", "wait 1000", "click 确定",
                "wait 500", "click btn_add", "wait 2000", "back", "wait 1000", "back", "wait 1000", "click 我的", "wait 500",
                "click tv_mysetting_user_phone", "wait 300", "click tv_mysetting_exit", "click bt_exitdialog_exit", "wait 500",
                "click btn_to_register", "type et_phone_num 13900001712", "click tv_verify_code",
                "js jsBridge getData {\"ret\":0,\"ticket\":\"t1\",\"randstr\":\"r1\"}", "wait 500");
        assertTrue(player.screen(), player.screen().contains("该手机号已注册鹿客账号"));
        player.run("click 我知道了", "back", "wait 500", "click btn_to_login", "type et_phone_num 13900001712",
                "type et_password sms:13900001712", "click btn_login", "wait 3000", "wait 2000");
        // After login, the invitation shows the owner's number with an accept button.
        assertTrue(player.screen(), player.screen().contains("13900002231") && player.screen().contains("接受"));
        // The 15000 ms wait covers connecting to the lock after the terms are accepted.
        player.run("click 接受", "wait 1000", "click 设备", "wait 1000", "click 智能锁", "wait 500", "click 同意并继续", "wait 15000");
        assertEquals(player.screen(), "LockDetailActivity", top());
        // A member's lock screen has no 更多 entry.
        assertFalse(player.screen(), player.screen().contains("更多"));
        int before = StandInLock.getUnlockCount();
        player.run("click rl_open_lock_view", "wait 500");
        assertTrue(player.screen(), player.screen().contains("已开锁"));
        // Opening the lock from the member's screen must raise StandInLock's unlock count by
        // exactly one.
        assertEquals(before + 1, StandInLock.getUnlockCount());
    }

    @Test
    public void anEmptyCardListOffersItsAddButton() throws Exception {
        addP3("13900001931");
        // rl_guide dismisses the guide. The gesture is created here, not through more, because the
        // settings are reached directly.
        player.run("wait 1500", "click rl_guide", "click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 1000", "click rl_nfc_key", "wait 1500", "click iv_right",
                "wait 2000");
        // With no cards yet, iv_right on the card list goes straight to picking a member.
        assertEquals(player.screen(), "SelectMembersActivity", top());
    }

    @Test
    public void aCardDeletedWithTheLockOutOfReachSaysSo() throws Exception {
        addP3("13900001941");
        more(true);
        player.run("click bt_add_nfc_card", "wait 2000", "pick lv_exist_member 0", "wait 3000", "click btn_start_add", "wait 4000",
                "back", "wait 1000", "click iv_right", "wait 500", "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 1500",
                "click rl_nfc_key", "wait 1500", "pick nfc_key_list 0", "wait 1500");
        // the lock goes out of reach: the delete fails once the connection times out
        StandInLock.stop();
        // The 20000 ms wait lets the Bluetooth connection time out after the lock has stopped.
        player.run("click tv_unbind_nfc_key", "click 通过蓝牙删除", "wait 20000");
        assertEquals(player.screen(), "NfcKeyDetailActivity", top());
        assertTrue(player.screen(), player.screen().contains("NFC门卡删除失败请重试"));
        // The failed delete leaves the card on the lock and the user on its detail screen.
        assertEquals(1, StandInLock.getCards().size());
    }

    @Test
    public void aKeyDeletedWhileTheCloudIsDownSaysSo() throws Exception {
        signUpAndLogIn("13900002241", "abc12345");
        AddLockJobTest.addLock(player);
        more(true);
        player.run("click bt_add_intelligent_key", "wait 2000", "click 知道了", "wait 500", "pick lv_exist_member 0", "wait 9000",
                "click tv_right", "wait 1000", "back", "wait 1000", "click iv_right", "wait 500",
                "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 1500", "click rl_intelligent_key", "wait 1500",
                "pick intelligent_key_list 0", "wait 2000");
        // the lock out of reach and the phone offline: its Bluetooth key can't be fetched, so the delete fails
        StandInLock.stop();
        CloudHost.stop();
        // With both the lock and the cloud stopped, the key's Bluetooth key can't be fetched, so
        // the delete fails.
        player.run("click tv_unbind_intelligent_key", "click 通过蓝牙删除", "wait 20000");
        assertEquals(player.screen(), "IntelligentKeyDetailActivity", top());
        assertTrue(player.screen(), player.screen().contains("删除异常"));
        // The key is still stored on the lock.
        assertEquals(1, StandInLock.getKeys().size());
    }
}
