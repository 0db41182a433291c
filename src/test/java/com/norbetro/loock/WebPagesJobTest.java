package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.norbetro.loock.host.CloudHost;

import org.junit.Test;

/** Web pages: each opens its page at the cloud and answers what the page's script calls on the app. */
public class WebPagesJobTest extends JobTest {

    @Test
    public void termsLinkOfANewInstallOpensTheCloudsPage() throws Exception {
        player.launch().run("wait 500", "click 《用户协议》", "wait 500", "click tv_right", "wait 1000");
        String page = player.screen();
        assertTrue(page, page.contains("page: " + CloudHost.baseUrl()) && !page.contains(".example"));
        assertTrue(page, page.contains("文件已保存到"));
    }

    @Test
    public void campaignAndInsurancePagesAnswerTheirScripts() throws Exception {
        signUpAndLogIn("13900001811", "abc12345");
        player.run("click 我的", "wait 1000", "click sv_mysetting_event", "wait 1000");
        // The campaign page is opened with the user's access token in the query.
        assertTrue(player.screen(), player.screen().contains("page: " + CloudHost.baseUrl() + "activity/?access_token="));
        player.run("js Android submitApply 0 报名成功");
        // Result code 0 shows the page's message and no network-error text.
        assertTrue(player.screen(), player.screen().contains("报名成功") && !player.screen().contains("未网络"));
        // 我参与的: the page asks before the user leaves it
        player.run("click iv_right", "wait 1000", "js Android goBack false false 确定放弃本次报名吗？", "back");
        assertTrue(player.screen(), player.screen().contains("确定放弃本次报名吗？"));
        player.run("click 确定", "js Android goBack true false 无", "back", "wait 300", "back", "wait 500",
                "click sv_mysetting_insurance", "wait 1000", "js Android goBack false true 无", "wait 300", "click tv_right");
        assertTrue(player.screen(), player.screen().contains("script: goIndex()"));
        // A submit with code 0 ends on the main screen.
        player.run("js Android SubmitTryout 0 提交成功", "wait 500");
        assertEquals("MainActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void insurancePageOpensOtherSitesOutsideAndReadsNoFiles() throws Exception {
        signUpAndLogIn("13900001812", "abc12345");
        player.run("click 我的", "wait 1000", "click sv_mysetting_insurance", "wait 1000");
        WebView web = player.top().findViewById(R.id.wb_mysetting_webview);
        assertFalse(web.getSettings().getAllowFileAccess());
        // a link on the app's page to another site goes to the browser, away from the app's interface Android
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/"));
        player.run("wait 300");
        // The newest intent the app handed out must carry the exact link.
        assertEquals("https://www.example.com/", player.handedOut().get(player.handedOut().size() - 1).getDataString());
    }

    @Test
    public void valueAddedPageIsToldThePaymentIsUnpaid() throws Exception {
        // Set before sign-up so the lock bound below reports this model.
        System.setProperty("lock.model", "DSL-C09"); // a model the app offers 增值服务 to
        try {
            signUpAndLogIn("13900001851", "abc12345");
            AddLockJobTest.bindUpToInitialPassword(player, 4);
            player.run("type edit_pwd 135790", "click tv_right", "wait 6000", "click btn_complete", "wait 1000");
            LockSettingsJobTest.openSettings(player);
            player.run("click rl_value_added_services", "wait 1000");
            assertTrue(player.screen(), player.screen().contains("增值服务") && player.screen().contains("page: " + CloudHost.baseUrl()));
            player.run("js Android Alipay {\"order\":\"o1\",\"total\":\"9.90\"}", "wait 1000");
            // The Alipay call is answered with status -2 on the page.
            assertTrue(player.screen(), player.screen().contains("script: alipayStatus('-2')"));
            player.run("js Android WXPay {\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\"}", "wait 500");
            // The WXPay call ends in a prompt to install the payment app instead.
            assertTrue(player.screen(), player.screen().contains("请安装微信后再尝试付款"));
        } finally {
            // Cleared even when an assert fails, so later tests bind the default model.
            System.clearProperty("lock.model");
        }
    }
}
