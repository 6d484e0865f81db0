package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (the engine is not here). It is a plain view group
 * the activity shows; UnitySendMessage logs each message and keeps it, so a run can show what
 * reached the game.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /** Every (object, method, message) sent to the game, oldest first. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, message});
        }
    }
}
