package tasks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.ImageCallback;

/**
 * Fetches one image and hands the bitmap to its callback. Run on the main thread (posted to its
 * Handler); the fetch itself runs in the background. Kind 9 is the notice-row image.
 */
public final class ImageLoadTask implements Runnable {

    public final int kind;
    public final String url;
    public final ImageCallback callback;

    public ImageLoadTask(int kind, String url, ImageCallback callback) {
        this.kind = kind;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
            default:
                Glide.with(callback.imageView.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        callback.onImageLoaded(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onImageLoaded(null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                break;
        }
    }
}
