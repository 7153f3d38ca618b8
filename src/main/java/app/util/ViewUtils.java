package app.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for clickable views: a view dims while it is pressed. The touch listener never
 * consumes the event, so the views' own click listeners run as before. All names do the same.
 */
public final class ViewUtils {

    private static final float PRESSED_ALPHA = 0.6f;

    private static final View.OnTouchListener PRESS_FEEDBACK = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(PRESSED_ALPHA);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private ViewUtils() {
    }

    public static void applyClickFeedback(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(PRESS_FEEDBACK);
            }
        }
    }

    public static void applyStyle(View... views) {
        applyClickFeedback(views);
    }

    public static void applyRipple(View... views) {
        applyClickFeedback(views);
    }

    public static void styleView(View... views) {
        applyClickFeedback(views);
    }

    public static void preventDoubleClick(View... views) {
        applyClickFeedback(views);
    }

    public static void applyButtonStyle(View... views) {
        applyClickFeedback(views);
    }

    public static void setupViews(View... views) {
        applyClickFeedback(views);
    }

    public static void setClickEffect(View... views) {
        applyClickFeedback(views);
    }

    public static void applyTouchEffect(View... views) {
        applyClickFeedback(views);
    }

    public static void setupButtons(View... views) {
        applyClickFeedback(views);
    }

    public static void styleViews(View... views) {
        applyClickFeedback(views);
    }

    public static void applyDisableTouch(View... views) {
        applyClickFeedback(views);
    }

    public static void bindViews(View... views) {
        applyClickFeedback(views);
    }

    public static void setUpDateFilter(View... views) {
        applyClickFeedback(views);
    }

    public static void styleButtons(View... views) {
        applyClickFeedback(views);
    }
}
