/*
 * Serves the PIN screen in two ways. A dialog button press opens the device screen for enrolling a
 * fingerprint or biometric. A fully entered PIN field hands control to EnterPIN.submitPin.
 */
package app.callbacks;

import com.fennotro.R;
import com.mukesh.OnOtpCompletionListener;
import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Build;

import com.fennotro.EnterPIN;

public final class BiometricSetupListener implements OnOtpCompletionListener, OnDialogClickListener {
	public final EnterPIN pinActivity;

	public BiometricSetupListener(EnterPIN pinActivity) {
		this.pinActivity = pinActivity;
	}

	@Override
	public void onClick(MessageDialog dialog) {
		Intent fingerprintSettingsIntent;
		EnterPIN activity = pinActivity;
		dialog.dismiss();

		try {
			// The settings action depends on the API level: 30 and up uses the biometric enrol
			// screen, 28 and 29 use the fingerprint enrol screen, and older versions open the
			// general security settings.
			if (Build.VERSION.SDK_INT >= 30) {
				Intent androidRSettings;
				fingerprintSettingsIntent = androidRSettings = new Intent("android.settings.BIOMETRIC_ENROLL");
				androidRSettings.putExtra("android.provider.extra.BIOMETRIC_AUTHENTICATORS_ALLOWED", 32783);
			} else {
				if (Build.VERSION.SDK_INT >= 28) {
					fingerprintSettingsIntent = new Intent("android.settings.FINGERPRINT_ENROLL");
				} else {
					fingerprintSettingsIntent = new Intent("android.settings.SECURITY_SETTINGS");
				}
			}

			activity.startActivityForResult(fingerprintSettingsIntent, 1234);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_open_fingerprint_settings));
		}
	}

	@Override
	public void onOtpCompleted(String otp) {
		int tagId = EnterPIN.TAG_ID;
		// The otp argument is not passed on; only submitPin is called.
		pinActivity.submitPin();
	}
}
