package paging;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.MultiTypeAdapter;
import util.LoadMoreListener;

/**
 * Asks the screen for the next page when the list is scrolled to within threshold rows of its
 * end, showing a loader row until the page arrives. The screen clears loading when a page is in
 * and hides the loader when nothing more is expected.
 */
public final class LoadMoreHelper extends RecyclerView.OnScrollListener {
    public final LoadMoreListener listener;
    public final RecyclerView recyclerView;
    public final int threshold;
    public MultiTypeAdapter adapter;
    public boolean loading = false;
    public boolean loaderHidden = false;

    public LoadMoreHelper(LoadMoreListener listener, RecyclerView recyclerView, int threshold) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.threshold = threshold;
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (this.loading || dy <= 0 || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
        int count = view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
        if (lastVisible >= count - 1 - this.threshold) {
            this.loading = true;
            showLoader();
            this.listener.loadNextPage();
        }
    }

    public void showLoader() {
        if (this.loaderHidden) {
            this.loaderHidden = false;
            notifyAdapter();
        }
    }

    public void hideLoader() {
        this.loaderHidden = true;
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (this.adapter != null) {
            // Posted, since this can run from a scroll callback, where the list may not change.
            this.recyclerView.post(this.adapter::notifyDataSetChanged);
        }
    }
}
