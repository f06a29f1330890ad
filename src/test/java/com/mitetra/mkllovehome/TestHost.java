package com.mitetra.mkllovehome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitetra.mkllovehome.constant.URLConstant;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The host's part in tests and in the start runner: the backend stand-in on a free loopback port, the app pointed
 * at it through its own URLConstant switch, playable media for the player, and a bounded wait for answers.
 */
public final class TestHost {
    private static BackendServer server;

    private TestHost() {
    }

    public static synchronized BackendServer backend() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        URLConstant.BASEHOST = server.baseUrl();
        URLConstant.initUrl();
        URLConstant.APP_VERSION_HOST = server.baseUrl();
        URLConstant.URL_HOST = server.baseUrl();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        return server;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets pending requests finish: idles for the given time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }
}
