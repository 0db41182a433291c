package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.host.StandInCamera;
import com.norbetro.loock.sql.DaoHelper;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The video doorbell (cat camera): adding it over its hotspot, its screen, settings, videos, members and faces. */
public class CatCameraJobTest extends JobTest {

    /** each test is a new install: the app's database helper (a singleton) opens that install's database, with no saved Wi-Fi */
    @Before
    public void newInstallDatabase() throws Exception {
        java.lang.reflect.Field f = DaoHelper.class.getDeclaredField("daoHelp");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** from the main screen: "+" -> 智能猫眼 -> ... -> ConfigWifiActivity, up to the home Wi-Fi's password */
    static void openConfigWifi(Player player) throws Exception {
        player.run("click iv_add_device", "wait 500", "click rl_device_type_sensor", "wait 1000", "click 同意并继续",
                "wait 1000", "click btn_next", "wait 1000", "click btn_ok", "wait 2000");
        assertEquals(player.screen(), "ConfigWifiActivity", player.top().getClass().getSimpleName());
    }

    /** from the main screen to the new camera's screen (the first-bind offer closed), on home Wi-Fi homewifi88; the phone back on it */
    static void addCamera(Player player) throws Exception {
        openConfigWifi(player);
        player.run("type edit_wifi_pwd homewifi88", "click btn_next_step", "wait 1000", "click 去连接",
                "wifi " + StandInCamera.HOTSPOT, "wait 150000");
        assertEquals(player.screen(), "CatCameraDetailActivity", player.top().getClass().getSimpleName());
        player.run("click iv_close", "wait 500", "wifi ChinaNet-Home");
    }

    /** the camera's record in the cloud, as the signed-in user's app reads it */
    static JsonObject cloudDevice() throws Exception {
        String token = GlobalParam.mUserInfo.getAccessToken();
        String uuid = StandInCamera.current().uuid();
        return get("api/ddm/v1/get_device_info?access_token=" + token + "&uuid=" + uuid).getAsJsonObject("device");
    }

    /** the device list's camera; the camera's terms are agreed to if the app asks (it asks once) */
    static void openFromList(Player player) throws Exception {
        player.run("click 猫眼", "wait 500");
        if (player.screen().contains("同意并继续")) {
            player.run("click 同意并继续");
        }
        player.run("wait 2000");
    }

    static JsonObject get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(CloudHost.baseUrl() + pathAndQuery).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void addsTheCameraOverItsHotspot() throws Exception {
        signUpAndLogIn("13900001511", "abc12345");
        openConfigWifi(player);
        // no password: the app asks whether the Wi-Fi really has none
        player.run("click btn_next_step", "wait 300");
        assertTrue(player.screen(), player.screen().contains("确定此Wi-Fi没有设置密码?"));
        player.run("click 取消", "type edit_wifi_pwd homewifi88", "click btn_next_step", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("请连接名称为Loock-C1-XXXX的猫眼热点"));
        player.run("click 去连接", "wifi " + StandInCamera.HOTSPOT, "wait 150000");
        assertEquals(player.screen(), "CatCameraDetailActivity", player.top().getClass().getSimpleName());
        String shown = player.screen();
        assertTrue(shown, shown.contains("设备已添加") && shown.contains("+ dialog"));
        // the camera joined the home Wi-Fi it was sent and the cloud bound it to this user
        StandInCamera cam = StandInCamera.current();
        assertEquals("ChinaNet-Home", cam.wifi());
        assertEquals("homewifi88", cam.wifiPassword());
        JsonObject d = cloudDevice();
        assertEquals("13900001511", d.get("master").getAsString());
        assertEquals(cam.uid(), d.getAsJsonObject("hardware_info").get("uid").getAsString());
        // the first-bind offer shows once: not when the camera's screen is opened from the list
        player.run("click iv_close", "wait 500", "back", "wait 1000", "click 设备", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("猫眼") && player.screen().contains("在线"));
        openFromList(player);
        assertEquals(player.screen(), "CatCameraDetailActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), !player.screen().contains("+ dialog"));
    }

    @Test
    public void liveViewRecordScreenshotTalkAndTodaysVideo() throws Exception {
        signUpAndLogIn("13900001521", "abc12345");
        addCamera(player);
        player.run("click iv_record_btn", "wait 300");
        assertTrue(player.screen(), player.screen().contains("请先打开实时画面"));
        player.run("click iv_live_play_btn", "wait 2000", "click iv_record_btn", "wait 2500", "click iv_record_btn", "wait 500");
        assertTrue(player.screen(), player.screen().contains("录像已保存"));
        player.run("click iv_screenshot_btn", "wait 500");
        assertTrue(player.screen(), player.screen().contains("截图已保存"));
        // the recording holds the camera's stream (JPEG frames) for its 2.5 s; the screenshot is beside it
        File album = new File(player.top().getExternalFilesDir(null), "catcamera/" + StandInCamera.current().uuid());
        File[] clips = album.listFiles((dir, name) -> name.endsWith(".mp4"));
        File[] shots = album.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, clips.length);
        assertEquals(1, shots.length);
        byte[] clip = java.nio.file.Files.readAllBytes(clips[0].toPath());
        assertTrue(clip.length > 1000 && (clip[0] & 0xff) == 0xff && (clip[1] & 0xff) == 0xd8);
        // press to talk for 2 s: the camera hears 2 s of the phone's microphone (16 kHz, 16 bit)
        player.run("click iv_voice_btn", "hold iv_talk_btn 2000", "wait 300");
        assertEquals(64000, StandInCamera.current().heard());
        // a visitor rings: the push notification, then today's video on the camera's screen
        player.run("doorbell ring", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("猫眼 | 有人按门铃"));
        player.run("back", "wait 1000", "click 设备", "wait 1000");
        openFromList(player);
        assertTrue(player.screen(), player.screen().contains("今日录像（1）"));
    }

    @Test
    public void settingsRenameRemindLocalLaboratoryWarrantyFirmwareAndWifi() throws Exception {
        signUpAndLogIn("13900001531", "abc12345");
        addCamera(player);
        player.run("click tv_right", "wait 2000", "click rl_cat_camera_name", "wait 1000", "type et_name", "click btn_save", "wait 300");
        // an empty name: 保存 is greyed out, the field asks for a name
        assertEquals("ModifyCatCameraNameActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("请输入名称"));
        player.run("type et_name 前门猫眼", "click btn_save", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("[tv_cat_camera_name] 前门猫眼") && player.screen().contains("可升级"));
        assertEquals("前门猫眼", cloudDevice().get("nickname").getAsString());
        player.run("click rl_remind", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("有人停留超过30s后提醒我"));
        // body detection off (local settings), face recognition on (laboratory): the cloud keeps them, the camera syncs them
        player.run("back", "wait 500", "click rl_local_setting", "wait 2000", "click cat_camera_body_detection_toggle",
                "wait 1000", "click 确定", "wait 1500", "back", "wait 500", "click rl_laboratory", "wait 2000",
                "click cat_camera_laboratory_toggle", "wait 1000", "click 同意并继续", "wait 2000", "back", "wait 500");
        assertEquals(2, cloudDevice().getAsJsonObject("hardware_config").get("open_body_detection").getAsInt());
        assertEquals(2, StandInCamera.current().setting("open_body_detection"));
        assertEquals(1, StandInCamera.current().setting("is_open_face_detect"));
        player.run("click rl_quality_guarantee", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("12个月"));
        // the firmware update: the camera installs V1.3.0 while the progress screen runs
        player.run("back", "wait 500", "click rl_upgrade", "wait 2000", "click btn_update", "wait 1000", "click 确定", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("检测到新版本，正在升级"));
        player.run("back", "wait 1000", "click rl_upgrade", "wait 2000");
        assertEquals(player.screen(), "CatCameraOTAUpgradeProcessActivity", player.top().getClass().getSimpleName());
        player.run("wait 40000", "wait 12000");
        assertTrue(player.screen(), player.screen().contains("升级成功") && player.screen().contains("已是最新版本"));
        assertEquals("1.3.0", StandInCamera.current().firmware());
        player.run("click rl_about", "wait 2000");
        assertTrue(player.screen(), player.screen().contains("V1.3.0"));
        // another Wi-Fi: the camera is reset into pairing mode, given TP-LINK_8C10 over its hotspot
        player.run("back", "wait 500", "doorbell reset", "click rl_connect_type", "wait 1500", "click btn_change_wifi", "wait 1000",
                "click btn_ok", "wait 2000", "click iv_arrow", "wait 500", "pick lv_wifilist 2", "wait 500",
                "type edit_wifi_pwd tplink8888", "click btn_next_step", "wait 1000", "click 去连接", "wifi " + StandInCamera.HOTSPOT,
                "wait 150000");
        assertTrue(player.screen(), player.screen().contains("重置WI-FI成功"));
        assertEquals("TP-LINK_8C10", StandInCamera.current().wifi());
        player.run("wifi ChinaNet-Home", "click tv_right", "wait 2000", "click rl_connect_type", "wait 1500");
        assertTrue(player.screen(), player.screen().contains("[tv_wifi_name] TP-LINK_8C10"));
        player.run("back", "wait 500", "click ll_security_settings", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("安全使用帮助"));
    }

    @Test
    public void twoRingsInTheAlbumThePlayerAndTheHistory() throws Exception {
        signUpAndLogIn("13900002311", "abc12345");
        addCamera(player);
        // no video yet: the history's bottom row says so (its text is shown only for an empty list)
        player.run("click view_history", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("暂无动态"));
        player.run("back", "wait 1000", "doorbell ring", "wait 30000", "doorbell ring", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("notification 1: 猫眼 | 有人按门铃"));
        // the camera put each clip and snapshot in OSS (the app's files/oss/BUCKET/KEY)
        String uuid = StandInCamera.current().uuid();
        File[] days = new File(player.top().getFilesDir(), "oss/ddm-video/" + uuid).listFiles();
        assertEquals(1, days.length);
        assertEquals(4, days[0].list().length);
        player.run("click tv_album", "wait 3000");
        assertEquals(player.screen(), 2, player.screen().split("\\[tv_title\\] 有人按门铃").length - 1);
        player.run("click 有人按门铃", "wait 3000");
        assertEquals(player.screen(), "CatCameraRecordActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("[tv_record_total_time] 00:06"));
        String read = get("api/ddm/v1/get_device_videos?access_token=" + GlobalParam.mUserInfo.getAccessToken() + "&uuid=" + uuid)
                .getAsJsonArray("videos").toString();
        assertEquals(read, 1, read.split("\"is_read\":\"2\"").length - 1);
        player.run("back", "wait 1000", "back", "wait 1000", "click view_history", "wait 3000");
        assertEquals(player.screen(), 2, player.screen().split("\\[tv_video_msg\\] 有人按门铃").length - 1);
        // one is deleted from its player screen: the cloud keeps the other
        player.run("click tv_video_msg", "wait 3000", "click tv_right", "wait 500", "click 删除", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("删除成功"));
        assertEquals(1, get("api/ddm/v1/get_device_videos?access_token=" + GlobalParam.mUserInfo.getAccessToken() + "&uuid=" + uuid)
                .getAsJsonArray("videos").size());
    }

    @Test
    public void membersAddedAndSharedAgainFacesNamedAndRecognised() throws Exception {
        signUpAndLogIn("13900002321", "abc12345");
        addCamera(player);
        player.run("click tv_right", "wait 2000", "click rl_cat_camera_member", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("猫眼成员") && player.screen().contains("管理员"));
        // a new member: no nickname first, then a nickname and an unregistered phone
        player.run("click iv_right", "wait 1500", "click btn_add", "wait 500");
        assertTrue(player.screen(), player.screen().contains("请填写昵称"));
        player.run("type tv_nickname 妈妈", "click rl_phone", "wait 1000", "type et_phone_num 13900001799", "click tv_right",
                "wait 1000", "click 确定", "wait 1000", "click btn_add", "wait 5000", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("妈妈") && player.screen().contains("等待接受"));
        // the share cancelled, then given again from the family members
        player.run("click 妈妈", "wait 500", "click 确认", "wait 5000");
        assertTrue(player.screen(), player.screen().contains("成员已删除") && !player.screen().contains("妈妈"));
        player.run("click iv_right", "wait 3000");
        assertEquals(player.screen(), "AddCatCameraMembersActivity", player.top().getClass().getSimpleName());
        player.run("click 妈妈", "click btn_add_new", "wait 5000", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("添加猫眼成员成功") && player.screen().contains("妈妈"));
        String users = get("api/ddm/v1/device_user_list?access_token=" + GlobalParam.mUserInfo.getAccessToken() + "&uuid="
                + StandInCamera.current().uuid()).toString();
        assertTrue(users, users.contains("13900001799"));
        // faces: recognition on; a visitor lingers, her face is named (an empty name first)
        player.run("back", "wait 500", "click rl_laboratory", "wait 2000", "click cat_camera_laboratory_toggle", "wait 1000",
                "click 同意并继续", "wait 2000", "back", "wait 500", "back", "wait 1000", "doorbell linger 王阿姨", "wait 3000",
                "click view_history", "wait 3000", "click tv_video_msg", "wait 3000", "click btn_remark", "wait 2000",
                "click btn_register", "wait 300");
        assertTrue(player.screen(), player.screen().contains("请输入备注名称"));
        player.run("type et_person_name 王阿姨", "click btn_register", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("王阿姨在门口停留") && player.screen().contains("重新备注"));
        // she comes again and is recognised; a courier is named from the list of known faces ("+")
        player.run("back", "wait 1000", "back", "wait 1000", "doorbell linger 王阿姨", "wait 30000", "doorbell linger 快递员", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("猫眼 | 王阿姨在门口停留"));
        player.run("click view_history", "wait 3000", "click 有人在门口停留", "wait 3000", "click btn_remark", "wait 2000");
        assertEquals(player.screen(), "CatCameraResetRemarkMemberActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("王阿姨"));
        player.run("click iv_right", "wait 2000", "type et_person_name 快递小哥", "click btn_register", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("快递小哥在门口停留"));
        player.run("back", "wait 1000", "back", "wait 1000", "click tv_right", "wait 2000", "click rl_laboratory", "wait 2000",
                "click rl_members", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("王阿姨") && player.screen().contains("快递小哥"));
    }

    @Test
    public void aPickClearedOnReturnToTheFamilyMembersIsNotSentEmpty() throws Exception {
        signUpAndLogIn("13900002331", "abc12345");
        addCamera(player);
        player.run("click tv_right", "wait 2000", "click rl_cat_camera_member", "wait 3000", "click iv_right", "wait 1500",
                "type tv_nickname 妈妈", "click rl_phone", "wait 1000", "type et_phone_num 13900001798", "click tv_right",
                "wait 1000", "click 确定", "wait 1000", "click btn_add", "wait 5000", "wait 3000", "click 妈妈", "wait 500",
                "click 确认", "wait 5000");
        // 妈妈 picked, then the new-member screen opened and left: the list is loaded again with no pick
        player.run("click iv_right", "wait 3000", "click 妈妈", "click iv_right", "wait 1500", "back", "wait 3000",
                "click btn_add_new", "wait 3000");
        assertEquals(player.screen(), "AddCatCameraMembersActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), !player.screen().contains("添加猫眼成员成功"));
        player.run("click 妈妈", "click btn_add_new", "wait 5000", "wait 3000");
        String users = get("api/ddm/v1/device_user_list?access_token=" + GlobalParam.mUserInfo.getAccessToken() + "&uuid="
                + StandInCamera.current().uuid()).toString();
        assertTrue(users, users.contains("13900001798"));
    }

    @Test
    public void twoCamerasWhoseIdsStartAlikeKeepEachItsOwnPassword() throws Exception {
        signUpAndLogIn("13900001571", "abc12345");
        String token = GlobalParam.mUserInfo.getAccessToken();
        String[] uuids = {"a4560200c15e0001", "a4560200c15e0002"};
        for (int i = 0; i < 2; i++) {
            // each camera comes online under a regist_id of this user and is bound; the app fetches its login password
            String registId = call("api/ddm/v1/get_regist_id", "access_token", token).get("regist_id").getAsString();
            call("ddm_device/v1/register", "regist_id", registId, "uuid", uuids[i], "sn", "DDM00000000" + i,
                    "password", "11111" + i, "hardware_config", "{}");
            call("api/ddm/v1/register", "access_token", token, "uuid", uuids[i]);
            HttpRequestUtils.getCatCameraDeviceLoginPassword(player.top(), uuids[i]);
            player.run("wait 1000");
        }
        assertEquals("111110", DingUtils.getCatCameraDevicePW(player.top(), uuids[0]));
        assertEquals("111111", DingUtils.getCatCameraDevicePW(player.top(), uuids[1]));
    }

    @Test
    public void firmwareUpdateOpensItsProgressScreenOnceTheCameraAccepts() throws Exception {
        signUpAndLogIn("13900001561", "abc12345");
        addCamera(player);
        player.run("click tv_right", "wait 2000", "click rl_upgrade", "wait 2000", "click btn_update", "wait 1000",
                "click 确定", "wait 3000");
        assertEquals(player.screen(), "CatCameraOTAUpgradeProcessActivity", player.top().getClass().getSimpleName());
    }

    @Test
    public void loadMoreAfterADeleteAppendsOnlyTheVideosNotShownYet() throws Exception {
        signUpAndLogIn("13900002341", "abc12345");
        addCamera(player);
        // 42 videos in the cloud, as the camera reports them; the history shows 20 a page
        String token = GlobalParam.mUserInfo.getAccessToken(), uuid = StandInCamera.current().uuid();
        String sn = cloudDevice().get("sn").getAsString();
        String pw = get("api/ddm/v1/get_device_pd?access_token=" + token + "&uuid=" + uuid).get("password").getAsString();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 42; i++) {
            call("ddm_device/v1/video", "sn", sn, "password", pw, "push_type", "0", "video_title", "访客" + i,
                    "video_time", String.valueOf(now - i * 1000L), "video_date_time", "6", "bucket", "ddm-video");
        }
        player.run("click view_history", "wait 3000");
        pullUpAtTheEndOfTheHistory(player);
        // 40 shown, three deleted, then more asked for: the two not shown yet join the 37
        player.run("scroll recycler_cat_camera_history 0", "click iv_right", "wait 300", "tap recycler_cat_camera_history 1",
                "tap recycler_cat_camera_history 2", "tap recycler_cat_camera_history 3", "click tv_delete_btn", "wait 300",
                "click 确定", "wait 3000");
        pullUpAtTheEndOfTheHistory(player);
        java.lang.reflect.Field f = player.top().getClass().getDeclaredField("mHistoryList");
        f.setAccessible(true);
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Object v : (java.util.List<?>) f.get(player.top())) {
            assertTrue("shown twice", ids.add(((com.norbetro.loock.model.VideoInfo) v).getVideo_id()));
        }
        assertEquals(39, ids.size());
    }

    /** the history scrolled to its end, then a finger pulls it up for more (the pull layout's load-more) */
    static void pullUpAtTheEndOfTheHistory(Player player) throws Exception {
        player.run("scroll recycler_cat_camera_history 100");
        android.view.View list = player.top().findViewById(R.id.recycler_cat_camera_history);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() * 0.9f;
        long t = android.os.SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x, y - i * list.getHeight() / 50f, 0));
        }
        list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP,
                x, y - list.getHeight() * 0.8f, 0));
        player.run("wait 3000");
    }

    @Test
    public void aDownloadThatFailedIsNotTakenForTheVideoAndCanBeRetried() throws Exception {
        signUpAndLogIn("13900002351", "abc12345");
        addCamera(player);
        player.run("doorbell ring", "wait 3000", "click view_history", "wait 3000", "click tv_video_msg", "wait 3000");
        // the clip cannot be fetched from OSS while the download runs: it fails
        File clip = cameraClips(player)[0];
        File away = new File(clip.getPath() + ".away");
        assertTrue(clip.renameTo(away));
        player.run("click pb", "wait 3000");
        assertTrue(away.renameTo(clip));
        // the video opened again: downloading it gives the whole clip in the phone's pictures
        player.run("back", "wait 1000", "click tv_video_msg", "wait 3000", "click pb", "wait 5000");
        File[] saved = savedVideos();
        assertEquals(1, saved.length);
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(clip.toPath()), java.nio.file.Files.readAllBytes(saved[0].toPath())));
    }

    @Test
    public void twoRingsInOneMinuteAreDownloadedToTwoFiles() throws Exception {
        signUpAndLogIn("13900002361", "abc12345");
        addCamera(player);
        player.run("doorbell ring", "wait 20000", "doorbell ring", "wait 3000", "click view_history", "wait 3000",
                "tap recycler_cat_camera_history 0", "wait 3000", "click pb", "wait 5000", "back", "wait 1000",
                "tap recycler_cat_camera_history 1", "wait 3000", "click pb", "wait 5000");
        File[] saved = savedVideos();
        assertEquals(2, saved.length);
    }

    @Test
    public void aDownloadThatFailsAfterAnotherVideosDownloadCanBeRetried() throws Exception {
        signUpAndLogIn("13900002371", "abc12345");
        addCamera(player);
        // the older video downloaded, then the newer one picked from the strip on the same screen
        player.run("doorbell ring", "wait 20000", "doorbell ring", "wait 3000", "click view_history", "wait 3000",
                "tap recycler_cat_camera_history 1", "wait 3000", "click pb", "wait 5000", "tap customrecyclerView 1", "wait 3000");
        // its clip cannot be fetched from OSS: the download fails, then is tried again once it can
        File[] clips = cameraClips(player);
        for (File clip : clips) {
            assertTrue(clip.renameTo(new File(clip.getPath() + ".away")));
        }
        player.run("click pb", "wait 3000");
        for (File clip : clips) {
            assertTrue(new File(clip.getPath() + ".away").renameTo(clip));
        }
        player.run("click pb", "wait 5000");
        File[] saved = savedVideos();
        assertEquals(2, saved.length);
    }

    /** the clips the stand-in camera stored in its OSS bucket on the first day */
    static File[] cameraClips(Player player) {
        return new File(player.top().getFilesDir(), "oss/ddm-video/" + StandInCamera.current().uuid())
                .listFiles()[0].listFiles((dir, name) -> name.endsWith(".mp4"));
    }

    /** the videos the app downloaded to the phone's pictures */
    static File[] savedVideos() {
        return new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
                "ddm").listFiles((dir, name) -> name.endsWith(".mp4"));
    }
}
