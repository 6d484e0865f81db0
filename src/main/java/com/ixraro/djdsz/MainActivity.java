/*
 * Unity host activity that, on creation, initializes the GCloud voice engine, hands its
 * application context to WeChatSDK, stores itself in the static activity fields of the helper
 * classes, and builds the device-info and memory helpers. System memory callbacks are passed on to
 * MemoryMonitor. A splash made of a stretched background and a half-size logo can be laid over the
 * Unity view and later removed from any thread.
 */
package com.ixraro.djdsz;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ixraro.mgp.sdk.platform.api.unity.UnityActivity;
import com.cy.dj.sdk.libs.WeChatSDK;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends UnityActivity{
	protected DeviceInfo m_deviceInfo = null;
	protected MemoryMonitor m_memMonitor = null;
	static public void print(){
		System.out.println("I print");
	}
	static public String getApplicationName() {
		return "I am applictionName";
	}
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
		
		WeChatSDK.WeChatContent = this.getApplicationContext();

		// PlatformHelper and PushService reach the activity only through these static fields, so
		// their static methods need onCreate to have run first.
		PlatformHelper.m_Activity = this;
		UnityNotificationManager.m_Activity = this;
		PushService.m_Activity = this;
		if ( m_deviceInfo == null ) {
			m_deviceInfo = new DeviceInfo();
			m_deviceInfo.init( this );
		}
		if ( m_memMonitor == null ) {
			m_memMonitor = new MemoryMonitor();
		}
	}
	public DeviceInfo getDeviceInfo() {
		return m_deviceInfo;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if ( m_memMonitor != null )
			m_memMonitor.OnLowMemory();
	}

	@Override
	public void onTrimMemory( int level ) {
		super.onTrimMemory( level );
		if ( m_memMonitor != null )
			m_memMonitor.OnTrimMemory( level );
	}
	private ImageView bgView = null;
	private ImageView logoView = null;
	private final String logoName = "logo.png";
	private final String logoBgName = "logobg.png";
	
	@SuppressLint("NewApi")
	public void addSplashImage(){
		bgView = new ImageView(this);
		try {
			InputStream is = this.getAssets().open(logoBgName);	
	        Bitmap image = BitmapFactory.decodeStream(is);
	        is.close();
	        if(image != null){
	        	bgView.setImageBitmap(image);
	        	bgView.setScaleType(ScaleType.FIT_XY);
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
		mUnityPlayer.addView(bgView);
		logoView = new ImageView(this);
		try {
			InputStream is = this.getAssets().open(logoName);			
	        Bitmap image = BitmapFactory.decodeStream(is);
	        is.close();
	        if(image != null){
	        	logoView.setImageBitmap(image);
	        	logoView.setScaleType(ScaleType.FIT_CENTER);
	        	logoView.setScaleX(0.5f);
	        	logoView.setScaleY(0.5f);
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}		
		mUnityPlayer.addView(logoView);
	}
	
	public void hideSplash() {
		// Posting to the main looper lets callers on other threads remove the views, and clearing
		// the fields drops the activity's references to them.
		new Handler(Looper.getMainLooper()).post(new Runnable(){
		    @Override
		    public void run(){
		    	mUnityPlayer.removeView(bgView);
		    	mUnityPlayer.removeView(logoView);
		    	bgView = null;
		    	logoView = null;
		    }
		});
	}
}
