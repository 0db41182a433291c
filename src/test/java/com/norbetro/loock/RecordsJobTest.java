/*
 * Checks how the lock's records reach the app: player commands starting with "lock" make the lock
 * log openings, wrong passwords, key use, low battery or fingerprints, and the family-record sync
 * in the lock settings pulls them over Bluetooth for the home screen and its detail pages. Each
 * test adds a lock with AddLockJobTest.addLock and opens the settings with
 * LockSettingsJobTest.openSettings before syncing, because syncAndGoHome starts from the settings
 * screen. Assertions search the screen dump, where a view shows as "[id] text".
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.host.StandInLock;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

import org.junit.Test;

/** The lock's records: synchronised over Bluetooth, shown as family records; what the lock reports as security events. */
public class RecordsJobTest extends JobTest {

    /** from the settings: 家庭记录 -> 确定, the sync runs and its screen closes; back to the home page */
    private void syncAndGoHome() throws Exception {
        // The 12 s wait must outlast the sync, or the first back raises the quit-during-sync
        // prompt instead of leaving. The second back then leaves the settings.
        player.run("click rl_family_record", "wait 300", "click 确定", "wait 12000", "back", "wait 1000", "back", "wait 4000");
        // Passing the screen as the message prints what was shown when the check fails.
        assertEquals(player.screen(), "MainActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void syncEndsWithTheCountAndNoServerError() throws Exception {
        signUpAndLogIn("13900015302", "abc12345");
        AddLockJobTest.addLock(player);
        player.run("wait 1500", "click rl_guide", "click rl_open_lock_view", "wait 4000");
        LockSettingsJobTest.openSettings(player);
        // Going back only 1.5 s in catches the sync still running, so the app asks before leaving.
        player.run("click rl_family_record", "wait 300", "click 确定", "wait 1500", "back");
        assertTrue(player.screen(), player.screen().contains("记录同步中，是否确定退出？"));
        // 按错了 dismisses the prompt and stays, so the sync finishes on screen.
        player.run("click 按错了", "wait 3000");
        String s = player.screen();
        // One record: the phone opening from rl_open_lock_view is the only event logged since the
        // lock was added.
        assertTrue(s, s.contains("同步完成\n（1条）"));
        assertFalse(s, s.contains("连接服务器失败"));
        player.run("wait 4200");
        // After showing the count, the sync screen closes by itself and returns to
        // LockSettingActivity.
        assertEquals(player.screen(), "LockSettingActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void familyRecordsKeepTheLocksEvents() throws Exception {
        signUpAndLogIn("13900015702", "abc12345");
        AddLockJobTest.addLock(player);
        player.run("wait 1500", "click rl_guide", "click rl_open_lock_view", "wait 4000", "lock password 135790", "lock password 111111");
        LockSettingsJobTest.openSettings(player);
        syncAndGoHome();
        assertTrue(player.screen(), player.screen().contains("智能锁 | 手机开锁") && player.screen().contains("智能锁 | 密码开锁"));
        player.run("click tv_more_record", "wait 2000");
        String s = player.screen();
        assertEquals(s, "FamilyRecordActivity", player.top().getClass().getSimpleName());
        // "[tv_event_or_user] 我" shows the records are put down to the signed-in user.
        assertTrue(s, s.contains("[tv_event_or_user] 我") && s.contains("智能锁 | 手机开锁") && s.contains("智能锁 | 密码开锁"));
        // Splitting on the id gives one more piece than there are matches: two rows give three
        // pieces, 3 - 1 = 2.
        assertEquals(s, 2, s.split("tv_event_desc").length - 1);
    }

    @Test
    public void securityEventsFromTheLockAreListedConfirmedAndDeleted() throws Exception {
        signUpAndLogIn("13900015802", "abc12345");
        AddLockJobTest.addLock(player);
        // Five password entries, a key opening and battery 8 are the lock events that the checks
        // below expect to see listed.
        player.run("wait 5000", "click rl_guide", "lock password 111111", "lock password 222222", "lock password 333333",
                "lock password 444444", "lock password 555555", "lock key", "lock battery 8");
        LockSettingsJobTest.openSettings(player);
        syncAndGoHome();
        // The home status turns to 危险 and names the password event.
        assertTrue(player.screen(), player.screen().contains("[tv_status_descrpition1] 危险")
                && player.screen().contains("门锁密码多次输入错误"));
        player.run("click ll_animation_range", "wait 2000");
        String s = player.screen();
        assertTrue(s, s.contains("门锁密码多次输入错误") && s.contains("门锁被机械钥匙打开"));
        // Confirming one danger event shows 事件处理成功 and leaves the low-battery event listed.
        player.run("click bt_danger_confirm2", "wait 1500");
        assertTrue(player.screen(), player.screen().contains("事件处理成功") && player.screen().contains("门锁电量低"));
        // nothing picked: the delete button does nothing; the mechanical key's box ticked: it is counted
        player.run("click iv_right", "wait 500", "click tv_delete_btn", "wait 300");
        // An open dialog shows in the dump as "+ dialog", so its absence proves the delete button
        // did nothing with nothing picked.
        assertFalse(player.screen(), player.screen().contains("+ dialog"));
        player.run("click checkbox_history_item", "wait 300", "click tv_delete_btn", "wait 300");
        assertTrue(player.screen(), player.screen().contains("确认1条?"));
        // deleted events are marked handled, not removed: listed again without their 确认 button
        player.run("click dialog_utils_ok", "wait 1500", "back", "wait 4000", "click ll_animation_range", "wait 2000");
        s = player.screen();
        // Matching the prefix "[bt_danger_confirm" covers every numbered confirm button, so no
        // listed event may keep one.
        assertTrue(s, s.contains("门锁密码多次输入错误") && s.contains("门锁电量低") && s.contains("门锁被机械钥匙打开")
                && !s.contains("[bt_danger_confirm"));
    }

    @Test
    public void duressFingerprintOpeningIsADangerEvent() throws Exception {
        signUpAndLogIn("13900015812", "abc12345");
        AddLockJobTest.addLock(player);
        player.run("wait 5000", "click rl_guide");
        // a fingerprint enrolled on the lock and named in the cloud as AddFpActivity and NameFpActivity do, marked as duress
        final YDBleManager ble = YDBleManager.getInstance();
        final String lock = StandInLock.getUuid();
        // addFp drives the enrolment by callbacks: at progress step 6002 addFp2Lock moves it on,
        // and at stage 6018 the id in o[2] is saved with a name and synced to the server.
        ble.addFp(player.top(), lock, "13900015812", new YDBleCallback.OperateFpCallback() {
            @Override
            public void onStage(int stage, Object... o) {
                if (stage == 6018) {
                    FingerPrint fp = new FingerPrint();
                    // o[2] is cast to Integer; any other type there would throw inside the
                    // callback.
                    fp.setId((Integer) o[2]);
                    fp.setName("小明");
                    fp.setUserid("13900015812");
                    ble.saveFpAndSync2Server(fp, System.currentTimeMillis());
                }
            }

            @Override
            public void onProgress(int step, String msg) {
                if (step == 6002) {
                    ble.addFp2Lock();
                }
            }

            @Override
            public void onSuccess(Object... o) {
            }

            @Override
            public void onError(int error, String msg) {
            }
        });
        // The wait lets enrolment and the server sync finish first. fp_id 1 here and "lock finger
        // 1" below both rely on the enrolled fingerprint having id 1.
        player.run("wait 5000");
        // Marks fingerprint 1 of this lock as duress, using the token of the user signed in above.
        call("api/lock/v1/fp/in_danger", "access_token", GlobalParam.mUserInfo.getAccessToken(), "uuid", lock, "fp_id", "1", "is_danger", "1");
        player.run("lock finger 1");
        LockSettingsJobTest.openSettings(player);
        syncAndGoHome();
        // 小明 is the name saved in onStage, so the danger text takes the fingerprint's name from
        // the cloud record.
        assertTrue(player.screen(), player.screen().contains("[tv_status_descrpition2] 小明胁迫指纹开门"));
    }
}
