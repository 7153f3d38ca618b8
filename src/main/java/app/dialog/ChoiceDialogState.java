package app.dialog;

import android.content.DialogInterface;

/**
 * State of a multi-choice dialog list: which rows are checked and who hears a change.
 */
public class ChoiceDialogState {
    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
}
