package app.engine;

import android.os.Handler;
import android.os.Looper;

/**
 * Recycles resources on the main thread. A resource recycled while another recycle is running,
 * or with forceNextFrame, is recycled in a later main-thread message instead.
 */
public final class ResourceRecycler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isRecycling;

    public synchronized void recycle(final SizedResource resource, boolean forceNextFrame) {
        if (this.isRecycling || forceNextFrame) {
            this.handler.post(() -> recycle(resource, false));
        } else {
            this.isRecycling = true;
            resource.recycle();
            this.isRecycling = false;
        }
    }
}
