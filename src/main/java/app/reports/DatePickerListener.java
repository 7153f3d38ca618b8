package app.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.fennotro.reports.TodaysSalesReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the picked date into a report screen's date field as dd/MM/yyyy. For the
 * TodaysSalesReport screen mode 0 fills fromDateField, and any other mode fills toDateField;
 * DateRangeListener, DateSelectionListener and DateSetListener do the same for their screens.
 */
public class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final TextView field;

    public DatePickerListener(TodaysSalesReport owner, int mode) {
        this(mode == 0 ? owner.fromDateField : owner.toDateField);
    }

    protected DatePickerListener(TextView field) {
        this.field = field;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based, as Calendar's are.
        calendar.set(year, month, day);
        this.field.setText(new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime()));
    }
}
