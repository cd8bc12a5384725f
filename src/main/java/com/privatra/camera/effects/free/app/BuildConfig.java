package com.privatra.camera.effects.free.app;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
