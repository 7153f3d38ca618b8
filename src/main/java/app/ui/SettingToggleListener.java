/*
 * Reacts to switch and chip toggles in two families, chosen by kind. Kinds 0 to 4, built with
 * AppSettings and SharedPreferences, store the new checked state under a fixed preference key.
 * They commit it and show an on or off message on the settings screen. Any other kind, built with
 * a ChipItem and TextView, writes the chip's amount into the text view when the chip becomes
 * checked. target and view change type with kind, so the constructor used must match the kind.
 */
package app.ui;

import com.fennotro.R;
import app.util.AppUtils;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fennotro.settings.AppSettings;

import app.common.ChipItem;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The keys are 0 show_image, 1 login_using_fingerprint, 2 validate_pin, 3 ift_pin and 4
     * login_pin. Any other value takes the chip branch, which casts target and view to ChipItem
     * and TextView.
     */
    public final int kind;
    public final Object target;
    /**
     * KeyEvent.Callback is a type shared by TextView and the AppSettings value stored here, which
     * lets one field hold either.
     */
    public final KeyEvent.Callback view;

    public SettingToggleListener(ChipItem chipItem, TextView textView) {
        // This constructor always sets kind 5, the chip branch.
        this.kind = 5;
        this.target = chipItem;
        this.view = textView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                SharedPreferences.Editor edit = ((SharedPreferences) this.target).edit();
                edit.putBoolean("show_image", isChecked);
                // commit writes to storage before returning, so the value is saved before the
                // message is shown.
                edit.commit();
                AppSettings appSettings = (AppSettings) this.view;
                // The message follows the new state, with one string for on and another for off.
                if (isChecked) {
                    AppUtils.showMessage(appSettings, appSettings.getResources().getString(R.string.images_will_be_shown));
                    return;
                }
                AppUtils.showMessage(appSettings, appSettings.getResources().getString(R.string.images_will_be_hidden));
                return;
            case 1:
                SharedPreferences.Editor edit2 = ((SharedPreferences) this.target).edit();
                edit2.putBoolean("login_using_fingerprint", isChecked);
                edit2.commit();
                AppSettings appSettings2 = (AppSettings) this.view;
                if (isChecked) {
                    AppUtils.showMessage(appSettings2, appSettings2.getResources().getString(R.string.fingerprint_login_on));
                    return;
                }
                AppUtils.showMessage(appSettings2, appSettings2.getResources().getString(R.string.fingerprint_login_off));
                return;
            case 2:
                SharedPreferences.Editor edit3 = ((SharedPreferences) this.target).edit();
                edit3.putBoolean("validate_pin", isChecked);
                edit3.commit();
                AppSettings appSettings3 = (AppSettings) this.view;
                if (isChecked) {
                    AppUtils.showMessage(appSettings3, appSettings3.getResources().getString(R.string.pin_will_be_asked));
                    return;
                }
                AppUtils.showMessage(appSettings3, appSettings3.getResources().getString(R.string.pin_will_not_be_asked));
                return;
            // Kinds 2 and 3 share the same pair of messages and differ only in the key written.
            case 3:
                SharedPreferences.Editor edit4 = ((SharedPreferences) this.target).edit();
                edit4.putBoolean("ift_pin", isChecked);
                edit4.commit();
                AppSettings appSettings4 = (AppSettings) this.view;
                if (isChecked) {
                    AppUtils.showMessage(appSettings4, appSettings4.getResources().getString(R.string.pin_will_be_asked));
                    return;
                }
                AppUtils.showMessage(appSettings4, appSettings4.getResources().getString(R.string.pin_will_not_be_asked));
                return;
            case 4:
                SharedPreferences.Editor edit5 = ((SharedPreferences) this.target).edit();
                edit5.putBoolean("login_pin", isChecked);
                edit5.commit();
                AppSettings appSettings5 = (AppSettings) this.view;
                if (isChecked) {
                    AppUtils.showMessage(appSettings5, appSettings5.getResources().getString(R.string.pin_at_login_on));
                    return;
                }
                AppUtils.showMessage(appSettings5, appSettings5.getResources().getString(R.string.pin_at_login_off));
                return;
            default:
                // Unchecking the chip leaves the text as it is.
                if (isChecked) {
                    // Shows the chip's amount without trailing zeros; unparsable values show as 0
                    BigDecimal bigDecimal = BigDecimal.ZERO;
                    try {
                        // A null or malformed amount throws, is caught, and leaves the value at
                        // zero.
                        bigDecimal = new BigDecimal(((ChipItem) this.target).amount.trim());
                    } catch (Exception unused) {
                    }
                    // Any zero, such as "0.00", becomes a plain 0 with scale 0.
                    if (bigDecimal.signum() == 0) {
                        bigDecimal = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        // For example, "150.50" becomes 150.5, and "200.00" becomes 2E+2, which
                        // toPlainString prints as "200".
                        bigDecimal = bigDecimal.stripTrailingZeros();
                    }
                    ((TextView) this.view).setText(bigDecimal.toPlainString());
                    return;
                }
                return;
        }
    }

    /**
     * kind is stored as given. The switch in onCheckedChanged pairs 0 to 4 with these two objects.
     */
    public SettingToggleListener(AppSettings appSettings, SharedPreferences sharedPreferences, int kind) {
        this.kind = kind;
        this.view = appSettings;
        this.target = sharedPreferences;
    }
}
