/*
 * Sets a gesture password from the account screen. It then checks that the pattern must be drawn
 * to change or clear it, that a differing second drawing is refused with nothing saved, and that
 * wrong drawings count down to a logout. Whether a pattern is saved is read straight from the
 * application's LockPatternUtils, not only from the screen.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.application.LoockApplication;

import org.junit.Test;

/** Gesture lock: GestureActivity sets a pattern on LockGestureActivity; UnLockGestureActivity checks it. */
public class GestureJobTest extends JobTest {

    /**
     * Drawing the same five-point pattern twice on the create view saves it and returns to
     * GestureActivity; the assertions here are the precondition for every test that starts with
     * setGesture.
     */
    private void setGesture(String phone) throws Exception {
        signUpAndLogIn(phone, "abcd1234");
        player.run("click 我的", "wait 500", "click tv_mysetting_user_phone", "wait 300",
                "click rl_mysetting_modifygesturepwd", "click rl_gesture_set",
                "draw gesturepwd_create_lockview 0,3,6,7,8", "draw gesturepwd_create_lockview 0,3,6,7,8", "wait 300");
        assertEquals("GestureActivity", player.top().getClass().getSimpleName());
        assertTrue(LoockApplication.getInstance().getLockPatternUtils().savedPatternExists());
    }

    @Test
    public void setsPatternAndConfirmsItToChange() throws Exception {
        setGesture("13800000521");
        assertTrue(player.screen(), player.screen().contains("修改手势密码"));
        // Changing needs the saved pattern drawn on the unlock view first; drawing it opens
        // LockGestureActivity to draw a new one.
        player.run("click rl_gesture_set", "draw gesturepwd_unlock_lockview 0,3,6,7,8", "wait 300");
        assertEquals("LockGestureActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void secondDrawingThatDiffersStartsOver() throws Exception {
        signUpAndLogIn("13800000522", "abcd1234");
        player.run("click 我的", "wait 500", "click tv_mysetting_user_phone", "wait 300",
                "click rl_mysetting_modifygesturepwd", "click rl_gesture_set",
                "draw gesturepwd_create_lockview 0,3,6,7,8", "draw gesturepwd_create_lockview 0,1,2,5,8");
        assertEquals("LockGestureActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("与上次绘制不一致，请重新绘制"));
        // After the mismatch no pattern is saved, so the setup has to start over from the first
        // drawing.
        assertFalse(LoockApplication.getInstance().getLockPatternUtils().savedPatternExists());
    }

    @Test
    public void confirmedPatternClearsIt() throws Exception {
        setGesture("13800000523");
        player.run("click rl_gesture_clear", "draw gesturepwd_unlock_lockview 0,3,6,7,8", "wait 300");
        assertEquals("GestureActivity", player.top().getClass().getSimpleName());
        assertFalse(LoockApplication.getInstance().getLockPatternUtils().savedPatternExists());
        assertTrue(player.screen(), player.screen().contains("设置手势密码"));
    }

    @Test
    public void wrongPatternsAreCountedAndFiveLogOut() throws Exception {
        setGesture("13800000524");
        // A three-point drawing is rejected without using up a try.
        player.run("click rl_gesture_set", "draw gesturepwd_unlock_lockview 0,1,2");
        // a short one is not counted
        assertFalse(player.screen(), player.screen().contains("还可以再输入"));
        player.run("draw gesturepwd_unlock_lockview 0,1,2,5");
        assertTrue(player.screen(), player.screen().contains("密码错误，还可以再输入4次"));
        // The four-point drawing above used one try and left four; these four more make five wrong
        // drawings in all.
        for (int i = 0; i < 4; i++) {
            player.run("draw gesturepwd_unlock_lockview 0,1,2,5", "wait 100");
        }
        // After the fifth wrong drawing the app logs out to LoginActivity; the wait lets that
        // screen come up before it is read.
        player.run("wait 500");
        assertEquals("LoginActivity", player.top().getClass().getSimpleName());
    }
}
