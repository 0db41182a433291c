package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.utils.SPUtil;

import org.junit.Test;

/** Start: a new install goes from the splash to the welcome screen; agreeing registers push. */
public class StartJobTest extends JobTest {

    @Test
    public void newInstallAgreesAndReachesWelcome() throws Exception {
        player.launch().run("wait 500");
        assertEquals("StartupActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen().contains("声明与条款"));
        player.run("click 同意并继续", "wait 500");
        String pushId = (String) SPUtil.getInstance(player.top()).get("ali_device_id", "");
        assertEquals(32, pushId.length());
    }
}
