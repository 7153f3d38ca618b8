/*
 * A Filter whose behaviour is keyed by kind. As shown, performFiltering returns null in both
 * branches and publishResults takes no action in either branch.
 */
package app.ui;

import android.widget.Filter;

public final class ListFilter extends Filter {
    /**
     * Set by SwitchableArrayAdapter.getFilter to 0 or 1. Both switches below branch on it.
     */
    public final int kind;

    public ListFilter(int kind) {
        this.kind = kind;
    }

    private final void applyFilterResults(CharSequence charSequence, Filter.FilterResults filterResults) {
    }

    private final void applyResults(CharSequence charSequence, Filter.FilterResults filterResults) {
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        // Both branches return null, so callers of this filter receive no FilterResults object for
        // any input.
        switch (kind) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        switch (kind) {
            case 1:
                break;
            default:
                break;
        }
    }
}
