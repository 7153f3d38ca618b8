/*
 * Opens a package screen for the PackageData bound to one row, launched from the Packages activity
 * that the DisputeAdapter holds. Index 0 starts EditPackage with request code 1111. Any other
 * index starts CreatePackage with isEdit set and request code 2222, so the two results come back
 * under distinct codes.
 */
package app.ui;

import app.adapter.DisputeAdapter;

import app.util.PackageData;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.Packages;

public final class PackageClickListener implements View.OnClickListener {
    public final int index;
    public final DisputeAdapter host;
    /**
     * The package of the tapped row is passed unchanged as the "Package" extra in both branches.
     */
    public final PackageData packageItem;

    public PackageClickListener(DisputeAdapter disputeAdapter, PackageData packageData, int index) {
        this.index = index;
        this.host = disputeAdapter;
        this.packageItem = packageData;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // host.host must be a Packages activity, or the cast fails when the view is
                // tapped.
                Intent intent = new Intent(((Packages) this.host.host), EditPackage.class);
                intent.putExtra("Package", this.packageItem);
                ((Packages) this.host.host).startActivityForResult(intent, 1111);
                return;
            default:
                Intent intent2 = new Intent(((Packages) this.host.host), CreatePackage.class);
                intent2.putExtra("Package", this.packageItem);
                // The isEdit flag is the only extra that differs between the two launches.
                intent2.putExtra("isEdit", true);
                ((Packages) this.host.host).startActivityForResult(intent2, 2222);
                return;
        }
    }
}
