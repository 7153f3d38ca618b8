/*
 * Holds inputs for sizing memory caches: a scale that starts at 4 below API 26 and at 1 from API
 * 26, and is set to 0 on low-RAM devices at API 26 or later. It also keeps the ActivityManager and
 * a display-metrics helper. Nothing is computed from them here.
 */
package app.memory;

import app.util.MultiCallback;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemorySizeCalculator {
    public static final int DEFAULT_SCALE;

    public final Context context;

    public final ActivityManager activityManager;

    public float scale;

    public final MultiCallback sizeCalculator;

    static {
        DEFAULT_SCALE = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    }

    public MemorySizeCalculator(Context context) {
        this.scale = DEFAULT_SCALE;
        this.context = context;
        // "activity" is the Context.ACTIVITY_SERVICE name.
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.sizeCalculator = new MultiCallback(context.getResources().getDisplayMetrics(), 7);
        // Low-RAM devices get a scale of 0, but only when running API 26 or later.
        if (Build.VERSION.SDK_INT >= 26 && activityManager.isLowRamDevice()) this.scale = 0.0f;
    }
}
