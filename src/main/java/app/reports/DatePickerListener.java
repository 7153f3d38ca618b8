package app.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.TodaysSalesReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the picked date into the TodaysSalesReport screen as dd/MM/yyyy. Mode 0 fills fromDateField, and any other mode
 * fills toDateField.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final TodaysSalesReport owner;
    public final int mode;

    public DatePickerListener(TodaysSalesReport owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based, as Calendar's are.
        calendar.set(year, month, day);
        String formatted = new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
        if (this.mode == 0) {
            this.owner.fromDateField.setText(formatted);
        } else {
            this.owner.toDateField.setText(formatted);
        }
    }
}
