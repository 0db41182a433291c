/*
 * Both tests sign up first, then open the forgot-password screen from the login screen. One resets
 * with the code the cloud sent and proves that only the new password logs in. The other types a
 * code the cloud did not send and expects the screen to stay, showing an error.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.CloudHost;

import org.junit.Test;

/** Forgot password: from LoginActivity, ForgetPwdActivity resets the password by SMS code; the new one logs in. */
public class ForgetPwdJobTest extends JobTest {

    /**
     * Typed after tv_verify_code, this answers the page's jsBridge getData with ret 0 plus a
     * ticket and randstr, so the SMS code request goes on; signUp in JobTest sends the same line.
     */
    private static final String CAPTCHA = "js jsBridge getData {\"ret\":0,\"ticket\":\"t1\",\"randstr\":\"r1\"}";

    @Test
    public void resetsPasswordThenLogsIn() throws Exception {
        signUp("13800000301", "abc12345");
        player.run("click tv_login_fpwd", "type et_phone_num 13800000301", "click tv_verify_code", CAPTCHA, "wait 500",
                "type et_verify_code sms:13800000301", "type et_password new12345", "click btn_reset_pwd", "wait 500");
        assertEquals("LoginActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("密码重置成功，请重新登录"));
        // The old password is tried first to prove the reset replaced it; its error dialog must be
        // dismissed before the new password is typed.
        player.run("type et_phone_num 13800000301", "type et_password abc12345", "click btn_login", "wait 500");
        assertTrue(player.screen(), player.screen().contains("密码错误"));
        player.run("click 确定", "type et_password new12345", "click btn_login", "wait 1000");
        assertEquals("MainActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        signUp("13800000302", "abc12345");
        player.run("click tv_login_fpwd", "type et_phone_num 13800000302", "click tv_verify_code", CAPTCHA, "wait 500");
        // Picks a six-digit code sure to differ from the one the cloud holds: if the cloud sent
        // 000000 the test types 111111, otherwise it types 000000.
        String wrong = "000000".equals(CloudHost.verifyCode("13800000302")) ? "111111" : "000000";
        player.run("type et_verify_code " + wrong, "type et_password new12345", "click btn_reset_pwd", "wait 500");
        assertEquals("ForgetPwdActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("验证码错误"));
    }
}
