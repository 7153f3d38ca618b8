package paging;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.reports.QRCollectionReport;

/**
 * Watches a screen's list adapter. Kind 1 (QRCollectionReport) shows the empty view in place of
 * the list whenever the list has no rows.
 */
public final class ListDataObserver extends RecyclerView.AdapterDataObserver {
    public final Object owner;
    public final int kind;

    public ListDataObserver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    private void update() {
        switch (this.kind) {
            default:
                ((QRCollectionReport) this.owner).recyclerView.checkIfEmpty();
                return;
        }
    }

    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }
}
