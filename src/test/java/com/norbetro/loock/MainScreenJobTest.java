/*
 * Checks the main screen's tabs, the popup for shared devices and the me page. Most accounts and
 * locks are prepared by calling the cloud's API directly through call. logIn then launches the app
 * and logs in, so the screens show data the app did not create itself. account does the two-step
 * registration and the two-step login and answers a token. bindLock and share build on that token,
 * and uuidOf reads a token's first lock back.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.ydbleapi.security.AESUtil;
import com.norbetro.ydbleapi.security.MD5Util;

import org.junit.Test;

/** Main screen: tabs from the cloud's device list, accepting a shared device, the "+" popup and the me page. */
public class MainScreenJobTest extends JobTest {

    @Test
    public void emptyAccountShowsEmptyHomeListAndAddPopup() throws Exception {
        signUpAndLogIn("13900000611", "abc12345");
        assertTrue(player.screen(), player.screen().contains("还没有设备，点击添加"));
        player.run("click iv_add_device", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("添加设备") && player.screen().contains("门锁"));
        player.run("click 门锁", "wait 1000");
        assertEquals("LockTypeListActivity", top());
        player.run("back", "wait 1000", "click 设备", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("购买") && player.screen().contains("智能门锁"));
        player.run("click 我的", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("13900000611") && player.screen().contains("关于鹿客"));
        // Returning to 首页 must show the empty hint again, so switching tabs keeps the home list's
        // state.
        player.run("click 首页", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("还没有设备，点击添加"));
    }

    @Test
    public void boundDeviceShowsOnHomeAndOnceInList() throws Exception {
        String token = account("13900000621", "abc12345");
        bindLock(token, "SN0621", "我家大门");
        logIn("13900000621", "abc12345");
        player.run("wait 3000");
        assertTrue(player.screen(), player.screen().contains("我家大门") && !player.screen().contains("还没有设备"));
        player.run("click 设备", "wait 1000");
        String list = player.screen();
        // split with limit -1 keeps trailing empty pieces, so the count of pieces minus one equals
        // the name's occurrences even when the text ends with it. For example, "a我家大门b我家大门" splits
        // into three pieces, which counts two occurrences.
        assertEquals(list, 1, list.split("我家大门", -1).length - 1);
        // 守护中 shows for the bound lock, and the 购买 entry seen on an empty account must be gone.
        assertTrue(list, list.contains("守护中") && !list.contains("购买"));
    }

    @Test
    public void sharedDeviceCanBeAccepted() throws Exception {
        share("13900000631", "SN0631", "朋友家", "13900000632");
        logIn("13900000632", "abc12345");
        player.run("wait 3000");
        assertTrue(player.screen(), player.screen().contains("13900000631") && player.screen().contains("朋友家"));
        player.run("click btn_accept", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("已接受设备授权"));
        player.run("click 设备", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("朋友家") && player.screen().contains("守护中"));
    }

    @Test
    public void sharedDeviceCanBeRefused() throws Exception {
        share("13900000641", "SN0641", "邻居家", "13900000642");
        logIn("13900000642", "abc12345");
        player.run("wait 3000", "click btn_refuse", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("已拒绝设备授权"));
        player.run("click 设备", "wait 1000");
        assertTrue(player.screen(), !player.screen().contains("邻居家") && player.screen().contains("购买"));
        // Refusing must also remove the lock in the cloud: a device query with the logged-in
        // user's token returns an empty locks array.
        assertEquals(0, call("api/v1/device", "access_token", GlobalParam.mUserInfo.getAccessToken()).getAsJsonArray("locks").size());
    }

    @Test
    public void twoSharedDevicesAreAskedOneAfterTheOther() throws Exception {
        String owner = share("13900000681", "SN0681", "前门", "13900000682");
        String back = bindLock(owner, "SN0682", "后门");
        // The owner's second lock goes to the same phone without calling api/v1/member again,
        // because share already added that member.
        call("api/lock/v1/auth/operations/add", "access_token", owner, "uuid", back, "userid", "13900000682", "ble_on", "1");
        logIn("13900000682", "abc12345");
        player.run("wait 3000");
        // Which share the popup shows first is not fixed, so the test reads the first name and
        // derives the other. For example, if 后门 shows first, second becomes 前门.
        String first = player.screen().contains("前门") ? "前门" : "后门";
        String second = first.equals("前门") ? "后门" : "前门";
        player.run("click btn_accept", "wait 2000");
        // After accepting the first share, the popup must offer the second one with its refuse
        // button. Refusing it leaves only the first in the device list.
        assertTrue(player.screen(), player.screen().contains(second) && player.screen().contains("btn_refuse"));
        player.run("click btn_refuse", "wait 2000", "click 设备", "wait 1000");
        assertTrue(player.screen(), player.screen().contains(first) && !player.screen().contains(second));
    }

    @Test
    public void withdrawnShareCannotBeAccepted() throws Exception {
        String owner = share("13900000651", "SN0651", "办公室", "13900000652");
        logIn("13900000652", "abc12345");
        player.run("wait 3000");
        // the owner takes the rights back while the popup is open
        call("api/lock/v1/auth/operations/delete", "access_token", owner, "uuid", uuidOf(owner), "userid", "13900000652");
        player.run("click btn_accept", "wait 2000");
        // Accepting after the rights are withdrawn must show the device-not-found message and
        // never the accepted one.
        assertTrue(player.screen(), player.screen().contains("设备不存在") && !player.screen().contains("已接受设备授权"));
        player.run("click 设备", "wait 1000");
        assertTrue(player.screen(), !player.screen().contains("办公室"));
    }

