/*
 * Mode 0 serves the AEPS scan field (camera and barcode scanner); any other mode serves the
 * prepaid number field (contacts). The activity is stored as AppCompatActivity and cast to the
 * screen that mode expects.
 */
package app.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.banking.aeps.pay2new.BarcodeScanner;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.home.MobilePrepaid;

// Reacts to taps on the right-hand compound drawable of an input field.
public final class DrawableTouchListener implements View.OnTouchListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public DrawableTouchListener(androidx.appcompat.app.AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // Index 2 of getCompoundDrawables() is the right-hand drawable, in the order left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                // Only the finger lifting counts as a tap, so a press followed by a drag off the
                // field does not trigger it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the icon when its x position is at or beyond the
                    // field's right edge minus the icon width.
                    if (event.getRawX() >= (((Pay2NewAEPSActivity) activity).scanInput.getRight() - ((Pay2NewAEPSActivity) activity).scanInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Without CAMERA granted, requestPermissions is called with request code 6874 and the
                        // scanner does not open on this tap. With it granted, BarcodeScanner
                        // starts with request code 3.
                        if (ContextCompat.checkSelfPermission(((Pay2NewAEPSActivity) activity), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            boolean permissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(((Pay2NewAEPSActivity) activity), Manifest.permission.CAMERA);
                            String[] permissions = new String[]{Manifest.permission.CAMERA};
                            if (permissionRationale)
                                ActivityCompat.requestPermissions(((Pay2NewAEPSActivity) activity), permissions, 6874);
                            else
                                ActivityCompat.requestPermissions(((Pay2NewAEPSActivity) activity), permissions, 6874);
                        } else {
                            Intent intent = new Intent(((Pay2NewAEPSActivity) activity), BarcodeScanner.class);
                            ((Pay2NewAEPSActivity) activity).startActivityForResult(intent, 3);
                        }
                        // Returning true consumes the touch, so the field does not also move the
                        // cursor or take focus from the icon tap.
                        return true;
                    }
                }
                break;
            default:
                final int DRAWABLE_RIGHT2 = 2;
                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (event.getRawX() >= (((MobilePrepaid) activity).numberInput.getRight() - ((MobilePrepaid) activity).numberInput.getCompoundDrawables()[DRAWABLE_RIGHT2].getBounds().width())) {
                        // Same pattern for the number field: without READ_CONTACTS, requestPermissions is
                        // called with request code 6571. Otherwise the contact picker opens
                        // straight away.
                        if (ContextCompat.checkSelfPermission(((MobilePrepaid) activity), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            boolean permissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(((MobilePrepaid) activity), Manifest.permission.READ_CONTACTS);
                            String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
                            if (permissionRationale) {
                                ActivityCompat.requestPermissions(((MobilePrepaid) activity), permissions, 6571);
                            } else {
                                ActivityCompat.requestPermissions(((MobilePrepaid) activity), permissions, 6571);
                            }
                        } else {
                            ((MobilePrepaid) activity).pickContact();
                        }
                        return true;
                    }
                break;
        }
        // Touches outside the icon return false and reach the field's normal handling.
        return false;
    }
}
