/*
 * Runs a whole firmware update from the lock's settings. The info page offers a version and a
 * download button, and the same custom_pgb button turns into the upgrade button once the package
 * is downloaded. A second tap starts the transfer, and the Bluetooth-disconnected text must not
 * appear. The long wait then covers the lock's restart and the app's later read-back. Afterwards
 * the settings report success and up-to-date firmware, and the about page shows the new version.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Firmware update: the cloud offers a newer firmware, the app downloads its package and sends it to the lock over Bluetooth. */
public class LockOtaJobTest extends JobTest {

    @Test
    public void updatesTheLockFirmware() throws Exception {
        signUpAndLogIn("13900015602", "abc12345");
        AddLockJobTest.addLock(player);
        LockSettingsJobTest.openSettings(player);
        player.run("click rl_lock_ota", "wait 1500");
        assertEquals(player.screen(), "LockOtaInfoActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("2.9.1.0：") && player.screen().contains("[custom_pgb] 立即下载"));
        player.run("click custom_pgb", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("[custom_pgb] 立即升级"));
        player.run("click custom_pgb", "wait 5000");
        assertTrue(player.screen(), player.screen().contains("设备升级过程中...") && !player.screen().contains("蓝牙连接断开"));
        // the lock restarts with the new firmware; a minute later the app reads it again and tells the cloud
        player.run("wait 65000");
        assertEquals(player.screen(), "LockSettingActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("OTA成功") && player.screen().contains("已是最新版本"));
        player.run("click rl_about", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("2.9.1.0"));
    }
}
