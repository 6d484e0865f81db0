/*
 * Tests the in-app update: Update.start shows a notice chosen by the update level, and its buttons
 * open a download dialog. That dialog fetches game.apk from the test's own HttpServer in byte
 * ranges, stores progress in DBDao and finally starts the install intent. The server obeys the
 * volatile flags slow, slowFrom, cutShort and ignoreRange, which its threads read, and it records
 * every Range header in ranges. setUp clears FileProvider's cache, starts the server on a free
 * port, grants the install permission, and fakes mounted storage with space and a Wi-Fi link.
 * Tests change these to reach the pause, error and space dialogs, and await polls the main looper
 * while downloads run elsewhere.
 */
package com.ixraro.mgp.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.by.dj.resources.R;
import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /** Fifty reads of 4,096 bytes and one byte more: the last byte comes alone. */
    private static final byte[] PACKAGE = new byte[50 * 4096 + 1];
    /**
     * Written by server threads while the test reads it, hence a copy-on-write list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * When set, each 4,096-byte chunk is followed by a 20 ms pause, so a download can be caught
     * while it is running.
     */
    private volatile boolean slow;
    /** Ranges that start here or later are the slow ones. */
    private volatile int slowFrom;
    /** The next answer ends at the middle of its range; an answer ignores the range while set. */
    private volatile boolean cutShort, ignoreRange;
    private String url;
    private Activity activity;

    static {
        // A fixed seed gives the same package bytes on every run.
        new Random(7).nextBytes(PACKAGE);
    }

    /** The test's own file server: it answers HEAD and Range requests, slowly when asked. */
    private void serve(int port) throws Exception {
        // Port 0 takes a free port; serve(port) with a known port restarts the server at the same
        // url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            if ("HEAD".equals(exchange.getRequestMethod())) {
                // HEAD reports only the length; -1 tells HttpServer there is no body.
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(PACKAGE.length));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // A header such as "bytes=0-204800" gives start 0 and end 204800, with the end clipped
            // to the last index; with ignoreRange set, the start is always 0.
            String[] bounds = range.substring("bytes=".length()).split("-");
            int start = ignoreRange ? 0 : Integer.parseInt(bounds[0]);
            int end = Math.min(Integer.parseInt(bounds[1]), PACKAGE.length - 1);
            // cutShort is read and reset together, so only one answer is cut. A cut keeps half the
            // range, so 0-204800 ends at 102400, and length 0 makes the answer chunked, so the
            // short body ends without an error.
            boolean cut = cutShort;
            cutShort = false;
            if (cut) {
                end = start + (end - start) / 2;
            }
            if (ignoreRange) {
                // Ignoring the range answers 200 with the whole file, whatever was asked.
                exchange.sendResponseHeaders(200, PACKAGE.length);
                end = PACKAGE.length - 1;
            } else {
                exchange.sendResponseHeaders(206, cut ? 0 : end - start + 1);
            }
            // slowFrom defaults to 0, which makes every range slow while slow is set.
            boolean slowRange = slow && start >= slowFrom;
            try (OutputStream out = exchange.getResponseBody()) {
                // The full file goes out as fifty 4,096-byte chunks and a last chunk of one byte.
                for (int at = start; at <= end; at += 4096) {
                    out.write(PACKAGE, at, Math.min(4096, end + 1 - at));
                    out.flush();
                    if (slowRange) {
                        Thread.sleep(20);
                    }
                }
            } catch (Exception e) {
                // A client that stops reading, as on pause, makes the write fail, and the exchange
                // is then closed.
                exchange.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; each test has new folders.
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        serve(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Install permission, mounted storage with 100000 free blocks and a connected Wi-Fi
        // network are the conditions of the success path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        connect(ConnectivityManager.TYPE_WIFI);
    }

    private void connect(int type) {
        // Replaces the active network with a connected one of the given type.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void start(int level, String version) {
        // The size passed is in KB: 204801 / 1024 gives 200. idle() lets the notice dialog appear.
        Update.getInstance().start(activity, new UpdateInfo(url, level, version, "新版本", "修复问题", PACKAGE.length / 1024));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to twenty seconds, running the main looper so that posted
        // download callbacks update the views.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private File apk() {
        // The download lands in the app's external files, under download/game.apk.
        return new File(activity.getExternalFilesDir("download"), "game.apk");
    }

    /** The download dialog's button, once it reads the text given. */
    private static Button buttonReading(final Dialog download, final String text) throws Exception {
        // The text changes from download callbacks, so the button is polled until it reads the
        // given text.
        final Button button = (Button) download.findViewById(R.id.update_update_download_operatios_btn);
        await(() -> text.equals(button.getText().toString()));
        return button;
    }

    @Test
    public void levelZeroShowsNothing() {
        start(0, "2.0");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void optionalUpdateDownloadsAndInstalls() throws Exception {
        start(1, "2.0");
        Dialog notice = shown();
        assertEquals("新版本", text(notice, R.id.update_update_not_force_title_tv));
        // The description shown starts with the given text followed by an opening parenthesis.
        assertTrue(text(notice, R.id.update_update_not_force_desc_tv).startsWith("修复问题("));
        // Choosing to update now closes the notice and opens the download dialog, whose button
        // reads "安装" once the file is complete.
        notice.findViewById(R.id.update_update_no_force_immediately_btn_ll).performClick();
        assertFalse(notice.isShowing());

        Dialog download = shown();
        buttonReading(download, "安装");
        assertEquals("100%", text(download, R.id.update_update_download_percent_txt_tv));
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_update_download_progress_bar)).getProgress());
        assertArrayEquals(PACKAGE, Files.readAllBytes(apk().toPath()));
        // The stored record of the finished download has status 5.
        assertEquals(5, DBDao.getInstance(activity).getDownloadAppInfoByUrl(url).getDownloadStatus());

        // The install intent views the APK through a FileProvider content URI of the update
        // authority.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.by.dj.cyou.cyou.update.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void nextTimeIsRememberedUntilTheVersionChanges() throws Exception {
        start(1, "2.0");
        Dialog notice = shown();
        // The next-time button stores a canceled flag. Starting again with 2.0 opens the download
        // dialog directly, with its button reading "继续"; version 2.1 clears the flag and shows the
        // notice with its next-time button again.
        notice.findViewById(R.id.update_update_no_force_nexttime_btn_ll).performClick();
        assertFalse(notice.isShowing());
        assertTrue(UpdateSpUtil.isUpdateCanceled(activity));

        start(1, "2.0");
        Dialog download = shown();
        buttonReading(download, "继续");
        download.dismiss();

        start(1, "2.1");
        assertFalse(UpdateSpUtil.isUpdateCanceled(activity));
        assertNotNull(shown().findViewById(R.id.update_update_no_force_nexttime_btn_ll));
    }

    @Test
    public void losingWifiAsksAndContinueFinishesOnMobile() throws Exception {
        // slow keeps the download running while the network switches to mobile. The connectivity
        // broadcast pauses it, the button reads "继续", and a notice appears whose confirm button
        // resumes the download.
        slow = true;
        start(2, "2.0");
        shown().findViewById(R.id.update_update_force_immediately_btn_ll).performClick();
        Dialog download = shown();
        buttonReading(download, "暂停");
        connect(ConnectivityManager.TYPE_MOBILE);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = shown();
        buttonReading(download, "继续");

        slow = false;
        // Confirming closes the notice, and the download finishes over the mobile connection.
        notice.findViewById(R.id.update_update_download_confirm_btn_ll).performClick();
        assertFalse(notice.isShowing());
        buttonReading(download, "安装");
        assertArrayEquals(PACKAGE, Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void forcedUpdateOpensTheDownload() throws Exception {
        // Listeners cleared before: the dialog's own registration still takes.
        CallbackManager.getInstance().clearListener();
        slow = true;
        start(2, "2.0");
        Dialog notice = shown();
        assertEquals("新版本", text(notice, R.id.update_update_force_title_txt_tv));
        notice.findViewById(R.id.update_update_force_immediately_btn_ll).performClick();
        Dialog download = shown();
        buttonReading(download, "暂停");
        // Resuming the running download starts no second set of threads.
        DownloadAppInfo running = new DownloadAppInfo();
        running.setDownload_url(url);
        CYMGDownloader.getInstance(activity).doResume(running);
        slow = false;
        buttonReading(download, "安装");
        // A single Range request shows that doResume started no second request for the running
        // download.
        assertEquals(1, ranges.size());
        assertArrayEquals(PACKAGE, Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void aRangeCutShortIsAskedAgain() throws Exception {
        // The first answer stops at byte 102400, so the second request asks for bytes
        // 102401-204800, that is PACKAGE.length / 2 + 1 to the end.
        cutShort = true;
        start(2, "2.0");
        shown().findViewById(R.id.update_update_force_immediately_btn_ll).performClick();
        buttonReading(shown(), "安装");
        assertEquals("bytes=" + (PACKAGE.length / 2 + 1) + "-" + (PACKAGE.length - 1), ranges.get(1));
        assertArrayEquals(PACKAGE, Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void twoThreadsSucceedOnceTheWholeFileIsIn() throws Exception {
        slow = true;
        // With slowFrom 1, only the range that does not start at 0 is slow, so the first thread
        // finishes well before the second; the success callback reads the file to prove it waited
        // for both.
        slowFrom = 1;
        final List<byte[]> atSuccess = new CopyOnWriteArrayList<>();
        DownloadAppInfo info = new DownloadAppInfo();
        info.setDownload_url(url);
        info.setApp_size(PACKAGE.length);
        DownloadService service = new DownloadService(info, activity, new DownloadListener() {
            public void onDownloadWaiting(DownloadAppInfo i) {}
            public void onDownloading(DownloadAppInfo i, ProgressInfo p) {}
            public void onDownloadPaused(DownloadAppInfo i) {}
            public boolean onDownloadResume(DownloadAppInfo i) { return false; }
            public void onDownloadFailed(DownloadAppInfo i, String error) {}
            public void onDownloadSuccess(DownloadAppInfo i) {
                try {
                    atSuccess.add(Files.readAllBytes(apk().toPath()));
                } catch (Exception e) {
                    atSuccess.add(new byte[0]);
                }
            }
        });
        service.setThreadCount(2);
        service.executeDownload();
        await(() -> !atSuccess.isEmpty());
        assertArrayEquals(PACKAGE, atSuccess.get(0));
    }

    @Test
    public void pauseThenResumeFromTheStoredRanges() throws Exception {
        slow = true;
        start(2, "2.0");
        shown().findViewById(R.id.update_update_force_immediately_btn_ll).performClick();
        Dialog download = shown();
        Button button = buttonReading(download, "暂停");
        // Pausing only once the stored complete size is positive puts the resume point inside the
        // file.
        await(() -> DBDao.getInstance(activity).getDownloadThreadInfos(url).get(0).getCompeleteSize() > 0);
        button.performClick();
        buttonReading(download, "继续");
        int stored = DBDao.getInstance(activity).getDownloadThreadInfos(url).get(0).getCompeleteSize();
        assertTrue(stored > 0 && stored < PACKAGE.length);

        // A server that answers with the whole file: three tries, then paused again.
        slow = false;
        ignoreRange = true;
        // Each of the three tries against the whole-file answer adds one Range request; after them
        // the download is paused again.
        int asked = ranges.size();
        button.performClick();
        await(() -> ranges.size() == asked + 3);
        buttonReading(download, "继续");
        ignoreRange = false;
        button.performClick();
        buttonReading(download, "安装");
        // The last request resumes from the stored size, so the first thread's range starts at
        // stored.
        assertEquals("bytes=" + stored + "-" + (PACKAGE.length - 1), ranges.get(ranges.size() - 1));
        assertArrayEquals(PACKAGE, Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void serverDownShowsNetErrorAndRetryTriesAgain() throws Exception {
        // The port is kept so that the restarted server answers at the same url.
        int port = server.getAddress().getPort();
        server.stop(0);
        start(2, "2.0");
        shown().findViewById(R.id.update_update_force_immediately_btn_ll).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update_update_neterror_retry_btn_ll) != null);

        serve(port);
        shown().findViewById(R.id.update_update_neterror_retry_btn_ll).performClick();
        buttonReading(shown(), "安装");
    }

    @Test
    public void withoutStorageTheDownloadFails() throws Exception {
        start(2, "2.0");
        // Unmounting storage after the notice but before the download makes it fail into the same
        // retry dialog as a network error.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shown().findViewById(R.id.update_update_force_immediately_btn_ll).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update_update_neterror_retry_btn_ll) != null);
    }

    @Test
    public void tooLittleSpaceShowsTheSpaceDialog() {
        // Ten blocks are too few for the 200 KB package, so choosing to update shows the
        // not-enough-space dialog.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10, 10, 10);
        start(1, "2.0");
        shown().findViewById(R.id.update_update_no_force_immediately_btn_ll).performClick();
        assertTrue(shown().findViewById(R.id.update_update_spacenotenough_retry_btn_ll) != null);
    }
}
