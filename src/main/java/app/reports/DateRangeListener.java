package app.reports;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.reports.MemberTransactionHistoryDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes the picked date into the MemberTransactionHistoryDetails screen as dd/MM/yyyy. Mode 0 fills fromDateInput, and any other mode
 * fills toDateInput.
 */
public final class DateRangeListener implements DatePickerDialog.OnDateSetListener {
    public final MemberTransactionHistoryDetails owner;
    public final int mode;

    public DateRangeListener(MemberTransactionHistoryDetails owner, int mode) {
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
            this.owner.fromDateInput.setText(formatted);
        } else {
            this.owner.toDateInput.setText(formatted);
        }
    }
}
