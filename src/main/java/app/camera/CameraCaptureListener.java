/*
 * Turns each picture a capture screen takes into an image file. The file comes from the screen's
 * own createImageFile and the picture is written into it. Then either the path goes back to the
 * caller and the screen closes (kind 0), or the file goes to the photo screen's preview (any other
 * kind). A failure at either step ends with a toast, and nothing is returned.
 */
package app.camera;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fennotro.R;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.PhotoCameraActivity;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

import java.io.File;
import java.io.IOException;

import app.util.AppUtils;

/**
 * Receives the pictures of a capture screen and writes each to a new image file. Kind 0 (CameraActivity)
 * returns the file's path as "file_path" at once; kind 1 (PhotoCameraActivity) shows the photo and keeps
 * it until the done button returns it.
 */
public final class CameraCaptureListener extends CameraListener {

    public final Activity activity;
    public final int kind;

    public CameraCaptureListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPictureTaken(@NonNull PictureResult result) {
        File file;
        try {
            // The cast follows kind, so activity must be a CameraActivity for kind 0 and a
            // PhotoCameraActivity for any other kind.
            file = kind == 0 ? CameraActivity.createImageFile((CameraActivity) activity)
                    : PhotoCameraActivity.createImageFile((PhotoCameraActivity) activity);
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showToast(activity, activity.getResources().getString(R.string.photo_not_saved));
            return;
        }
        result.toFile(file, saved -> {
            // A null file means the write failed, so no result is set and the screen stays open.
            if (saved == null) {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.photo_not_saved));
                return;
            }
            switch (kind) {
                case 0: {
                    Intent data = new Intent();
                    data.putExtra("file_path", saved.getAbsolutePath());
                    // The result is set before finish so that the caller receives the path.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                    break;
                }
                default:
                    PhotoPreview.show((PhotoCameraActivity) activity, saved);
                    break;
            }
        });
    }

    @Override
    public void onCameraError(@NonNull CameraException exception) {
        exception.printStackTrace();
        AppUtils.showToast(activity, activity.getResources().getString(R.string.camera_not_available));
    }
}
