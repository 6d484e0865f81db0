package com.by.dj.djdsz;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
