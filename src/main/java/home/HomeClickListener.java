/*
 * Opens the home screen's shortcut destinations; one instance serves each shortcut, with its kind
 * fixed when it is built. Every click first checks the fragment's context field, then either
 * starts an activity or, for recharge, looks the service up in the static list of service statuses
 * kept by HomeActivity.
 */
package home;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeActivity;
import com.fennotro.NewsList;
import com.fennotro.R;
import com.fennotro.add_money.AddMoney;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.ui.HomeFragment;

import app.util.AppUtils;
import app.util.ServiceStatus;

/**
 * The home screen's shortcuts: 0 recharge (the mobile recharge service), 1 wallet (add money),
 * 2 history (transactions), 3 refer and earn, 4 the news ticker (the news list).
 */
public final class HomeClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final int kind;

    public HomeClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // A null context makes the click do nothing, which guards the requireContext calls below.
        if (fragment.context == null)
            return;
        switch (kind) {
            case 0: {
                // The recharge service is service id 1; it opens only when the customer has it enabled.
                ServiceStatus recharge = null;
                // The statuses may not be loaded yet; while they are null, the recharge shortcut
                // falls through to the toast.
                if (HomeActivity.serviceStatuses != null) {
                    for (ServiceStatus status : HomeActivity.serviceStatuses) {
                        // Both checks are written to be null-safe, so a status missing its id or
                        // flag is skipped; the first match wins.
                        if ("1".equals(status.serviceId) && Boolean.TRUE.equals(status.enabled)) {
                            recharge = status;
                            break;
                        }
                    }
                }
                // Without an enabled match, only the toast is shown and no screen opens.
                if (recharge != null)
                    HomeFragment.openServiceScreen(fragment, recharge);
                else
                    AppUtils.showToast(fragment.requireContext(), fragment.getResources().getString(R.string.service_not_available));
                break;
            }
            case 1:
                fragment.startActivity(new Intent(fragment.requireContext(), AddMoney.class));
                break;
            case 2:
                fragment.startActivity(new Intent(fragment.requireContext(), TransactionHistory.class));
                break;
            case 3:
                fragment.startActivity(new Intent(fragment.requireContext(), ReferAndEarn.class));
                break;
            // Kind 4 and any other value open the news list.
            default: {
                Intent intent = new Intent(fragment.requireContext(), NewsList.class);
                // The news list gets the notifications only when they are loaded; otherwise it
                // starts with no extra.
                if (AppUtils.notifications != null)
                    intent.putExtra("NewsList", AppUtils.notifications);
                fragment.startActivity(intent);
                break;
            }
        }
    }
}
