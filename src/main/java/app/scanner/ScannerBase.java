package app.scanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.finder.Finder;

/**
 * A scanner view: its subclass makes the frame (Finder) shown over the preview, which is added
 * when the view is first attached.
 */
public abstract class ScannerBase extends FrameLayout {

    private Finder finder;

    public ScannerBase(Context context) {
        super(context);
    }

    @NonNull
    public abstract Finder createFinder(@NonNull Context context);

    public Finder getFinder() {
        return finder;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (finder == null) {
            finder = createFinder(getContext());
            addView((View) finder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
