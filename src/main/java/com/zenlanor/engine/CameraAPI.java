/*
 * Lets the user pick one image from the gallery, scales it so its longer side fits a configured
 * maximum, and passes it as JPEG bytes to a DataCallback. StartImageChooser opens the picker grid
 * with request code RESULT_IMAGE_CAPTURE. When onActivityResult gets that code with RESULT_OK, it
 * reads the picker's selection and runs doWork. Init sets the size limit and flags kept in static
 * fields, and SetCallback must be called before a selection is processed.
 */
package com.zenlanor.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import com.pizidea.imagepicker.ui.activity.ImagesGridActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CameraAPI { 

	public static final int RESULT_IMAGE_CAPTURE = 2930;
	/**
	 * Longest side in pixels of the image handed to the callback; Init replaces the default of
	 * 800. It must not be 0, because doWork divides by it.
	 */
	private static int MaxImageAllowedSize = 800;
	private static boolean SaveCameraImageToGallery = false;
	private static String GalleryFolderName;
	private static int ImageFormat;
	private static boolean TakeFullSizePhoto = true;
	private static CameraAPI _instance;
	private DataCallback callback;

	ArrayList<String> GalleryList = new ArrayList<String>();

	public static CameraAPI GetInstance() {
		if (_instance == null) {
			_instance = new CameraAPI();
		}

		return _instance;
	}

	public void Init(String folderName,int maxPhotoSize, int takeFullSize,int imageFormat) {
		GalleryFolderName = folderName;
		MaxImageAllowedSize = maxPhotoSize;	
		// Any non-zero takeFullSize counts as true.
		if (takeFullSize != 0) {
			TakeFullSizePhoto = true;
		} else {
			TakeFullSizePhoto = false;
		}
		
		ImageFormat = imageFormat;

	}

	public byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Every image passed on is encoded as JPEG at quality 50 of 100.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
		return stream.toByteArray();
	}

	

	public void StartImageChooser(Activity a) {
 
		try {
			// single selection mode
			AndroidImagePicker.getInstance().setSelectMode(0);
			// Hides the camera entry in the picker, so only existing images can be chosen.
			AndroidImagePicker.getInstance().setShouldShowCamera(false);
			Intent intent = new Intent(a,ImagesGridActivity.class);
			a.startActivityForResult(intent, RESULT_IMAGE_CAPTURE);
		} catch (Exception e) {
			// A failure to open the picker is only printed, and no result or callback follows.
			e.printStackTrace();
		}
	}

	public void GetImageFromGallery(Activity cl) {
		AndroidNativeProxy.startImageChooserProxy(cl);
	}

	public void doWork(List<ImageItem> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		
		Log.d(AN_Bridge.TAG, "onImageChosen: ");

		// Only the first selected item is used; any others are ignored.
		ImageItem image = items.get(0);
		
		StringBuilder imgData = new StringBuilder();
		imgData.append(-1).append(AN_Bridge.UNITY_SPLITTER).append(image.path).append(AN_Bridge.UNITY_SPLITTER);
		 
		if (image != null) {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions, without allocating pixel memory.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(image.path, options);

			int reqWidth = options.outWidth;
			int reqHeight = options.outHeight;

			// For a 4000x2000 photo and a limit of 800, this gives 4000/800 = 5. The decoder
			// rounds sample sizes down to a power of two, so it decodes at 4, giving 1000x500. An
			// image whose longer side is below the limit gives 0, which the decoder treats as 1.
			int maxSize = (reqWidth > reqHeight ? reqWidth : reqHeight) / MaxImageAllowedSize;
			options.inJustDecodeBounds = false;
			options.inSampleSize = maxSize;
			options.inPurgeable = true;
			
			Bitmap b = BitmapFactory.decodeFile(image.path, options);
			// A file that does not decode gives no image, as an empty selection does.
			if (b == null) {
				return;
			}

			// Each side is capped at the limit: from 1000x500 with 800, this gives 800 and 500
			// before the aspect fix below.
			int desiredWidth = MaxImageAllowedSize > b.getWidth() ? b.getWidth() : MaxImageAllowedSize;

			int desiredHeight = MaxImageAllowedSize > b.getHeight() ? b.getHeight() : MaxImageAllowedSize;

			// The longer side keeps its capped length and the other is recomputed from the decoded
			// aspect ratio: 800 / (1000/500 = 2.0) gives 400, so the result is 800x400.
			if (reqWidth > reqHeight) {
				float ratio = (float) b.getWidth() / b.getHeight();
				desiredHeight = (int) (desiredWidth / ratio);
			} else {
				
				float ratio = (float) b.getHeight() / b.getWidth();
				desiredWidth = (int) (desiredHeight / ratio);
				
			}

			// Passing false skips bilinear filtering while scaling.
			Bitmap resized = Bitmap.createScaledBitmap(b, desiredWidth, desiredHeight, false);

			byte[] dataImg = getBytesFromBitmap(resized); 
			// SetCallback must have been called before an image is chosen.
			callback.Process(dataImg);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == RESULT_IMAGE_CAPTURE) {
			// A cancelled picker returns another result code, and nothing is sent.
			if (resultCode == Activity.RESULT_OK) {
				
				List<ImageItem> sImageList = AndroidImagePicker.getInstance().getSelectedImages();
				Log.d(AN_Bridge.TAG, "" + sImageList.size());
				doWork(sImageList);

			}
		}

	}

	public void SetCallback(DataCallback callback)
	{
		this.callback = callback;
	}
}
