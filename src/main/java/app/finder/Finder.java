package app.finder;

import android.graphics.Rect;

/** The frame a scanner view shows over its preview: where the code to scan should be held. */
public interface Finder {
    Rect getFramingRect();

    void setSquareViewFinder(boolean square);
}
