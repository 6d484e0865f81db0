/*
 * Static bridge for platform calls, all working through the activity stored in m_Activity by
 * MainActivity.onCreate. It covers an exit confirmation dialog, fixed version and update answers,
 * the clipboard, the package version, battery, CPU and memory readings from DeviceInfo, screen
 * brightness, URL encoding, saving an image into the photo gallery, and the splash. Survey,
 * phone-binding, feedback and notification calls are passed straight to IDiaoYan, a shared
 * DJCellphoneCollector and PushService. Calls that change the dialog or the window are posted to
 * the UI thread.
 */
package com.ixraro.djdsz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;

import com.by.dj.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlatformHelper
{
	public static MainActivity m_Activity;
	static AlertDialog exitDialog;
	
	/**
	 * Shows a yes/no exit prompt. Confirming finishes the activity and ends the process.
	 * Cancelling, or any other dismissal, clears exitDialog through the dismiss listener, so the
	 * next back press shows the prompt again.
	 */
	public static void processKeyDown()
	{
		
		if(exitDialog==null){
			m_Activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(m_Activity);
					AlertDialog dialog = builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							exitDialog=null;
							m_Activity.finish();
							System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();							
						}
					}).create();
					// Kept while it shows, so further back presses open no second dialog.
					exitDialog = dialog;
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							exitDialog = null;
						}
					});
					dialog.setMessage("您是否退出遊戲?");
					dialog.show();
				}
			});
		}
	}
	/**
	 * isEnableUpdate and getResDonwloadUrl ignore url and return strings read from the app
	 * resources.
	 */
	public static String isEnableUpdate(String url)
	{
		return m_Activity.getString (R.dimen.abc_action_bar_default_padding_end_material);
	}
	
	public static String getResDonwloadUrl(String url)
	{
		return m_Activity.getString (R.dimen.abc_action_bar_default_padding_start_material);
		
	}
	/**
	 * The key argument is not read, and the answers are fixed.
	 */
	public static String getProgramVersion(String key)
	{
		return "1";
	}
	public static String getGameVersion(String key)
	{
		return "1";
	}
	public static String getUpdateAppUrl(String key)
	{
		return "";
	}
	
	private static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = android.os.Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
 
        }
        return version;
    }

	@SuppressLint("NewApi")
	public static void setClipboardData(String data) throws Exception 
	{
		// From Honeycomb on, the text goes in as a plain-text ClipData labelled data. Older
		// systems use the text-only setter, with surrounding whitespace trimmed.
		if (getAndroidSDKVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) m_Activity.getSystemService(m_Activity.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", data);
            cmb.setPrimaryClip(clipData);
		}
		else {
            ClipboardManager cmb = (ClipboardManager) m_Activity.getSystemService(m_Activity.CLIPBOARD_SERVICE);
            cmb.setText(data.trim());
		}
	}
	
	/**
	 * Returns the package versionCode, or 0 if the package info cannot be found.
	 */
	public static int getBuildCount()
	{
		  PackageManager packageManager=m_Activity.getPackageManager();
		    int buildCode = 0;
		    try 
		    {
		    	buildCode = packageManager.getPackageInfo(m_Activity.getPackageName(),0).versionCode;
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		    return buildCode;
	}

	/**
	 * Read from the DeviceInfo built in MainActivity.onCreate, which getDeviceInfo returns as null
	 * before that.
	 */
	public static String getBatteryLevel()
	{
		return String.valueOf(m_Activity.getDeviceInfo().getBatteryLevel());
	}

	public static void initADYSDKWithProjectID(String Pid){
		IDiaoYan.initADYSDKWithProjectID(Pid);
	}
	
	public static void setADYParamWithKey(String paramName,String paramValue){
		IDiaoYan.setADYParamWithKey(paramName, paramValue);
	}
	
	public static void launchCYMGADYH5Page(){
		IDiaoYan.launchCYMGADYH5Page(m_Activity);
	}
	
	/**
	 * One collector, created when the class loads, serves initialization, phone binding and
	 * feedback, each given the current activity.
	 */
	private static DJCellphoneCollector cellphoneCollector = new DJCellphoneCollector();
	public static void initCellphoneCollector(String backUrl){
		cellphoneCollector.Initialize(backUrl, m_Activity);
	}
	
	public static void bingCellphone(String phonenumber,String isocode,
			String account,String kind,String serverid,String roleid,int isReward) {
		cellphoneCollector.BingCellphone(phonenumber,isocode,account,kind,serverid,roleid,
				isReward,m_Activity);
	}
	public static void submitFeedback(String name,String account,String url,
			String roleID,String detailedDescription){
		cellphoneCollector.SubmitFeedback(name,account,url,roleID,detailedDescription,m_Activity);
	}
	
	/**
	 * getPURSS and getProcessCpuRate pass DeviceInfo's values through unchanged.
	 */
	public static float getPURSS()
	{
		return m_Activity.getDeviceInfo().getPURSS();
	}
	
	public static double getProcessCpuRate()
	{
		return m_Activity.getDeviceInfo().getProcessCpuRate();
	}
	
	//获得屏幕亮度，介于0-255
	public static int getScreenBrightness() {
		// If the setting cannot be read, the stack trace is printed and 0 is returned.
		ContentResolver cr = m_Activity.getContentResolver();
		int brightness = 0;
		try {
			brightness = android.provider.Settings.System
					.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return brightness;
	}
	//设置屏幕亮度
	public static boolean setScreenBrightness(final String light) {
		// Returns true at once, before the posted task has applied the value.
		m_Activity.runOnUiThread(new Runnable(){
		    @Override
		    public void run() {
				WindowManager.LayoutParams lp = m_Activity.getWindow().getAttributes();
				// light must parse as a float. It is parsed inside the UI-thread task, so a bad
				// value fails there, not in the caller. The range 0–255 maps to 0–1, e.g. "128"
				// gives about 0.50. Zero or below makes the window follow the system brightness.
				Float brightness = Float.valueOf(light); 
				Float newbr = brightness / 255;
				if(newbr > 0){
					lp.screenBrightness = newbr;
				}else{
					lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				}
				m_Activity.getWindow().setAttributes(lp);	
		
		    }
		});
		return true;
	}
	//停止自动亮度比較
	public static boolean stopAutoBrightness() {
		// Writing system settings needs the WRITE_SETTINGS permission.
		android.provider.Settings.System.putInt(m_Activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		return true;
	}

	// 开启亮度自动调节
	public static boolean startAutoBrightness() {
		android.provider.Settings.System.putInt(m_Activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		return true;
	}

	public static boolean isAutoBrightness() {
		boolean automicBrightness = false;
		try {
			// A missing setting leaves the result false, the same as manual mode.
			automicBrightness = android.provider.Settings.System.getInt(m_Activity
					.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e1) {
		}
		return automicBrightness;
	}
	/**
	 * Code names the charset. For example, encode("UTF-8", "a b&c") gives a+b%26c. An unsupported
	 * charset name prints the stack trace and yields an empty string.
	 */
	public static String encode(String Code,String s)
	{
		String value ="";
		try {
			value = URLEncoder.encode(s,Code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}
	
    public static void pushNotification(int delayTime,long repTime,String tickerText,String contentTitle,
            String contentText,String smallIcon,String bundle){
    	PushService.pushNotification(delayTime, repTime, tickerText, contentTitle, contentText, smallIcon, bundle);
    }
    
	public static void cleanAllNotification(){
		PushService.cleanAllNotification();
	}
	
	public static void startNotification(){
		PushService.startNotification();
	}
	/**
	 * url is a folder path joined to the file name, so "/sdcard/shots" and "a.png" read
	 * /sdcard/shots/a.png. The image is decoded and written again as a full-quality PNG into
	 * DJPhoto on external storage. It is then inserted into the MediaStore image collection and
	 * announced to the media scanner.
	 */
	public static void SaveImageToPhotos(Activity activity,String url,String writeToFile) {  
	    url = url + "/" + writeToFile;
	    System.out.println("SaveImageToPhotos: url = " + url);
	    // The parsed Uri is only printed. The file is opened through a file Uri built from the
	    // joined path.
	    Uri uri = Uri.parse(url);  
	    System.out.println("SaveImageToPhotos: uri = " + uri);
	    Bitmap bitmap = null;
	    try {
	    	InputStream in = activity.getContentResolver().openInputStream(Uri.fromFile(new File(url)));
	    	bitmap = BitmapFactory.decodeStream(in);
	    	in.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}  
	  
	    File desDir = new File(Environment.getExternalStorageDirectory(),"DJPhoto");
	    if (!desDir.exists()) {
	    		// mkdir makes only the DJPhoto folder itself, not any missing parent.
	    		desDir.mkdir();
	    }
	  
	    File desFile = new File(desDir, writeToFile);  
	    // When decoding failed, no file is written, yet the MediaStore insert and the scan
	    // broadcast below still run.
	    if (bitmap != null) {
	    try {  
	        FileOutputStream fos = new FileOutputStream(desFile);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.flush();
	        fos.close();
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }
	    }
	    
	    try {
			String ret = MediaStore.Images.Media.insertImage(activity.getContentResolver(),
			                 desFile.getAbsolutePath(), writeToFile, null);
			System.out.println("SaveImageToPhotos: ret = " + ret);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	  
	    // 保存图片后发送广播通知更新数据库
	    Uri res = Uri.fromFile(desFile);  
	    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, res));  
	  
	}
	
	/**
	 * Same as above, using the stored activity.
	 */
	public static void SaveImageToPhotos(String url,String writeToFile){
		SaveImageToPhotos(m_Activity,url,writeToFile);
	}
	
	/**
	 * MainActivity.hideSplash posts the removal to the main thread.
	 */
	public static void hideSplashImage(){
		m_Activity.hideSplash();
	}
}
