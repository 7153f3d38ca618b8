package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import app.adapter.DisputeAdapter;

/**
 * A tap on a DTH plan row: the price of the checked plan type and the plan's description go back
 * to the caller as "Amount" and "Description", and the plan list closes.
 */
public final class ChipGroupClickListener implements View.OnClickListener {
    public final DisputeAdapter adapter;
    public final ChipGroup chipGroup;
    public final TextView planAmountView, descriptionView, priceView;

    public ChipGroupClickListener(DisputeAdapter adapter, ChipGroup chipGroup, TextView planAmountView,
                                  TextView descriptionView, TextView priceView) {
        this.adapter = adapter;
        this.chipGroup = chipGroup;
        this.planAmountView = planAmountView;
        this.descriptionView = descriptionView;
        this.priceView = priceView;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) adapter.host;
        Intent intent = new Intent();
        intent.putExtra("Amount", priceView.getText().toString().trim());
        intent.putExtra("Description", descriptionView.getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
