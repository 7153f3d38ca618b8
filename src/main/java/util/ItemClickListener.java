package util;

/**
 * A screen told of clicks on the rows of a MultiTypeAdapter. Screens whose row types open their
 * own details keep the default, which does nothing more.
 */
public interface ItemClickListener {
    default void onItemClick(Object item, int position) {
    }
}
