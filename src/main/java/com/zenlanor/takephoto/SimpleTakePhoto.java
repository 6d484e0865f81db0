/*
 * Unity-facing entry point, used through a lazily created shared instance. TakePhoto checks camera
 * and storage permissions, then starts ImageViewActivity with the request in Intent extras and
 * returns at once; the result arrives later as OnTakePhoto. ClipImage works synchronously on a
 * file in ImageViewActivity.FILE_PATH and replies through OnClipPhoto. It therefore relies on a
 * TakePhoto request having set that folder earlier in the process. Both methods send an empty
 * string on failure.
 */
package com.zenlanor.takephoto;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class SimpleTakePhoto
{
	private static SimpleTakePhoto instance;
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SimpleTakePhoto GetInstance()
	{
		if(instance == null)
		{
			instance = new SimpleTakePhoto();
		}
		
		return instance;
	}
	
	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED, so read-only media
	 * counts as absent.
	 */
	public boolean HasSdcard()
	{
		String status = Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Probes the camera by opening it and writing its own parameters back, and any exception along
	 * the way means it is unusable. The camera is released whenever opening succeeded, so the
	 * probe does not keep it locked.
	 */
	private boolean CameraIsCanUse()
	{  
	    boolean isCanUse = true;  
	    Camera mCamera = null;  
	    try {  
	        //得到相机  
	        mCamera = Camera.open();  
	        //得到参数，有可能修改参数或失败抛异常  
            Camera.Parameters mParameters = mCamera.getParameters();  
            mCamera.setParameters(mParameters);  
	    } catch (Exception e) {   
	        isCanUse = false;  
	        ImageUtils.GetInstance().PrintLog(Log.DEBUG,"CameraIsCanUse："+e.getMessage());
	    }  

        if (mCamera != null) {  
            try {    
                //释放相机  
            	mCamera.release();  
            } catch (Exception e) {  
    	        ImageUtils.GetInstance().PrintLog(Log.DEBUG,"mCamera.release："+e.getMessage());
            }  
        }  
        
        return isCanUse;
	}
	
    private boolean HasPermission(String manifestPermission)
    {
    	// Below API 23 there are no runtime permission grants, so for the camera the device itself
    	// is probed instead. Other permissions still go through checkCallingOrSelfPermission.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
    		ImageUtils.GetInstance().PrintLog(Log.DEBUG, "Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
	    	if(manifestPermission.equals(Manifest.permission.CAMERA))
	    	{
	        	return CameraIsCanUse();
	    	}
	   	}
    	
    	boolean result = false;
    	try
    	{
            // Any exception here, such as a null current activity, leaves the result false.
            if (UnityPlayer.currentActivity.getApplicationContext().checkCallingOrSelfPermission(manifestPermission)==PackageManager.PERMISSION_GRANTED )
            	result = true;
    	}
        catch (Exception ex)
    	{
	        ImageUtils.GetInstance().PrintLog(Log.DEBUG, "HasPermission异常："+ex.getMessage()+"   "+ manifestPermission);
    	}

        return result;
    }

    /**
     * The camera is checked only when useCamera is true; storage read and write are always
     * checked. Both checks run, so each missing group gets its own log line. Any failure shows one
     * warning dialog on the Unity activity, whose button only dismisses it.
     */
    private boolean HasPermission(boolean useCamera)
    {
    	boolean result = true;
    	
        if (useCamera==true && HasPermission(Manifest.permission.CAMERA)==false )
        {
        	result = false;
        	ImageUtils.GetInstance().PrintLog(Log.ERROR,String.format("TakePhoto没有相机权限，请添加android.permission.CAMERA"));
        }
        
        if (HasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)==false || HasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==false)
        {
            result = false;
        	ImageUtils.GetInstance().PrintLog(Log.ERROR,String.format("TakePhoto没有手机存储读写权限，请加android.permission.READ_EXTERNAL_STORAGE以及android.permission.WRITE_EXTERNAL_STORAGE"));
        }

        if( result == false)
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        	builder.setTitle("警告");
        	builder.setMessage("相册或相机权限受限，请在设置中开启");
        	builder.setPositiveButton("确定",null);
        	builder.show();
        }

        ImageUtils.GetInstance().PrintLog(Log.ERROR,String.format("%b",result));
        return result;
    }
    
    public static boolean isInit = false;
    public void TakePhoto(String type, String relativePath, boolean isCrop, int compressRatio,int width,int height,boolean isCubeCrop)
    {
    	System.gc();
    	ImageUtils.GetInstance().PrintLog(Log.ERROR,String.format("TakePhoto:%s %s %b %d %d %d %b",type,relativePath,isCrop,compressRatio,width,height,isCubeCrop));
    	
    	// Only the "takePhoto" type needs the camera, so other types are checked for storage
    	// alone.
    	if ( HasPermission(type.equals("takePhoto")) == false )
    	{
    		ImageUtils.GetInstance().PrintLog(Log.ERROR,String.format("TakePhoto没有权限"));
    		UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
    		return;
    	}
    	
    	// Cleared before launch so the new ImageViewActivity's onCreate starts the request instead
    	// of treating it as a re-creation.
    	SimpleTakePhoto.isInit = false;
        Intent intent = new Intent(UnityPlayer.currentActivity,ImageViewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("relativePath", relativePath);
        intent.putExtra("isCrop", isCrop); 
        // Sizes and quality are sent as strings, and ImageViewActivity parses them back with
        // Integer.valueOf.
        intent.putExtra("width", String.valueOf(width)); 
        intent.putExtra("height", String.valueOf(height)); 
        intent.putExtra("compressRatio",String.valueOf(compressRatio));
        intent.putExtra("isCubeCrop", isCubeCrop); 
        UnityPlayer.currentActivity.startActivity(intent);
    }
    
    public void ClipImage(String inputImage, int compressRatio,int width,int height)
    {
    	ImageUtils.GetInstance().PrintLog(Log.DEBUG,String.format("TakePhoto:%s %d %d %d",inputImage,compressRatio,width,height));
    	
    	// Clipping needs only storage access, so the camera is not checked.
    	if ( HasPermission(false) == false )
    	{
    		UnityPlayer.UnitySendMessage("TakePhoto", "OnClipPhoto", "");
    		return;
    	}

    	try
    	{
    		// inputImage is a file name relative to FILE_PATH, such as a name earlier returned
    		// through OnTakePhoto.
    		Uri inputUri = Uri.fromFile(new File(ImageViewActivity.FILE_PATH + "/" + inputImage));
        	
    		Bitmap bitmap = ImageUtils.GetInstance().DecodeUriAsBitmap(inputUri);
            if(bitmap != null)
            {
            	// The clipped image is saved under a new UUID name, leaving the input file in
            	// place, and that new name is what Unity receives.
            	String outputImage = ImageUtils.GetInstance().GetUUID() + ".jpg";
            	String saveFile = ImageViewActivity.FILE_PATH + "/" + outputImage;
            	Bitmap clipMap = ImageUtils.GetInstance().ClipImage(bitmap,width,height);
            	ImageUtils.GetInstance().SaveBitmap(clipMap, compressRatio, saveFile);
    			UnityPlayer.UnitySendMessage("TakePhoto", "OnClipPhoto", outputImage);
            }
            else
            {
    			ImageUtils.GetInstance().PrintLog(Log.ERROR,"ClipImage:Image clip is failed!");
    			UnityPlayer.UnitySendMessage("TakePhoto", "OnClipPhoto", "");
            }
    	}
    	catch (Exception e)
    	{
			ImageUtils.GetInstance().PrintLog(Log.ERROR,"ClipImage:Image clip is failed!");
			UnityPlayer.UnitySendMessage("TakePhoto", "OnClipPhoto", "");
			e.printStackTrace();
    	}
	}
}
