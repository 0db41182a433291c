/*
 * Adds a lock for a new account and opens its members list from the lock's screen. The owner must
 * appear as 管理员 with password and phone unlocking. Tapping the own entry (我) then opens
 * MemberDetailActivity, which must mention the initial password.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The lock's members: the members strip on the lock's screen lists the owner (管理员) and its rights; its detail shows the initial password. */
public class LockMembersJobTest extends JobTest {

    @Test
    public void listsTheOwnerWithTheInitialPassword() throws Exception {
        signUpAndLogIn("13900001311", "abc12345");
        AddLockJobTest.addLock(player);
        player.run("wait 1500", "click rl_guide", "click ll_member_container", "wait 2000");
        assertEquals(player.screen(), "LockMembersListActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("管理员") && player.screen().contains("密码开锁，手机开锁"));
        player.run("click 我", "wait 2000");
        assertEquals(player.screen(), "MemberDetailActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("初始密码"));
    }
}
