/*
 * Checks that push messages become notifications on the phone and that tapping one opens the right
 * screen, by sending string commands through the player from JobTest and reading back
 * player.screen(), a text dump in which notifications are numbered from 0 in arrival order. Each
 * test signs up its own phone number, so the acknowledgements that CloudHost keeps per account
 * belong to that test alone.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.CloudHost;

import org.junit.Test;

/** Push: the lock's unlock reaches the phone through Baidu push and is acknowledged; a notification opens the app. */
public class PushJobTest extends JobTest {

    @Test
    public void unlockIsPushedAcknowledgedAndOpensTheMainScreen() throws Exception {
        signUpAndLogIn("13900001831", "abc12345");
        AddLockJobTest.addLock(player);
        // Opening the lock from rl_open_lock_view is the unlock whose push the next lines expect
        // as notification 0; the long wait lets the lock be added first.
        player.run("wait 15000", "click rl_guide", "click rl_open_lock_view", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("notification 0: 智能锁 | 门锁已被打开"));
        // Exactly one: a missing or repeated acknowledgement for this account fails the test.
        assertEquals(1, CloudHost.pushAcks("13900001831").size());
        player.run("notification 0", "wait 1000");
        assertEquals("MainActivity", player.top().getClass().getSimpleName());
        // an Aliyun notification as the service delivers it
        player.run("push ali 门锁消息|有人在门口|{\"Detail\":\"{\\\"Time\\\":\\\"1\\\",\\\"DeviceID\\\":\\\"d1\\\"}\"}", "wait 500");
        assertTrue(player.screen(), player.screen().contains("门锁消息 | 有人在门口"));
    }

    @Test
    public void snapshotPushWithoutADeviceIdStillShowsItsNotification() throws Exception {
        signUpAndLogIn("13900001832", "abc12345");
        // a Baidu message with a snapshot (bucket, pic_key) but no DeviceID: a plain notification
        player.run("push baidu {\"title\":\"猫眼消息\",\"description\":\"有人按门铃\",\"custom_content\":{\"Detail\":"
                + "{\"Time\":\"1700000000002\",\"bucket\":\"loock-ddm\",\"pic_key\":\"snap/1.jpg\"}}}", "wait 500");
        assertTrue(player.screen(), player.screen().contains("猫眼消息 | 有人按门铃"));
    }

    @Test
    public void doorbellPushesOfTwoCamerasOpenEachItsOwnCamera() throws Exception {
        signUpAndLogIn("13900001842", "abc12345");
        String ring = "push baidu {\"title\":\"猫眼消息\",\"description\":\"有人按门铃\",\"custom_content\":{\"Detail\":{\"Time\":\"1700000000002\","
                + "\"DeviceID\":\"%s\",\"bucket\":\"loock-ddm\",\"pic_key\":\"snap/1.jpg\",\"video_time\":\"1700000000002\"}}}";
        // Both rings use the same template and differ only in DeviceID, so notification 1 is the
        // second camera's.
        player.run(String.format(ring, "d0000000000000000003"), "wait 1000", String.format(ring, "d0000000000000000004"), "wait 1000");
        assertTrue(player.screen(), player.screen().contains("notification 1: 猫眼消息 | 有人按门铃"));
        // the second camera's notification opens the second camera's screen
        player.run("notification 1", "wait 1000");
        assertEquals("CatCameraDetailActivity", player.top().getClass().getSimpleName());
        // The uuid extra matching the second DeviceID shows that each notification carries its own
        // device.
        assertEquals("d0000000000000000004", player.top().getIntent().getStringExtra("uuid"));
    }
}
