package camera;

import android.app.Activity;

/** The capture screen a photo result is returned from. */
public final class CaptureSession {
    public final Activity activity;

    public CaptureSession(Activity activity) {
        this.activity = activity;
    }
}
