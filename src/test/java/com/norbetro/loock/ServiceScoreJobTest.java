package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Service score: the "me" page's counts and score row for a lock's installation, rating it, the questionnaire. */
public class ServiceScoreJobTest extends JobTest {

    @Test
    public void lowScoreOfTheLocksInstallationOpensTheQuestionnaire() throws Exception {
        signUpAndLogIn("13900001821", "abc12345");
        player.run("click 我的", "wait 1000");
        assertTrue(player.screen(), !player.screen().contains("服务评分"));
        player.run("click 首页", "wait 500");
        AddLockJobTest.addLock(player);
        player.run("back", "wait 1000", "click 我的", "wait 1000");
        String me = player.screen();
        assertTrue(me, me.contains("[tv_mysetting_pday] 1") && me.contains("[tv_mysetting_equipments] 1") && me.contains("服务评分"));
        player.run("click ll_service_score", "wait 500", "rate ratingBar1 5", "rate ratingBar2 3", "click btn_confirm_service_score");
        assertEquals("ServiceScoreActivity", player.top().getClass().getSimpleName());
        player.run("rate ratingBar3 4", "click btn_confirm_service_score", "wait 500");
        assertTrue(player.screen(), player.screen().contains("三颗星及以下为低分"));
        player.run("click 填写问卷", "wait 1000");
        assertTrue(player.screen(), player.screen().contains("问卷调查") && player.screen().contains("questionnaire.html?sn="));
    }
}
