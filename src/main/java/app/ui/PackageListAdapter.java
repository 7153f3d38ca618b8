/*
 * Renders one row per PackageDetails for the EditPackageDetails screen. getView inflates
 * item_package_commission for each row and fills in the operator name and image. It then turns
 * coded string fields into text. Status becomes active or inactive, and type becomes the
 * commission or surcharge label. Commission and surcharge become a percent or rupee amount, and
 * chargeMode becomes one of two labels. The row's button gets an ActionClickListener2 with code 22
 * that carries the same PackageDetails.
 */
package app.ui;

import com.fennotro.R;

import app.adapter.ActionClickListener2;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.PackageDetails;
import app.util.ViewUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.settings.EditPackageDetails;

import java.util.ArrayList;

import forms.FormUtils;
import compat.ColorCompat;
import app.format.AmountFormatter;
public final class PackageListAdapter extends ArrayAdapter {
    /**
     * Used to read the rupee symbol from resources when formatting amounts.
     */
    public final EditPackageDetails details;
    public final Context context;
    /**
     * Same layout id that was passed to super, kept for inflation in getView.
     */
    public final int layoutId;
    /**
     * The same list handed to super, read by position in getView.
     */
    public final ArrayList items;

    public PackageListAdapter(EditPackageDetails editPackageDetails, Context context2, ArrayList arrayList) {
        super(context2, R.layout.item_package_commission, arrayList);
        this.details = editPackageDetails;
        this.context = context2;
        this.layoutId = R.layout.item_package_commission;
        this.items = arrayList;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Context context2 = this.context;
        // The passed view is not reused and the layout is inflated with a null parent, so every
        // call builds a new row.
        View inflate = LayoutInflater.from(context2).inflate(this.layoutId, (ViewGroup) null);
        TextView nameView = inflate.findViewById(R.id.operator_name);
        TextView commissionView = inflate.findViewById(R.id.comm_label);
        TextView typeView = inflate.findViewById(R.id.charge_type_label);
        TextView surchargeView = inflate.findViewById(R.id.surcharge_value);
        TextView chargeModeView = inflate.findViewById(R.id.charge_mode);
        ImageView imageView = inflate.findViewById(R.id.operator_image);
        Button button = inflate.findViewById(R.id.button);
        TextView statusView = inflate.findViewById(R.id.status_title);
        // The cast means every item in the list must be a PackageDetails.
        PackageDetails packageDetails = (PackageDetails) this.items.get(position);
        nameView.setText(packageDetails.name);
        // The image path is appended to ApiUrls.imageBaseUrl to form the load address.
        AppUtils.loadImage(context2, imageView, ApiUrls.imageBaseUrl + packageDetails.image);
        // Status codes other than 1 and 2 leave the status view with the layout's own text and
        // colour.
        if (FormUtils.matchesCode(1, packageDetails.status)) {
            statusView.setText(R.string.package_active);
            statusView.setTextColor(ColorCompat.getColor(context2, R.color.transaction_text));
        } else if (FormUtils.matchesCode(2, packageDetails.status)) {
            statusView.setText(R.string.package_inactive);
            statusView.setTextColor(ColorCompat.getColor(context2, android.R.color.holo_red_dark));
        }
        // Integer.valueOf(1).toString() is "1", so this is an exact string comparison and type
        // must not be null here.
        if (packageDetails.type.equals(Integer.valueOf(1).toString())) {
            typeView.setText(R.string.commission_label);
        } else if (FormUtils.matchesCode(2, packageDetails.type)) {
            typeView.setText(R.string.surcharge_label);
        }
        if (packageDetails.commissionType.equals(Integer.valueOf(1).toString())) {
            // Commission type 1 passes the value and "%" to AmountFormatter.concat. Type 2 builds
            // the rupee symbol followed by the value, and any other type clears the text.
            commissionView.setText(AmountFormatter.concat(packageDetails.commission, "%"));
        } else if (FormUtils.matchesCode(2, packageDetails.commissionType)) {
            commissionView.setText(this.details.getResources().getString(R.string.rupee_symbol) + packageDetails.commission);
        } else {
            commissionView.setText("");
        }
        // A chargeMode outside 1 and 2 leaves the layout's own text.
        if (FormUtils.matchesCode(1, packageDetails.chargeMode)) {
            chargeModeView.setText(R.string.charge_mode_1);
        } else if (FormUtils.matchesCode(2, packageDetails.chargeMode)) {
            chargeModeView.setText(R.string.charge_mode_2);
        }
        // Starts empty, so a surchargeType other than 1 or 2 shows nothing.
        String surchargeText = "";
        if (FormUtils.matchesCode(1, packageDetails.surchargeType)) {
            surchargeText = AmountFormatter.appendAll(new StringBuilder(), packageDetails.surcharge, "%");
        } else if (FormUtils.matchesCode(2, packageDetails.surchargeType)) {
            surchargeText = this.details.getResources().getString(R.string.rupee_symbol) + packageDetails.surcharge;
        }
        surchargeView.setText(surchargeText);
        // The adapter and the row's PackageDetails are handed to the listener together with code
        // 22.
        button.setOnClickListener(new ActionClickListener2(22, this, packageDetails));
        ViewUtils.applyStyle(button);
        return inflate;
    }
}
