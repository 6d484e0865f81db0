/*
 * Runs AN_Bridge's storage calls against a plain Activity set as Unity's current one: upload,
 * download, delete, bucket switching and the storage permission flow. Results arrive as messages
 * to TXCosManager, each a pipe-separated code, value and path. upload() returns the stored
 * object's URL for the later steps. The permission test drives DelegateFragment's result handler
 * directly and checks the toast or dialog it shows.
 */
package com.zenlanor.media.cos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CosTest {
    private static final byte[] CONTENT = "hello cos".getBytes();
    private Activity game;
    private File local;

    @Before
    public void initCos() throws Exception {
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        // The instance is static; clearing it makes sure the one used later belongs to this test's
        // activity.
        DelegateFragment.instance = null;
        AN_Bridge.InitCos("1250000000", "bucket1", "secretId", "secretKey", "ap-shanghai", true);
        // Runs anything left queued on the main looper before the first call.
        shadowOf(Looper.getMainLooper()).idle();
        local = new File(game.getCacheDir(), "a.txt");
        FileOutputStream out = new FileOutputStream(local);
        out.write(CONTENT);
        out.close();
    }

    private static String[] lastMessage(String method) {
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("TXCosManager", last[0]);
        assertEquals(method, last[1]);
        // split takes a regular expression, so the pipe is escaped. It also drops trailing empty
        // fields, so an empty last field would shorten the array.
        return last[2].split("\\|");
    }

    private String upload() {
        // Success reads 0, the URL, then the local path. The URL is what the download and delete
        // steps use.
        AN_Bridge.UploadFile(local.getPath(), "dir", 1700000000L);
        String[] published = lastMessage("OnPublish");
        assertEquals("0", published[0]);
        assertEquals(local.getPath(), published[2]);
        return published[1];
    }

    @Test
    public void uploadThenDownloadGivesTheBytesBack() throws Exception {
        String url = upload();
        // Progress is a fraction, 1.0 once the transfer has finished.
        assertEquals(1.0f, AN_Bridge.GetUploadProgress(), 0f);
        File saveDir = new File(game.getCacheDir(), "save");
        // The directory does not exist yet and is given with a trailing slash. The file lands
        // there under the object's own name, a.txt.
        AN_Bridge.DownloadFile(url, saveDir.getPath() + "/", 1700000000L);

        File saved = new File(saveDir, "a.txt");
        assertArrayEquals(new String[]{"0", url, saved.getPath()}, lastMessage("OnDownload"));
        assertArrayEquals(CONTENT, Files.readAllBytes(saved.toPath()));
        assertEquals(1.0f, AN_Bridge.GetDownloadProgress(), 0f);
    }

    @Test
    public void missingFilesAreReportedAsFailures() {
        AN_Bridge.UploadFile(new File(game.getCacheDir(), "none.txt").getPath(), "dir", 1L);
        String[] failed = lastMessage("OnPublish");
        assertEquals("-1", failed[0]);
        // On failure the second field is a negative error code and the third a non-empty message,
        // in place of a URL and a path.
        assertTrue(Integer.parseInt(failed[1]) < 0);
        assertFalse(failed[2].isEmpty());

        // A URL for an object that was never uploaded fails the download with -1.
        AN_Bridge.DownloadFile(upload() + ".gone", game.getCacheDir().getPath(), 1L);
        assertEquals("-1", lastMessage("OnDownload")[0]);
    }

    @Test
    public void deleteRemovesTheObjectFromTheCurrentBucket() {
        String url = upload();
        AN_Bridge.SetBucketName("bucket2");
        // The key dir/a.txt is the upload folder plus the file name. In bucket2, now current, the
        // delete fails with -1.
        AN_Bridge.DeleteFileFromCos("dir/a.txt", 1L);
        assertEquals("-1", lastMessage("OnDeleteFile")[0]);

        AN_Bridge.SetBucketName("bucket1");
        AN_Bridge.DeleteFileFromCos("dir/a.txt", 1L);
        // Success reads 0, code 0 and the key; afterwards the old URL no longer downloads.
        assertArrayEquals(new String[]{"0", "0", "dir/a.txt"}, lastMessage("OnDeleteFile"));
        AN_Bridge.DownloadFile(url, game.getCacheDir().getPath(), 1L);
        assertEquals("-1", lastMessage("OnDownload")[0]);
    }

    @Test
    public void downloadWithoutStoragePermissionAsksForIt() {
        String url = upload();
        // The two-argument download asks for the storage permission first. Robolectric records the
        // request as an activity started for a result, with the permission names in this extra.
        AN_Bridge.DownloadFile(url, game.getCacheDir().getPath());
        android.content.Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);

        // An interrupted request answers with empty arrays: not granted.
        DelegateFragment.instance.onRequestPermissionsResult(666, new String[0], new int[0]);
        assertEquals(game.getString(R.string.can_not_get_permission), ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees the toast from the next result rather than this one.
        ShadowToast.reset();

        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        DelegateFragment.instance.onRequestPermissionsResult(666, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(game.getString(R.string.can_not_get_permission), ShadowToast.getTextOfLatestToast());

        // When the rationale should be shown, a denial opens a dialog titled title_no_permission
        // instead of the toast.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        DelegateFragment.instance.onRequestPermissionsResult(666, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.title_no_permission), shadowOf(dialog).getTitle().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        AN_Bridge.DownloadFile(url, game.getCacheDir().getPath());
        assertEquals("0", lastMessage("OnDownload")[0]);
    }

    @Test
    public void belowApi23TheDownloadNeedsNoRuntimePermission() {
        String url = upload();
        // Runtime permissions start at API 23, so at 22 the download runs without a request.
        // SDK_INT is restored in finally so a failure cannot leave 22 for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            AN_Bridge.DownloadFile(url, game.getCacheDir().getPath());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("0", lastMessage("OnDownload")[0]);
    }
}
