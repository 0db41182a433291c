/*
 * Checks the update path end to end: the offered version text, the downloaded APK on external
 * storage and the install intent the app hands out.
 */
package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;

import java.io.File;

/** App update: the cloud offers a newer version, the dialog shows it, UpdateService downloads and hands it to the installer. */
public class AppUpdateJobTest extends JobTest {

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The cloud.app.version property sets the version the cloud offers; the finally clears it
        // so it does not carry into other tests.
        System.setProperty("cloud.app.version", "9.9.9");
        try {
            signUpAndLogIn("13900001841", "abc12345");
            player.run("click 我的", "wait 1000");
            assertTrue(player.screen(), player.screen().contains("发现新版本 V9.9.9"));
            player.run("click 升级", "wait 2000");
            assertTrue(player.screen(), player.screen().contains("有更新"));
            assertTrue(new File(Environment.getExternalStorageDirectory(), "norbetro/loock.apk").length() > 0);
            // The last intent handed out must be the install request, with ACTION_VIEW and the APK
            // MIME type.
            Intent install = player.handedOut().get(player.handedOut().size() - 1);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            System.clearProperty("cloud.app.version");
        }
    }
}
