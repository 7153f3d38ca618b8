/*
 * Handles clicks on a DisputeAdapter row and uses the adapter's context either to start a screen
 * or to build a dialog.
 */
package app.reports;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.adapter.DisputeAdapter;

import com.fennotro.settings.FundTransfer;

import java.util.HashMap;
import java.util.Map;

/**
 * Member credit/debit rows: kind 0 (the row) shows the entry's details, kind 1 (the fund button)
 * opens the fund transfer screen.
 */
public final class RowClickListener implements View.OnClickListener {
    public final DisputeAdapter adapter;
    public final HashMap details;
    public final int kind;

    public RowClickListener(DisputeAdapter adapter, HashMap details, int kind) {
        this.adapter = adapter;
        this.details = details;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 1 opens FundTransfer, and it passes no extras; every other kind shows the
        // details dialog.
        if (kind == 1) {
            adapter.context.startActivity(new Intent(adapter.context, FundTransfer.class));
            return;
        }
        StringBuilder text = new StringBuilder();
        // HashMap order is not insertion order, so the lines follow the map's own order; for
        // example, {name=A, amount=10} gives the lines "name: A" and "amount: 10" in either order.
        for (Object entry : details.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
        }
        // trim() drops the final newline, and the OK button has no listener, so it only closes the
        // dialog.
        new AlertDialog.Builder(adapter.context)
                .setMessage(text.toString().trim())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
