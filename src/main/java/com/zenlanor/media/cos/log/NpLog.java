/*
 * Static logging wrapper over android.util.Log that prefixes every tag with a fixed string. Debug,
 * info, verbose and warning output is dropped unless the shared debug flag is set, while errors
 * are always written. Each level has a plain-message form and a format form that goes through
 * createMsg.
 */
package com.zenlanor.media.cos.log;

import android.text.TextUtils;
import android.util.Log;

public final class NpLog {
  /**
   * Shared by every call and defaults to true, so output flows until setDebug(false) is called.
   */
  private static boolean isDebug = true;
  private static final String LOG_TAG = "native_plugin ";

  public static void setDebug(boolean debug) {
    isDebug = debug;
  }

  private static String createMsg(String format, Object... args) {
    // With no arguments the text is returned as is, so a message containing a bare % never reaches
    // String.format.
    if (args.length == 0) {
      return format;
    }
    return String.format(format, args);
  }

  public static void d(String tag, String msg) {
    if (isDebug) {
      Log.d(LOG_TAG + tag, msg);
    }
  }

  public static void d(String tag, String format, Object... args) {
    if (isDebug) {
      Log.d(LOG_TAG + tag, createMsg(format, args));
    }
  }

  // Errors are logged regardless of the debug flag.
  public static void e(String tag, String msg) {
    // Null or empty messages are skipped here, but the format overload below logs whatever
    // createMsg returns.
    if (!TextUtils.isEmpty(msg))
      Log.e(LOG_TAG + tag, msg);
  }

  public static void e(String tag, String format, Object... args) {
    Log.e(LOG_TAG + tag, createMsg(format, args));
  }

  public static void i(String tag, String msg) {
    if (isDebug) {
      Log.i(LOG_TAG + tag, msg);
    }
  }

  public static void i(String tag, String format, Object... args) {
    if (isDebug) {
      Log.i(LOG_TAG + tag, createMsg(format, args));
    }
  }

  public static void v(String tag, String msg) {
    if (isDebug) {
      Log.v(LOG_TAG + tag, msg);
    }
  }

  public static void v(String tag, String format, Object... args) {
    if (isDebug) {
      Log.v(LOG_TAG + tag, createMsg(format, args));
    }
  }

  public static void w(String tag, String msg) {
    if (isDebug) {
      Log.w(LOG_TAG + tag, msg);
    }
  }

  public static void w(String tag, String format, Object... args) {
    if (isDebug) {
      Log.w(LOG_TAG + tag, createMsg(format, args));
    }
  }
}
