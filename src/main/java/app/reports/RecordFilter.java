package app.reports;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import app.banking.ui.RecordAdapter;
import app.ui.CommissionRecord;
import app.ui.DetailsData;
import app.util.HistoryEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Narrows a report list to the rows whose text contains the query, ignoring case; an empty query
 * brings every row back. The kind says what the rows are: 0 member maps of CallPermissionHelper,
 * 1 HistoryEntry members, 2 DetailsData transfers, 3 CommissionRecord rows (the last three of a
 * RecordAdapter).
 */
public final class RecordFilter extends Filter {
    public final Object owner;
    public final int kind;
    /**
     * Every row the list held when the filter was built; each query filters this copy.
     */
    public final ArrayList allRows;

    public RecordFilter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
        this.allRows = new ArrayList(rows());
    }

    private List rows() {
        if (this.kind == 0) {
            return ((CallPermissionHelper) this.owner).items;
        }
        return ((RecordAdapter) this.owner).items;
    }

    private String textOf(Object row) {
        switch (this.kind) {
            case 0: {
                HashMap map = (HashMap) row;
                return map.get("member_name") + " " + map.get("mobile_number") + " " + map.get("business_name") + " " + map.get("customer_display_id");
            }
            case 1: {
                HistoryEntry entry = (HistoryEntry) row;
                return entry.firstName + " " + entry.lastName + " " + entry.displayIdentifier + " " + entry.businessName + " " + entry.mobile;
            }
            case 2: {
                DetailsData data = (DetailsData) row;
                return data.name + " " + data.reference + " " + data.type + " " + data.amount;
            }
            default: {
                CommissionRecord record = (CommissionRecord) row;
                return record.operatorName + " " + record.serviceType;
            }
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList matches = new ArrayList();
        for (Object row : this.allRows) {
            if (query.isEmpty() || textOf(row).toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(row);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        List rows = rows();
        rows.clear();
        rows.addAll((ArrayList) results.values);
        ((ArrayAdapter) this.owner).notifyDataSetChanged();
    }
}
