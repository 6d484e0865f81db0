/*
 * Reflection helpers and image-to-bytes converters. InitSDKData looks up two static methods by
 * name and calls them with the application context and then the "onCreate" event. The three
 * BmpToByteArray overloads encode an asset, a scaled file or a given bitmap, and return null when
 * any step throws.
 */
package com.cy.dj.sdk.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class Utils {

	/**
	 * Both lookups and calls share one try with an empty catch, so a failure ends the method
	 * silently and skips the second call if the first throws.
	 */
	public static void InitSDKData() {
		try {
			Method method = TryGetMethod("","ParseSDKJsonData",
					Context.class);
			if (method != null)
				method.invoke(null,UnityPlayer.currentActivity.getApplicationContext());

			Method method2 = TryGetMethod("" ,"NotifySDKListActivityEvent",
					String.class);
			if (method2 != null)
				method2.invoke(null, "onCreate");
		} catch (Exception e) {
		}
	}


	/**
	 * Returns null instead of throwing when the class or public method cannot be found; the error
	 * is only logged.
	 */
	public static Method TryGetMethod(String className, String methodName,
			Class<?> ... classes) {
		Method method = null;
		try {
			Class<?> cls = Class.forName(className);
			if (cls != null) {
				method = cls.getMethod(methodName, classes);
			}
		} catch (Exception e) {
			Log.e("MainActivity", "TryGetMethod error!");
		}
		return method;
	}
	
	
	/**
	 * Encodes as PNG, which is lossless, keeping the asset's own dimensions.
	 */
	public static byte[] BmpToByteArray(String assetImgPath)
	{
		byte[] resData = null;
		try
		{
			InputStream inStream =  UnityPlayer.currentActivity.getApplicationContext()
					.getResources().getAssets().open(assetImgPath);
			Bitmap bitmap = BitmapFactory.decodeStream(inStream);
			inStream.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            resData = baos.toByteArray();       
            baos.close();
         } catch (Exception e) {
        	 e.printStackTrace();
         }
		return resData;
	}
	
	/**
	 * Scales to exactly width by height, ignoring the aspect ratio, then encodes as JPEG at
	 * quality 100.
	 */
	public static byte[] BmpToByteArray(String filePath,int width,int height)
    {
		byte[] resData = null;
		try {
        	Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        	bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            resData = baos.toByteArray();       
            baos.close();
         } catch (Exception e) {
        	 e.printStackTrace();
         }
		return resData;
    }
    	
    public static byte[] BmpToByteArray(Bitmap bitmap,int maxSize)
    {
		byte[] resData = null;
		ByteArrayOutputStream baos = null;
		try
		{
			// The longer side is brought down to maxSize, keeping the aspect ratio.
			int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
			// Example: a 1024x512 bitmap with maxSize 256 has longer 1024 and scales to 256x128,
			// while a 200x100 bitmap is kept as is. Integer division rounds sizes down.
			if(longer > maxSize)
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*maxSize/longer, bitmap.getHeight()*maxSize/longer, true);
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			resData = baos.toByteArray();
		}
		catch(Exception ex)
        {
        	ex.printStackTrace();
        }
		finally
		{
			if(baos != null)
			{
				try
				{
					baos.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return resData;
    }

	
}
