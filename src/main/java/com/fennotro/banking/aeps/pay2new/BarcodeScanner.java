/*
 * Feeds camera frames to a ZXing reader until one decodes, then returns the text to the caller on
 * the main thread. decode runs for each frame; the done flag stops work after the first hit, and
 * finishWith closes the screen.
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fennotro.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.frame.Frame;

import base.BaseActivity;

/**
 * Scans a barcode (such as the QR code on an Aadhaar card) with the camera and returns its text as
 * the "Barcode" extra with RESULT_OK.
 */
public class BarcodeScanner extends BaseActivity {

    public CameraView cameraView;
    public final MultiFormatReader reader = new MultiFormatReader();
    public boolean done = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_scanner);
        getSupportActionBar().setTitle(R.string.scan_qr_code);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        cameraView = findViewById(R.id.cameraView);
        // Binding the camera to this activity's lifecycle opens and closes it along with the
        // screen.
        cameraView.setLifecycleOwner(this);
        cameraView.addFrameProcessor(this::decode);
    }

    /** Runs on the camera's frame thread; the first frame that decodes ends the scan. */
    public void decode(Frame frame) {
        // Only NV21 frames backed by a byte array are read; all other frames are skipped.
        if (done || frame.getDataClass() != byte[].class || frame.getFormat() != ImageFormat.NV21)
            return;
        byte[] data = frame.getData();
        int width = frame.getSize().getWidth();
        int height = frame.getSize().getHeight();
        try {
            // NV21 data begins with the full-size luminance plane, so the whole frame is read as
            // grey levels, with no crop or rotation.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState throws when the frame holds no barcode, and the catch below ignores
            // that.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            done = true;
            String text = result.getText();
            // setResult and finish must run on the main thread, so the text is posted there.
            new Handler(Looper.getMainLooper()).post(() -> finishWith(text));
        } catch (Exception e) {
            // No barcode in this frame.
        } finally {
            // Reset clears the reader's state so that each frame starts fresh.
            reader.reset();
        }
    }

    public void finishWith(String text) {
        // This intent only carries the Barcode extra back to the caller, which reads it under
        // request 3.
        Intent intent = new Intent(this, Pay2NewAEPSActivity.class);
        intent.putExtra("Barcode", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
