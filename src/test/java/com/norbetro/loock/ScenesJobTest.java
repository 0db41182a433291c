/*
 * Drives the app's scene screens like a user and checks what they show and what they save. The
 * first test adds a lock, saves two scenes and then reads them back from the cloud records under
 * the user's phone number. It checks the rule identifiers, the lock's uuid, the timed rule's
 * schedule string and the effective period. The second test checks that the timed-scene screens
 * keep a repeat choice and an unsaved end time when the user comes back to them.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbetro.loock.host.CloudRecords;
import com.norbetro.loock.host.StandInLock;

import org.junit.Test;

/** New scenes (我的 -> 智能联动): a condition on the lock, a condition at set times with its effective period; saved to the linkage host. */
public class ScenesJobTest extends JobTest {

    @Test
    public void savesASceneOnTheLockAndOneAtSetTimes() throws Exception {
        signUpAndLogIn("13900002121", "abc12345");
        // After adding the lock the app shows the lock's screen, so the back step returns to the
        // main screen before 我的 is opened.
        AddLockJobTest.addLock(player);
        player.run("back", "wait 1000", "click 我的", "wait 1000", "click sv_mysetting_linkage", "wait 2000",
                "click fab_add", "wait 3000");
        assertTrue(player.screen(), player.screen().contains("手动执行") && player.screen().contains("定时")
                && player.screen().contains("智能锁"));
        // 如果 the lock's battery runs low, 就 a notification to the phone
        player.run("click 智能锁", "wait 3000", "click 门锁电量低", "wait 2000", "click 向手机发送通知", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("如果门锁电量低-向手机发送通知"));
        player.run("click 保存", "wait 2000");
        assertEquals(player.screen(), "LinkageActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("保存成功"));
        // at 07:30 on Monday, Wednesday and Friday
        player.run("click fab_add", "wait 3000", "click 定时", "wait 1000", "click 重复", "click 自定义", "wait 500",
                "click 周一", "click 周三", "click 周五", "click 确定", "wait 500", "click 时间", "turn loop_hour 7",
                "turn loop_min 30", "click tx_finish", "wait 300", "click 下一步", "wait 2000", "click 向手机发送通知", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("如果每周一,三,五 07:30-向手机发送通知"));
        // its effective period: an end equal to the start is refused
        player.run("click 生效时段", "wait 500", "click 结束时间", "turn loop_hour 8", "turn loop_min 0", "click tx_finish",
                "click 开始时间", "turn loop_hour 8", "turn loop_min 0", "click tx_finish", "click 确定", "wait 300");
        // Both times are 08:00 here, and an equal start and end brings up this error dialog.
        assertTrue(player.screen(), player.screen().contains("时间设置有误，请重新设置"));
        // The first 确定 closes the error dialog. Only the start hour is turned, so the minute stays
        // at the 0 set before, which gives 06:00-08:00.
        player.run("click 确定", "click 开始时间", "turn loop_hour 6", "click tx_finish", "click 确定", "wait 500");
        assertTrue(player.screen(), player.screen().contains("06:00-08:00"));
        player.run("click 保存", "wait 2000");
        assertEquals(player.screen(), "LinkageActivity", player.top().getClass().getSimpleName());

        JsonArray scenes = CloudRecords.list("13900002121/scenarios");
        // The checks below expect the scenes in save order: index 0 is the low-battery lock scene
        // and index 1 is the timed one.
        assertEquals(scenes.toString(), 2, scenes.size());
        JsonObject lock = scenes.get(0).getAsJsonObject();
        assertEquals("norbetro.lock.lowBattery", lock.getAsJsonArray("rules").get(0).getAsJsonObject().get("identifier").getAsString());
        assertEquals(StandInLock.getUuid(), lock.getAsJsonArray("rules").get(0).getAsJsonObject().get("uuid").getAsString());
        assertEquals("general.action.push", lock.getAsJsonArray("actions").get(0).getAsJsonObject().get("identifier").getAsString());
        JsonObject timed = scenes.get(1).getAsJsonObject();
        // The stored day numbers are one above the usual cron numbering, with Sunday as 1. So 周一,
        // 周三 and 周五 become 2,4,6, and 07:30 is stored as minute 30, hour 07.
        assertEquals("30 07 * * 2,4,6", timed.getAsJsonArray("rules").get(0).getAsJsonObject().getAsJsonArray("inputs")
                .get(0).getAsJsonObject().get("value").getAsString());
        // Period times are stored as HHmmss strings, so 06:00 is stored as 060000.
        assertEquals("060000", timed.getAsJsonObject("period").get("begin").getAsString());
        assertEquals("080000", timed.getAsJsonObject("period").get("end").getAsString());
    }

    @Test
    public void keepsTheRepeatChoiceAndUnsavedPeriodTimesOnReturn() throws Exception {
        // Each test signs up with its own phone number, and saved scenes are listed under that
        // number's path.
        signUpAndLogIn("13900002141", "abc12345");
        // 工作日 stays chosen after 下一步 and back
        player.run("click 我的", "wait 1000", "click sv_mysetting_linkage", "wait 2000", "click fab_add", "wait 3000",
                "click 定时", "wait 1000", "click 重复", "click 工作日", "click 下一步", "wait 2000", "back", "wait 500");
        assertTrue(player.screen(), player.screen().contains("[tv_linkage_if_timing_first] 工作日"));
        // an end time not yet saved stays after the custom days screen is left
        player.run("click 下一步", "wait 2000", "click 向手机发送通知", "wait 1000", "click 生效时段", "wait 500",
                "click 结束时间", "turn loop_hour 8", "turn loop_min 0", "click tx_finish", "click 重复", "click 自定义",
                "wait 500", "back", "wait 500");
        // The end time is only picked here, never saved, yet the third row still shows it after
        // the custom-days screen is left with back.
        assertTrue(player.screen(), player.screen().contains("[tv_new_build_set_time_third] 08:00"));
    }
}
