/*
 * Drives the app from a fresh sign-up through the settings screens to the customer chat and the
 * account picture. It checks the chat screen's text, then checks that saving the picture leaves a
 * file on external storage.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Contact us: the online service's chat through the 7moor SDK, the official account's picture (decoded: native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactJobTest extends JobTest {

    @Test
    public void chatOpensWithTheSkillGroupAndThePictureIsSaved() throws Exception {
        signUpAndLogIn("13900001801", "abc12345");
        // The settings entry leads to a screen whose rl_customer row opens ChatActivity; the
        // one-second wait lets it come up before the top activity is read.
        player.run("click 我的", "wait 1000", "click sv_mysetting_suggestion", "wait 500", "click rl_customer", "wait 1000");
        assertEquals(player.screen(), "ChatActivity", player.top().getClass().getSimpleName());
        assertTrue(player.screen(), player.screen().contains("技能组：鹿客客服"));
        player.run("back", "wait 300", "click rl_fan", "wait 1000", "click tv_save_weixin", "wait 300",
                "click 保存图片到本地", "wait 500");
        assertTrue(player.screen(), player.screen().contains("已保存到相册"));
        // listFiles gives null when the folder does not exist, so the null check turns that case
        // into a plain assertion failure instead of an exception.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertTrue(saved != null && saved.length > 0);
    }
}
