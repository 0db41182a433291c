package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norbetro.loock.host.StandInGateway;

import org.junit.Test;

/**
 * Voice messages: the lock is bound to a gateway as the app offers (绑定网关), then messages are recorded through the
 * phone's microphone, uploaded for a recipient and set on the lock by the gateway, which plays them to the recipient
 * who opens it; their list, listen state and delete.
 */
public class VoiceMessageJobTest extends JobTest {

    /** on LockAudioRecordActivity: record while holding the button, name it, pick the first recipient, 完成 */
    private void record(String name) throws Exception {
        player.run("hold iv_record 3000", "wait 500", "click iv_complete", "wait 1000", "type dialog_utils_input " + name,
                "click 确定", "wait 2000", "tap lv_voice_message 0", "click tv_right", "wait 3000");
    }

    @Test
    public void recordsListsAndKeepsMessagesOnTheLock() throws Exception {
        signUpAndLogIn("13900001631", "abc12345");
        AddLockJobTest.addLock(player);
        player.run("click tv_no_center", "wait 1000", "click btn_add_gateway", "wait 1000", "click btn_next_step",
                "wait 1000", "scan qr:" + StandInGateway.sn(1), "wait 3000", "wait 10000");
        assertEquals(player.screen(), "LockDetailActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), !player.screen().contains("绑定网关"));
        player.run("click iv_right", "draw gesturepwd_create_lockview 0,1,2,5", "wait 300",
                "draw gesturepwd_create_lockview 0,1,2,5", "wait 1000", "click rl_voice_message", "wait 1000",
                "click btn_add_new_message", "wait 1000", "hold iv_record 500", "wait 500");
        assertTrue(player.screen(), player.screen().contains("说话时间太短"));
        record("今晚加班");
        player.run("click iv_right", "wait 1000");
        record("明天早归");
        String list = player.screen();
        assertEquals(list, "VoiceMessageActivity", player.top().getClass().getSimpleName());
        assertTrue(list, list.indexOf("明天早归") < list.indexOf("今晚加班") && list.split("查看收听状态", -1).length == 3);
        player.run("pick lv_voice_message 0", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("未收听") && !player.screen().contains("已收听"));
        // the recipient opens the lock with the password, and the lock plays the messages to them
        player.run("lock password 135790", "back", "wait 1000", "pick lv_voice_message 0", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("已收听") && !player.screen().contains("未收听"));
        // a message in its day is not deleted
        player.run("back", "wait 1000", "hold 今晚加班 1000", "click 删除该留言", "click 确定", "wait 500");
        assertTrue(player.screen(), player.screen().contains("该留言仍在播放期内，暂不支持删除!") && player.screen().contains("今晚加班"));
    }
}
