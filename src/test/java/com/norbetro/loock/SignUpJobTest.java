package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.CloudHost;

import org.junit.Test;

/** Sign-up: RegisterActivity takes a phone, the SMS code (after the web captcha) and a password, then opens login. */
public class SignUpJobTest extends JobTest {

    private static final String CAPTCHA = "js jsBridge getData {\"ret\":0,\"ticket\":\"t1\",\"randstr\":\"r1\"}";

    /** from the launch of a new install to RegisterActivity with the phone typed and its code sent */
    private void toCodeSent(String phone) throws Exception {
        player.launch().run("wait 500", "click 同意并继续", "click btn_to_register",
                "type et_phone_num " + phone, "click tv_verify_code", CAPTCHA, "wait 500");
    }

    @Test
    public void signsUpThenLogsIn() throws Exception {
        toCodeSent("13800000101");
        player.run("type et_verify_code sms:13800000101", "type et_password abc12345", "click btn_register", "wait 500");
        assertEquals("LoginActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen().contains("恭喜你，注册成功啦"));
        player.run("type et_phone_num 13800000101", "type et_password abc12345", "click btn_login", "wait 1000");
        assertEquals("MainActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void phoneAlreadyRegisteredIsRefused() throws Exception {
        signUp("13800000102", "abc12345");
        player.run("click iv_close");
        // the app starts again (terms agreed, no saved login) and signs up with the same phone: no code is sent
        player.launch().run("wait 1500", "click 跳过", "click btn_to_register", "type et_phone_num 13800000102", "click tv_verify_code",
                CAPTCHA, "wait 500");
        assertEquals("RegisterActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("该手机号已注册鹿客账号，请勿重复注册。"));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        toCodeSent("13800000103");
        String wrong = "000000".equals(CloudHost.verifyCode("13800000103")) ? "111111" : "000000";
        player.run("type et_verify_code " + wrong, "type et_password abc12345", "click btn_register", "wait 500");
        assertEquals("RegisterActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("验证码错误"));
    }

    @Test
    public void emptyOrShortPhoneIsRefused() throws Exception {
        player.launch().run("wait 500", "click 同意并继续", "click btn_to_register", "click tv_verify_code");
        assertTrue(player.screen(), player.screen().contains("请输入手机号码"));
        player.run("type et_phone_num 1380000", "click tv_verify_code");
        assertTrue(player.screen(), player.screen().contains("请输入正确的手机号码"));
        assertEquals("RegisterActivity", player.top().getClass().getSimpleName());
    }
}
