package com.mob.zjy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
