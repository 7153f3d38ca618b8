/*
 * Handles three kinds of taps on the registration form, selected by mode. Mode 0 opens the terms
 * and conditions in WebViewActivity, passing the title and page address as extras. Mode 1 opens
 * the dropdown list. Any other mode shows a date picker that starts on the date already typed in
 * the date field, or on today when the field is empty.
 */
package app.callbacks;

import com.fennotro.R;
import forms.FormUtils;
import app.listeners.DatePickerListener;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.fennotro.Registration;
import com.fennotro.WebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class RegistrationClickListener implements View.OnClickListener {

    public final int mode;
    public final Registration registration;

    public RegistrationClickListener(Registration registration, int mode) {
        this.mode = mode;
        this.registration = registration;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Intent intent = new Intent(registration, WebViewActivity.class);
                intent.putExtra("Title", registration.getResources().getString(R.string.terms_and_conditions_title));
                intent.putExtra("Url", AppLinks.PAGE_URL);
                registration.startActivity(intent);
                break;
            case 1:
                registration.dropdown.showDropDown();
                break;
            default: {
                int tagId = Registration.TAG_ID;
                // Calendar.getInstance starts at the current date and time, which the picker uses
                // when no date has been entered.
                Calendar calendar = Calendar.getInstance();
                // Start the picker at the date already entered, if any
                if (!FormUtils.textEquals(registration.dateInput, "")) {
                    Date date;
                    try {
                        // The trimmed text must match dd/MM/yyyy, such as 05/03/1990.
                        // SimpleDateFormat is lenient by default, so out-of-range values roll over
                        // instead of failing: 32/01/1990 becomes 01/02/1990.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(registration.dateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        // Unparseable text goes to FormUtils.handleParseError, and whatever it
                        // returns becomes the picker's start date.
                        date = FormUtils.handleParseError(e);
                    }
                    calendar.setTime(date);
                }
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects for its
                // month argument, so no adjustment is needed.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(registration, new DatePickerListener(registration, 3), year, month, day);
                FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
                break;
            }
        }
    }
}
