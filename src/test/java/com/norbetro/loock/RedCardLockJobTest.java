package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.StandInRedCardLock;

import org.junit.Test;

/** The red-card lock K1 (TFPL911): add it over BLE with the cloud's activation, open it, its pages, unbind it. */
public class RedCardLockJobTest extends JobTest {

    /** from the main screen: "+" -> 门锁 -> 添加"K1" -> terms -> the bind runs */
    private void addK1() throws Exception {
        // Picks entry 2 of the lock type list and accepts the terms; the 12000 ms wait lets the
        // scan and activation end before any caller reads the screen.
        player.run("click iv_add_device", "wait 500", "click rl_more_window_local", "pick lv_type_list 2",
                "click 同意并继续", "wait 12000");
    }

    /**
     * Simple class name of the foreground activity, which the asserts compare with activity names.
     */
    private String top() {
        return player.top().getClass().getSimpleName();
    }

    @Test
    public void addOpenAndUnbindK1() throws Exception {
        signUpAndLogIn("13900000911", "abc12345");
        addK1();
        // The whole screen dump serves as the failure message, so a wrong screen shows what was on
        // it.
        assertEquals(player.screen(), "LockRedCardDetailActivity", top());
        // The pattern 0,1,2,5 is drawn twice to create the gesture password, and the same pattern
        // must then unlock it before the more page opens.
        player.run("click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 500",
                "click iv_right", "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 500");
        assertEquals(player.screen(), "LockRedCardMoreActivity", top());
        assertTrue(player.screen(), player.screen().contains("[tv_lock_name] 智能锁"));
        player.run("click rl_device_detail", "wait 500");
        String about = player.screen();
        assertTrue(about, about.contains("[tv_sn] TFPL911K1A") && about.contains("[tv_device_type] TFPL911")
                && about.contains("[tv_zigbee] 2.1.0"));
        player.run("back", "click rl_quality_guarantee", "wait 500");
        assertTrue(player.screen(), player.screen().contains("[tv_time_length] 1年"));
        // Unbinding returns to the main screen with its empty-device prompt.
        player.run("back", "click tv_unbind", "click 确认解绑", "wait 1000");
        assertEquals(player.screen(), "MainActivity", top());
        assertTrue(player.screen(), player.screen().contains("还没有设备，点击添加"));
    }

    @Test
    public void activatedK1IsBoundAgainWithoutNewActivation() throws Exception {
        signUpAndLogIn("13900000931", "abc12345");
        addK1();
        player.run("click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 500",
                "click iv_right", "draw gesturepwd_unlock_lockview 0,1,2,5", "wait 500",
                "click tv_unbind", "click 确认解绑", "wait 1000");
        // the cloud remembers the activation: the app asks before binding the lock again
        player.run("click iv_add_device", "wait 500", "click rl_more_window_local", "pick lv_type_list 2",
                "click 同意并继续", "wait 3000");
        // The second bind of the same lock first shows the notice that it was already activated.
        assertTrue(player.screen(), player.screen().contains("该门锁已激活过"));
        player.run("click btn_know_has_activated", "click btn_go_onbind", "wait 8000");
        assertEquals(player.screen(), "LockRedCardDetailActivity", top());
    }

    @Test
    public void lockWithUnknownActivationCodeIsRefused() throws Exception {
        // With this code the cloud refuses the activation, so the bind ends in the invalid-code
        // failure dialog.
        StandInRedCardLock.setCode("TFPL911K1A0000000999ACT9990001");
        signUpAndLogIn("13900000921", "abc12345");
        addK1();
        assertTrue(player.screen(), player.screen().contains("绑定失败") && player.screen().contains("激活码无效"));
        // Confirming the failure leaves the user on the type list, and one back press reaches the
        // empty main screen.
        player.run("click 确定", "wait 500");
        assertEquals(player.screen(), "LockTypeListActivity", top());
        player.run("back", "wait 500");
        assertTrue(player.screen(), player.screen().contains("还没有设备，点击添加"));
    }

    @Test
    public void quittingMidBindDoesNotCrash() throws Exception {
        signUpAndLogIn("13900000941", "abc12345");
        // Backs out 2500 ms into the bind, confirms the exit, then waits as long as addK1 does for
        // the bind to finish.
        player.run("click iv_add_device", "wait 500", "click rl_more_window_local", "pick lv_type_list 2",
                "click 同意并继续", "wait 2500", "back", "click 退出", "wait 12000");
        assertEquals(player.screen(), "LockTypeListActivity", top());
    }

    @Test
    public void bindWithNoK1InRangeEndsWithScanTimeout() throws Exception {
        // Set before sign-up, so the scan started by addK1 never finds the lock.
        StandInRedCardLock.stop(); // the lock is out of range: it advertises to no scan
        signUpAndLogIn("13900000951", "abc12345");
        addK1();
        player.run("wait 1000");
        assertTrue(player.screen(), player.screen().contains("绑定失败") && player.screen().contains("扫描设备超时"));
    }
}
