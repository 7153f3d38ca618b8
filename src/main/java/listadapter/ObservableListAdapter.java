package listadapter;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView adapter over an ObservableItemList. */
public abstract class ObservableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Drops whatever the adapter derived from the list before a change is reported. */
    public void invalidate() {
    }
}
