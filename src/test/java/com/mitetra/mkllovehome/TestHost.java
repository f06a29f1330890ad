package com.mitetra.mkllovehome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mitetra.mkllovehome.constant.URLConstant;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The host's part in tests and in the start runner: the backend stand-in on a free loopback port, the app pointed
 * at it through its own URLConstant switch, playable media for the player, a bounded wait for answers, and the
 * screens a test opened, closed after it (the app's singletons and fragment factories outlive a test).
 */
public final class TestHost {
    private static BackendServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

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

    /**
     * Logs a user in as the SMS screen does: the answer's data from issuedLogin goes to
     * UserLoginManager.loginSuccess. Returns the login JSON.
     */
    public static String login(String phone) throws Exception {
        String data = issuedLogin(phone);
        com.mitetra.mkllovehome.manager.UserLoginManager.getInstance().loginSuccess(data);
        return data;
    }

    /**
     * The login JSON the backend issues for a number: a code is sent for the captcha page's pass, and the
     * backend's code for the number is checked.
     */
    public static String issuedLogin(String phone) throws Exception {
        post("userCenter-api/login/sendValidationCodeV2", new org.json.JSONObject(captcha()).put("moblie", phone).toString());
        String answer = post("userCenter-api/login/checkValidationCodeV2",
                "{\"moblie\":\"" + phone + "\",\"validationCode\":\"" + backend().lastCode(phone) + "\"}");
        return new org.json.JSONObject(answer).getJSONObject("data").toString();
    }

    /** The pass the captcha page (URLConstant.NVCURL) hands the app through its bridge once the check is done. */
    public static String captcha() throws Exception {
        backend();
        try (java.io.InputStream in = new java.net.URL(URLConstant.NVCURL).openStream()) {
            java.util.regex.Matcher pass = java.util.regex.Pattern.compile("var d='([^']*)'")
                    .matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            return pass.find() ? pass.group(1) : null;
        }
    }

    /** A plain JSON POST to the backend stand-in, as the host's own HTTP client. */
    public static String post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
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

    /** Builds and shows a screen, kept for closeScreens. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Closes every screen open showed, the last first. */
    public static void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
    }
}
