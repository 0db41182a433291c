/*
 * Adds a lock through the "+" flow and checks the screen it ends on; the static helpers are also
 * called from other test classes to reach a bound lock.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Add a lock: "+" -> model -> terms -> no gateway -> bind over BLE -> initial password -> the lock's screen and the list. */
public class AddLockJobTest extends JobTest {

    /** from the main screen to the step where the lock asks for its initial password (SetOwnerPwdActivity) */
    static void bindUpToInitialPassword(Player player, int modelRow) throws Exception {
        // modelRow chooses the model in lv_type_list; tv_right and the next tap skip the gateway,
        // and the 9 s wait covers the BLE binding.
        player.run("click iv_add_device", "wait 500", "click rl_more_window_local", "wait 500",
                "pick lv_type_list " + modelRow, "wait 500", "click 同意并继续", "wait 500",
                "click tv_right", "click 仍旧跳过", "wait 9000");
        // The screen text is the failure message, so a stalled binding shows what was on screen.
        assertEquals(player.screen(), "SetOwnerPwdActivity", player.top().getClass().getSimpleName());
    }

    /** from the main screen to the new lock's screen, initial password 135790 */
    static void addLock(Player player) throws Exception {
        bindUpToInitialPassword(player, 3);
        // Row 3 is the default model; the 6 s wait covers setting the password before the lock
        // screen is checked.
        player.run("type edit_pwd 135790", "click tv_right", "wait 6000");
        assertEquals(player.screen(), "LockDetailActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void addsLockAndListsIt() throws Exception {
        signUpAndLogIn("13900000711", "abc12345");
        addLock(player);
        assertTrue(player.screen(), player.screen().contains("点击开锁"));
        player.run("back", "wait 1000", "click 设备", "wait 1000");
        assertEquals("MainActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("智能锁"));
    }

    @Test
    public void wrongOrEmptyInitialPasswordIsRefused() throws Exception {
        signUpAndLogIn("13900000721", "abc12345");
        bindUpToInitialPassword(player, 3);
        // Five digits, seven digits and an empty field are each refused with the same prompt and
        // stay on the password screen, so the loop can retype into the same field.
        for (String pwd : new String[]{"12345", "1234567", ""}) {
            player.run("type edit_pwd " + pwd, "click tv_right");
            assertEquals("SetOwnerPwdActivity", player.top().getClass().getSimpleName());
            assertTrue(player.screen(), player.screen().contains("请输入6位密码!"));
        }
    }

    @Test
    public void touch2ProEndsOnTheAddedScreen() throws Exception {
        // The lock.model property together with row 4 gives a flow that ends on ActivityAddLockEnd
        // before the lock screen; the finally clears it so it does not carry into other tests.
        System.setProperty("lock.model", "DSL-C09");
        try {
            signUpAndLogIn("13900000731", "abc12345");
            bindUpToInitialPassword(player, 4);
            player.run("type edit_pwd 135790", "click tv_right", "wait 6000");
            assertEquals(player.screen(), "ActivityAddLockEnd", player.top().getClass().getSimpleName());
            player.run("click btn_complete", "wait 1000");
            assertEquals(player.screen(), "LockDetailActivity", player.top().getClass().getSimpleName());
        } finally {
            System.clearProperty("lock.model");
        }
    }
}
