package listcallback;

import listadapter.ObservableItemList;

/** Told of each change to an ObservableItemList. */
public interface ListChangeCallback {
    void onItemChanged(ObservableItemList list, int position);

    void onItemRangeInserted(ObservableItemList list, int start, int count);

    void onItemRangeRemoved(ObservableItemList list, int start, int count);
}
