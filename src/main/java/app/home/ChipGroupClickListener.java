package app.home;

import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import app.adapter.DisputeAdapter;

/**
 * A tap on a DTH plan row: the price of the checked plan type and the plan's description go back
 * to the caller as "Amount" and "Description" (a ValidityClickListener without a validity), and
 * the plan list closes.
 */
public final class ChipGroupClickListener extends ValidityClickListener {
    public final ChipGroup chipGroup;
    public final TextView planAmountView;

    public ChipGroupClickListener(DisputeAdapter adapter, ChipGroup chipGroup, TextView planAmountView,
                                  TextView descriptionView, TextView priceView) {
        super(adapter, descriptionView, null, priceView, 0);
        this.chipGroup = chipGroup;
        this.planAmountView = planAmountView;
    }
}
