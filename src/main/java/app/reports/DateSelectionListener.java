package app.reports;

import com.fennotro.reports.MemberProfitReport;

/**
 * Writes the picked date into the MemberProfitReport screen as dd/MM/yyyy (see DatePickerListener). Mode 0
 * fills fromDateInput, and any other mode fills toDateInput.
 */
public final class DateSelectionListener extends DatePickerListener {

    public DateSelectionListener(MemberProfitReport owner, int mode) {
        super(mode == 0 ? owner.fromDateInput : owner.toDateInput);
    }
}
