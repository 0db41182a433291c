/*
 * Drives the legal section of the app on a freshly signed-up, logged-in account and checks the
 * screens and cloud state that result. openLegal brings a test to the legal-information activity.
 * apply fills the verify dialog that both withdrawal requests open, so a test must reach that
 * dialog before calling it. Each test uses its own phone number, so accounts never collide.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

/** Legal: permissions, agreement and policy pages, information lists, ending the service and deleting the account. */
public class LegalJobTest extends JobTest {

    private void openLegal(String phone) throws Exception {
        signUpAndLogIn(phone, "abcd1234");
        player.run("click 我的", "wait 500", "click sv_mysetting_legal_information");
        // Checking the top activity here stops a failed navigation at this point, rather than at a
        // later and less clear text check.
        assertEquals("LegalIformationActivity", player.top().getClass().getSimpleName());
    }

    /** the service-logout page, its verify dialog, the picture's code and the SMS code */
    private void apply(String phone) throws Exception {
        // The picture code is typed before verify_dialog_get_code because a wrong picture code
        // sends no SMS, as appliesToEndServiceOnceOnly shows. The wait falls between requesting
        // the SMS code and typing it.
        player.run("type verify_dialog_image_code pic:verify_dialog_image", "click verify_dialog_get_code", "wait 300",
                "type verify_dialog_number_code sms:" + phone, "click verify_dialog_ok", "wait 500");
    }

    @Test
    public void showsPermissionsPagesAndLists() throws Exception {
        signUpAndLogIn("13800000531", "abcd1234");
        player.run("click 我的", "wait 500", "click sv_mysetting_sys_permission");
        assertEquals("SysPermissionActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("已授权"));
        player.run("back", "click sv_mysetting_legal_information", "click rl_privacy_policies", "wait 300");
        assertEquals("RegistProtocolActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("隐私政策"));
        WebView web = player.top().findViewById(R.id.webview_protocol);
        // The page body is a WebView, so the shadow's last loaded URL is checked instead of screen
        // text. Only its ending is compared, which leaves the host free.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/files/privacy.html"));
        player.run("back", "click rl_user_agreement", "wait 300");
        assertTrue(player.screen(), player.screen().contains("用户协议"));
        player.run("back", "click rl_info_list");
        assertEquals("AboutPersonalInfoActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("个人信息收集清单"));
    }

    @Test
    public void appliesToEndServiceOnceOnly() throws Exception {
        openLegal("13800000532");
        // The first click opens the service-logout page and the second opens its verify dialog,
        // which is the state apply expects.
        player.run("click tv_cancel_authorization", "click tv_cancel_authorization", "wait 300");
        // a wrong picture code sends no SMS
        player.run("type verify_dialog_image_code 0000", "click verify_dialog_get_code");
        assertTrue(player.screen(), player.screen().contains("请输入正确的验证码"));
        // A null answer from verifyCode shows that the refused picture code left the cloud holding
        // no SMS code for this phone.
        assertEquals(null, com.norbetro.loock.host.CloudHost.verifyCode("13800000532"));
        apply("13800000532");
        assertTrue(player.screen(), player.screen().contains("你已成功提交注销鹿客智能服务的申请"));
        player.run("click tv_cancel_authorization", "click tv_cancel_authorization", "click tv_cancel_authorization", "wait 300");
        assertTrue(player.screen(), player.screen().contains("您已提交过该申请，请勿重复提交"));
    }

    @Test
    public void appliesToDeleteAccountAndLoginSaysPending() throws Exception {
        openLegal("13800000533");
        // Clicking tv_linkage between the two clicks turns the request into account deletion,
        // which the LogoutAccountActivity check confirms.
        player.run("click tv_cancel_authorization", "click tv_linkage", "click tv_cancel_authorization", "wait 300");
        apply("13800000533");
        assertEquals("LogoutAccountActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("你已成功提交注销鹿客账号的申请"));
        // consent was withdrawn: back on the "me" tab the terms are asked for again
        player.run("back", "back", "back");
        assertTrue(player.screen(), player.screen().contains("声明与条款"));
        // After agreeing to the terms again, the test logs out through the exit dialog and logs
        // back in with the same password. Login must then stop at the pending-deletion message.
        player.run("click 同意并继续", "click tv_mysetting_user_phone", "wait 300",
                "click tv_mysetting_exit", "click bt_exitdialog_exit", "wait 500", "click btn_to_login",
                "type et_phone_num 13800000533", "type et_password abcd1234", "click btn_login", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("该账号已申请注销，正在审批中"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        openLegal("13800000534");
        // The picture code is the right one, so an SMS is sent, but the fixed 000000 is typed
        // instead of it.
        player.run("click tv_cancel_authorization", "click tv_cancel_authorization", "wait 300",
                "type verify_dialog_image_code pic:verify_dialog_image", "click verify_dialog_get_code", "wait 300",
                "type verify_dialog_number_code 000000", "click verify_dialog_ok", "wait 500");
        assertTrue(player.screen(), player.screen().contains("验证码错误"));
        // Both success messages start with this prefix, so neither kind of request may have gone
        // through.
        assertFalse(player.screen().contains("你已成功提交"));
    }
}
