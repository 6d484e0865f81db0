package com.ixraro.djdsz;

import android.app.Activity;

/**
 * Unity's local notifications: holds the game's activity, which MainActivity sets in onCreate.
 */
public class UnityNotificationManager {
    public static Activity m_Activity;
}
