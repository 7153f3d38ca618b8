/*
 * Handles three kinds of taps on the member registration screen, picked by index. Index 0 opens
 * the drop-down of the drop-down view. Index 1 builds an AlertDialog listing itemList and wires a
 * DialogItemClickListener with index 0 to copy the chosen item back. Any other index opens a
 * DatePickerDialog seeded from the date field, with a DatePickerListener of kind 2 taking the
 * result.
 */
package app.ui;

import com.fennotro.R;

import app.listeners.DatePickerListener;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fennotro.settings.MemberRegistration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import forms.FormUtils;
public final class MemberRegistrationClickListener implements View.OnClickListener {
    public final int index;
    public final MemberRegistration activity;

    public MemberRegistrationClickListener(MemberRegistration memberRegistration, int index) {
        this.index = index;
        this.activity = memberRegistration;
    }

    @Override
    public final void onClick(View view) {
        MemberRegistration memberRegistration = this.activity;
        switch (this.index) {
            case 0:
                // showDropDown opens the list of suggestions straight away, without waiting for
                // typed text.
                memberRegistration.dropDownView.showDropDown();
                return;
            case 1:
                MemberRegistration memberRegistration2 = this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(memberRegistration2);
                builder.setTitle(R.string.select_package_title);
                ListView listView = new ListView(memberRegistration2);
                // ArrayAdapter shows each item's toString in the single-line layout, so a
                // SelectableItem shows its label.
                listView.setAdapter(new ArrayAdapter(memberRegistration2, android.R.layout.simple_list_item_1, memberRegistration2.itemList));
                builder.setView(listView);
                Dialog create = builder.create();
                // A failure to show the dialog is only printed, and the item listener is still
                // attached.
                try {
                    create.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener gets the dialog so that it can dismiss it after a pick.
                listView.setOnItemClickListener(new DialogItemClickListener(memberRegistration2, listView, create, 0));
                return;
            default:
                MemberRegistration memberRegistration3 = this.activity;
                Calendar instance = Calendar.getInstance();
                // Start the picker at the date already entered, if any
                if (!FormUtils.fieldEquals(memberRegistration3.dateView, "")) {
                    Date date = null;
                    try {
                        // The text must be in dd/MM/yyyy form. SimpleDateFormat is lenient by
                        // default, so a day of 32 rolls into the next month rather than failing.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(memberRegistration3.dateView.getText().toString().trim());
                    } catch (ParseException e) {
                        // Text that does not parse goes to FormUtils.rethrow, and whatever that
                        // returns is used as the date.
                        date = FormUtils.rethrow(e);
                    }
                    instance.setTime(date);
                }
                // MONTH is zero-based, with January as 0, and DatePickerDialog expects it the same way.
                int year = instance.get(Calendar.YEAR);
                // For a field holding day 5 of month 3, month becomes 2 and day becomes 5.
                int month = instance.get(Calendar.MONTH);
                int day = instance.get(Calendar.DAY_OF_MONTH);
                // Kind 2 tells DatePickerListener which of its behaviours handles the chosen date
                // for this screen.
                DatePickerDialog datePickerDialog = new DatePickerDialog(memberRegistration3, new DatePickerListener(memberRegistration3, 2), year, month, day);
                // Display is handed to FormUtils.showDatePicker, which receives both the picker
                // and its dialog.
                FormUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                return;
        }
    }
}
