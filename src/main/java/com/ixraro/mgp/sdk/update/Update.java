/*
 * Singleton that drives the app update prompt. start copies UpdateInfo into a DownloadAppInfo;
 * initData then compares it with the version and url saved by UpdateSpUtil, resets the saved
 * download flags when they differ, and saves the new values. change2UpdateDialog picks a dialog
 * tag from update_level and those flags. changeDialogFragment builds and shows the matching dialog
 * and records the tag, so that destroyUpdate and dissmsDialog() later act on the dialog the tag
 * names. The network, wifi and downloaded flags are plain state that other code sets and reads.
 */
package com.ixraro.mgp.sdk.update;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateDownloadDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNoForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateSpaceNotEnoughDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateWifiNoticeDialog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

public class Update {

    /**
     * Built in start and handed to the dialogs as a Serializable inside a Bundle.
     */
    private DownloadAppInfo mAppInfo;
    private CYMGUpdateDownloadDialog mDownloadDialog;
    //强制更新弹窗
    private CYMGUpdateForceNoticeDialog mUpdateForceNoticeDialog;
    //非强制更新弹窗
    private CYMGUpdateNoForceNoticeDialog mUpdateNoForceDialog;
    // 网络异常的弹窗
    private CYMGUpdateNetErrorDialog mNetErrorDialog;
    // WiFi提示的弹窗
    private CYMGUpdateWifiNoticeDialog mWifiNoticeDialog;
    // 空间不足的弹窗
    private CYMGUpdateSpaceNotEnoughDialog mSpaceNotEnoughDialog;
    /**
     * 是否下载了完整压缩包
     */
    private boolean isDownloaded = false;


    /**
     * 是否为预下载完成
     */
    private boolean isDownloadedCompleted;
    /**
     * 是否预下载取消
     */
    private boolean isPreDownloadCanceled;
    /**
     * Size in KB, taken from UpdateInfo and kept apart from mAppInfo; isEnoughForDownload
     * multiplies it by 1024 to get bytes.
     */
    private int package_size;
    private boolean isNetConnected;
    private boolean isWifiConnected;
    private boolean isWillingDownloadWithoutWifi = false;

    /**
     * 0 means no update, 1 a non-forced update and 2 a forced one; other values show nothing, and
     * only 2 passes true to the space and network error dialogs.
     */
    private int update_level;
    /**
     * Must be an Activity, because start casts the given context to Activity.
     */
    private Activity mContext;
    //保存当前的DialogFragment标签tag
    private String mCurrentTag = "";

    protected static final int GET_NEW_PACKAGE_INFO_SUCCESS = 0;
    protected static final int GET_NEW_PACKAGE_INFO_FAILURE = 1;

    public static final int ON_ANIMATION_END = 2;

    /**
     * The holder class creates the instance only on the first getInstance call, and class loading
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static Update instance = new Update();
    }

    public static Update getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Must run before the dialog methods, since it sets mContext and mAppInfo and initialises
     * ResourcesUtil before any dialog is built.
     */
    public void start(Context context, UpdateInfo updateInfo) {
        Log.i("Update", "开始更新下载！");
        mContext = (Activity) context;
        ResourcesUtil.init(context);
        mAppInfo = new DownloadAppInfo();
        mAppInfo.setDownload_url(updateInfo.getDownload_url());
        mAppInfo.setUpdate_level(updateInfo.getUpdate_level());
        mAppInfo.setApp_new_version(updateInfo.getApp_new_version());
        mAppInfo.setUpdate_title(updateInfo.getUpdate_title());
        mAppInfo.setUpdate_description(updateInfo.getUpdate_description());
        package_size = updateInfo.getPackage_size();
        initData();
    }

