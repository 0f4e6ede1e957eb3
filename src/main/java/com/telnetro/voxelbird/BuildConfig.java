package com.telnetro.voxelbird;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
