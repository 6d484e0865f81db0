/*
 * Runs the whole start once and checks its wiring. It clears the recorded Unity messages and
 * publisher SDK calls, builds MainActivity through setup, and fires the memory callbacks and the
 * splash. It then prints a start summary and checks the static activity references, the SDK call
 * order and the message and view counts. A final configuration change checks that a rotation keeps
 * the same activity.
 */
package com.ixraro.djdsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;

import com.cy.dj.sdk.libs.WeChatSDK;
import com.gd.sdk.GDSDK;
import com.ixraro.mgp.sdk.platform.PlatformApplication;
import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start, as the manifest names it: the Application, then MainActivity through onResume.
 * It prints what MainActivity set up and what reached the Unity stand-in (the README's start).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheApplicationThenMainActivity() {
        UnityPlayer.messages.clear();
        GDSDK.calls.clear();
        // The manifest's Application must be PlatformApplication for this to be the real start.
        assertTrue(RuntimeEnvironment.getApplication() instanceof PlatformApplication);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.onLowMemory();
        activity.onTrimMemory(15);
        activity.addSplashImage();
        // Runs posted main-thread work before the views and messages are counted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ViewGroup unityView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("== app start ==");
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", platform config mode " + PlatformGame.config().mode());
        System.out.println("MainActivity: voice engine " + (GCloudVoiceEngine.getInstance().activity == activity ? "initialised" : "not initialised")
                + ", device info battery " + activity.getDeviceInfo().getBatteryLevel() + "%"
                + ", WeChat context " + WeChatSDK.WeChatContent
                + ", splash views " + unityView.getChildCount());
        System.out.println("publisher SDK asked: " + GDSDK.calls);
        for (String[] message : UnityPlayer.messages) {
            System.out.println("to Unity: " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }

        // Both static activity references must point at the started activity.
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, PlatformHelper.m_Activity);
        assertTrue(unityView instanceof UnityPlayer);
        // setup() drives the start and resume callbacks, so the publisher SDK sees exactly onStart
        // and then onResume.
        assertEquals("[onStart, onResume]", GDSDK.calls.toString());
        // There are two Unity messages, one each from onLowMemory and onTrimMemory, and the splash
        // leaves two views.
        assertEquals(2, UnityPlayer.messages.size());
        assertEquals(2, unityView.getChildCount());

        // A rotation goes to onConfigurationChanged, not to a new game activity.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange keeps the instance only when the activity declares that it handles
        // orientation changes, and no new onStart or onResume reaches the publisher SDK.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertEquals("[onStart, onResume]", GDSDK.calls.toString());
    }
}
