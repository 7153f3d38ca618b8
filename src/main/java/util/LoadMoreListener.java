package util;

/**
 * A paged list screen: asked for the next page when the list is scrolled near its end.
 */
public interface LoadMoreListener {
    void loadNextPage();
}
