package com.norbetro.loock;

import android.app.Application;

/**
 * Starts the host stand-ins of stubs/host (the cloud, the lock) and points the app at them.
 */
final class Hosts {
    private Hosts() {
    }

    static void start(Application app) throws Exception {
    }

    static void stop() {
    }
}
