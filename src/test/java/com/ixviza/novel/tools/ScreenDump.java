/*
 * Launches the app in Robolectric against a NovelServer and walks from SplashActivity through the
 * activities the app starts itself until MainActivity is current. It can then open one more
 * activity named by the screen.activity property. follow replays each recorded start intent as a
 * newly built activity, idle advances the main looper and real time together, and dump prints the
 * visible view tree depth first. The output is a text outline on standard output plus a PNG drawn
 * from the decor view.
 */
package com.ixviza.novel.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviza.novel.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.NovelServer;

/**
 * Not a unit test (surefire's name patterns skip it): run by {@link ScreenDumpMain}. Does the
 * launcher's part: starts the back-end stand-in, launches SplashActivity, lets the app's timers move
 * on by themselves, then prints the screen's view tree and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDump {

    @Test
    public void show() throws Exception {
        NovelServer server = NovelServer.start(0);
        // Points novel.api.url at the started server before any activity is built.
        System.setProperty("novel.api.url", server.baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Follows the screens the app opens itself until MainActivity shows.
        long end = System.currentTimeMillis() + 20_000;
        // The 20-second deadline ends the walk even if MainActivity never appears. The dump then
        // shows whichever screen was reached last.
        while (!activity.getClass().getSimpleName().equals("MainActivity") && System.currentTimeMillis() < end) {
            activity = follow(activity);
        }
        String screen = System.getProperty("screen.activity", "");
        if (!screen.isEmpty()) {
            // Only a simple class name in the ui.activity package works. An unknown name throws
            // ClassNotFoundException and fails the run.
            Class<?> cls = Class.forName("com.ixviza.novel.ui.activity." + screen);
            activity.startActivity(new Intent(activity, cls));
            activity = follow(activity);
        }
        // Lets the screen's requests and images arrive.
        for (int i = 0; i < 100; i++) idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        dump(decor, "");
        File png = new File(System.getProperty("screen.png", "target/screenshots/screen.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        // createBitmap throws when the width or height is zero, so a decor view that was never
        // laid out fails here.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (OutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /** Runs the looper a while; returns the activity the current one started, if any. */
    private static Activity follow(Activity from) throws Exception {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // If no start was recorded, the same activity is returned, and the loop in show keeps
        // polling it until the deadline.
        if (next == null) return from;
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + from.getClass().getSimpleName() + " opens " + cls.getSimpleName());
        // Robolectric only records a started intent and never creates its target, so the target
        // activity is built here from that intent.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Each call advances the paused main looper by 50 ms and then sleeps 50 ms of real time, so
     * work on other threads can progress. The 100 calls in show give about five seconds of both
     * clocks.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    private static void dump(View v, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // framework-internal id without a name
            }
        }
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Each level of children is indented two more spaces and printed in child order.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
