package com.google.android.play.core.listener;

/**
 * Stand-in for Play Core's StateUpdatedListener (in-app update library; needs the Play Store, which is
 * not here). Called members only.
 */
public interface StateUpdatedListener<StateT> {
    void onStateUpdate(StateT state);
}
