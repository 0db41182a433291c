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
}
