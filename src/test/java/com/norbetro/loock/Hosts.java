package com.norbetro.loock;

import com.norbetro.loock.host.CloudHost;
import com.norbetro.loock.host.StandInCamera;
import com.norbetro.loock.host.StandInGateway;
import com.norbetro.loock.host.StandInLock;
import com.norbetro.loock.host.StandInRedCardLock;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the host stand-ins of stubs/host (the cloud, the locks, the camera) and points the app at them.
 */
final class Hosts {
    private Hosts() {
    }

    static void start() throws Exception {
        // The cloud starts first, and the Player is pointed at the address it returns, so the
        // app's requests go to it.
        Player.pointAt(CloudHost.start());
        StandInLock.start(RuntimeEnvironment.getApplication());
        StandInRedCardLock.start(RuntimeEnvironment.getApplication());
        StandInCamera.start(RuntimeEnvironment.getApplication());
        StandInGateway.start(RuntimeEnvironment.getApplication());
    }

    static void stop() {
        StandInLock.stop();
        StandInRedCardLock.stop();
        StandInCamera.stop();
        StandInGateway.stop();
        CloudHost.stop();
    }
}
