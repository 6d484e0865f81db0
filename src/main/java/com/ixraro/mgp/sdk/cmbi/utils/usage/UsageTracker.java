/*
 * Singleton keeping one duration value in the private SharedPreferences file cmbi_usage, bound to
 * the first caller's application context.
 */
package com.ixraro.mgp.sdk.cmbi.utils.usage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的使用时长
 */
public class UsageTracker {
    private static UsageTracker instance;
    private final SharedPreferences prefs;

    private UsageTracker(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cmbi_usage", Context.MODE_PRIVATE);
    }

    public static synchronized UsageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new UsageTracker(context);
        }
        return instance;
    }

    /**
     * Overwrites the stored value rather than adding to it; apply writes asynchronously.
     */
    public void saveDuration(long duration) {
        prefs.edit().putLong("duration", duration).apply();
    }

    public long getDuration() {
        // Zero when nothing was saved.
        return prefs.getLong("duration", 0);
    }
}
