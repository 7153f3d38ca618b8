/*
 * Filters the commission list shown by MyCommission each time a chip in a chip group is checked.
 * The checked chip's label is compared with each record's serviceType. A new RecordAdapter over
 * the matches then replaces the list view's adapter, and the empty view is reattached.
 */
package app.ui;

import app.banking.ui.RecordAdapter;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.settings.MyCommission;

import java.util.ArrayList;

public final class ChipFilterListener implements ChipGroup.OnCheckedChangeListener {
    public final MyCommission commission;

    public ChipFilterListener(MyCommission myCommission) {
        this.commission = myCommission;
    }

    @Override
    public final void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        Chip chip = chipGroup.findViewById(checkedId);
        // findViewById returns null when no chip is checked, and then the list is left as it was.
        if (chip != null) {
            String serviceType = chip.getText().toString();
            MyCommission myCommission = this.commission;
            // An empty chip label shows every record, otherwise only the matching service type
            ArrayList list = new ArrayList<>();
            if (serviceType.equals("")) {
                // The full list is passed by reference, not copied.
                list = myCommission.commissionList;
            } else {
                for (CommissionRecord record : (ArrayList<CommissionRecord>) myCommission.commissionList) {
                    // The match is exact and case-sensitive, so a label "DTH" does not match a
                    // serviceType "dth".
                    if (record.serviceType.equals(serviceType)) {
                        list.add(record);
                    }
                }
            }
            RecordAdapter adapter = new RecordAdapter(myCommission, myCommission, list);
            myCommission.listView.setAdapter(adapter);
            myCommission.listView.setEmptyView(myCommission.emptyView);
        }
    }
}
