/*
 * An ArrayAdapter whose overrides depend on mode. Modes 0 and 1 replace the filter with a
 * ListFilter of the same kind. Mode 2, set by the array constructor, reports each position as its
 * own id and declares the ids stable. Every other case falls back to ArrayAdapter's own behaviour.
 */
package app.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

public final class SwitchableArrayAdapter extends ArrayAdapter {
    /**
     * Only 0, 1 and 2 change behaviour, and any other value acts as a plain ArrayAdapter.
     */
    public final int mode;

    public SwitchableArrayAdapter(Context context, int resource, int textViewResourceId, List list, int mode) {
        super(context, resource, textViewResourceId, list);
        this.mode = mode;
    }

    @Override
    public Filter getFilter() {
        switch (this.mode) {
            case 0:
                // A new filter is created on every call, so no filter state is kept between calls.
                return new ListFilter(0);
            case 1:
                return new ListFilter(1);
            default:
                return super.getFilter();
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.mode) {
            case 2:
                // The id is just the position, so stable ids hold only while items are not
                // inserted, removed or reordered.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public boolean hasStableIds() {
        switch (this.mode) {
            case 2:
                return true;
            default:
                return super.hasStableIds();
        }
    }

    public SwitchableArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
        // The array constructor always sets mode 2, while the list constructor takes the mode as
        // given.
        this.mode = 2;
    }
}
