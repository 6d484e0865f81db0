/*
 * Decides where downloaded app files are stored and whether a download may start. The constructor
 * gets the system StorageManager and looks up its getVolumePaths method by reflection.
 * getStoragePath uses the app's external files folder when primary external storage is mounted,
 * and otherwise the second reported volume. isEnvironmentAllow uses that path and checks the
 * network, the app size and the free space. It reports each failure to the listener and creates
 * the folder only on success.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 存储工具类
 */
public class StorageUtil
{
    private Activity        mActivity;
    private StorageManager  mStorageManager;
    private Method          mMethodGetPaths;

    private DownloadAppInfo mAppInfo;
    private DownloadListener mDownloadListener;


    /**
     * When the activity is null, the storage manager and the reflective method stay unset. The
     * activity is also used later for the network check and the external files folder.
     */
    public StorageUtil(Activity activity, DownloadAppInfo appInfo, DownloadListener downloadListener)
    {
        this.mActivity = activity;
        this.mAppInfo = appInfo;
        this.mDownloadListener = downloadListener;

        if (mActivity != null)
        {
            mStorageManager = (StorageManager)mActivity.getSystemService(Context.STORAGE_SERVICE);

            try
            {
                mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取sdcard路径
     */
    private String[] getVolumePaths()
    {
        try
        {
            // Calls the looked-up method on the storage manager with no arguments. A reflective
            // failure is printed and returned as null, which getStoragePath treats as no second
            // volume.
            return (String[])mMethodGetPaths.invoke(mStorageManager);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 外置sd卡是否存在
     */
    public boolean isSdPresent()
    {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取文件保存的路径
     */
    public String getStoragePath()
    {
        if (isSdPresent())
        {
            return mActivity.getExternalFilesDir(DownloadConstants.DEFAULT_STORAGE_FOLDER) + File.separator;
        }
        else
        {
            // This branch runs only when primary external storage is not mounted. It uses the
            // second reported volume path, and gives null when there is none.
            String[] volumePaths = getVolumePaths();
            if (volumePaths == null || volumePaths.length < 2)
            {
                return null;
            }
            return volumePaths[1] + File.separator + DownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
        }
    }

    /**
     * 获取文件保存的路径
     */
    public String getFilePath(Context context,DownloadAppInfo appInfo)
    {
        // Appends the given app's package id right after the trailing separator, naming an entry
        // inside the storage folder.
        return getStoragePath() + appInfo.getPackage_id();
    }




    /**
     * 下载环境是否正常
     */
    public boolean isEnvironmentAllow()
    {
        String storagePath = getStoragePath();

        if (!DownloadUtil.isNetworkConnected(mActivity))
        {
            // Checks run in order: network, then app size, then storage, then free space. Every
            // failure sets status 8, calls onDownloadFailed and returns false.
            mAppInfo.setDownloadStatus(8);
            mDownloadListener.onDownloadFailed(mAppInfo,"网络不可用");
            return false;
        }

        // Only a negative size fails here; a size of zero passes on to the space checks.
        if (mAppInfo.getApp_size() < 0)
        {
            mAppInfo.setDownloadStatus(8);
            mDownloadListener.onDownloadFailed(mAppInfo,"App包异常");
            return false;
        }

        if (storagePath == null)
        {
            mAppInfo.setDownloadStatus(8);
            mDownloadListener.onDownloadFailed(mAppInfo,"存储不可用");
            return false;
        }
        // SD卡目录
        if (isSdPresent())
        {
            // 优先考虑SD卡容量
            StatFs sdStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long sdBlockSize = sdStat.getBlockSize();
            long sdAvailCount = sdStat.getAvailableBlocks();
            // Free bytes are available blocks times block size. For example, 10,000 blocks of
            // 4,096 bytes give 40,960,000 bytes. The check below needs strictly more than the app
            // size plus MIN_SDCARD_SIZE, so an exact match fails.
            long sdSize = sdAvailCount * sdBlockSize;
            // SD卡空间不足MIN_SDCARD_SIZE时下载失败
            if (sdSize > (mAppInfo.getApp_size() + DownloadConstants.MIN_SDCARD_SIZE))
            {
                DownloadUtil.mkdir(storagePath);
                return true;
            }
            else
            {
                mAppInfo.setDownloadStatus(8);
                mDownloadListener.onDownloadFailed(mAppInfo,"SD卡空间不足");
                return false;
            }
        }
        // ROM目录
        else
        {
            // A null storage path has already returned, so getStoragePath found at least two
            // volume paths. The space check reads the second one again here.
            StatFs romStat = new StatFs(getVolumePaths()[1]); //第一个地址是内置用户sd卡，第二个是用户外置sd卡
            long romBlockSize = romStat.getBlockSize();
            long romAvailCount = romStat.getAvailableBlocks();
            long romSize = romAvailCount * romBlockSize;
            // Unlike the SD branch, free space exactly equal to the app size plus MIN_ROM_SIZE
            // passes.
            if (romSize < (mAppInfo.getApp_size() + DownloadConstants.MIN_ROM_SIZE))
            {
                mAppInfo.setDownloadStatus(8);
                mDownloadListener.onDownloadFailed(mAppInfo,"rom空间不足");
                return false;
            }
            else
            {
                DownloadUtil.mkdir(storagePath);
                return true;
            }
        }
    }
}
