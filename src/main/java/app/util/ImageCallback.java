package app.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Receives an image fetched by tasks.ImageLoadTask. Kind 1 shows it in the notice row's image view;
 * a failed fetch hides that view.
 */
public class ImageCallback {

    public final ImageView imageView;
    public final int kind;

    public ImageCallback(ImageView imageView, int kind) {
        this.imageView = imageView;
        this.kind = kind;
    }

    public void onImageLoaded(Bitmap bitmap) {
        switch (kind) {
            case 1:
            default:
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
