/*
 * Starts a screen from the adapter's context and passes the row's transaction id to it.
 */
package app.util;

import android.content.Intent;
import android.view.View;

import app.adapter.DisputeAdapter;

import com.fennotro.reports.TransactionReport;
import com.fennotro.settings.Dispute;

/**
 * Clicks on a transaction row: kind 0 (the row) opens its report, kind 1 (the dispute link) opens
 * Dispute for that transaction.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final DisputeAdapter adapter;
    public final TransactionItem item;
    public final int kind;

    public ActionClickListener(DisputeAdapter adapter, TransactionItem item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Only kind 0 opens TransactionReport; any other kind opens Dispute.
        if (kind == 0) {
            intent = new Intent(adapter.context, TransactionReport.class);
            // The two screens receive the same transactionId under different extra keys,
            // recharge_id here and TransactionID below, so renaming either key changes what that
            // screen is given.
            intent.putExtra("recharge_id", item.transactionId);
        } else {
            intent = new Intent(adapter.context, Dispute.class);
            intent.putExtra("TransactionID", item.transactionId);
        }
        adapter.context.startActivity(intent);
    }
}
