package com.norbetro.loock;

import com.norbetro.loock.host.CloudHost;

/**
 * Starts the host stand-ins of stubs/host (the cloud, the lock) and points the app at them.
 */
final class Hosts {
    private Hosts() {
    }

    static void start() throws Exception {
        Player.pointAt(CloudHost.start());
    }

    static void stop() {
        CloudHost.stop();
    }
}
