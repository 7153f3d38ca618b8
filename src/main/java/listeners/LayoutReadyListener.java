package listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;

import com.fennotro.reports.TodaysSalesReport;

/**
 * Runs once the screen's views are laid out, then stops listening. Kind 0 (TodaysSalesReport)
 * gives every summary row an equal share of the grid's width, one share per column.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object owner;
    public final int kind;

    public LayoutReadyListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        switch (this.kind) {
            default: {
                GridLayout grid = ((TodaysSalesReport) this.owner).summaryGrid;
                grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int columns = Math.max(1, grid.getColumnCount());
                int width = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / columns;
                if (width <= 0) {
                    return;
                }
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View row = grid.getChildAt(i);
                    ViewGroup.LayoutParams params = row.getLayoutParams();
                    params.width = width;
                    row.setLayoutParams(params);
                }
                return;
            }
        }
    }
}
