package com.google.android.play.core.install.model;

/**
 * Stand-in for Play Core's AppUpdateType constants (in-app update library; needs the Play Store,
 * which is not here).
 */
public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
