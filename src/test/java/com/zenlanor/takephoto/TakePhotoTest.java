/*
 * Tests SimpleTakePhoto, which opens ImageViewActivity to pick a gallery image or shoot with the
 * camera, and which also clips stored files. The result is saved as a JPEG in
 * ImageViewActivity.FILE_PATH, and its file name goes to the TakePhoto object, or an empty name on
 * failure. Each test grants permissions, calls TakePhoto, builds the started activity and answers
 * its gallery or camera request by hand. UnityPlayer.messages and FileProvider's static cache are
 * reset before each test because both outlive it.
 */
package com.zenlanor.takephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoTest {
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // FileProvider caches each authority's roots, and each test has its own external storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Every activity SimpleTakePhoto starts is then recorded on game's shadow.
        UnityPlayer.currentActivity = game;
    }

    private void grantStorageAndCamera() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Grants camera and both storage permissions. Without them TakePhoto only warns and sends
        // an empty name, as the permission test shows.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Unity's call, then the ImageViewActivity it starts. */
    private ImageViewActivity takePhoto(String type) {
        // As the tests use them: the type, folder photos, no cropping, 80, and 256 by 256 as
        // limits on the saved image's size.
        SimpleTakePhoto.GetInstance().TakePhoto(type, "photos", false, 80, 256, 256, false);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), started.getComponent().getClassName());
        // Only create() runs, so the activity's request to the gallery or camera stays queued on
        // its shadow for the test to answer.
        return Robolectric.buildActivity(ImageViewActivity.class, started).create().get();
    }

    private static File writeImage(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One opaque colour written as lossless PNG, so the input is a valid image of exactly this
        // size.
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static String lastMessage(String method) {
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("TakePhoto", last[0]);
        assertEquals(method, last[1]);
        return last[2];
    }

    @Test
    public void galleryPickIsScaledAndSaved() throws Exception {
        grantStorageAndCamera();
        ImageViewActivity activity = takePhoto("takeGallery");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A gallery answers with a content URI, here one of the app's provider
        File png = writeImage(new File(Environment.getExternalStorageDirectory(), "pick.png"), 1024, 512);
        // getUriForFile works only if the provider's path configuration covers the file, here on
        // external storage.
        Uri picked = FileProvider.getUriForFile(activity, ImageViewActivity.IMAGE_AUTHORITY, png);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        String name = lastMessage("OnTakePhoto");
        assertTrue(name.endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ImageViewActivity.FILE_PATH + "/" + name, options);
        byte[] head = new byte[2];
        java.io.FileInputStream in = new java.io.FileInputStream(ImageViewActivity.FILE_PATH + "/" + name);
        in.read(head);
        in.close();
        // The file starts with FF D8, the JPEG start-of-image marker, so the PNG input was
        // re-encoded.
        assertEquals(0xffd8, ((head[0] & 0xff) << 8) | (head[1] & 0xff));
        assertTrue(options.outWidth <= 256 && options.outHeight <= 256);
        // 1024 by 512 must fit within 256 by 256 and keep its 2:1 shape, so about 256 by 128.
        assertEquals(2.0, (double) options.outWidth / options.outHeight, 0.05);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickReachesAnActivityRecreatedWhileTheGalleryWasInFront() throws Exception {
        grantStorageAndCamera();
        SimpleTakePhoto.GetInstance().TakePhoto("takeGallery", "photos", false, 80, 256, 256, false);
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        ActivityController<ImageViewActivity> first = Robolectric.buildActivity(ImageViewActivity.class, started).create();
        assertNotNull(shadowOf(first.get()).getNextStartedActivityForResult());
        Bundle state = new Bundle();
        // Saves the state and then destroys the activity, as when the system reclaims it while the
        // gallery is in front.
        first.saveInstanceState(state).destroy();

        // The system ended the process: the statics are gone too.
        SimpleTakePhoto.isInit = false;
        ImageViewActivity.FILE_PATH = "";
        ImageViewActivity again = Robolectric.buildActivity(ImageViewActivity.class, started).create(state).get();
        // The recreated activity must not ask the gallery again; it waits for the result already
        // pending.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        File png = writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"), 1024, 512);
        // The result comes with the PHOTOZOOM request code and a file URI. FILE_PATH, cleared
        // above, must be set again for the read below to find the file, which is 256 wide from a
        // 1024 by 512 source.
        shadowOf(again).callOnActivityResult(ImageViewActivity.PHOTOZOOM, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Bitmap saved = BitmapFactory.decodeFile(ImageViewActivity.FILE_PATH + "/" + lastMessage("OnTakePhoto"));
        assertEquals(256, saved.getWidth());
        assertTrue(again.isFinishing());
    }

    @Test
    public void failuresSendEmptyAndCloseTheActivity() throws Exception {
        grantStorageAndCamera();
        // A size that is missing
        SimpleTakePhoto.GetInstance().TakePhoto("takeGallery", "photos", false, 80, 256, 256, false);
        Intent started = shadowOf(game).getNextStartedActivity();
        // Without the width extra the activity gives up during create: it sends an empty name and
        // finishes.
        started.removeExtra("width");
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, started).create().get();
        assertEquals("", lastMessage("OnTakePhoto"));
        assertTrue(activity.isFinishing());

        // The image cannot be saved: its folder is gone
        File png = writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"), 64, 64);
        // Cleared before each case so an empty name left from the previous case cannot satisfy the
        // next check.
        UnityPlayer.messages.clear();
        activity = takePhoto("takeGallery");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // File.delete removes a directory only when it is empty, so this also shows nothing had
        // been saved yet.
        assertTrue(new File(ImageViewActivity.FILE_PATH).delete());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals("", lastMessage("OnTakePhoto"));
        assertTrue(activity.isFinishing());

        // No app crops
        UnityPlayer.messages.clear();
        // true asks for cropping. checkActivities(true) below makes Robolectric throw when no
        // activity resolves an intent, so the crop request fails.
        SimpleTakePhoto.GetInstance().TakePhoto("takeGallery", "photos", true, 80, 256, 256, false);
        activity = Robolectric.buildActivity(ImageViewActivity.class, shadowOf(game).getNextStartedActivity()).create().get();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals("", lastMessage("OnTakePhoto"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraGetsAContentUriAndACancelSendsEmpty() {
        grantStorageAndCamera();
        ImageViewActivity activity = takePhoto("takePhoto");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera gets a content URI from the app's FileProvider authority, not a file URI.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.by.dj.cyou.provider", output.getAuthority());

        // A cancelled camera result carries no data and sends an empty name.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("", lastMessage("OnTakePhoto"));
    }

    @Test
    public void withoutPermissionUnityGetsEmptyAndAWarning() {
        SimpleTakePhoto.GetInstance().TakePhoto("takeGallery", "photos", false, 80, 256, 256, false);
        assertEquals("", lastMessage("OnTakePhoto"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Nothing is started, so there is no activity for the test to drive.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void clipWritesACentredSquare() throws Exception {
        grantStorageAndCamera();
        // Called first so that FILE_PATH is set and its folder exists for the input file.
        takePhoto("takeGallery");
        writeImage(new File(ImageViewActivity.FILE_PATH, "in.png"), 400, 300);
        // Only the size of the clip is checked: 100 by 100 from a 400 by 300 input, named in
        // OnClipPhoto.
        SimpleTakePhoto.GetInstance().ClipImage("in.png", 80, 100, 100);

        String name = lastMessage("OnClipPhoto");
        Bitmap clipped = BitmapFactory.decodeFile(ImageViewActivity.FILE_PATH + "/" + name);
        assertEquals(100, clipped.getWidth());
        assertEquals(100, clipped.getHeight());
    }
}
