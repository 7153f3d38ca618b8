package app.profile;

import java.io.Serializable;

/**
 * Told what became of installing the app's startup profile: a result code with its data, and
 * the notice that the profile was found compressed.
 */
public interface DiagnosticsListener {

    void onResultReceived(int code, Serializable data);

    void onProfileCompressed();
}
