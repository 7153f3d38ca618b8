/*
 * Reacts to chip selection on the AEPSLogin screen by mapping the checked chip id to an RD service
 * package name; if that package is not installed, the activity opens its store page.
 */
package app.adapter;

import app.util.AppUtils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.pay2new.AEPSLogin;

public final class AepsLoginChipListener implements ChipGroup.OnCheckedChangeListener {
    public final AEPSLogin activity;

    public AepsLoginChipListener(@NonNull final AEPSLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(@NonNull final ChipGroup chipGroup, @IdRes final int checkedId) {
        int defaultState = AEPSLogin.INFO_REQUEST_CODE;
        final String packageName = AEPSLogin.getRdServicePackage(checkedId);
        // An already installed package needs no action, so the click then changes nothing beyond
        // the chip state.
        if (!AppUtils.isPackageInstalled(this.activity, packageName)) {
            this.activity.openPlayStore(packageName);
        }
    }
}
