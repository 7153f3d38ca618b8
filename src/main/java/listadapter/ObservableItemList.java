package listadapter;

import java.util.List;

/** A list that reports its changes to a ListChangeCallback. */
public interface ObservableItemList extends List<Object> {
}
