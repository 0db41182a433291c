/*
 * Drives the app's user settings screen end to end for a freshly signed-up account, with scripted
 * player commands (click, type, wait, back, answer). Every test starts with openUserSettings on
 * its own phone number, so no two tests share an account. Each test then checks the class name of
 * the top activity, the screen dump, view state or app-wide state such as GlobalParam and SPUtil.
 * One test stops CloudHost first, so the save has nothing to reach.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.host.CloudHost;

import org.junit.Test;

/** Account: UserSettingActivity from the "me" tab header: nickname, password, avatar, WeChat notification, logout. */
public class AccountJobTest extends JobTest {

    /**
     * Every test signs up with the password abcd1234, and the password test types it as the
     * current one. The activity check makes a navigation slip fail here rather than in a later
     * step.
     */
    private void openUserSettings(String phone) throws Exception {
        signUpAndLogIn(phone, "abcd1234");
        player.run("click 我的", "wait 500", "click tv_mysetting_user_phone", "wait 300");
        assertEquals("UserSettingActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void changesNickname() throws Exception {
        openUserSettings("13800000511");
        // tv_right saves the nickname. The screen dump writes views as "[id] text", so the
        // contains check ties the name to tv_mysetting_name rather than to any view.
        player.run("click rl_mysetting_modifyname", "type ed_modify_username 小鹿", "click tv_right", "wait 300");
        assertEquals("UserSettingActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("[tv_mysetting_name] 小鹿"));
    }

    @Test
    public void aNicknameTheCloudNeverGotIsNotShown() throws Exception {
        openUserSettings("13800000517");
        // the cloud is out of reach: the new nickname fails to go through
        CloudHost.stop();
        // The 1000 ms wait gives the failed request time to end before back leaves the edit
        // screen. The check then finds the nickname nowhere on the settings screen.
        player.run("click rl_mysetting_modifyname", "type ed_modify_username 小鹿", "click tv_right", "wait 1000", "back", "wait 300");
        assertEquals("UserSettingActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), !player.screen().contains("小鹿"));
    }

    @Test
    public void changesPasswordAndTheNewOneLogsIn() throws Exception {
        openUserSettings("13800000512");
        // The current password must match the one set at sign-up before the new-password step
        // opens. The new password is then typed twice.
        player.run("click rl_mysetting_modifypwd", "type et_mysetting_password abcd1234", "click tv_right", "wait 300",
                "type tv_modifypwdactivity_password efgh5678", "type et_mysetting_repassword efgh5678",
                "click bt_mysetting_resetpwd", "wait 300");
        assertTrue(player.screen(), player.screen().contains("恭喜你，密码设置成功"));
        // Logs out through the exit dialog and logs in again with the old password, which must now
        // be refused.
        player.run("click tv_mysetting_exit", "click bt_exitdialog_exit", "wait 500", "click btn_to_login",
                "type et_phone_num 13800000512", "type et_password abcd1234", "click btn_login", "wait 500");
        // the old one is refused
        assertTrue(player.screen(), player.screen().contains("密码错误"));
        // back dismisses the refusal and the same login form takes the new password. The longer
        // wait covers the login.
        player.run("back", "type et_password efgh5678", "click btn_login", "wait 1000");
        assertEquals("MainActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        openUserSettings("13800000513");
        // A wrong current password keeps the user on ReSetPwdActivity instead of moving on to the
        // new-password step.
        player.run("click rl_mysetting_modifypwd", "type et_mysetting_password abcd9999", "click tv_right", "wait 300");
        assertEquals("ReSetPwdActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("密码输入错误"));
    }

    @Test
    public void uploadsAndShowsAvatar() throws Exception {
        openUserSettings("13800000514");
        // the gallery answers with a picture, the crop writes it where the app asked
        player.run("click rl_mysetting_image", "click item_popupwindows_Photo",
                "answer OK src/main/res/drawable/toast_style.png", "answer OK src/main/res/drawable/toast_style.png", "wait 1000");
        // The two answer lines reply, in order, to the gallery pick and then to the crop. The
        // saved avatar URL must point at the loopback address, and the ImageView must end up with
        // a drawable.
        assertTrue(player.screen(), player.screen().contains("修改头像成功"));
        assertTrue(GlobalParam.mUserInfo.getOriginal_avatar_url().startsWith("http://127.0.0.1"));
        assertNotNull(((ImageView) player.top().findViewById(R.id.iv_mysetting_image)).getDrawable());
    }

    @Test
    public void switchesWechatNotificationAndShowsOfficialAccount() throws Exception {
        openUserSettings("13800000515");
        // The toggle is read from the first instance of the screen. After back, the check looks it
        // up again through top(), so the value comes from the screen that read the status afresh.
        ToggleButton toggle = player.top().findViewById(R.id.toggle_wexxin_notify);
        assertTrue(!toggle.isToggleOn());
        player.run("click toggle_wexxin_notify", "wait 300");
        assertTrue(toggle.isToggleOn());
        player.run("click rl_user_setting_weixin_notify");
        assertEquals("WeixinWatchActivity", player.top().getClass().getSimpleName());
        // the server kept it: back on the settings screen it reads the status again
        player.run("back", "wait 300");
        assertTrue(((ToggleButton) player.top().findViewById(R.id.toggle_wexxin_notify)).isToggleOn());
    }

    @Test
    public void logsOutToWelcome() throws Exception {
        openUserSettings("13800000516");
        player.run("click tv_mysetting_exit", "click bt_exitdialog_exit", "wait 500");
        assertEquals("StartupActivity", player.top().getClass().getSimpleName());
        // The default "" means that both an emptied loginInfo and a removed loginInfo pass.
        assertEquals("", com.norbetro.loock.utils.SPUtil.getInstance(player.top()).get("loginInfo", ""));
    }
}
