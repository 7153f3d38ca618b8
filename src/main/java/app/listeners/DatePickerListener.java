/*
 * The picker's year, month and day go into a Calendar and are formatted as text. The activity is
 * then cast to the screen type chosen by kind, and the text is set on that screen's date field.
 */
package app.listeners;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.Registration;
import com.fennotro.UserRegistration;
import com.fennotro.profile.Profile;
import com.fennotro.settings.MemberRegistration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Writes a picked date as dd/MM/yyyy into a screen's date field: kind 1 Profile, kind 2 MemberRegistration,
 * kind 3 Registration, kind 4 UserRegistration.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final Activity activity;
    public final int kind;

    public DatePickerListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Picker months are zero-based like Calendar's, so month 0 with day 5 formats as 05/01
        // followed by the year.
        calendar.set(year, month, dayOfMonth);
        // The English locale keeps ASCII digits in the text whatever the device locale.
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.getTime());
        switch (kind) {
            case 1:
                ((Profile) activity).dateInput.setText(date);
                return;
            case 2:
                ((MemberRegistration) activity).dateView.setText(date);
                return;
            case 3:
                ((Registration) activity).dateInput.setText(date);
                return;
            // Any kind other than 1 to 3 lands here, so the activity must then be a
            // UserRegistration or the cast fails.
            default:
                ((UserRegistration) activity).dateInput.setText(date);
        }
    }
}
