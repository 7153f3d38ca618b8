/*
 * Whenever the checked chip changes, asks the activity which app package belongs to that chip and,
 * if that package is not installed, has the activity prompt the user to install it.
 */
package app.adapter;

import app.util.AppUtils;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class ChipStateChangeListener implements ChipGroup.OnCheckedChangeListener {
    public final Pay2NewAEPSActivity activity;

    public ChipStateChangeListener(Pay2NewAEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, int checkedId) {
        String packageName = Pay2NewAEPSActivity.packageForChip(checkedId);
        if (!AppUtils.isPackageInstalled(activity, packageName))
            activity.promptInstall(packageName);
    }
}
