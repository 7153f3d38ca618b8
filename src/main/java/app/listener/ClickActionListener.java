package app.listener;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.SelectPromocode;
import com.fennotro.home.ServiceConfirm;

/**
 * The confirm screen's links: kind 0 opens the promo code list (answered under 1234), kind 1 (the
 * info icon of an applied promo) shows or hides the promo's description.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final ServiceConfirm screen;
    public final int kind;

    public ClickActionListener(ServiceConfirm screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(screen, SelectPromocode.class);
                intent.putExtra("recharge_amount", screen.amount.getText().toString().trim());
                intent.putExtra("operator_id", screen.operatorId);
                intent.putExtra("service_id", screen.serviceStatus.serviceId);
                screen.startActivityForResult(intent, 1234);
                return;
            }
            default:
                screen.promoDescription.setVisibility(screen.promoDescription.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
