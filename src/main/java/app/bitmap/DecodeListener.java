package app.bitmap;

import android.graphics.Bitmap;

import app.pool.BitmapStore;

/**
 * Told during a bitmap decode: when the source's bounds are known, and when the bitmap is done.
 */
public interface DecodeListener {
    void onBoundsObtained();

    void onBitmapDecoded(BitmapStore bitmapStore, Bitmap bitmap);
}
