package com.norbetro.loock;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the job tests: the host stand-ins run, and a Player hosts the app from its start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTest {
    protected Player player;

    @Before
    public void startHosts() throws Exception {
        Hosts.start();
        player = new Player();
    }

    @After
    public void stopHosts() {
        Hosts.stop();
    }

    /** from the launch of a new install: agree to the terms, sign up through RegisterActivity, log in, reach MainActivity */
    protected void signUpAndLogIn(String phone, String password) throws Exception {
        signUp(phone, password);
        player.run("type et_phone_num " + phone, "type et_password " + password, "click btn_login", "wait 1000");
        if (!"MainActivity".equals(player.top().getClass().getSimpleName())) {
            throw new AssertionError("not logged in:\n" + player.screen());
        }
    }

    /** from the launch of a new install: agree to the terms, sign up through RegisterActivity, land on LoginActivity */
    protected void signUp(String phone, String password) throws Exception {
        player.launch().run("wait 500", "click 同意并继续", "click btn_to_register",
                "type et_phone_num " + phone, "click tv_verify_code",
                "js jsBridge getData {\"ret\":0,\"ticket\":\"t1\",\"randstr\":\"r1\"}", "wait 500",
                "type et_verify_code sms:" + phone, "type et_password " + password, "click btn_register", "wait 500");
        if (!"LoginActivity".equals(player.top().getClass().getSimpleName())) {
            throw new AssertionError("not signed up:\n" + player.screen());
        }
    }
}
