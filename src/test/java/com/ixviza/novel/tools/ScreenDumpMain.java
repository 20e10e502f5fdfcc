/*
 * Copies up to two arguments into the screen.activity and screen.png properties and turns off
 * Robolectric's preinstrumented jars. It then runs ScreenDump through JUnitCore, prints each
 * failure's trace, and exits with 0 on success or 1 otherwise.
 */
package com.ixviza.novel.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: hosts the app in Robolectric through JUnitCore (args: [screen] [png path]). */
public final class ScreenDumpMain {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("screen.activity", args[0]);
        if (args.length > 1) System.setProperty("screen.png", args[1]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(ScreenDump.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println("ScreenDump: " + (result.wasSuccessful() ? "ok" : "FAILED") + " in " + result.getRunTime() + " ms");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