    @Test
    public void mePageEntriesOpen() throws Exception {
        signUpAndLogIn("13900000661", "abc12345");
        player.run("click 我的", "wait 1000");
        // Without the cloud.whitelist property the developer option is absent;
        // developerEntryOnlyForWhiteListedUser sets the property to make it appear.
        assertTrue(player.screen(), player.screen().contains("已经是最新版本") && !player.screen().contains("开发者选项"));
        player.run("click sv_mysetting_about", "wait 1000");
        assertTrue(player.screen(), top().equals("AboutLoockActivity") && player.screen().contains("版本号 V"));
        player.run("back", "click sv_mysetting_version_upgrade", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("已经是最新版本了"));
        // dialog_utils_ok closes the up-to-date dialog before the permission row is tapped.
        player.run("click dialog_utils_ok", "click sv_mysetting_sys_permission", "wait 1000");
        assertTrue(player.screen(), top().equals("SysPermissionActivity") && player.screen().contains("已授权"));
        // no installation awaits a score: no score row
        player.run("back", "wait 300");
        assertTrue(player.screen(), !player.screen().contains("服务评分"));
        player.run("click sv_mysetting_suggestion", "wait 1000", "click rl_fan", "wait 1000");
        assertTrue(player.screen(), top().equals("FanBaseActivity") && player.screen().contains("公众号"));
        player.run("back", "back");
        assertEquals("MainActivity", top());
    }

    @Test
    public void developerEntryOnlyForWhiteListedUser() throws Exception {
        // The property is cleared in finally, so later tests in the same JVM run without the
        // whitelist.
        System.setProperty("cloud.whitelist", "13900000671");
        try {
            signUpAndLogIn("13900000671", "abc12345");
            player.run("click 我的", "wait 1000", "click sv_develop", "wait 1000", "click clear_ad_times");
            assertTrue(player.screen(), top().equals("DevelopActivity") && player.screen().contains("当日广告次数已清0"));
        } finally {
            System.clearProperty("cloud.whitelist");
        }
    }

    private String top() {
        return player.top().getClass().getSimpleName();
    }

    // ---- setup through the stand-in cloud's own API (what the owner's phone would send) ----

    private void logIn(String phone, String password) throws Exception {
        // The app is launched again and the terms are agreed to before the login form is reached.
        player.launch().run("wait 1000", "click 同意并继续", "click btn_to_login", "type et_phone_num " + phone,
                "type et_password " + password, "click btn_login", "wait 2000");
        assertEquals(player.screen(), "MainActivity", player.top().getClass().getSimpleName());
    }

    /** registers and logs in over the cloud's API; answers the access token */
    private static String account(String phone, String password) throws Exception {
        // Registration step one answers the SecretPrefix, and the SMS code for the phone is then
        // read from CloudHost.
        String prefix = call("reg1", "UserName", phone, "Ticket", "t1", "Randstr", "r1", "VerifyMethod", "sms")
                .get("SecretPrefix").getAsString();
        String code = CloudHost.verifyCode(phone);
        // The new password is AES-encrypted with prefix plus code as the second argument, over the
        // bytes of code followed by the password, and sent as hex.
        call("reg2", "UserName", phone, "NewPassword", DingUtils.bytesToHexString(
                AESUtil.encrypt("YOUR_AES_KEY_HERE", prefix + code, (code + password).getBytes())));
        // login1 answers a salt, and login2 gets the MD5 of salt followed by the password, which
        // is the form LoginActivity sends.
        String salt = call("login1", "UserName", phone).get("SecretPrefix").getAsString();
        return call("login2", "UserName", phone, "osid", "test", "Password",
                MD5Util.toMd5((salt + password).getBytes(), false)).get("AccessToken").getAsString();
    }

    /** registers a lock of that sn and binds it to the account; answers its uuid */
    private static String bindLock(String token, String sn, String name) throws Exception {
        // The lock is created without a gateway under a fixed model string. It is then bound to
        // the token's user and given its nickname.
        String uuid = call("api/lock/v1/gatewayless_lock", "access_token", token, "sn", sn, "model", "DSL-C07")
                .get("uuid").getAsString();
        call("api/lock/v1/gatewayless_lock/user_lock", "access_token", token, "uuid", uuid);
        call("api/lock/v1/nickname", "access_token", token, "uuid", uuid, "nickname", name);
        return uuid;
    }

    /** an owner binds a lock, adds the (registered) phone as a family member and gives it rights on the lock; answers the owner's token */
    private static String share(String ownerPhone, String sn, String name, String phone) throws Exception {
        String token = account(ownerPhone, "abc12345");
        String uuid = bindLock(token, sn, name);
        // The phone is registered before it is added as a member and granted rights on the lock.
        account(phone, "abc12345");
        call("api/v1/member", "access_token", token, "phone", phone);
        call("api/lock/v1/auth/operations/add", "access_token", token, "uuid", uuid, "userid", phone, "ble_on", "1");
        return token;
    }

    private static String uuidOf(String token) throws Exception {
        // With no lock in the list, get(0) throws instead of answering.
        return call("api/v1/device", "access_token", token).getAsJsonArray("locks").get(0).getAsJsonObject().get("uuid").getAsString();
    }
}
