/*
 * Copies the day chosen in a date picker into the Pay2NewDMTWalletSummary screen, using the
 * from-date field when mode is 0 and the to-date field for any other mode, rendered with the
 * pattern dd/MM/yyyy.
 */
package app.banking.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import forms.FormUtils;
public final class WalletSummaryDateListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Set by whoever creates the listener: 0 targets fromDateInput, and every other value targets
     * toDateInput.
     */
    public final int mode;
    public final Pay2NewDMTWalletSummary summary;

    public WalletSummaryDateListener(Pay2NewDMTWalletSummary summary, int mode) {
        this.mode = mode;
        this.summary = summary;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        final String dateFormat = "dd/MM/yyyy";
        if (this.mode != 0) {
            // 'to' date case
            Date d;
            try {
                // Construct date string from DatePicker values
                String dateStr = day + "/" + (month + 1) + "/" + year;
                // DatePicker months start at 0, hence month + 1. Day 5 of month index 0 gives
                // "5/1/" plus the year, which this pattern still parses because a slash ends each
                // field.
                SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
                d = fmt.parse(dateStr);
            } catch (ParseException e) {
                // On parse failure, use the fallback date
                d = FormUtils.fallbackDate(e);
            }
            // The parsed Date is turned back into text through FormUtils.formatDate with the same
            // pattern before it goes into the input field.
            String formatted = FormUtils.formatDate(dateFormat, d);
            this.summary.toDateInput.setText(formatted);
        } else {
            // 'from' date case
            Date d;
            try {
                String dateStr = day + "/" + (month + 1) + "/" + year;
                SimpleDateFormat fmt = new SimpleDateFormat(dateFormat);
                d = fmt.parse(dateStr);
            } catch (ParseException e) {
                d = FormUtils.fallbackDate(e);
            }
            String formatted = FormUtils.formatDate(dateFormat, d);
            this.summary.fromDateInput.setText(formatted);
        }
    }
}
