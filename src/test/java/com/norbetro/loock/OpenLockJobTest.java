package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.host.StandInLock;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.ydbleapi.security.AESUtil;

import org.junit.Test;

/** Open the lock: tap to unlock over BLE, the hint dialogs, the lock's info and SN QR code, a member pairing its phone; out of reach. */
public class OpenLockJobTest extends JobTest {

    @Test
    public void opensTheLockAndShowsItsInfo() throws Exception {
        signUpAndLogIn("13900000811", "abc12345");
        AddLockJobTest.addLock(player);
        player.run("wait 1500", "click rl_guide", "click rl_open_lock_view", "wait 500");
        assertTrue(player.screen(), player.screen().contains("已开锁"));
        // The counter shows the tap reached the lock over BLE, not only that the screen changed;
        // exactly one unlock is expected.
        assertEquals(1, StandInLock.getUnlockCount());
        player.run("click iv_insurance", "wait 300");
        assertTrue(player.screen(), player.screen().contains("开关门状态说明"));
        player.run("back", "click iv_up_locked", "wait 300");
        assertTrue(player.screen(), player.screen().contains("如何上提反锁"));
        // the settings behind a new gesture password, then 关于: SN, versions and the SN's QR code
        player.run("back", "click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 1000", "click rl_about", "wait 1000");
        // This activity is reached only after the settings opened, so the two identical draws were
        // accepted as the new gesture password.
        assertEquals("AboutLockActivity", player.top().getClass().getSimpleName());
        // The model and the version must both be on the about screen at the same time.
        assertTrue(player.screen(), player.screen().contains("DSLC05A") && player.screen().contains("2.9.0.0"));
        player.run("click tv_generate_bitmap", "wait 500");
        // Only the opening of a dialog is checked, not the QR code's content.
        assertTrue(player.screen(), player.screen().contains("+ dialog"));
    }

    @Test
    public void lockOutOfReachOrBluetoothOffIsSaid() throws Exception {
        signUpAndLogIn("13900000821", "abc12345");
        AddLockJobTest.addLock(player);
        // the lock goes out of reach while its screen is open: the tap fails after the connection times out
        StandInLock.stop();
        // The long wait covers the BLE connection timeout; the failure text appears only after it.
        player.run("wait 1500", "click rl_open_lock_view", "wait 20000");
        assertTrue(player.screen(), player.screen().contains("连接失败，请重试"));
        // opened again from the list while out of reach
        player.run("back", "wait 1000", "click 设备", "wait 500", "click 智能锁", "wait 20000");
        // Opened from the device list while the lock is out of reach, the screen gives a different
        // message than a failed tap does.
        assertTrue(player.screen(), player.screen().contains("门锁可能不在附近"));
        // back in reach, but the phone's Bluetooth is off
        StandInLock.start(player.top().getApplication());
        // The lock is back in reach but the adapter is off, and the screen says the same as when
        // the lock is out of reach.
        BluetoothAdapter.getDefaultAdapter().disable();
        player.run("back", "wait 1000", "click 智能锁", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("门锁可能不在附近"));
        assertEquals(0, StandInLock.getUnlockCount());
    }

    @Test
    public void familyMemberOpens() throws Exception {
        signUpAndLogIn("13900000831", "abc12345");
        AddLockJobTest.addLock(player);
        // the owner's phone gives a family member (own account) rights on the lock
        String owner = GlobalParam.mUserInfo.getAccessToken();
        String uuid = call("api/v1/device", "access_token", owner).getAsJsonArray("locks").get(0).getAsJsonObject().get("uuid").getAsString();
        // Registration takes two cloud calls: reg1 returns a secret prefix, and reg2 sends the SMS
        // code followed by the password, encrypted by AESUtil with the prefix and code joined, as
        // a hex string.
        String prefix = call("reg1", "UserName", "13900000832", "Ticket", "t1", "Randstr", "r1", "VerifyMethod", "sms")
                .get("SecretPrefix").getAsString();
        String code = CloudHost.verifyCode("13900000832");
        call("reg2", "UserName", "13900000832", "NewPassword", DingUtils.bytesToHexString(
                AESUtil.encrypt("YOUR_AES_KEY_HERE", prefix + code, (code + "abc12345").getBytes())));
        // The number is first made a member, then granted BLE operations on the lock found by its
        // uuid.
        call("api/v1/member", "access_token", owner, "phone", "13900000832");
        call("api/lock/v1/auth/operations/add", "access_token", owner, "uuid", uuid, "userid", "13900000832", "ble_on", "1");
        // the member logs in on this phone, accepts, opens the lock's screen
        player.run("back", "wait 500", "click 我的", "wait 500", "click rl_mysetting_user_detail", "wait 500",
                "click rl_mysetting_exit", "wait 300", "click bt_exitdialog_exit", "wait 1000",
                "click btn_to_login", "type et_phone_num 13900000832", "type et_password abc12345", "click btn_login", "wait 3000",
                "click 设备", "wait 1000", "click btn_accept", "wait 1000", "click 智能锁", "wait 500", "click 同意并继续", "wait 2000");
        // On failure the message is the screen, which shows where the long login script stopped.
        assertEquals(player.screen(), "LockDetailActivity", player.top().getClass().getSimpleName());
        // a member is no admin: the screen hides 更多 (and with it the lock's set-up), so a tap there does nothing
        player.run("click ll_more", "wait 300");
        assertEquals("LockDetailActivity", player.top().getClass().getSimpleName());
        player.run("wait 5000", "click rl_open_lock_view", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("已开锁"));
        // The count covers only this test's tap, since the lock was added fresh for it.
        assertEquals(1, StandInLock.getUnlockCount());
    }
}
