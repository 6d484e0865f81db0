/*
 * Runs one image request for Unity. onCreate prepares a folder under the app's external files
 * directory, a fixed temp file and a UUID-named output file, then launches either the camera
 * (PHOTOHRAPH) or the gallery picker (PHOTOZOOM). onActivityResult either hands the image to a
 * crop app through startPhotoZoom, whose result comes back as PHOTORESOULT, or decodes it
 * directly. Both paths end by scaling to width×height, saving a JPEG at compressRatio and
 * finishing. Every outcome is sent through UnityPlayer.UnitySendMessage to the "TakePhoto"
 * object's OnTakePhoto, carrying the output file name on success and an empty string on failure or
 * cancel.
 */
package com.zenlanor.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class ImageViewActivity extends Activity
{
	/**
	 * Set by onCreate or restored from saved state. It is static so that SimpleTakePhoto.ClipImage
	 * resolves file names against the folder of the latest request.
	 */
	public static String FILE_PATH = "";
	/**
	 * Authority handed to FileProvider on API 24 and above. It is derived from the package name,
	 * and getUriForFile fails unless the manifest declares a provider with exactly packageName +
	 * ".provider".
	 */
	public static String IMAGE_AUTHORITY= "";
    public static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Request codes for startActivityForResult, in order: camera capture, gallery pick and crop.
     * onActivityResult switches on them.
     */
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    
    /**
     * These are defaults only. onCreate overwrites all five from the launching Intent, or from the
     * saved state on re-creation.
     */
    private boolean isCrop = true;
    private int width = 512;
    private int height = 512;
    private int compressRatio = 100;
    private boolean isCubeCrop = false;
    
    /**
     * The camera always writes to this one fixed name, so each capture replaces the previous temp
     * image. Results go to outputImage instead.
     */
    public String tempImage = "TempImage.jpg";
    public String outputImage = "";
    
    /**
     * tempUri is where the camera writes. outputUri is where the crop app writes, and it names the
     * same file that the final save overwrites.
     */
    private Uri tempUri;
    private Uri outputUri;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A request is already in progress; do not start another one on re-creation, but take back
		// what the earlier instance had set up for it
		if(SimpleTakePhoto.isInit || savedInstanceState != null)
		{
			if(savedInstanceState != null)
			{
				FILE_PATH = savedInstanceState.getString("FILE_PATH");
				outputImage = savedInstanceState.getString("outputImage");
				tempUri = savedInstanceState.getParcelable("tempUri");
				outputUri = savedInstanceState.getParcelable("outputUri");
				isCrop = savedInstanceState.getBoolean("isCrop");
				isCubeCrop = savedInstanceState.getBoolean("isCubeCrop");
				width = savedInstanceState.getInt("width");
				height = savedInstanceState.getInt("height");
				compressRatio = savedInstanceState.getInt("compressRatio");
			}
			return;
		}
		
		ImageUtils.GetInstance().SetDebug(true);
    	
    	String packageName = this.getApplicationContext().getPackageName();
    	if(packageName.isEmpty())
    	{
			ImageUtils.GetInstance().PrintLog(Log.ERROR,"onCreate:Get package name failed!");
			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
			finish();
			return;
    	}
    	String relativePath = getIntent().getStringExtra("relativePath");
		IMAGE_AUTHORITY  = packageName+".provider";
		// For example, with package com.example.app and relativePath "photos", FILE_PATH becomes
		// <external storage>/Android/data/com.example.app/files/photos.
		FILE_PATH = Environment.getExternalStorageDirectory().getPath() +"/Android/data/"+ packageName + "/files/" + relativePath;
		ImageUtils.GetInstance().PrintLog(Log.DEBUG,"FILE_PATH:"+ FILE_PATH);
		File fileDir = new File(FILE_PATH);
		// mkdirs also creates missing parent folders. The request is abandoned only when the
		// folder neither exists nor can be created.
		if (!fileDir.exists() && !fileDir.mkdirs())
		{
			ImageUtils.GetInstance().PrintLog(Log.ERROR,"onCreate:Image path is not exist!");
			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
			finish();
			return;
		}

		File file = new File(FILE_PATH + "/" + tempImage);
		tempUri = Uri.fromFile(file);
		if(tempUri == null)
		{
			ImageUtils.GetInstance().PrintLog(Log.ERROR,"onCreate:Temp file create failed!");
			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
			finish();
			return;
		}

		// A fresh UUID name per request keeps earlier results from being overwritten.
		outputImage = ImageUtils.GetInstance().GetUUID() + ".jpg";
		File cropFile = new File(FILE_PATH + "/" + outputImage);
		outputUri = Uri.fromFile(cropFile);
		if(outputUri == null)
		{
			ImageUtils.GetInstance().PrintLog(Log.ERROR,"onCreate:Output file create failed!");
			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
			finish();
			return;
		}
		
		try
		{
			// Set before launching anything. SimpleTakePhoto.TakePhoto clears it again for the
			// next request.
			SimpleTakePhoto.isInit = true;
			String type = getIntent().getStringExtra("type");
			isCrop = getIntent().getBooleanExtra("isCrop", true);
			// SimpleTakePhoto sends these values as strings. A missing or non-numeric value throws
			// and lands in the catch, which reports the failure.
			width = Integer.valueOf(getIntent().getStringExtra("width"));
			height = Integer.valueOf(getIntent().getStringExtra("height"));
			compressRatio = Integer.valueOf(getIntent().getStringExtra("compressRatio"));
			isCubeCrop = getIntent().getBooleanExtra("isCubeCrop",false);
			
			// type must match one of these two strings exactly. A null type throws here and lands
			// in the catch.
			if(type.equals("takePhoto"))
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					tempUri = FileProvider.getUriForFile(ImageViewActivity.this, ImageViewActivity.IMAGE_AUTHORITY, file);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				
				ImageUtils.GetInstance().PrintLog(Log.DEBUG,"tempUri:"+ tempUri);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
				startActivityForResult(intent, PHOTOHRAPH);
			}
			else if(type.equals("takeGallery"))
			{
		        // The picker returns the chosen image's Uri in the result Intent's data, which is
		        // read under PHOTOZOOM.
		        Intent intent = new Intent(Intent.ACTION_PICK, null);  
		        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);  
		        startActivityForResult(intent, PHOTOZOOM); 
			}
		}
		catch (Exception e)
		{
			ImageUtils.GetInstance().PrintLog(Log.ERROR,"onCreate:Image init failed!");
			e.printStackTrace();
			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("FILE_PATH", FILE_PATH);
		outState.putString("outputImage", outputImage);
		outState.putParcelable("tempUri", tempUri);
		outState.putParcelable("outputUri", outputUri);
		outState.putBoolean("isCrop", isCrop);
		outState.putBoolean("isCubeCrop", isCubeCrop);
		outState.putInt("width", width);
		outState.putInt("height", height);
		outState.putInt("compressRatio", compressRatio);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Checked before the switch, so a cancel in any of the three steps reports an empty result
        // and ends the activity.
        if(resultCode == RESULT_CANCELED)
        {
			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
			finish();
    		return;
        }
        
        switch (requestCode)
        {
        // The crop app has written to outputUri. The result is decoded from there, scaled and
        // saved back to the same outputImage path.
        case PHOTORESOULT:
        	try
        	{
        		Bitmap bitmap = ImageUtils.GetInstance().DecodeUriAsBitmap(outputUri);
                if(bitmap != null)
                {
                	String saveFile = FILE_PATH + "/" + outputImage;
                	// Scaling and saving run before the message, so Unity receives the name only
                	// once the file is written.
                	Bitmap scaleMap = ImageUtils.GetInstance().ScaleImage(bitmap,width,height);
                	ImageUtils.GetInstance().SaveBitmap(scaleMap, compressRatio, saveFile);
        			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", outputImage);
    				finish();
                }
                else
                {
        			ImageUtils.GetInstance().PrintLog(Log.ERROR,"outputUri: bitmap is null!");
        			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
    				finish();
                }
        	}
        	catch(Exception e)
        	{
    			ImageUtils.GetInstance().PrintLog(Log.ERROR,"Image process failed!");
        		e.printStackTrace();
    			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
    			finish();
        	}
        	break;
        case PHOTOHRAPH:
        	try
        	{
        		// With cropping on, the capture goes through startPhotoZoom and this activity
        		// stays open for the PHOTORESOULT result. Otherwise the temp image is scaled and
        		// saved straight to outputImage.
        		if(isCrop)
        		{
        			ImageUtils.GetInstance().PrintLog(Log.DEBUG,"outputUri:"+ outputUri);
        			startPhotoZoom(tempUri, outputUri);
        		}
        		else
        		{
        			Bitmap bitmap = ImageUtils.GetInstance().DecodeUriAsBitmap(tempUri);
                    if(bitmap != null)
                    {
                    	String saveFile = FILE_PATH + "/" + outputImage;
                    	Bitmap scaleMap = ImageUtils.GetInstance().ScaleImage(bitmap,width,height);
                    	ImageUtils.GetInstance().SaveBitmap(scaleMap, compressRatio, saveFile);
            			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", outputImage);
        				finish();
                    }
                    else
                    {
            			ImageUtils.GetInstance().PrintLog(Log.ERROR,"tempUri bitmap is null!");
            			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
        				finish();
                    }
        		}
        	}
        	catch(Exception e)
        	{
    			ImageUtils.GetInstance().PrintLog(Log.ERROR,"Image process failed!");
        		e.printStackTrace();
    			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
    			finish();
        	}
        	break;
        case PHOTOZOOM:
        	try
        	{
				if (resultCode == RESULT_OK)
				{
					if (data == null)
					{
						break;
					}
					// The picked image's Uri is either cropped into outputUri or decoded and saved
					// directly, the same as for the camera.
					Uri newUri = data.getData();
	    			ImageUtils.GetInstance().PrintLog(Log.DEBUG,"newUri:"+  newUri);
	    			
					if (isCrop)
					{
	        			ImageUtils.GetInstance().PrintLog(Log.DEBUG,"outputUri:"+  outputUri);
						startPhotoZoom(newUri, outputUri);
					}
					else
					{
	        			Bitmap bitmap = ImageUtils.GetInstance().DecodeUriAsBitmap(newUri);
	                    if(bitmap != null)
	                    {
	                    	String saveFile = FILE_PATH + "/" + outputImage;
	                    	Bitmap scaleMap = ImageUtils.GetInstance().ScaleImage(bitmap,width,height);
	                    	ImageUtils.GetInstance().SaveBitmap(scaleMap, compressRatio, saveFile);
	            			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", outputImage);
	        				finish();
	                    }
	                    else
	                    {
	            			ImageUtils.GetInstance().PrintLog(Log.ERROR,"newUri bitmap is null!");
	            			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
	        				finish();
	                    }
					}
				}
        	}
        	catch(Exception e)
        	{
    			ImageUtils.GetInstance().PrintLog(Log.ERROR,"Image process failed!");
        		e.printStackTrace();
    			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
    			finish();
        	}
        	break;
        }
        
		// Runs after every branch, including those that already called finish.
		super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Launches the crop app on newUri, writing to output and reporting back under PHOTORESOULT. A
     * null Uri ends the request with an empty result.
     */
    private void startPhotoZoom(Uri newUri, Uri output)
    {
    	if(newUri == null || output == null)
    	{
			ImageUtils.GetInstance().PrintLog(Log.ERROR,"startPhotoZoom:Uri is null!");
			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
			finish();
			return;
    	}
    	
    	try
    	{
			// If no installed app handles this action, startActivityForResult throws and the catch
			// below reports the failure.
			Intent intent = new Intent("com.android.camera.action.CROP");
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
	        {
	        	// Lets the crop app read newUri, which on API 24 and above may be a FileProvider
	        	// content Uri.
	        	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        }
			intent.setDataAndType(newUri, IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true");
			// With isCubeCrop the crop frame is locked to 1:1 and the app is asked for a
			// width×height result, e.g. 512×512 with the defaults. Otherwise the user crops freely
			// and the final size comes from ScaleImage later.
			if (isCubeCrop)
			{
    			ImageUtils.GetInstance().PrintLog(Log.ERROR,"isCubeCropTrue");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", width);
				intent.putExtra("outputY", height);
			}
			else
			{
    			ImageUtils.GetInstance().PrintLog(Log.ERROR,"isCubeCropFalse");
			}
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			// Asks the crop app to write to EXTRA_OUTPUT instead of returning a bitmap in the
			// Intent, which is why PHOTORESOULT reads from outputUri.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, PHOTORESOULT);
    	}
       	catch(Exception e)
    	{
			ImageUtils.GetInstance().PrintLog(Log.ERROR,"Image zoom failed!");
    		e.printStackTrace();
			UnityPlayer.UnitySendMessage("TakePhoto", "OnTakePhoto", "");
			finish();
    	}
    }
}
