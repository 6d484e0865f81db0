/*
 * Exposes static entry points that Unity calls to drive COS storage, forwarding each one to the
 * UploadHelper singleton. InitCos must run before the other calls, since it stores the
 * credentials, creates the client and starts the task executor. Results come back asynchronously:
 * UploadHelper's listeners call SendMessageToUnity, and Unity polls the progress getters while a
 * transfer runs.
 */
package com.zenlanor.media.cos;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.zenlanor.media.cos.helper.UploadHelper;
import com.zenlanor.media.cos.log.NpLog;
import com.zenlanor.media.cos.task.TaskExecutor;
import com.unity3d.player.UnityPlayer;

public class AN_Bridge {

    public static final String TAG = "AndroidNative";

    /**
     * Separates the fields of every result message that UploadHelper sends, for example
     * "0|url|path".
     */
    public static final String UNITY_SPLITTER = "|";
    public static final String UNITY_EOF = "endofline";

    //在Unity中监听方法的类名
    private static final String COS_SERVICE_LISTNER_NAME = "TXCosManager";

    /**
     * cosDir may be empty, which uploads to the bucket root; time becomes the signing time.
     */
    public static void UploadFile(String localFileName, String cosDir, long time) {
        UploadHelper.instance().pushToCos(localFileName, cosDir, time);
    }

    public static void DownloadFile(String remoteFileName, String localFileName) {
        // On Android 6.0 and later, a missing write-storage permission stops the download from
        // starting: the permission request is raised, and the caller must call again after it is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkStoragePermission = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return;
            }
        }
        UploadHelper.instance().downloadFromCos(remoteFileName,localFileName,false);

    }

    private static void requestPermission() {
        DelegateFragment.start();
        DelegateFragment.instance.requestPermission();
    }

    /**
     * Skips the permission check and sets the signing time before the download starts.
     */
    public static void DownloadFile(String remoteFileName, String localFileName, long time) {
        UploadHelper.instance().setTime(time);
        UploadHelper.instance().downloadFromCos(remoteFileName,localFileName,true);
    }

    public static void DeleteFileFromCos(String fileName, long time) {
        UploadHelper.instance().deleteFromCos(fileName, time);
    }

    /**
     * Order matters: the helper creates its client here, and DelegateFragment is attached now so
     * that a later permission request finds it already in place.
     */
    public static void InitCos(final String appid, final String bucketName, final String SecretId, String SecretKey, final String endPoint, final boolean isDebug) {
        UploadHelper.instance().init(appid, bucketName, SecretId, SecretKey, endPoint);
        NpLog.setDebug(isDebug);
        InitSDK();
        DelegateFragment.start();
    }

    public static float GetUploadProgress() {
        return UploadHelper.instance().uploadProgress;
    }

    public static float GetDownloadProgress() {
        return UploadHelper.instance().downloadProgress;
    }


    public static void InitSDK() {
        TaskExecutor.init(2, 10, 2);
    }

    public static void SetBucketName(String bucketName) {
        UploadHelper.instance().setBucketName(bucketName);
    }

    //给Unity层发消息  格式 retcode, access_url, resource_path
    public static void SendMessageToUnity(final String message, final String function) {
        com.unity3d.player.UnityPlayer.UnitySendMessage(COS_SERVICE_LISTNER_NAME, function, message);
    }

}
