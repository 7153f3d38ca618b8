package app.dialog;

import android.content.Intent;
import android.view.View;

import com.fennotro.R;
import com.fennotro.add_money.AddMoney;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.aeps.pay2new.AEPSLogin;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTMobileVerification;
import com.fennotro.banking.onboarding.pay2new.EKYC;

import app.util.ServiceTile;

/**
 * A tile of the money transfer hub. Kind 0 is the money transfer grid, kind 1 the AePS grid; the
 * tile's title says which screen opens. AePS transactions need the day's AePS login first, so
 * until the hub has seen it they open the login screen instead.
 */
public final class TileClickListener implements View.OnClickListener {
    public final MoneyTransferAEPS hub;
    public final ServiceTile tile;
    public final int kind;

    public TileClickListener(MoneyTransferAEPS hub, ServiceTile tile, int kind) {
        this.hub = hub;
        this.tile = tile;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String title = tile.title;
        Intent intent = null;
        if (title.equals(text(R.string.dmt))) {
            intent = new Intent(hub, RepayFintechDMTMobileVerification.class);
        } else if (title.equals(text(R.string.open_dmt_account))) {
            intent = new Intent(hub, Pay2NewDMTMobileVerification.class);
        } else if (title.equals(text(R.string.aeps)) || title.equals(text(R.string.balance_enquiry)) || title.equals(text(R.string.mini_statement))) {
            if (!hub.aepsLoginStatus) {
                intent = new Intent(hub, AEPSLogin.class);
            } else {
                intent = new Intent(hub, Pay2NewAEPSActivity.class);
                // 1 balance enquiry, 2 mini statement; the AePS tile of the money transfer grid
                // opens on cash withdrawal (3).
                intent.putExtra("Mode", title.equals(text(R.string.balance_enquiry)) ? 1 : title.equals(text(R.string.mini_statement)) ? 2 : 3);
            }
        } else if (title.equals(text(R.string.add_money))) {
            intent = new Intent(hub, AddMoney.class);
        } else if (title.equals(text(R.string.my_onboarding_status))) {
            intent = new Intent(hub, MoneyTransferInstructions.class);
            intent.putExtra(kind == 1 ? "AEPSStatus" : "DMTStatus", true);
        } else if (title.equals(text(R.string.transaction_report))) {
            intent = new Intent(hub, Pay2NewDMTTransactionHistory.class);
            intent.putExtra("isAEPS", kind == 1);
        } else if (title.equals(text(R.string.kyc_verification))) {
            intent = new Intent(hub, EKYC.class);
        }
        if (intent != null)
            hub.startActivity(intent);
    }

    private String text(int id) {
        return hub.getResources().getString(id);
    }
}
