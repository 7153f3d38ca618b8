package app.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.adapter.DisputeAdapter;

/**
 * A tap on a validity plan row: its amount, description and validity go back to the caller as
 * "Amount", "Description" and "Validity" (when the row has one), and the plan list closes.
 */
public class ValidityClickListener implements View.OnClickListener {
    public final DisputeAdapter adapter;
    public final TextView descriptionView, validityView, priceView;
    public final int kind;

    public ValidityClickListener(DisputeAdapter adapter, TextView descriptionView, TextView validityView,
                                 TextView priceView, int kind) {
        this.adapter = adapter;
        this.descriptionView = descriptionView;
        this.validityView = validityView;
        this.priceView = priceView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Activity activity = (Activity) adapter.host;
        Intent intent = new Intent();
        intent.putExtra("Amount", priceView.getText().toString().trim());
        intent.putExtra("Description", descriptionView.getText().toString().trim());
        if (validityView != null)
            intent.putExtra("Validity", validityView.getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
