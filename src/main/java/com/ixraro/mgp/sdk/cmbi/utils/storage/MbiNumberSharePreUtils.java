/*
 * Process-wide singleton over the private SharedPreferences file cmbi_number, holding a user id
 * and a lazily created number. Writes use apply, so they reach disk asynchronously.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户id与设备编号
 */
public class MbiNumberSharePreUtils {
    private static final String PREFS = "cmbi_number";
    private static MbiNumberSharePreUtils instance;
    private final SharedPreferences prefs;

    private MbiNumberSharePreUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Built once from the first caller's application context; later calls ignore their context.
     */
    public static synchronized MbiNumberSharePreUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MbiNumberSharePreUtils(context);
        }
        return instance;
    }

    public void setUserId(String userId) {
        prefs.edit().putString("user_id", userId).apply();
    }

    public String getUserId() {
        // Returns an empty string, not null, when no id was saved.
        return prefs.getString("user_id", "");
    }

    /**
     * 设备编号：第一次读取时生成并保存
     */
    public long getNumber() {
        long number = prefs.getLong("number", 0);
        // Zero marks a number that was never saved. The first call stores the current time in
        // milliseconds, and later calls return that stored value.
        if (number == 0) {
            number = System.currentTimeMillis();
            prefs.edit().putLong("number", number).apply();
        }
        return number;
    }
}
