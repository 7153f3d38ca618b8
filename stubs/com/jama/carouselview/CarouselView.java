// Stand-in for the CarouselView library view (com.jama.carouselview), which no registry serves: a
// small working slider that shows one page at a time and moves to the next every few seconds; only
// the members the app calls.
package com.jama.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class CarouselView extends FrameLayout {

    private static final int FLIP_INTERVAL_MS = 3000;

    private final ViewFlipper flipper;
    private int size;
    private CarouselViewListener listener;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(FLIP_INTERVAL_MS);
        addView(flipper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setCarouselViewListener(CarouselViewListener listener) {
        this.listener = listener;
    }

    /** Builds the pages (an image view each, filled by the listener) and starts the slide show. */
    public void show() {
        flipper.stopFlipping();
        flipper.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            flipper.addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.setup(page, i);
            }
        }
        if (size > 1) {
            flipper.startFlipping();
        }
    }

    /** The page now shown. */
    public int getCurrentItem() {
        return flipper.getDisplayedChild();
    }
}
