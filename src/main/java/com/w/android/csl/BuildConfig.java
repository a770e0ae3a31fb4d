package com.w.android.csl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
