/*
 * Handles the photo screen's three buttons by kind. Taking a picture only asks the camera view to
 * capture. Choosing one opens a one-off content picker, copies the picked image into a new image
 * file and previews it. Returning reads the previewed file back from the preview and passes it to
 * MultiCallback, so the preview is the state joining the third button to the first two.
 */
package app.camera;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fennotro.R;
import com.fennotro.profile.PhotoCameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.AppUtils;
import app.util.MultiCallback;
import camera.CaptureSession;

/**
 * The photo screen's buttons: 0 takes a picture, 1 chooses one from the device's images, 2 returns the
 * photo taken or chosen (as "file_path") and closes the screen.
 */
public final class PhotoCameraClickListener implements View.OnClickListener {

    public final PhotoCameraActivity activity;
    public final int kind;

    public PhotoCameraClickListener(PhotoCameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.cameraView.takePicture();
                break;
            case 1:
                choosePhoto();
                break;
            default: {
                File file = PhotoPreview.current(activity);
                // Nothing has been previewed yet, so there is no photo to return.
                if (file == null) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.take_or_choose_photo));
                    return;
                }
                new MultiCallback(new CaptureSession(activity), 0).returnPhotoResult(file);
                break;
            }
        }
    }

    private void choosePhoto() {
        // A one-element array lets the callback reach the launcher it is registered with, since a
        // lambda can only capture effectively final locals.
        final ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("choose_photo", new ActivityResultContracts.GetContent(), uri -> {
            // Unregistered on the first result, so each press registers a fresh launcher under the
            // same key.
            launcher[0].unregister();
            // A null uri means the picker was left without a choice.
            if (uri != null)
                copyToPhotoFile(uri);
        });
        launcher[0].launch("image/*");
    }

    private void copyToPhotoFile(Uri uri) {
        try {
            File file = PhotoCameraActivity.createImageFile(activity);
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            }
            PhotoPreview.show(activity, file);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(activity, activity.getResources().getString(R.string.photo_not_saved));
        }
    }
}
