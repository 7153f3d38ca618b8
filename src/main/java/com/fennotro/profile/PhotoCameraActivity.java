/*
 * Hosts a CameraView for taking or choosing a photo; its open, close and destroy calls follow the
 * activity's resume, pause and destroy. Optional title, message and image-resource extras fill the
 * header. Three buttons share PhotoCameraClickListener with indices 0, 1 and 2 for capture, choose
 * and done, and camera events go to CameraCaptureListener with index 1. createImageFile makes a
 * new JPEG temp file for a capture.
 */
package com.fennotro.profile;

import app.camera.CameraCaptureListener;
import app.camera.PhotoCameraClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;
import com.fennotro.R;

import base.BaseActivity;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.format.AmountFormatter;
public class PhotoCameraActivity extends BaseActivity {

    public TextView title, message;
    public CameraView cameraView;
    public FloatingActionButton clickPhoto, choosePhoto, save;
    public ImageView selfie;

    /**
     * The prefix joins "IMG_" and a timestamp to the second through AmountFormatter.concat;
     * createTempFile adds random characters, so names stay distinct within the same second. If
     * getExternalFilesDir returns null, createTempFile uses the default temp directory.
     */
    public static File createImageFile(PhotoCameraActivity context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = AmountFormatter.concat("IMG_", timeStamp);
        return File.createTempFile(imageFileName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera);

        title = findViewById(R.id.tv_title);
        message = findViewById(R.id.tv_message);
        cameraView = findViewById(R.id.cv_main);
        clickPhoto = findViewById(R.id.fb_click_photo);
        selfie = findViewById(R.id.iv_selfie);
        choosePhoto = findViewById(R.id.fb_choose_photo);
        save = findViewById(R.id.fb_done);

        cameraView.setLifecycleOwner(PhotoCameraActivity.this);

        Intent intent = getIntent();
        // All three extras are required; if any is missing, the layout's defaults stay.
        if (intent.hasExtra("Title") && intent.hasExtra("Message") && intent.hasExtra("Photo")) {
            String sTitle = intent.getStringExtra("Title");
            String sMessage = intent.getStringExtra("Message");
            // A missing Photo value falls back to 0.
            int sPhoto = intent.getIntExtra("Photo", 0);

            title.setText(sTitle);
            message.setText(sMessage);
            selfie.setImageResource(sPhoto);
        }

        // Each button gets its own listener instance, which receives this activity and an index.
        clickPhoto.setOnClickListener(new PhotoCameraClickListener(PhotoCameraActivity.this, 0));

        cameraView.addCameraListener(new CameraCaptureListener(PhotoCameraActivity.this, 1));

        choosePhoto.setOnClickListener(new PhotoCameraClickListener(PhotoCameraActivity.this, 1));

        save.setOnClickListener(new PhotoCameraClickListener(PhotoCameraActivity.this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The camera is released only after the superclass has handled destruction.
        cameraView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Closing on pause and reopening on resume release the camera whenever the screen leaves
        // the foreground.
        cameraView.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraView.open();
    }

}
