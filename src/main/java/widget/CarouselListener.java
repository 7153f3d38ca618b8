package widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fennotro.ui.HomeFragment;
import com.jama.carouselview.CarouselViewListener;

import java.util.ArrayList;

import app.callbacks.AppConstants;
import app.util.AppUtils;

/**
 * Fills a slider page with its image; the image names are paths under the storage base URL.
 * Kind 7 serves the home screen's slider, kind 0 an activity's (the money transfer hub).
 */
public final class CarouselListener implements CarouselViewListener {

    public final int kind;
    public final Object owner;
    public final ArrayList<String> images;

    public CarouselListener(int kind, HomeFragment fragment, ArrayList<String> images) {
        this.kind = kind;
        this.owner = fragment;
        this.images = images;
    }

    public CarouselListener(Activity activity, ArrayList<String> images) {
        this.kind = 0;
        this.owner = activity;
        this.images = images;
    }

    @Override
    public void setup(View view, int position) {
        Context context;
        switch (kind) {
            case 7:
                context = ((HomeFragment) owner).context;
                break;
            default:
                context = (Activity) owner;
                break;
        }
        if (context == null)
            return;
        AppUtils.loadImage(context, (ImageView) view, AppConstants.storageBaseUrl + images.get(position));
    }
}
