/*
 * Shows promo codes in a list and returns the tapped one to the screen that opened it. Each row is
 * bound from a map keyed promocode, description, cashback, min_amount and promocode_id. The
 * cashback line fills the promo_cashback string with cashback and then min_amount. A tap sets an
 * OK result carrying the code's id, text and description, then finishes the host, so the result
 * goes back to the host's caller.
 */
package models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.home.SelectPromocode;
import com.fennotro.home.ServiceConfirm;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the promo code list: code, description, cashback and minimum amount. Tapping a row
 * returns promocode_id, promocode and description to the confirm screen and closes the list.
 */
public final class PromocodeAdapter extends ArrayAdapter<HashMap<String, String>> {
    public final SelectPromocode host;
    public final Context context;

    public PromocodeAdapter(SelectPromocode host, Context context, ArrayList<HashMap<String, String>> promocodes) {
        super(context, R.layout.layout_promocode, promocodes);
        this.host = host;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every text and the click listener are set again
        // below, so nothing from its earlier item remains.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.layout_promocode, parent, false);
        final HashMap<String, String> promo = getItem(position);
        ((TextView) row.findViewById(R.id.tvPromoCode)).setText(promo.get("promocode"));
        ((TextView) row.findViewById(R.id.tvPromoDescription)).setText(promo.get("description"));
        ((TextView) row.findViewById(R.id.tvPromoCashback)).setText(context.getString(R.string.promo_cashback, promo.get("cashback"), promo.get("min_amount")));
        // The listener captures this position's map. Replacing it on every bind keeps a recycled
        // row from returning its previous promo.
        row.setOnClickListener(v -> {
            Intent intent = new Intent(host, ServiceConfirm.class);
            intent.putExtra("promocode_id", promo.get("promocode_id"));
            intent.putExtra("promocode", promo.get("promocode"));
            intent.putExtra("description", promo.get("description"));
            // The result must be set before finish. Keys missing from the map arrive as null
            // extras.
            host.setResult(Activity.RESULT_OK, intent);
            host.finish();
        });
        return row;
    }
}
