/*
 * Runs the whole app as one Robolectric JUnit test, so that main and a test runner use the same
 * setup.
 */
package com.norbetro.loock;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: starts the host stand-ins, points the app at them, and hosts the app as Android would, playing the
 * user and the system with the steps of a plain text file (-Dsteps=FILE; see Player and the README).
 * Run it with: mvn -q test -Dtest=AppLauncher -Dsteps=steps/start.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // Exits with status 0 when the launch test passes and 1 otherwise.
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The hosts start before the app launches and stop in the finally, even when a step fails.
        Hosts.start();
        try {
            String file = System.getProperty("steps");
            // Without -Dsteps it runs only "wait 1000" and "print"; otherwise each line of the
            // file is one step, run in order.
            new Player().launch().run(file == null ? new String[]{"wait 1000", "print"}
                    : Files.readAllLines(Paths.get(file)).toArray(new String[0]));
        } finally {
            Hosts.stop();
        }
    }
}
