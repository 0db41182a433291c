package com.norbetro.loock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** consent registers push; the id lands where MainActivity reads it for upload */
    @Test
    public void pushRegistrationKeepsTheDeviceId() {
        LoockApplication app = LoockApplication.getInstance();
        assertNotNull(app);
        app.registerALiPush();
        String id = (String) SPUtil.getInstance(app).get("ali_device_id", "");
        assertEquals(32, id.length());
    }
}
