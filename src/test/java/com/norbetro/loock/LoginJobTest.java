/*
 * Drives the login screen through the player's scripted commands after signUp creates an account,
 * then checks the top activity, the screen text, what SPUtil stored and what was logged. Each test
 * signs up its own phone number, so accounts don't collide.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Login: LoginActivity asks the login key, sends MD5(salt + password), checks the phone binding and opens MainActivity. */
public class LoginJobTest extends JobTest {

    @Test
    public void logsInToMain() throws Exception {
        signUp("13800000201", "abc12345");
        // The trailing wait lets the login request and the phone binding check finish before the
        // top activity is read.
        player.run("type et_phone_num 13800000201", "type et_password abc12345", "click btn_login", "wait 1000");
        assertEquals("MainActivity", player.top().getClass().getSimpleName());
        SPUtil sp = SPUtil.getInstance(player.top());
        // loginInfo is read back through SPUtil from the MainActivity context, and only needs to
        // contain the phone, not match a whole stored value.
        assertTrue(((String) sp.get("loginInfo", "")).contains("13800000201"));
        // the phone binding check stored this phone's identifier
        assertEquals(16, ((String) sp.get("identifier13800000201", "")).length());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        signUp("13800000202", "abc12345");
        player.run("type et_phone_num 13800000202", "type et_password abc99999", "click btn_login", "wait 500");
        assertEquals("LoginActivity", player.top().getClass().getSimpleName());
        // Passing the screen dump as the message shows the actual screen text when the refusal
        // text is missing.
        assertTrue(player.screen(), player.screen().contains("密码错误"));
    }

    @Test
    public void phoneOfWrongLengthIsRefused() throws Exception {
        signUp("13800000203", "abc12345");
        // The typed number has ten digits, one short of the eleven used everywhere else, so the
        // length check refuses it before any request.
        player.run("type et_phone_num 1380000020", "type et_password abc12345", "click btn_login", "wait 500");
        assertEquals("LoginActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("请输入正确的手机号码"));
    }

    @Test
    public void loginSendsTheOsIdOfATwoDigitRelease() throws Exception {
        signUp("13800000204", "abc12345");
        player.run("type et_phone_num 13800000204", "type et_password abc12345", "click btn_login", "wait 1000");
        // Android 15 (the release "15") is sent as AND15.0, not as the AND0.0 of an unknown release
        StringBuilder login = new StringBuilder();
        // Every log line carrying the login2 parameters is collected, so a failure message shows
        // each login request that was logged, not just the first.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("/login2 params")) {
                login.append(item.msg).append('\n');
            }
        }
        assertTrue(login.toString(), login.toString().contains("osid=AND15.0"));
    }
}