    /**
     * initData: (初始化数据信息)
     */
    protected void initData() {
        int isUpdate = 0; // 0 表示：版本信息未变化
        String oldVer = UpdateSpUtil.getAppVersion(mContext);
        String oldUrl = UpdateSpUtil.getAppDownLoadUrl(mContext);
        // The comparison runs only when both a version and a url were saved before; on a first run
        // isUpdate stays 0 and the saved flags are kept.
        if (!"".equals(oldVer) && !"".equals(oldUrl)) {
            Log.e("Update", "update_info : old version/url =>" + oldVer + "/" + oldUrl);
            String newVer = mAppInfo.getApp_new_version();
            String newUrl = mAppInfo.getDownload_url();
            // A change in either value counts, e.g. saved 1.0 with url A and new 1.1 with url A
            // gives isUpdate 1.
            if (!oldVer.equals(newVer) || !oldUrl.equals(newUrl)) {
                Log.e("Update", "update_info_change : new version/url =>" + newVer + "/" + newUrl);
                isUpdate = 1; // 1 表示：版本信息已变化
            } else
                Log.e("Update", "update_info_no_change!");
        }
        // 版本信息变化时重置本地的下载状态
        if (isUpdate != 0) {
            // Clears the completed and canceled flags so that the state of an older package does
            // not carry over to the new one.
            UpdateSpUtil.setIsDownloadCompleted(mContext, false);
            UpdateSpUtil.setIsUpdateCanceled(mContext, false);
        }
        // 保存升级信息到本地
        UpdateSpUtil.setAppVersion(mContext, mAppInfo.getApp_new_version());
        UpdateSpUtil.setAppDownLoadUrl(mContext, mAppInfo.getDownload_url());
        // Read after the possible reset, so a changed package always starts out not canceled and
        // not completed.
        isPreDownloadCanceled = UpdateSpUtil.isUpdateCanceled(mContext);
        isDownloadedCompleted = UpdateSpUtil.isDownloadCompleted(mContext);
        change2UpdateDialog();
    }


    /**
     * change2UpdateDialog: (根据更新的级别生成不同的对话框提示用户要什么方式进行更新)
     */
    public void change2UpdateDialog() {

        // Kept in a field because changeDialogFragment uses it to choose the forced flag for the
        // space and network error dialogs.
        update_level = mAppInfo.getUpdate_level();

        /**
         * 如果不更新，直接返回
         */
        if(update_level == 0){
            return;
        }
        /**
         * 预下载未取消且未完成时，显示更新提示对话框；
         * 否则显示下载进度条对话框
         */
        String tag = "";
        // Level 1 with a fresh pre-download shows the non-forced notice, and level 2 the forced
        // notice; if the pre-download was canceled or has completed, either level goes straight to
        // the download dialog.
        switch (update_level) {
            case 1:
                if (!isPreDownloadCanceled && !isDownloadedCompleted) {
                    tag = "CYMGUpdateNoForceNoticeDialogFragment";//非强制更新
                } else {
                    tag = "CYMGUpdateDownloadDialogFragment";
                }
                break;
            case 2:
                if (!isPreDownloadCanceled && !isDownloadedCompleted) {
                    tag = "CYMGUpdateForceNoticeDialogFragment";//强制更新
                } else {
                    tag = "CYMGUpdateDownloadDialogFragment";
                }
                break;
            default:
                return;
        }
        changeDialogFragment(tag);
    }


