/*
 * Gives each test a fresh game. Before every test it clears the static call and message records,
 * sets Billing unpaid, registers a callback that collects every result string, and starts
 * MainActivity. The helpers then read those results: idle runs the main looper's posted work,
 * await repeats that until a condition holds, and expect checks the code and message of the last
 * result before returning its data.
 */
package com.ixraro.mgp.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gd.sdk.Billing;
import com.gd.sdk.GDSDK;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;
import com.ixraro.mgp.sdk.platform.api.unity.UnityActivity;
import com.ixraro.djdsz.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays Unity's part: hands in the result callback, starts the game's activity (MainActivity) and calls the SDK.
 */
public abstract class PlatformTestBase {
    /**
     * Result JSON strings in arrival order; it is an instance field, so each test starts with an
     * empty list.
     */
    protected final List<String> results = new ArrayList<>();
    protected ActivityController<? extends UnityActivity> controller;
    protected UnityActivity activity;

    @Before
    public void startGame() {
        // These records are static and outlive a test, so they are cleared before the callback and
        // the activity are set.
        GDSDK.calls.clear();
        UnityPlayer.messages.clear();
        Billing.setPaid(false);
        GameBridge.setCallback(new OnResultCallback() {
            @Override
            public void onResult(String result) {
                results.add(result);
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds; idle runs before every check so that main-looper posts from
        // other threads take effect.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected JSONObject lastResult() throws Exception {
        idle();
        assertTrue("no result", !results.isEmpty());
        return new JSONObject(results.get(results.size() - 1));
    }

    /** The last result, which must carry the code; its data. */
    protected JSONObject expect(ResultCode code) throws Exception {
        JSONObject result = lastResult();
        assertEquals(result.toString(), code.getCode(), result.getInt("state_code"));
        assertEquals(code.getMessage(), result.getString("message"));
        // Null when data is missing or is not an object.
        return result.optJSONObject("data");
    }

    /**
     * count is a total, so callers pass results.size() + 1 to wait for one new result.
     */
    protected JSONObject awaitResult(final int count) throws Exception {
        await(() -> results.size() >= count);
        return lastResult();
    }

    protected void initSDK() throws Exception {
        GameBridge.initSDK();
        expect(ResultCode.INIT_SUCCESS);
    }
}
