/*
 * Routes taps on HomeActivity controls by mode. Mode 0 opens the money transfer and AePS screen
 * only when a matching service is both available and activated. Otherwise it sends an ApiRequest
 * with an empty parameter map, passing HomeActivity for its other arguments. Any other mode tells
 * the update manager to complete an update.
 */
package app.callbacks;

import app.services.ApiRequest;
import app.util.ServiceStatus;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeActivity;
import com.fennotro.banking.MoneyTransferAEPS;

import java.util.HashMap;

public final class HomeClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity homeActivity;

    public HomeClickListener(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Boolean serviceFlag = HomeActivity.serviceFlag;
                // Service ids are looked up by numeric code in the shared service list: codes 9
                // and 30 both feed the DMT check, and 16 feeds the AePS check.
                String dmtId = ServiceStatus.lookup(Integer.valueOf(9).toString(), HomeActivity.serviceList);
                String dmtAltId = ServiceStatus.lookup(Integer.valueOf(30).toString(), HomeActivity.serviceList);
                String aepsId = ServiceStatus.lookup(Integer.valueOf(16).toString(), HomeActivity.serviceList);
                // && binds tighter than ||, so access is granted when DMT is available and either
                // DMT id is activated, or when AePS is available and its id is activated.
                if (ServiceStatus.isAvailable("DMT", HomeActivity.serviceList) && (HomeActivity.activatedServices.contains(dmtId) || HomeActivity.activatedServices.contains(dmtAltId))
                        || ServiceStatus.isAvailable("AePS", HomeActivity.serviceList) && HomeActivity.activatedServices.contains(aepsId)) {
                    homeActivity.startActivity(new Intent(homeActivity, MoneyTransferAEPS.class));
                } else {
                    new ApiRequest(homeActivity,
                            homeActivity,
                            new HashMap<>(),
                            homeActivity).execute();
                }
                break;
            }
            default:
                // completeUpdate installs a flexible update that has already finished downloading,
                // which restarts the app.
                homeActivity.appUpdateManager.completeUpdate();
                break;
        }
    }
}