    public void changeDialogFragment(String tag) {

        // Recorded before any branch runs, even for an unknown tag, so dissmsDialog() works from
        // the last tag requested.
        mCurrentTag = tag;//保存当前的DialogFragment

        if (tag.equals("CYMGUpdateDownloadDialogFragment")) {
            Log.i("Update", "change to CYMGUpdateDownloadDialogFragment");

            // 显示下载的进度带的对话框
            Bundle extras = new Bundle();
            //传递对象bundle
            extras.putSerializable("DownloadAppInfo", mAppInfo);
            extras.putInt("package_size", package_size);
            extras.putBoolean("isPreDownloadCanceled", isPreDownloadCanceled);

            // The free space check comes first; if it fails, the space dialog is shown instead of
            // the download dialog.
            if (isEnoughForDownload(package_size)) {
                // Each call builds a new dialog and replaces the field, so only the latest
                // instance can be paused or dismissed through this class.
                mDownloadDialog = new CYMGUpdateDownloadDialog(mContext, extras);
                if (mDownloadDialog.isShowing()) {
                    return;
                }
                mDownloadDialog.show();
            } else {
                mSpaceNotEnoughDialog = new CYMGUpdateSpaceNotEnoughDialog(mContext, update_level == 2 ? true : false);
                if (mSpaceNotEnoughDialog.isShowing()) {
                    return;
                }
                mSpaceNotEnoughDialog.show();
            }

        } else if (tag.equals("CYMGUpdateForceNoticeDialogFragment")) {

            Log.i("Update", "change to CYMGUpdateForceNoticeDialogFragment");

            Bundle extras = new Bundle();
            //传递对象bundle
            extras.putSerializable("DownloadAppInfo", mAppInfo);
            extras.putInt("package_size", package_size);
            mUpdateForceNoticeDialog = new CYMGUpdateForceNoticeDialog(mContext, extras);
            if (mUpdateForceNoticeDialog.isShowing()) {
                return;
            }
            mUpdateForceNoticeDialog.show();

        } else if (tag.equals("CYMGUpdateNetErrorDialogFragment")) {

            Log.i("Update", "change to CYMGUpdateNetErrorDialogFragment");

            // Forced only at update_level 2, the same rule the space dialog uses.
            mNetErrorDialog = new CYMGUpdateNetErrorDialog(mContext, update_level == 2 ? true : false);
            if (mNetErrorDialog.isShowing()) {
                return;
            }
            mNetErrorDialog.show();

        } else if (tag.equals("CYMGUpdateNoForceNoticeDialogFragment")) {

            Log.i("Update", "change to CYMGUpdateNoForceNoticeDialogFragment");

            Bundle extras = new Bundle();
            //传递对象bundle
            extras.putSerializable("DownloadAppInfo", mAppInfo);
            extras.putInt("package_size", package_size);
            mUpdateNoForceDialog = new CYMGUpdateNoForceNoticeDialog(mContext, extras);
            if (mUpdateNoForceDialog.isShowing()) {
                return;
            }
            mUpdateNoForceDialog.show();

        } else if (tag.equals("CYMGUpdateWifiNoticeDialogFragment")) {

            Log.i("Update", "change to CYMGUpdateWifiNoticeDialogFragment");

            Bundle extras = new Bundle();
            //传递对象bundle
            extras.putSerializable("DownloadAppInfo", mAppInfo);
            mWifiNoticeDialog = new CYMGUpdateWifiNoticeDialog(mContext, extras);
            if (mWifiNoticeDialog.isShowing()) {
                return;
            }
            mWifiNoticeDialog.show();

        } else if (tag.equals("CYMGUpdateSpaceNotEnoughDialogFragment")) {

            Log.i("Update", "change to CYMGUpdateNetErrorDialogFragment");

            mSpaceNotEnoughDialog = new CYMGUpdateSpaceNotEnoughDialog(mContext, update_level == 2 ? true : false);
            if (mSpaceNotEnoughDialog.isShowing()) {
                return;
            }
            mSpaceNotEnoughDialog.show();

        }
    }

    /**
     * destroyUpdate: pause download (暂停下载)
     */
    public void destroyUpdate() {
        // Pausing applies only while the download dialog is the current tag; for any other tag
        // this does nothing.
        if (mCurrentTag.equals("CYMGUpdateDownloadDialogFragment")) {
            if (null != mDownloadDialog) {
                mDownloadDialog.onPuase();
            }
        }
    }

