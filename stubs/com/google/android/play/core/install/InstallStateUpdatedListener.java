package com.google.android.play.core.install;

import com.google.android.play.core.listener.StateUpdatedListener;

/**
 * Stand-in for Play Core's InstallStateUpdatedListener (in-app update library; needs the Play Store,
 * which is not here). Called members only.
 */
public interface InstallStateUpdatedListener extends StateUpdatedListener<InstallState> {
}
