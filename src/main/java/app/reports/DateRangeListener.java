package app.reports;

import com.fennotro.reports.MemberTransactionHistoryDetails;

/**
 * Writes the picked date into the MemberTransactionHistoryDetails screen as dd/MM/yyyy (see DatePickerListener). Mode 0
 * fills fromDateInput, and any other mode fills toDateInput.
 */
public final class DateRangeListener extends DatePickerListener {

    public DateRangeListener(MemberTransactionHistoryDetails owner, int mode) {
        super(mode == 0 ? owner.fromDateInput : owner.toDateInput);
    }
}
