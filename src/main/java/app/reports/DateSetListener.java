package app.reports;

import com.fennotro.reports.MyEarning;

/**
 * Writes the picked date into the MyEarning screen as dd/MM/yyyy (see DatePickerListener). Mode 0
 * fills fromDateInput, and any other mode fills toDateInput.
 */
public final class DateSetListener extends DatePickerListener {

    public DateSetListener(MyEarning owner, int mode) {
        super(mode == 0 ? owner.fromDateInput : owner.toDateInput);
    }
}
