/*
 * Wraps android.util.Log so each message carries its owner's class name under one shared tag. The
 * level methods all route through log, which adds the name given at construction as a prefix and
 * picks the Log call matching the priority. Stack traces take a separate path.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.util.Log;

/**
 * 打印日志
 */
public class Logger
{
    public static final String LOG_TAG            = "CYMGDownloader";
    private static final boolean        mIsLoggable          = true;
    private static final boolean        mIsExceptionLoggable = true;

    private String                      mClassSimpleName;

    public Logger(String className)
    {
        mClassSimpleName = className;
    }

    /**
     * Example: new Logger("Task").infoLog("start") writes "Task::start" at INFO under the
     * CYMGDownloader tag. A priority other than the five Log levels handled here writes nothing.
     */
    private void log(String msg, int priority)
    {
        if (mIsLoggable)
        {
            msg = mClassSimpleName + "::" + msg;
            switch (priority)
            {
                case Log.VERBOSE:
                    Log.v(LOG_TAG, msg);
                    break;
                case Log.DEBUG:
                    Log.d(LOG_TAG, msg);
                    break;
                case Log.INFO:
                    Log.i(LOG_TAG, msg);
                    break;
                case Log.WARN:
                    Log.w(LOG_TAG, msg);
                    break;
                case Log.ERROR:
                    Log.e(LOG_TAG, msg);
                    break;
                default:
                    break;
            }
        }
    }

    public void verboseLog(String msg)
    {
        log(msg, Log.VERBOSE);
    }

    public void debugLog(String msg)
    {
        log(msg, Log.DEBUG);
    }

    public void infoLog(String msg)
    {
        log(msg, Log.INFO);
    }

    public void warnLog(String msg)
    {
        log(msg, Log.WARN);
    }

    public void errorLog(String msg)
    {
        log(msg, Log.ERROR);
    }

    public void printStackTrace(Throwable throwable)
    {
        // Uses Throwable.printStackTrace, so the trace goes to standard error rather than under
        // LOG_TAG.
        if (mIsExceptionLoggable)
        {
            throwable.printStackTrace();
        }
    }

}
