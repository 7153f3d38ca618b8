/*
 * Builds a RecyclerView adapter in which the view type of a row is the index of its ItemType in
 * itemTypes, with -1 for the loader row. getItemViewType picks that index, onCreateViewHolder
 * inflates that type's layout, and onBindViewHolder recomputes it and hands the row to
 * ItemType.bindRow. setLoadMoreHelper links the helper back to this adapter, whose loaderHidden
 * flag decides whether one extra row is counted.
 */
package recycler;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import paging.LoadMoreHelper;

import java.util.ArrayList;

/**
 * RecyclerView adapter over an ItemCollection whose rows are drawn by the first ItemType that
 * handles them. While a LoadMoreHelper shows its loader, a progress row follows the last row.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<MultiTypeAdapter.RowHolder> {
    /**
     * -1 cannot clash with a real view type, since itemTypes indexes start at 0.
     */
    private static final int LOADER_TYPE = -1;

    /**
     * Order decides which type wins, and the view type of a row is its index here, so registered
     * types must not be reordered once holders exist.
     */
    public final ArrayList<ItemType> itemTypes = new ArrayList<>();
    public ItemCollection items = new ItemCollection(1);
    public LoadMoreHelper loadMoreHelper;
    /**
     * Keeps a small gap below every row.
     */
    public final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 4 dp in pixels, truncated by the cast: density 1.5 gives 6 px, density 2.0 gives 8
            // px.
            outRect.set(0, 0, 0, (int) (4 * view.getResources().getDisplayMetrics().density));
        }
    };

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItems(ItemCollection items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoadMoreHelper(LoadMoreHelper helper) {
        this.loadMoreHelper = helper;
        helper.adapter = this;
        notifyDataSetChanged();
    }

    private boolean showsLoader() {
        return this.loadMoreHelper != null && !this.loadMoreHelper.loaderHidden;
    }

    @Override
    public int getItemCount() {
        // For example, 10 rows with the loader shown give 11, and position 10 is the loader.
        return this.items.size() + (showsLoader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= this.items.size()) {
            return LOADER_TYPE;
        }
        Object item = this.items.get(position);
        for (int i = 0; i < this.itemTypes.size(); i++) {
            if (this.itemTypes.get(i).handles(item)) {
                return i;
            }
        }
        // ItemType.handles returns true unless overridden, so any type placed after such a type is
        // never chosen.
        throw new IllegalStateException("No item type for " + item);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADER_TYPE) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(parent.getContext());
            frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            return new RowHolder(frame);
        }
        View row = LayoutInflater.from(parent.getContext()).inflate(this.itemTypes.get(viewType).layoutId, parent, false);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // Loader rows get no binding.
        int viewType = getItemViewType(position);
        if (viewType != LOADER_TYPE) {
            this.itemTypes.get(viewType).bindRow(holder.itemView, this.items.get(position), position);
        }
    }
}
