package com.zalribex.worldfitcarballo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
