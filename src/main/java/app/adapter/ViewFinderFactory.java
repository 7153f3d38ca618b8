/*
 * Scanner whose createFinder supplies a FramingViewFinder in mode 0, giving a square framing area
 * with a text line drawn below it.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.finder.Finder;
import app.scanner.ScannerBase;

public final class ViewFinderFactory extends ScannerBase {
    @NonNull
    @Override
    public Finder createFinder(@NonNull final Context context) {
        return new FramingViewFinder(context, 0);
    }

    public ViewFinderFactory(final Context context) {
        super(context);
    }
}
