package handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.home.Service;

/**
 * Touch on the contacts icon at the right end of a form's number field: opens the contact picker,
 * asking for READ_CONTACTS first (code 6571) when it is not granted. Other touches edit as usual.
 */
public final class TouchListener implements View.OnTouchListener {
    public final Service service;
    public final EditText field;

    public TouchListener(Service service, EditText field) {
        this.service = service;
        this.field = field;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getRawX() >= (field.getRight() - field.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            if (ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(service, new String[]{Manifest.permission.READ_CONTACTS}, 6571);
            } else {
                service.pickContact();
            }
            return true;
        }
        return false;
    }
}
