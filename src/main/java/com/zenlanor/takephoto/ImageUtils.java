/*
 * Bitmap helpers run against the current Unity player activity: decode a content Uri down-sampled
 * to about screen size, scale or centre-crop a bitmap to a target box, and write it out as JPEG. A
 * lazily created shared instance holds the debug flag that gates PrintLog, which every helper uses
 * to report failures. Decoding opens the Uri twice through UnityPlayer.currentActivity, so that
 * activity must be set and the Uri readable twice. Scale and clip return null on null input or on
 * failure instead of throwing.
 */
package com.zenlanor.takephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

class ImageUtils {
    static private final String LOG_TAG = "TakePhoto";

    static private ImageUtils instance = null;
    /**
     * Created on first call without synchronization; all callers share this one instance and its
     * debug flag.
     */
    static ImageUtils GetInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    private boolean mDebug = false;
    void SetDebug(boolean debug) {
        mDebug = debug;
        PrintLog(Log.DEBUG, "SetDebug:" + debug);
    }

    void PrintLog(int type, String msg) {
        // Nothing is logged while debug is off, errors included; any type other than INFO or ERROR
        // is written as debug.
        if (!mDebug) return;

        if (type == Log.INFO) {
            Log.i(LOG_TAG, msg);
        }
        else if (type == Log.ERROR) {
            Log.e(LOG_TAG, msg);
        }
        else {
            Log.d(LOG_TAG, msg);
        }
    }

    String GetUUID() {
        return UUID.randomUUID().toString();
    }

    Bitmap DecodeUriAsBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions; its bitmap result is null and is replaced
            // by the second decode.
            options.inJustDecodeBounds = true;
            InputStream in = UnityPlayer.currentActivity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

            int width = options.outWidth;
            int height = options.outHeight;

            DisplayMetrics metric = new DisplayMetrics();
            UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            int screenWidth = metric.widthPixels;
            int screenHeight = metric.heightPixels;

            // Example: a 4000x3000 image on a 1080x1920 screen exceeds the screen width, so the
            // ratio is 4000/1080 ≈ 3.70 and inSampleSize becomes 4.
            if (width < screenWidth && height < screenHeight) {
                options.inSampleSize = 1;
            }
            else {
                float widthRatio = width >= height ? (float) width / screenWidth : (float) height / screenHeight;
                options.inSampleSize = (int) Math.ceil(widthRatio);
            }

            PrintLog(Log.DEBUG, String.format("DecodeUriAsBitmap: %d %d %d %d %d", width, height, screenWidth, screenHeight, options.inSampleSize));

            // RGB_565 drops alpha and uses two bytes per pixel instead of four for ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;

            in = UnityPlayer.currentActivity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            PrintLog(Log.ERROR, "Image decode failed!");
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Any exception inside is caught and logged, so callers get null rather than an exception.
     */
    Bitmap ScaleImage(Bitmap bitmap, int width, int height) throws IOException {
        if (bitmap == null) {
            return null;
        }

        Bitmap scaledBitmap = null;
        try {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();

            // An image that already fits is returned at its own size, never scaled up.
            if (srcWidth <= width && srcHeight <= height) {
                scaledBitmap = Bitmap.createBitmap(bitmap);
            } else {
                // The ratio comes from the longer side, keeping the aspect ratio; for example,
                // 2000x1000 into 500x500 gives 0.25 and a 500x250 bitmap.
                float ratio = srcWidth >= srcHeight ? (float) width / srcWidth : (float) height / srcHeight;
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
            }
        }
        catch (Exception e) {
            PrintLog(Log.ERROR, "Image scale failed!");
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    Bitmap ClipImage(Bitmap bitmap, int width, int height) throws IOException {
        if (bitmap == null) {
            return null;
        }

        Bitmap clippedBitmap = null;
        try {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();

            // Same fit rule as ScaleImage: an image already inside the box is returned uncropped.
            if (srcWidth <= width && srcHeight <= height) {
                clippedBitmap = Bitmap.createBitmap(bitmap);
            } else {
                Matrix matrix = new Matrix();
                // Landscape: a centred square with side srcHeight is cut and scaled by
                // height/srcHeight; for example, 1600x1200 into 600x600 starts at x 200, scales by
                // 0.5 and gives 600x600.
                if (srcWidth >= srcHeight) {
                    float ratio = (float) height / srcHeight;
                    matrix.postScale(ratio, ratio);
                    clippedBitmap = Bitmap.createBitmap(bitmap, (srcWidth - srcHeight)/2, 0, srcHeight, srcHeight, matrix, true);
                } else {
                    float ratio = (float) width / srcWidth;
                    matrix.postScale(ratio, ratio);
                    clippedBitmap = Bitmap.createBitmap(bitmap, 0, (srcHeight - srcWidth)/2, srcWidth, srcWidth, matrix, true);
                }
            }
        }
        catch (Exception e) {
            PrintLog(Log.ERROR, "Image clip failed!");
            e.printStackTrace();
        }
        return clippedBitmap;
    }

    /**
     * Always writes JPEG, whatever the file name says. quality runs 0–100. Failures are logged and
     * thrown on to the caller.
     */
    void SaveBitmap(Bitmap bitmap, int quality, String filePath) throws IOException {
        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (Exception e) {
            PrintLog(Log.ERROR, "Image save failed!");
            e.printStackTrace();
            throw e;
        } finally {
            // The stream is closed on both success and failure; an exception from close itself
            // also reaches the caller.
            if (out != null) out.close();
        }
    }
}
