package recycler;

import android.view.View;

import events.ItemEventsListener;

import java.util.ArrayList;

/**
 * One kind of row of a MultiTypeAdapter: the layout it inflates and how it fills it.
 */
public abstract class ItemType {
    public int layoutId;
    public ArrayList<ItemEventsListener> listeners;

    /**
     * Whether this type shows the given row; the first type that does is used.
     */
    public boolean handles(Object item) {
        return true;
    }

    /**
     * Fills the inflated row and returns the row's own click handler, or null.
     */
    public abstract View.OnClickListener bind(View row, Object item, int position);

    final void bindRow(View row, Object item, int position) {
        View.OnClickListener ownClick = bind(row, item, position);
        if (this.listeners != null && !this.listeners.isEmpty()) {
            for (ItemEventsListener listener : this.listeners) {
                listener.onItemBound(row, item, position, ownClick);
            }
        } else {
            row.setOnClickListener(ownClick);
        }
    }
}
