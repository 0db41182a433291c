package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.norbetro.loock.utils.SPUtil;

import org.junit.Test;

/**
 * Start: a new install goes from the splash to the welcome screen; agreeing registers push. Later starts show the
 * start-up ad the splash cached from the cloud (countdown, skip, tap opens its page), then route on by the saved login.
 */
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

    @Test
    public void savedLoginShowsTheAdThenMain() throws Exception {
        signUpAndLogIn("13800000401", "abc12345");
        player.run("back", "launch", "wait 1500");
        assertEquals("SplashActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("跳过"));
        // the four-second countdown ends on the main screen
        player.run("wait 4000");
        assertEquals("MainActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void adCanBeSkippedOrOpened() throws Exception {
        signUp("13800000402", "abc12345");
        player.run("click iv_close", "launch", "wait 1500", "click 跳过");
        assertEquals("StartupActivity", player.top().getClass().getSimpleName());
        player.run("back", "launch", "wait 1500", "click iv_start_ad_icon", "wait 500");
        assertEquals("AboutActivity", player.top().getClass().getSimpleName());
        WebView page = player.top().findViewById(R.id.wb_mysetting_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("files/promo.html?phone="));
    }

    @Test
    public void cachedAdWhoseLinkHoldsAdsStillShows() throws Exception {
        signUpAndLogIn("13800000403", "abc12345");
        // the cached list as the cloud sends it (the main screen's fetch done), its one ad's page named downloads.html
        player.run("wait 1000");
        String cached = (String) SPUtil.getInstance(player.top()).get("advertisement_info", "");
        assertTrue(cached, cached.contains("promo.html"));
        SPUtil.getInstance(player.top()).put("advertisement_info", cached.replace("promo.html", "downloads.html"));
        player.run("back", "launch", "wait 1500");
        assertEquals("SplashActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("跳过"));
    }
}
