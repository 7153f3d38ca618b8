package events;

import android.view.View;

import recycler.MultiTypeAdapter;
import util.ItemClickListener;

/**
 * Passes the row events of an item type on to the screen: each bound row reports its clicks to
 * the screen's ItemClickListener, after the row type's own click handling.
 */
public final class ItemEventsListener {
    public final MultiTypeAdapter adapter;
    public final ItemClickListener clickListener;

    public ItemEventsListener(MultiTypeAdapter adapter, ItemClickListener clickListener) {
        this.adapter = adapter;
        this.clickListener = clickListener;
    }

    public void onItemBound(View row, final Object item, final int position, final View.OnClickListener ownClick) {
        row.setOnClickListener(view -> {
            if (ownClick != null) {
                ownClick.onClick(view);
            }
            clickListener.onItemClick(item, position);
        });
    }
}
