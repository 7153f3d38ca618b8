/*
 * Static pass-throughs to androidx ContextCompat for colour lookup, permission checks and the
 * main-thread executor.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

/** androidx ContextCompat under the name the screens use. */
public final class ColorCompat {
    /**
     * No instances; only the static methods are used.
     */
    private ColorCompat() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Executor getMainExecutor(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
