package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennotro.profile.PhotoCameraActivity;

import java.io.File;

/** Keeps the photo taken or chosen on the photo screen and shows it there until it is returned. */
final class PhotoPreview {

    private PhotoPreview() {
    }

    static void show(PhotoCameraActivity activity, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null)
            activity.selfie.setImageBitmap(bitmap);
        activity.selfie.setTag(file);
    }

    static File current(PhotoCameraActivity activity) {
        Object tag = activity.selfie.getTag();
        return tag instanceof File ? (File) tag : null;
    }
}
