package com.zenlanor.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The host activity that CameraAPI needs: it starts the image chooser, passes the chooser's result
 * on to CameraAPI and finishes. For audio it starts the recorder and finishes.
 */
public class AndroidNativeProxy extends Activity {
	private static final String EXTRA_ACTION = "action";
	private static final String ACTION_IMAGE = "image";
	private static final String ACTION_AUDIO = "audio";

	public static void startImageChooserProxy(Activity activity) {
		activity.startActivity(new Intent(activity, AndroidNativeProxy.class).putExtra(EXTRA_ACTION, ACTION_IMAGE));
	}

	public static void StartAudioRecordProxy(Activity activity) {
		activity.startActivity(new Intent(activity, AndroidNativeProxy.class).putExtra(EXTRA_ACTION, ACTION_AUDIO));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ACTION_IMAGE.equals(getIntent().getStringExtra(EXTRA_ACTION))) {
			CameraAPI.GetInstance().StartImageChooser(this);
		} else {
			AudioAPI.GetInstance().StartRecord();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CameraAPI.GetInstance().onActivityResult(requestCode, resultCode, data);
		finish();
	}
}
