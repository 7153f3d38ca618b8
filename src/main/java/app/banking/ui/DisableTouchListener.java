package app.banking.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the field it is set on, so the system keyboard never opens there: the
 * screen's in-app keyboard types into that field instead. kind only tells the callers apart.
 */
public final class DisableTouchListener implements View.OnTouchListener {

    public final int kind;

    public DisableTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
