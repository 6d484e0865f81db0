/*
 * Drives the engine's Android bridge under Robolectric in two ways: through the activity's web
 * pages for binding a phone, feedback and complaints, and through static AN_Bridge calls that hand
 * gallery images and audio recordings to a DataCallback. The web tests find the activity's WebView
 * and feed URLs and progress to its shadowed clients. They call the page's jsObj interface by
 * reflection, then read what was sent to Unity from UnityPlayer.messages. The gallery tests run
 * the whole chain from the host activity through the proxy and the image grid and back, with a
 * content provider answering media queries.
 */
package com.zenlanor.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.pizidea.imagepicker.ui.activity.ImagesGridActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private UnityInterfaceActivity activity;
    /**
     * Set by the DataCallback in the gallery and audio tests. JUnit makes a new instance for each
     * test, so it starts null, and a null after a step means no callback came.
     */
    private byte[] received;

    @Before
    public void startActivity() {
        // UnityPlayer.messages is static and outlives a test, so it is emptied before each one;
        // lastMessage only ever reads its newest entry.
        UnityPlayer.messages.clear();
        // setup() runs the activity through create, start and resume before any test calls into
        // it.
        activity = Robolectric.buildActivity(UnityInterfaceActivity.class).setup().get();
    }

    /**
     * Searches depth first: returns view itself if it is a WebView, otherwise the first WebView
     * among its children in index order, or null when the tree holds none.
     */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page's JavaScript calling the jsObj interface. */
    public static Object callJs(WebView webView, String method, Object... args) throws Exception {
        // Robolectric's shadow keeps each object added with addJavascriptInterface under its name,
        // so this is the object the page would call as jsObj.
        Object jsObj = shadowOf(webView).getJavascriptInterface("jsObj");
        // getMethods lists public methods, inherited ones too. The first one with a matching name
        // is invoked whatever its parameter count, so args must fit that method; an unknown name
        // ends in NoSuchMethodException.
        for (Method m : jsObj.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(jsObj, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /**
     * Each entry holds target, method and payload. The engine's results all go to method message
     * on Main Camera, and only the payload, a result code, is returned. On an empty list, get(-1)
     * throws.
     */
    private static String lastMessage() {
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("Main Camera", last[0]);
        assertEquals("message", last[1]);
        return last[2];
    }

    @Test
    public void bindPageGetsTheDeviceValuesAndReportsTheBinding() throws Exception {
        // Here Initialize gets 1 and the bind page comes from a CN_ address; the feedback test
        // passes 2 and gets US_ addresses.
        activity.Initialize("1");
        // Traced into the URL below: key becomes appkey, u1 userid, s1 serverid and r1 roleid, so
        // the query order differs from the argument order. Meanwhile 1.0, cn and 35 show up only
        // in the setParameters script.
        activity.BingCellphone("1.0", "key", "cn", "u1", "r1", "s1", 35);
        WebView webView = findWebView(activity.getWindow().getDecorView());
        ShadowWebView page = shadowOf(webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(CellphoneCollector.CN_BindUrl + "?appkey=key&userid=u1&serverid=s1&roleid=r1", page.getLastLoadedUrl());

        // A link to another site opens in the browser, away from the jsObj bridge.
        String foreign = "https://elsewhere.example/page";
        // true means the WebView does not load the link itself. The last loaded URL stays the bind
        // page, and an ACTION_VIEW intent for the link is started instead.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, foreign));
        assertEquals(CellphoneCollector.CN_BindUrl + "?appkey=key&userid=u1&serverid=s1&roleid=r1", page.getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(foreign, browser.getDataString());
        // A page of the collector's own site stays in the view.
        page.getWebViewClient().shouldOverrideUrlLoading(webView, CellphoneCollector.CN_BindUrl + "?step=2");
        assertEquals(CellphoneCollector.CN_BindUrl + "?step=2", page.getLastLoadedUrl());

        // At 100 percent the client pushes the stored values into the page as a javascript: URL,
        // which the shadow records as the last loaded URL. 35 arrives quoted as a string, and
        // further values sit between 1.0 and key.
        page.getWebChromeClient().onProgressChanged(webView, 100);
        String script = page.getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript: setParameters('1.0',"));
        assertTrue(script, script.contains(",'key','cn','u1','r1','s1','35',"));

        // bind answers done to the page, sends code 1 to Unity and hides the WebView.
        assertEquals("done", callJs(webView, "bind", ""));
        assertEquals("1", lastMessage());
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void feedbackComplaintCloseAndErrorReportTheirCodes() throws Exception {
        activity.Initialize("2");
        activity.SubmitFeedback("key", "s1", "u1", "acc", "sc");
        // The same WebView serves every page, so it is looked up once. Each jsObj call is checked
        // through the newest message only: feedback gives 3, complaint 99 and close 4.
        WebView webView = findWebView(activity.getWindow().getDecorView());
        assertEquals(CellphoneCollector.US_FeedbackUrl, shadowOf(webView).getLastLoadedUrl());
        callJs(webView, "feedback");
        assertEquals("3", lastMessage());

        activity.SubmitComplaint("key", "s1", "u1", "d1", "sc");
        assertEquals(CellphoneCollector.US_ComplaintUrl, shadowOf(webView).getLastLoadedUrl());
        callJs(webView, "complaint");
        assertEquals("99", lastMessage());
        callJs(webView, "close");
        assertEquals("4", lastMessage());
        // An error on the loaded page sends 0; -2 and down are just the error code and description
        // the client receives.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "down", CellphoneCollector.US_ComplaintUrl);
        assertEquals("0", lastMessage());
    }

    /**
     * Writes a blank ARGB bitmap of the given size as a quality 90 JPEG into the cache directory.
     * The name is fixed, so each call replaces the previous file.
     */
    private static File writeJpeg(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** The device's MediaStore, holding one image. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. It is read at each query, so it
         * must be set before the grid asks for images.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, projection, selection or order, gets one row whose
            // DATA column holds path, so the grid shows exactly one image.
            MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            images.addRow(new Object[]{path});
            return images;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The user picks the image at path in the chooser that the proxy activity opens. */
    static void pickFromGallery(Activity host, String path) {
        DeviceImages.path = path;
        // Registering under MediaStore.AUTHORITY routes the grid's media queries to DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);

        // Precondition: the host's next started activity is the proxy. getNextStartedActivity
        // removes it from the queue, so each gallery call can be answered only once.
        Intent proxyIntent = shadowOf(host).getNextStartedActivity();
        AndroidNativeProxy proxy = Robolectric.buildActivity(AndroidNativeProxy.class, proxyIntent).setup().get();
        // The proxy opens the image grid for a result, and that intent is replayed in a real
        // ImagesGridActivity.
        Intent chooser = shadowOf(proxy).getNextStartedActivityForResult().intent;
        ImagesGridActivity grid = Robolectric.buildActivity(ImagesGridActivity.class, chooser).setup().get();
        // The GridView is expected as the first child of the content frame; clicking position 0
        // picks the single image DeviceImages offers.
        GridView images = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        images.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        // Robolectric does not deliver results between activities, so the grid's result is passed
        // to the proxy by hand; the proxy must then be finishing.
        shadowOf(proxy).receiveResult(chooser, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void galleryImageReachesTheCallbackScaledDown() throws Exception {
        // The later call with big is expected to leave the first call's 600 in force. The final
        // assertion shows a 1600 by 1200 image coming back with its long side at 600, so 600 by
        // 450.
        AN_Bridge.InitCameraAPI("folder", "600", "1", 0);
        AN_Bridge.InitCameraAPI("folder", "big", "1", 0);
        AN_Bridge.SetImageCallback(new DataCallback() {
            @Override
            public void Process(byte[] data) {
                received = data;
            }
        });
        // A file that is no image gives no callback.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        new FileOutputStream(text).close();
        AN_Bridge.GetImageFromGallery(activity);
        pickFromGallery(activity, text.getPath());
        assertNull(received);

        AN_Bridge.GetImageFromGallery(activity);
        pickFromGallery(activity, writeJpeg(1600, 1200).getPath());

        assertNotNull(received);
        Bitmap image = BitmapFactory.decodeByteArray(received, 0, received.length);
        assertEquals(600, Math.max(image.getWidth(), image.getHeight()));
    }

    /**
     * The fixed output file that StartRecordAudio gives the recorder, as the audio test asserts.
     */
    private static File recording() {
        return new File(Environment.getExternalStorageDirectory(), "AudioRecording.mp3");
    }

    @Test
    public void recordingBytesReachTheCallbackAndAnEmptyFileGivesNone() throws Exception {
        AN_Bridge.SetAudioCallback(new DataCallback() {
            @Override
            public void Process(byte[] data) {
                received = data;
            }
        });
        AN_Bridge.StartRecordAudio(activity);
        // AudioAPI.GetInstance() is shared, so its mediaRecorder is the one StartRecordAudio
        // configured.
        assertEquals(recording().getAbsolutePath(), shadowOf(AudioAPI.GetInstance().mediaRecorder).getOutputPath());
        // Robolectric's recorder writes nothing, so the test fills the file itself before
        // stopping; an empty file gives no callback.
        new FileOutputStream(recording()).close();
        AN_Bridge.StopRecordAudio();
        assertNull(received);

        AN_Bridge.StartRecordAudio(activity);
        FileOutputStream out = new FileOutputStream(recording());
        out.write(new byte[]{1, 2, 3});
        out.close();
        AN_Bridge.StopRecordAudio();
        // Stopping hands the whole file to the callback, here the three bytes written above.
        assertEquals(3, received.length);
    }

    @Test
    public void pageGetsTheImageAndTheVoiceAsBase64() throws Exception {
        activity.Initialize("1");
        WebView webView = findWebView(activity.getWindow().getDecorView());
        // OpenFileDialog from the page starts the same proxy chain, so pickFromGallery can answer
        // it. The image reaches the page through setImage with the JPEG bytes in Base64, and only
        // the start is checked.
        callJs(webView, "OpenFileDialog");
        pickFromGallery(activity, writeJpeg(100, 50).getPath());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript: setImage('IF_JPG','/9j/"));

        callJs(webView, "startRecord");
        FileOutputStream out = new FileOutputStream(recording());
        out.write("voice".getBytes("UTF-8"));
        out.close();
        callJs(webView, "stopRecord");
        // The 5 UTF-8 bytes of voice become 8 Base64 characters, the last one being = padding,
        // passed to setVoice.
        assertEquals("javascript: setVoice('VF_MP3','dm9pY2U=')", shadowOf(webView).getLastLoadedUrl());
    }
}
