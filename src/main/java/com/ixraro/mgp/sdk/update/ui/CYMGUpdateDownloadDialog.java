/*
 * Runs the download step of an app update in a dialog: it drives a CYMGDownloader for one
 * DownloadAppInfo and shows its state on a progress bar, a percent label and a single action
 * button. The class is the DownloadListener, so each downloader callback records a numeric state
 * in sDownloadState and posts a Message to mHandler, whose switch redraws the views; the button's
 * click handler switches on that same state to download, pause, resume or install. onCreate must
 * call initView before initData, because initData writes to the views, registers a network
 * receiver and calls doInit, whose success callback decides whether to resume, show a paused state
 * or show the finished text. Errors and network changes hand over to other dialogs through
 * Update.getInstance().changeDialogFragment, and dismiss pauses any unfinished download and
 * unregisters the receiver.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;
import com.ixraro.mgp.sdk.update.NetworkStateChangeListener;
import com.ixraro.mgp.sdk.update.NetworkStateReceiver;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;

import java.io.File;

public class CYMGUpdateDownloadDialog extends BaseDialog implements DownloadListener {
    private static final String TAG = "CYMGUpdate";

    /**
     * The views are static, so the handler writes to whichever views the most recent initView call
     * assigned.
     */
    private static TextView mTvDownloadTitleTxt;
    private static TextView mTvDownloadDescTxt;
    private static TextView mTvDownloadPercentTxt;
    private static ProgressBar mProgressBar;
    private static Button mDownloadOperatiosBtn;

    private boolean isNetConnected;
    private boolean isWifiConnected;
    /**
     * Static and public: onDownloadSuccess sets it and onDownloading clears it, and onPuase reads
     * it to choose between saving progress to the database and recording completion in shared
     * preferences.
     */
    public static boolean isDownloadCompleted = false;
    private static long lastClickTime;
    /**
     * Status code shared by the handler, the click handler and dismiss: 0 start from scratch, 1
     * waiting, 2 downloading, 3 paused, 4 resume begun, 5 finished, 8 failed. Being static, it
     * keeps its value from one dialog instance to the next.
     */
    private static int sDownloadState;
    /**
     * Lies outside the status codes above, so an init failure gets its own handler case.
     */
    protected static final int ON_INIT_FAIL = 10;

    /**
     * initData reads the DownloadAppInfo, package_size and isPreDownloadCanceled keys from it, so
     * it has to be supplied through the two-argument constructor before onCreate runs.
     */
    private Bundle mBundle;
    /**
     * Latest progress from doInit or a downloading callback; handler cases 0, 1 and 3 redraw from
     * it because their messages carry no progress object.
     */
    private ProgressInfo mProgressInfo;
    private CYMGDownloader mCYMGDownloader;
    private DownloadAppInfo mAppInfo;
    private NetworkStateReceiver mNetworkStateReceiver;
    private static Activity mActivity;
    private String filePath; //文件在sd卡的保存路径
    /**
     * Built from filePath plus the unfinished suffix on the first checkApkFileExist call and
     * reused after that.
     */
    private File tempFile;
    private boolean isPreDownloadCanceled;
    private boolean isForceUpdate;//是否是强制更新
    private StorageUtil storageUtil;
    /**
     * Set when the user taps pause and cleared on continue; handler case 1 uses it to choose
     * between the pausing and waiting labels.
     */
    private boolean isPauseing = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so view
     * updates posted from downloader callbacks run on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(final Message msg) {
            super.dispatchMessage(msg);
            // msg.what is the status read from the posted DownloadAppInfo; case 2 takes its
            // progress from msg.obj, case 8 takes an error string from msg.obj, and the other
            // cases use mProgressInfo.
            switch (msg.what) {
                case 0:
                    if(mProgressInfo != null){
                        mTvDownloadPercentTxt.setText(mProgressInfo.getPercent());
                        mProgressBar.setProgress(mProgressInfo.getProgress());
                    }
                    mDownloadOperatiosBtn.setText("下载");
                    break;
                case 1:
                    if(isPauseing) {
                        mDownloadOperatiosBtn.setText("暂停中");
                        if(mProgressInfo != null){
                            mTvDownloadPercentTxt.setText("正在暂停中 " + mProgressInfo.getPercent());
                            mProgressBar.setProgress(mProgressInfo.getProgress());
                        }
                    }else{
                        mDownloadOperatiosBtn.setText("等待中");
                        if(mProgressInfo != null){
                            mTvDownloadPercentTxt.setText("等待下载 " + mProgressInfo.getPercent());
                            mProgressBar.setProgress(mProgressInfo.getProgress());
                        }
                    }
                    // The button stays disabled while waiting or pausing; cases 2, 3, 4 and 5
                    // enable it again.
                    mDownloadOperatiosBtn.setClickable(false);
                    break;
                case 2:
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    mDownloadOperatiosBtn.setText("暂停");
                    mDownloadOperatiosBtn.setClickable(true);
                    if (progressInfo != null){
                        mTvDownloadPercentTxt.setText("正在下载 " + progressInfo.getPercent());
                        mProgressBar.setProgress(progressInfo.getProgress());
                    }
                    break;
                case 3:
                    mDownloadOperatiosBtn.setText("继续");
                    mDownloadOperatiosBtn.setClickable(true);
                    if (mProgressInfo != null){
                        mTvDownloadPercentTxt.setText("下载已暂停 " + mProgressInfo.getPercent());
                        mProgressBar.setProgress(mProgressInfo.getProgress());
                    }
                    break;
                case 4:
                    mDownloadOperatiosBtn.setText("暂停");
                    mDownloadOperatiosBtn.setClickable(true);
                    break;
                case 5:
                    mDownloadOperatiosBtn.setText("安装");
                    mProgressBar.setProgress(100);
                    mTvDownloadPercentTxt.setText("100%");
                    mDownloadOperatiosBtn.setClickable(true);
                    break;
                // Closes this dialog and any Wi-Fi notice, then opens the storage dialog only when
                // the error text equals that exact string and the network-error dialog for any
                // other text, including null.
                case 8:
                    dismiss();
                    Update.getInstance().dissmsDialog("CYMGUpdateWifiNoticeDialogFragment");
                    String errorMsg = (String) msg.obj;
                    if(!TextUtils.isEmpty(errorMsg) && errorMsg.equals("SD卡空间不足")){
                        Update.getInstance().changeDialogFragment("CYMGUpdateSpaceNotEnoughDialogFragment");
                    }else{
                        Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                    }
                    break;
                case ON_INIT_FAIL:
                    if(isWifiConnected){
                        Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                    }else{
                        Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                    }
                    break;
            }
        }
    };

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; the
     * static mActivity is replaced by each new dialog.
     */
    public CYMGUpdateDownloadDialog(Context context, Bundle args) {
        super(context);
        mBundle = args;
        mActivity = (Activity) context;
    }

    public CYMGUpdateDownloadDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    /**
     * Views are inflated and found before initData because initData immediately sets the
     * description text.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View updateDownloadView = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_download"), null);
        initView(updateDownloadView);
        setContentView(updateDownloadView);
        initData();
        initEvent();
    }

    /**
     * Saves and pauses the download through onPuase before the window goes away.
     */
    @Override
    public void onDetachedFromWindow() {
        onPuase();
        super.onDetachedFromWindow();
    }

    /**
     * Stopping always dismisses the dialog, which in turn pauses any unfinished download.
     */
    @Override
    protected void onStop() {
        Log.e(TAG, "CYMGUpdateDownloadDialogFragment#onStop");
        super.onStop();
        dismiss();
    }

    /**
     * State 5 skips the pause so a finished download is left alone; the isUnRegist check, also
     * used in onDownloadSuccess, keeps the receiver from being unregistered twice.
     */
    @Override
    public void dismiss() {
        Log.d(TAG, "CYMGUpdateDownloadDialogFragment#onDismiss");
        if(sDownloadState != 5){
            mCYMGDownloader.doPause(mAppInfo);
        }
        if (mNetworkStateReceiver != null && !mNetworkStateReceiver.isUnRegist()) {
            mNetworkStateReceiver.unRegisterReceiver();
            mNetworkStateReceiver.setUnRegist(true);
        }
        super.dismiss();
    }

    /**
     * Resource ids are looked up by name through ResourcesUtil, so these names must match the
     * inflated layout.
     */
    protected void initView(View updateDownloadView) {
        mTvDownloadTitleTxt = updateDownloadView.findViewById(ResourcesUtil.getId("update_update_title_txt_tv"));
        mTvDownloadDescTxt = updateDownloadView.findViewById(ResourcesUtil.getId("update_update_desc_txt_tv"));
        mTvDownloadPercentTxt = updateDownloadView.findViewById(ResourcesUtil.getId("update_update_download_percent_txt_tv"));
        mProgressBar = updateDownloadView.findViewById(ResourcesUtil.getId("update_update_download_progress_bar"));
        mDownloadOperatiosBtn = updateDownloadView.findViewById(ResourcesUtil.getId("update_update_download_operatios_btn"));
    }

    protected void initData() {
        isNetConnected = NetWorkUtils.isNetworkConnected(mActivity);
        isWifiConnected = NetWorkUtils.isWifiConnected(mActivity);

        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        int updateSize = mBundle.getInt("package_size");
        isPreDownloadCanceled = mBundle.getBoolean("isPreDownloadCanceled");
        // An update_level of 1 gives false; any other level gives true.
        isForceUpdate = mAppInfo.getUpdate_level() == 1 ? false : true;
        // The formatted size is appended to the description in parentheses, for example
        // "description(12.5MB)" if the formatter returns "12.5MB".
        String size = DownloadUtil.getFormatSize(mActivity, updateSize);
        Log.e(TAG, "up_download:" + updateSize + "===size===>>" + size);
        mTvDownloadDescTxt.setText(mAppInfo.getUpdate_description() + "(" + size + ")");

        if (mActivity == null) {
            Log.e(TAG, "mContext is null!");
            return;
        }
        mCYMGDownloader = CYMGDownloader.getInstance(mActivity);

        // Any network loss opens the network-error dialog. Losing Wi-Fi matters only if Wi-Fi was
        // up when last checked and the user has not agreed to use mobile data; then the Wi-Fi
        // notice opens and the download is paused.
        mNetworkStateReceiver = new NetworkStateReceiver(mActivity, new NetworkStateChangeListener() {
            @Override
            public void onNetworkDisconnected() {
                Log.d(TAG, "onNetworkDisconnected()");
                Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
            }

            @Override
            public void onWifiDisconnected() {
                Log.d(TAG, "onWifiDisconnected()");
                if(isWifiConnected) {
                    if(Update.getInstance().isWillingDownloadWithoutWifi()){
                        return;
                    }
                    Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                    mCYMGDownloader.doPause(mAppInfo);
                }
            }
        });
        mNetworkStateReceiver.registerReceiver();

        // 初始化下载信息
        mCYMGDownloader.doInit(mAppInfo, new DownloadInitListener() {
            // On success the returned info and progress replace the dialog's own copies,
            // sDownloadState is synced to the stored status and a redraw is posted before the
            // branch below runs.
            @Override
            public void onInitSuccess(final DownloadAppInfo downloadAppInfo, ProgressInfo progressInfo) {
                Log.i(TAG, "初始化下载状态：" + progressInfo.toString());
                mAppInfo = downloadAppInfo;
                mProgressInfo = progressInfo;
                sDownloadState = mAppInfo.getDownloadStatus();
                // 更新UI
                startHandler(mAppInfo);
                // For a finished record, a database entry for the URL has its completed size set
                // to 0 and saved; with no entry the description switches to the
                // pre-update-complete text.
                if(downloadAppInfo.getDownloadStatus() == 5){
                    // apk已下载，判断缓存是否存在
                    DBDao dbDao = DBDao.getInstance(mActivity);
                    String downloadUrl = mAppInfo.getDownload_url();
                    if(dbDao.isDownloadAppInfoExist(downloadUrl)){
                        // 文件下载过，但是本地文件被删除，更新数据库，重新开始下载
                        Log.i(TAG, "该应用下载过，本地删除后,更新数据库,重新开始下载");
                        mAppInfo.setCompeleteSize(0);
                        dbDao.updateDownloadAppInfo(mAppInfo);

                    }else{
                        // 文件没有下载过，显示预下载界面
                        mTvDownloadDescTxt.setText(ResourcesUtil.getString("update_game_pre_update_complete_info_txt"));
                    }
                }else {
                    Log.i(TAG, "isPreDownloadCanceled = " + isPreDownloadCanceled);
                    // Without a prior cancel, executeResume resumes or starts fresh depending on
                    // the state; after a cancel, onDownloadPaused is called directly so the state
                    // becomes 3 and the button offers continue.
                    if(!isPreDownloadCanceled){
                        Log.i(TAG, "重新下载");
                        executeResume();
                    }else{
                        Log.i(TAG, "继续下载");
                        mTvDownloadDescTxt.setText(ResourcesUtil.getString("update_game_pre_update_info_txt"));
                        onDownloadPaused(mAppInfo);
                    }

                }


            }

            @Override
            public void onInitFail(DownloadAppInfo downloadAppInfo, String errorMessage) {
                Log.e(TAG, errorMessage);
                // The failure is posted to the handler rather than shown here, so the dialog
                // change runs on the handler's thread.
                Message message = Message.obtain();
                message.what = ON_INIT_FAIL;
                mHandler.sendMessage(message);
            }
        });

        // checkApkFileExist and the install click both use this object to resolve the file path.
        storageUtil = new StorageUtil(mActivity, mAppInfo, this);
    }

    protected void initEvent() {
        mDownloadOperatiosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap acts on the state recorded by the last callback; registListener always
                // runs before a download or resume so that callbacks reach this dialog.
                switch (sDownloadState){
                    case 0:
                        //下载重置或者完成
                        mCYMGDownloader.registListener(mAppInfo,CYMGUpdateDownloadDialog.this);
                        mCYMGDownloader.doDownload(mAppInfo);
                        break;
                    case 2:
                        Log.e(TAG,"点击暂停");
                        //正在下载
                        mCYMGDownloader.doPause(mAppInfo);
                        isPauseing = true;
                        break;
                    case 3:
                        Log.e(TAG,"点击继续");
                        mCYMGDownloader.registListener(mAppInfo,CYMGUpdateDownloadDialog.this);
                        //暂停或者等待下载
                        isWifiConnected = NetWorkUtils.isWifiConnected(mActivity);
                        if(!isWifiConnected && !Update.getInstance().isWillingDownloadWithoutWifi()){
                            Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                        }else{
                            mCYMGDownloader.doResume(mAppInfo);
                        }
                        isPauseing = false;
                        break;
                    // In state 4 a tap only logs; nothing is sent to the downloader.
                    case 4:
                        Log.e("TAG","DownloadState.RESUME");
                        break;
                    case 5:
                        // 校验文件是否存在
                        filePath = storageUtil.getFilePath(mActivity, mAppInfo);
                        if(!TextUtils.isEmpty(filePath)){
                            boolean fileExist = DownloadUtil.isFileExist(filePath);
                            if (fileExist) {
                                mCYMGDownloader.doInstall(mAppInfo);
                            } else {
                                Log.e("TAG", "Down loadState.FINISHED file no exist! executeResume...");
                                executeResume();
                            }
                        }else{
                            mCYMGDownloader.doInstall(mAppInfo);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each overload stores the info and posts its own status as msg.what, so the handler case
     * follows the status inside the info, not sDownloadState. The overloads differ only in
     * msg.obj: an error string, a progress object, or nothing.
     */
    private void startHandler(DownloadAppInfo downloadAppInfo, String errorMessage) {
        mAppInfo = downloadAppInfo;
        Message message = Message.obtain();
        message.what = mAppInfo.getDownloadStatus();
        message.obj = errorMessage;
        mHandler.sendMessage(message);
    }

    private void startHandler(DownloadAppInfo downloadAppInfo, ProgressInfo progressInfo) {
        mAppInfo = downloadAppInfo;
        mProgressInfo = progressInfo;
        Message message = Message.obtain();
        message.what = mAppInfo.getDownloadStatus();
        message.obj = progressInfo;
        mHandler.sendMessage(message);
    }

    private void startHandler(DownloadAppInfo downloadAppInfo) {
        mAppInfo = downloadAppInfo;
        Message message = Message.obtain();
        message.what = mAppInfo.getDownloadStatus();
        mHandler.sendMessage(message);
    }

    @Override
    public void onDownloadWaiting(DownloadAppInfo downloadAppInfo) {
        // Only sDownloadState is set here; the handler case still comes from the status already
        // inside the info.
        sDownloadState = 1;
        startHandler(downloadAppInfo);
    }

    /**
     * When the download is unfinished and some bytes are done, the info is saved to the database
     * and the download paused; with zero bytes nothing is saved or paused. When finished,
     * completion is recorded in shared preferences instead.
     */
    public void onPuase() {
        Log.e(TAG, "CYMGUpdateDownloadDialogFragment#onPause");
        if(mActivity == null){
            Log.e(TAG,"mActivity is null!!");
            return;
        }
        if(!isDownloadCompleted){
            if(mAppInfo.getCompeleteSize() == 0){
                return;
            }
            // 存储当前下载信息
            DBDao.getInstance(mActivity).updateDownloadAppInfo(mAppInfo);
            if(mCYMGDownloader != null){
                mCYMGDownloader.doPause(mAppInfo);
            }
        }else{
            UpdateSpUtil.setIsDownloadCompleted(mActivity,true);
        }
    }

    /**
     * 下载开始
     */
    @Override
    public boolean onDownloadResume(DownloadAppInfo downloadAppInfo) {
        // The status is written into the info before posting so that handler case 4 runs and shows
        // the pause label.
        downloadAppInfo.setDownloadStatus(4);
        Log.e(TAG, "onDownloadResume：" + downloadAppInfo.getDownloadStatus());
        sDownloadState = 4;
        startHandler(downloadAppInfo);
        return false;
    }

    @Override
    public void onDownloading(DownloadAppInfo downloadAppInfo, ProgressInfo progressInfo) {
        sDownloadState = 2;
        // A download running now is not the one an earlier dialog may have completed.
        isDownloadCompleted = false;
        // Marks the update as started, and a progress redraw is posted on every progress callback.
        Update.getInstance().setDownloaded(true);
        startHandler(downloadAppInfo, progressInfo);
        // Runs on every progress callback, so if the unfinished file disappears partway through,
        // the download restarts.
        checkApkFileExist(progressInfo, DownloadConstants.UNFINISHED_SUFFIX);
    }

    @Override
    public void onDownloadPaused(DownloadAppInfo downloadAppInfo) {
        // As in onDownloadResume, the status is set first so the posted message reaches handler
        // case 3.
        downloadAppInfo.setDownloadStatus(3);
        Log.e(TAG, "onDownloadPaused：" + downloadAppInfo.getDownloadStatus());
        sDownloadState = 3;
        startHandler(downloadAppInfo);
    }

    /**
     * 下载失败
     */
    @Override
    public void onDownloadFailed(DownloadAppInfo downloadAppInfo, String errorMsg) {
        Log.e(TAG, "下载失败，原因：" + errorMsg);
        // Handler case 8 runs only if the info itself carries status 8, since msg.what comes from
        // the info.
        sDownloadState = 8;
        startHandler(downloadAppInfo, errorMsg);
    }

    /**
     * 下载成功
     */
    @Override
    public void onDownloadSuccess(DownloadAppInfo downloadAppInfo) {
        Log.i(TAG, "onDownloadSuccess!");
        // State 5 is set before anything else so that a later dismiss does not pause. Install
        // starts right away, and the receiver is released so later network changes open no
        // dialogs.
        isDownloadCompleted = true;
        sDownloadState = 5;
        startHandler(downloadAppInfo);
        if(mCYMGDownloader != null){
            mCYMGDownloader.doInstall(mAppInfo);
        }

        if (mNetworkStateReceiver != null && !mNetworkStateReceiver.isUnRegist()) {
            mNetworkStateReceiver.unRegisterReceiver();
            mNetworkStateReceiver.setUnRegist(true);
        }
    }

    /**
     * 判断距上次点击是否未超过指定毫秒数，并记录本次点击时间
     */
    public static boolean isFastClick(int timeMillis) {
        // Example: lastClickTime 1000, now 1300, timeMillis 500 gives a difference of 300, which
        // is at most 500, so the result is true; 1300 is stored whatever the result.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= timeMillis;
    }

    /**
     * An instance getter, yet it returns the static state that all dialogs share.
     */
    public int getDownloadState() {
        return sDownloadState;
    }

    /**
     * Always starts from the beginning through doDownload, whatever the current state;
     * checkApkFileExist uses it when the partial file is gone.
     */
    public void executeDownload(){
        if(mCYMGDownloader != null){
            mCYMGDownloader.registListener(mAppInfo, CYMGUpdateDownloadDialog.this);
            mCYMGDownloader.doDownload(mAppInfo);
        }
    }

    /**
     * State 0 has no progress to resume, so it starts with doDownload; every other state calls
     * doResume.
     */
    public void executeResume(){
        if(mCYMGDownloader != null){
            mCYMGDownloader.registListener(mAppInfo, CYMGUpdateDownloadDialog.this);
            if (sDownloadState != 0) {
                mCYMGDownloader.doResume(mAppInfo);
            } else {
                mCYMGDownloader.doDownload(mAppInfo);
            }
        }

    }

    /**
     * 检查本地文件是否存在
     * @param progressInfo
     * @param unFinishedSuffix
     */
    private void checkApkFileExist(ProgressInfo progressInfo, String unFinishedSuffix){
        // The path is resolved on every call, but tempFile keeps the file it was first given.
        filePath = storageUtil.getFilePath(mActivity, mAppInfo);
        if(tempFile == null){
            tempFile = new File(filePath + unFinishedSuffix);
        }
        int progress = progressInfo.getProgress();
        if (!tempFile.exists()){
            // A missing file at progress 0 is left alone; with progress above 0 the download
            // restarts from scratch.
            if(progress > 0){
                // 文件不存在，被删除
                Log.e(TAG, "文件不存在，被删除");
                executeDownload();
            }
        }
    }


}
