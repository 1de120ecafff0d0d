package com.cynelin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
