package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the voice engine (the engine and its service are not here): init succeeds
 * and keeps the activity it was given.
 */
public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

    /** The activity init was given, or null before init. */
    public Activity activity;

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    /** @return 0, success */
    public int init(Context context, Activity activity) {
        Log.i("GCloudVoice", "init " + activity);
        this.activity = activity;
        return 0;
    }
}
