/*
 * Gives tests access to the server that answers the app's HTTP calls, and a way to let queued
 * main-thread work run. Every server helper goes through call, which fetches a path under one
 * fixed base and parses the reply as a JSON object. The await methods step Robolectric's paused
 * main looper in small slices while real time passes, so replies that arrive on other threads get
 * their posted callbacks run.
 */
package com.ixdevo.driver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: the stand-in server's state, and waiting on the paused main looper for replies. */
public final class StandIn {
    private StandIn() {
    }

    public static JSONObject call(String path) throws Exception {
        try (InputStream in = new URL("https://api.example" + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static void reset() throws Exception {
        call("/_stub/reset");
    }

    public static JSONObject state() throws Exception {
        return call("/_stub/state");
    }

    /** The params of the newest request the server got on this path. */
    public static JSONObject lastRequest(String path) throws Exception {
        org.json.JSONArray requests = state().getJSONArray("requests");
        // Scanning from the end returns the newest match, and endsWith lets callers pass only a
        // path tail such as "update-ride-location"; null means no request matched.
        for (int i = requests.length() - 1; i >= 0; i--) {
            if (requests.getJSONObject(i).getString("path").endsWith(path)) {
                return requests.getJSONObject(i).getJSONObject("params");
            }
        }
        return null;
    }

    /** Runs the main looper, its clock going as the wall clock does, until done holds, for at most 20 seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        await(done, 20000);
    }

    public static void await(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each pass advances the looper clock 20 ms and sleeps 20 ms of wall time, so delayed
        // posts and network replies both make progress. done is checked before the first step.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // A final idle runs whatever the last pass or a just-arrived reply posted, even when time
        // ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
