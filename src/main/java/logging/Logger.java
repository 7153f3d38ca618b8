package logging;

import android.util.Log;

/**
 * Writes warnings to the Android log.
 */
public final class Logger {
    public static final String TAG = "App";

    private Logger() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
