/*
 * Robolectric tests of MainActivity and PlatformHelper as the game calls them. Each test builds a
 * fresh MainActivity and clears the messages sent to Unity, then exercises one area: memory
 * callbacks and the splash, the exit dialog, device queries, brightness, the survey page, the
 * phone collector page, notifications, or saving images. Two shadows supply platform behaviour
 * Robolectric lacks: process memory info with a fixed PSS, and image insertion from a file path.
 * Unity messages are checked as the last [object, method, argument] triple joined by spaces.
 */
package com.ixraro.djdsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.by.dj.resources.R;
import com.ixraro.mgp.sdk.zdc.CYMGZDCSDK;
import com.ixraro.mgp.sdk.zdc.ZDCH5Activity;
import com.ixraro.mgp.sdk.zdc.utils.VSignUtils;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.zenlanor.engine.EngineTest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppShellTest.ProcessMemory.class, AppShellTest.ImageInsert.class})
public class AppShellTest {
    /** The system's memory accounting of this process, which Robolectric's ActivityManager lacks. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        /**
         * This is 50 MB in kilobytes; helperCallsAnswerFromTheDevice expects getPURSS to report
         * 51200 / 1024 = 50.
         */
        static final int PSS_KB = 51200;

        /**
         * Returns a single entry whatever pids are asked for, with only dalvikPss set.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = PSS_KB;
            return new Debug.MemoryInfo[]{info};
        }
    }

    /** The platform's decoding of an image file, which Robolectric's legacy graphics lacks. */
    @Implements(MediaStore.Images.Media.class)
    public static class ImageInsert {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description)
                throws FileNotFoundException {
            // Decodes the file here and hands the bitmap to the Bitmap overload; a file that
            // cannot be decoded throws FileNotFoundException.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                throw new FileNotFoundException(path);
            }
            return MediaStore.Images.Media.insertImage(resolver, bitmap, name, description);
        }
    }

    private MainActivity activity;
    private ViewGroup unityView;

    @Before
    public void startGame() {
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // unityView is the first child of the content frame, and the splash checks count its
        // children.
        unityView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void idle() {
        // Runs work posted to the main thread, such as the splash removal and dialog dismissals,
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] lastMessage() {
        // Returns the newest [object, method, argument] sent to Unity, and throws if none was
        // sent.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void mainActivitySetsUpAndReportsMemoryAndShowsTheSplash() {
        assertSame(activity, GCloudVoiceEngine.getInstance().activity);
        assertNotNull(activity.getDeviceInfo());
        assertSame(activity, UnityNotificationManager.m_Activity);
        // onLowMemory sends an empty argument, so the joined message ends with a space.
        activity.onLowMemory();
        assertEquals("AndroidHelper OnLowMemory ", String.join(" ", lastMessage()));
        activity.onTrimMemory(15);
        assertEquals("AndroidHelper OnTrimMemory 15", String.join(" ", lastMessage()));

        activity.addSplashImage();
        // addSplashImage leaves two children in the Unity view. hideSplashImage posts their
        // removal, so idle() is needed before the count drops to zero.
        assertEquals(2, unityView.getChildCount());
        PlatformHelper.hideSplashImage();
        idle();
        assertEquals(0, unityView.getChildCount());
    }

    @Test
    public void exitDialogConfirmFinishesAndCancelDismisses() {
        PlatformHelper.processKeyDown();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        PlatformHelper.processKeyDown();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        SecurityManager previous = System.getSecurityManager();
        // The positive button calls System.exit(0). This security manager turns the exit into a
        // SecurityException so the JVM running the tests survives, and it allows every other
        // permission check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored whether or not the click reached the exit.
            System.setSecurityManager(previous);
        }
        // Since the exception cuts the click handler short, finish() must already have run before
        // the exit call for this to hold.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helperCallsAnswerFromTheDevice() throws Exception {
        // With argument u, isEnableUpdate answers the string of a dimension resource and
        // getResDonwloadUrl answers 0.0dip.
        assertEquals(activity.getString(com.by.dj.R.dimen.abc_action_bar_default_padding_end_material), PlatformHelper.isEnableUpdate("u"));
        assertEquals("0.0dip", PlatformHelper.getResDonwloadUrl("u"));
        PlatformHelper.setClipboardData("abc");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, PlatformHelper.getBuildCount());
        // encode applies form-URL encoding in the given charset, so a space becomes +.
        assertEquals("a+b", PlatformHelper.encode("UTF-8", "a b"));

        // The battery level is level/scale as a percentage, so 45 / 50 gives "90". idle() lets the
        // registered receiver handle the broadcast before the query.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        idle();
        assertEquals("90", PlatformHelper.getBatteryLevel());

        // Robolectric's pid is set to the real JVM pid, so per-process readings refer to the
        // process running the test.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        assertEquals(ProcessMemory.PSS_KB / 1024f, PlatformHelper.getPURSS(), 0.001);
        // The first CPU-rate call reports 0. After about 200 ms of busy spinning, the next must be
        // above 0 and at most 100 per available core.
        assertEquals(0.0, PlatformHelper.getProcessCpuRate(), 0);
        long busy = System.currentTimeMillis() + 200;
        double spin = 0;
        while (System.currentTimeMillis() < busy) {
            // spin is used in the failure message, so the loop's work has a use.
            spin += Math.sqrt(spin + 1);
        }
        double rate = PlatformHelper.getProcessCpuRate();
        assertTrue(rate + " after " + spin, rate > 0 && rate <= 100 * Runtime.getRuntime().availableProcessors());
    }

    @Test
    public void brightnessOfTheWindowAndTheSystem() {
        // Window brightness is the value divided by 255, so 128 gives about 0.502.
        PlatformHelper.setScreenBrightness("128");
        idle();
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001);
        // A value of 0 sets the window back to -1, which means it follows the system brightness.
        PlatformHelper.setScreenBrightness("0");
        idle();
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0);

        // getScreenBrightness reads the system setting, not the window value set above.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 77);
        assertEquals(77, PlatformHelper.getScreenBrightness());
        // startAutoBrightness and stopAutoBrightness switch what isAutoBrightness reports.
        PlatformHelper.startAutoBrightness();
        assertTrue(PlatformHelper.isAutoBrightness());
        PlatformHelper.stopAutoBrightness();
        assertFalse(PlatformHelper.isAutoBrightness());
    }

    // Configures project p1 with k=v through PlatformHelper, launches the survey, and builds
    // ZDCH5Activity from the intent that MainActivity started.
    private ZDCH5Activity openSurvey() {
        PlatformHelper.initADYSDKWithProjectID("p1");
        PlatformHelper.setADYParamWithKey("k", "v");
        PlatformHelper.launchCYMGADYH5Page();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ZDCH5Activity.class, started).setup().get();
    }

    @Test
    public void surveyPageLoadsTheSignedAddressAndBackCloses() throws Exception {
        ZDCH5Activity survey = openSurvey();
        WebView page = survey.findViewById(R.id.zdc_onlineserver_H5_webview);
        // TreeMap order puts k before project_id, and sign must be the MD5 of exactly this query.
        String query = "k=v&project_id=p1";
        assertEquals(CYMGZDCSDK.H5_URL + "?" + query + "&sign=" + VSignUtils.stringToMD5(query),
                shadowOf(page).getLastLoadedUrl());
        survey.findViewById(R.id.zdc_title_left_ibtn).performClick();
        assertTrue(survey.isFinishing());
    }

    @Test
    public void surveyWithoutNetworkShowsTheErrorAndRefreshTriesAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the survey shows its error view and loads nothing. The saved
        // network info is put back before refresh.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ZDCH5Activity survey = openSurvey();
        View error = survey.findViewById(R.id.zdc_onlineserver_H5_error_ll);
        WebView page = survey.findViewById(R.id.zdc_onlineserver_H5_webview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(null, shadowOf(page).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Refresh re-runs the connectivity check, hides the error view and loads the survey
        // address.
        survey.findViewById(R.id.zdc_net_error_refresh_btn_id).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(CYMGZDCSDK.H5_URL));
    }

    @Test
    public void phoneCollectorReportsWithTheGamesCodes() throws Exception {
        // bingCellphone loads the collector bind page, with the given app key, into a web view in
        // the activity window. The page's bind call reports result 0 to Unity; a feedback
        // submission loads the feedbacks page, whose feedback call reports 2.
        PlatformHelper.initCellphoneCollector("1");
        PlatformHelper.bingCellphone("1.0", "key", "cn", "u1", "r1", "s1", 35);
        WebView page = EngineTest.findWebView(activity.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(page);
        assertTrue(shadow.getLastLoadedUrl().startsWith("https://www.collector-cn.example/cellphonecollector/bind?appkey=key"));
        EngineTest.callJs(page, "bind", "");
        assertEquals("AndroidHelper CollectorCallbackResult 0", String.join(" ", lastMessage()));

        PlatformHelper.submitFeedback("key", "s1", "u1", "acc", "sc");
        assertEquals("https://www.collector-cn.example/feedbacks", shadow.getLastLoadedUrl());
        EngineTest.callJs(page, "feedback");
        assertEquals("AndroidHelper CollectorCallbackResult 2", String.join(" ", lastMessage()));
    }

    @Test
    public void notificationsAreScheduledPostedAndCleared() throws Exception {
        // Two notifications are queued, and startNotification passes the count 2 to PushService in
        // its start intent.
        PlatformHelper.pushNotification(0, 60000, "ticker1", "title1", "content1", "icon", activity.getPackageName());
        PlatformHelper.pushNotification(0, 60000, "ticker2", "title2", "content2", "icon", activity.getPackageName());
        PlatformHelper.startNotification();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(2, start.getIntExtra("count", 0));
        // Robolectric only records started services, so the service is created and started here by
        // hand.
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 10000;
        // Posting is asynchronous, so this polls for up to 10 s until both notifications appear.
        while (shadowOf(manager).getAllNotifications().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        // Notification id 1 carries the second pushNotification's title, text and ticker.
        Notification second = shadowOf(manager).getNotification(1);
        assertEquals("title2", second.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("content2", second.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ticker2", second.tickerText.toString());

        // Clearing cancels the posted notifications and empties the queue, so the next start
        // passes a count of 0.
        PlatformHelper.cleanAllNotification();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        PlatformHelper.startNotification();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("count", -1));
    }

    @Test
    public void saveImageCopiesItIntoThePhotosAndAsksForAScan() throws Exception {
        File dir = activity.getCacheDir();
        FileOutputStream out = new FileOutputStream(new File(dir, "a.png"));
        // A real 30x20 PNG is written to the cache because the ImageInsert shadow decodes the
        // file.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The copy lands in DJPhoto on external storage, an image row is inserted into MediaStore,
        // and a media-scan broadcast names the copy.
        PlatformHelper.SaveImageToPhotos(dir.getPath(), "a.png");
        File copy = new File(new File(Environment.getExternalStorageDirectory(), "DJPhoto"), "a.png");
        assertTrue(copy.exists());
        assertFalse(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());

        // A missing source produces no copy and does not throw.
        PlatformHelper.SaveImageToPhotos(dir.getPath(), "missing.png");
        assertFalse(new File(copy.getParentFile(), "missing.png").exists());
    }
}