    /**
     * dissmiss(销毁对话框)
     */
    public void dissmsDialog() {
        // Dismisses the dialog named by mCurrentTag; a null field or an unknown tag does nothing.
        if (mCurrentTag.equals("CYMGUpdateDownloadDialogFragment")) {
            if (null != mDownloadDialog) {
                mDownloadDialog.dismiss();
            }
        } else if (mCurrentTag.equals("CYMGUpdateForceNoticeDialogFragment")) {
            if (null != mUpdateForceNoticeDialog) {
                mUpdateForceNoticeDialog.dismiss();
            }
        } else if (mCurrentTag.equals("CYMGUpdateNetErrorDialogFragment")) {
            if (null != mNetErrorDialog) {
                mNetErrorDialog.dismiss();
            }
        } else if (mCurrentTag.equals("CYMGUpdateNoForceNoticeDialogFragment")) {
            if (null != mUpdateNoForceDialog) {
                mUpdateNoForceDialog.dismiss();
            }
        } else if (mCurrentTag.equals("CYMGUpdateWifiNoticeDialogFragment")) {
            if (null != mWifiNoticeDialog) {
                mWifiNoticeDialog.dismiss();
            }
        } else if (mCurrentTag.equals("CYMGUpdateSpaceNotEnoughDialogFragment")) {
            if (null != mSpaceNotEnoughDialog) {
                mSpaceNotEnoughDialog.dismiss();
            }
        }
    }

    /**
     * dissmiss(销毁对话框)
     */
    public void dissmsDialog(String tag) {
        // Only the download, forced notice and wifi notice tags are handled here; any other tag
        // does nothing.
        if (tag.equals("CYMGUpdateDownloadDialogFragment")) {
            if (null != mDownloadDialog) {
                mDownloadDialog.dismiss();
            }
        } else if (tag.equals("CYMGUpdateForceNoticeDialogFragment")) {
            if (null != mUpdateForceNoticeDialog) {
                mUpdateForceNoticeDialog.dismiss();
            }
        } else if (tag.equals("CYMGUpdateWifiNoticeDialogFragment")) {
            if (null != mWifiNoticeDialog) {
                mWifiNoticeDialog.dismiss();
            }
        }
    }

    // package_size 以 KB 为单位，与可用存储空间比较
    public boolean isEnoughForDownload(long package_size) {

        // Measures free space on the external storage root.
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

        // API 18 and later offer the long getters; older versions return ints, so the block count
        // is cast to long before the multiply to keep the product from overflowing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            fs.getTotalBytes();
            long availableBlocks = fs.getAvailableBlocksLong();
            fs.getBlockCountLong();
            // E.g. 100000 free blocks of 4096 bytes give 409,600,000 bytes, which is less than
            // 500000 KB (512,000,000 bytes), so the result is false.
            return availableBlocks * fs.getBlockSizeLong() >= package_size * 1024L;
        }

        fs.getBlockCount();
        return (long) fs.getAvailableBlocks() * fs.getBlockSize() >= package_size * 1024L;
    }

    /**
     * Nothing in this class reads the network, wifi or willingness flags; they only hold values
     * for other callers.
     */
    public boolean isNetConnected() {
        return isNetConnected;
    }

    public void setNetConnected(boolean isConnected) {
        this.isNetConnected = isConnected;
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    public void setWifiConnected(boolean isWifi) {
        this.isWifiConnected = isWifi;
    }

    public boolean isWillingDownloadWithoutWifi() {
        return isWillingDownloadWithoutWifi;
    }

    public void setWillingDownloadWithoutWifi(boolean isWillingDownloadWithoutWifi) {
        this.isWillingDownloadWithoutWifi = isWillingDownloadWithoutWifi;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * The saved canceled flag changes only when isDownloaded is true; otherwise the call is
     * ignored.
     */
    public void setDownloadCancled(boolean state) {
        if (isDownloaded()) {
            UpdateSpUtil.setIsUpdateCanceled(mContext, state);
        }
    }
}
