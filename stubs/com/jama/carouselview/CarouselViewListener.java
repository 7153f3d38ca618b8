// Stand-in for the CarouselView library's page listener (com.jama.carouselview), which no registry
// serves; only the members the app calls.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    /** Fills the page view at the given position. */
    void setup(View view, int position);
}
