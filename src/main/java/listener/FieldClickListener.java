/*
 * Handles taps on the fund request form's fields, chosen by kind: kinds 0, 1 and 2 open the
 * from-bank, to-bank and payment-mode dropdowns, and any other kind opens a date picker whose
 * choice is written into paymentDate.
 */
package listener;

import android.app.DatePickerDialog;
import android.view.View;

import com.fennotro.add_money.FundRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Clicks on FundRequest's fields: 0 from-bank, 1 to-bank and 2 payment-mode dropdowns open their
 * lists; 3 opens a date picker that writes the payment date as dd/MM/yyyy.
 */
public final class FieldClickListener implements View.OnClickListener {
    public final FundRequest activity;
    public final int kind;

    public FieldClickListener(FundRequest activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.bankSearch.showDropDown();
                return;
            case 1:
                activity.toBankSearch.showDropDown();
                return;
            case 2:
                activity.paymentModeSearch.showDropDown();
                return;
            default: {
                // The picker opens on today's date, read from a fresh Calendar at each tap.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
                    Calendar chosen = Calendar.getInstance();
                    // DatePickerDialog reports the month zero-based, which is what Calendar.set
                    // expects, so it passes through unchanged: month 2 with day 5 formats as 05/03
                    // followed by the year.
                    chosen.set(year, month, day);
                    // The fixed English locale keeps the dd/MM/yyyy text from depending on the
                    // device's locale setting.
                    activity.paymentDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(chosen.getTime()));
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        }
    }
}
