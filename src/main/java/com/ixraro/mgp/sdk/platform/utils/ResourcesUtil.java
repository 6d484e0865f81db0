/*
 * Resolves resource ids by name and type within the app's own package, turning Android's 0 for not
 * found into -1; init must run before any lookup.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.content.Context;

/**
 * 按名称查找应用的资源id，找不到时返回-1
 */
public final class ResourcesUtil {
    private static Context context;

    private ResourcesUtil() {
    }

    public static void init(Context ctx) {
        // Keeps the application context, not the one passed in; until init runs, context is null
        // and every getter throws NullPointerException.
        context = ctx.getApplicationContext();
    }

    private static int getIdentifier(String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // For example, getLayout("missing") gets 0 from getIdentifier and returns -1.
        return id == 0 ? -1 : id;
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getString(String name) {
        return getIdentifier(name, "string");
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getColor(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDimen(String name) {
        return getIdentifier(name, "dimen");
    }

    public static int getAnim(String name) {
        return getIdentifier(name, "anim");
    }
}
