/*
 * Handles taps on items in a dialog's list in two ways, chosen by index. For index 0 it copies the
 * picked SelectableItem into MemberRegistration's id and name views, reloads the commission, and
 * closes the dialog. Any other index mirrors the list's check state into a ChoiceDialogState and
 * forwards the change to that state's multi-choice listener.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;


import com.fennotro.settings.MemberRegistration;

import app.dialog.ChoiceDialogState;
import app.alert.DialogListState;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final int index;
    /**
     * owner and dialog are typed as Object because their real types depend on index. For 0 they
     * are MemberRegistration and AlertDialog, and otherwise ChoiceDialogState and DialogListState.
     * A mismatched pair fails with ClassCastException at tap time.
     */
    public final Object owner;
    public final ListView listView;
    public final Object dialog;

    public DialogItemClickListener(Object owner, ListView listView, Object dialog, int index) {
        this.index = index;
        this.owner = owner;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (this.index) {
            case 0:
                SelectableItem selectableItem = (SelectableItem) this.listView.getItemAtPosition(position);
                MemberRegistration memberRegistration = (MemberRegistration) this.owner;
                // value goes to the id view and label to the name view, both set before
                // loadCommission runs.
                memberRegistration.itemIdView.setText(selectableItem.value);
                memberRegistration.itemNameView.setText(selectableItem.label);
                memberRegistration.loadCommission();
                ((AlertDialog) this.dialog).dismiss();
                return;
            default:
                ChoiceDialogState choiceDialogState = (ChoiceDialogState) this.owner;
                boolean[] checkedItems = choiceDialogState.checkedItems;
                AbsListView absListView = this.listView;
                // checkedItems may be null, and the listener is still told the new state.
                if (checkedItems != null) {
                    // position indexes the array directly, so the array must be at least as long
                    // as the list.
                    checkedItems[position] = absListView.isItemChecked(position);
                }
                choiceDialogState.multiChoiceListener.onClick(((DialogListState) this.dialog).dialog, position, absListView.isItemChecked(position));
                return;
        }
    }
}
