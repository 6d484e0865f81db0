/*
 * Static entry points that pass calls on to the CameraAPI and AudioAPI singletons. The init,
 * gallery and recording calls catch any Exception or NoClassDefFoundError and log it under TAG, so
 * the caller gets no error back. SetImageCallback and SetAudioCallback call straight through.
 * InitCameraAPI takes its two sizes as strings and parses them before calling Init.
 */
package com.zenlanor.engine;

import android.app.Activity;
import android.util.Log;

import java.io.FileOutputStream;

public class AN_Bridge {
	/**
	 * CameraAPI.doWork joins the fields of its image text with this separator.
	 */
	public final static String UNITY_SPLITTER = "|";
	public final static String UNITY_EOF = "endofline";
	private static FileOutputStream fos;
	public final static String TAG = "AndroidNative";
	
	public static void InitCameraAPI(String folderName,String maxPhotoSize,String takeFullSize,int imageFormat)
	{
		try
		{
			// A non-numeric size makes parseInt throw NumberFormatException before Init runs, so
			// that is logged and the camera settings stay as they were.
			CameraAPI.GetInstance().Init(folderName,Integer.parseInt(maxPhotoSize),Integer.parseInt(takeFullSize),imageFormat ); 
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.d(TAG, "Error: " + e.getMessage());
		}  
		catch (NoClassDefFoundError e) {
			Log.d(TAG, "NoClassDefFoundError InitCameraAPI: " + e.getMessage());
		} 
		
	}
	
	public static void SetImageCallback(DataCallback callback)
	{ 
		CameraAPI.GetInstance().SetCallback(callback);
	}
	
	public static void SetAudioCallback(DataCallback callback)
	{
		AudioAPI.GetInstance().SetCallback(callback);
	}
	
	public static void GetImageFromGallery(Activity cl)
	{
		try
		{
			CameraAPI.GetInstance().GetImageFromGallery(cl); 
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.d(TAG, "Error: " + e.getMessage());
		}  
		
		catch (NoClassDefFoundError e) {
			Log.d(TAG, "NoClassDefFoundError GetImageFromGallery: " + e.getMessage());
		} 
	}
	
	public static void StartRecordAudio(Activity cl)
	{
		try{
			AudioAPI.GetInstance().StartRecord();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.d(TAG, "Error: " + e.getMessage());
		}  
		catch (NoClassDefFoundError e) {
			Log.d(TAG, "NoClassDefFoundError StartRecordAudio: " + e.getMessage());
		} 
	}
	
	public static void StopRecordAudio()
	{
		try
		{
			AudioAPI.GetInstance().StopRecordAudio();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.d(TAG, "Error: " + e.getMessage());
		}  
		catch (NoClassDefFoundError e) {
			Log.d(TAG, "NoClassDefFoundError StopRecordAudio: " + e.getMessage());
		} 
	}
	 
}
