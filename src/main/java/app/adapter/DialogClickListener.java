/*
 * Shared dialog click handler that dispatches on a kind code fixed at construction, and whose
 * target must be the type that kind expects. Most kinds send the target screen back through its
 * location permission check or request. Kind 5 does its own permission check and either requests
 * fine location or fetches the location directly. Kinds 9 and 10 act on a biometric prompt
 * instead, finding its view model and flagging a pending negative button press.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricViewModel;
import androidx.biometric.FingerprintDialogFragment;

import compat.PermissionCompat;
import compat.ColorCompat;
import com.fennotro.LoginActivity;
import com.fennotro.banking.aeps.pay2new.AEPSLogin;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.home.Service;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Typed as Object because its real type depends on kind. A kind that does not match the
     * target's type fails with a ClassCastException in onClick.
     */
    public final Object target;
    // Selects which target the click is handled for
    public final int kind;

    /**
     * Biometric constructor. It always sets kind 9 and holds the view model only through a
     * WeakReference, so this listener does not keep the model from being garbage collected.
     */
    public DialogClickListener(@NonNull BiometricViewModel biometricPrompt) {
        this.kind = 9;
        this.target = new WeakReference<>(biometricPrompt);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Object target = this.target;
        // Kind to target type: 0 AEPSLogin, 1 Pay2NewAEPSActivity, 2 Pay2NewAEPSAddBeneficiary, 3
        // Pay2NewAEPSSettlement, 4 Pay2NewDMT, 5 Pay2NewDMTAddBeneficiary, 6 RepayFintechDMT, 7
        // EKYC, 8 Service, 9 WeakReference to a BiometricViewModel, 10 FingerprintDialogFragment,
        // and any other value LoginActivity.
        switch (kind) {
            case 0: {
                final AEPSLogin aepsLogin = (AEPSLogin) target;
                int state = AEPSLogin.INFO_REQUEST_CODE;
                aepsLogin.checkLocationPermission();
                return;
            }
            case 1: {
                final Pay2NewAEPSActivity pay2NewAEPSActivity = (Pay2NewAEPSActivity) target;
                int state = Pay2NewAEPSActivity.DEFAULT_STATE;
                pay2NewAEPSActivity.checkLocationPermission();
                return;
            }
            case 2: {
                final Pay2NewAEPSAddBeneficiary pay2NewAEPSAddBeneficiary = (Pay2NewAEPSAddBeneficiary) target;
                int state = Pay2NewAEPSAddBeneficiary.DEFAULT_STATE;
                pay2NewAEPSAddBeneficiary.checkLocationPermission();
                return;
            }
            case 3: {
                final Pay2NewAEPSSettlement pay2NewAEPSSettlement = (Pay2NewAEPSSettlement) target;
                int state = Pay2NewAEPSSettlement.DEFAULT_STATE;
                pay2NewAEPSSettlement.checkLocationPermission();
                return;
            }
            case 4: {
                final Pay2NewDMT pay2NewDMT = (Pay2NewDMT) target;
                int state = Pay2NewDMT.DEFAULT_STATE;
                pay2NewDMT.checkLocationPermission();
                return;
            }
            case 5: {
                final Pay2NewDMTAddBeneficiary pay2NewDMTAddBeneficiary = (Pay2NewDMTAddBeneficiary) target;
                int state = Pay2NewDMTAddBeneficiary.DEFAULT_STATE;
                // Kind 5 checks fine location itself instead of delegating. If the permission is
                // missing it is requested with code 101, which identifies this request in the
                // activity's permission result callback. If it is granted, the location is fetched
                // at once.
                if (ColorCompat.checkSelfPermission(pay2NewDMTAddBeneficiary, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    // Whether or not a rationale is suggested, the same request is issued, so both
                    // paths end in the system permission prompt.
                    if (PermissionCompat.shouldShowRationale(pay2NewDMTAddBeneficiary, "android.permission.ACCESS_FINE_LOCATION")) {
                        PermissionCompat.requestPermissions(pay2NewDMTAddBeneficiary, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
                        return;
                    } else {
                        PermissionCompat.requestPermissions(pay2NewDMTAddBeneficiary, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
                        return;
                    }
                } else {
                    pay2NewDMTAddBeneficiary.fetchLocation();
                    return;
                }
            }
            case 6: {
                final RepayFintechDMT repayFintechDMT = (RepayFintechDMT) target;
                int state = RepayFintechDMT.NONE;
                repayFintechDMT.checkLocationPermission();
                return;
            }
            case 7: {
                final EKYC ekyc = (EKYC) target;
                int state = EKYC.DEFAULT_STATE;
                ekyc.checkLocationPermission();
                return;
            }
            case 8: {
                final Service service = (Service) target;
                int state = Service.DEFAULT_STATE;
                service.requestLocationPermission();
                return;
            }
            case 9: {
                // The reference is cleared once the view model has been collected. In that case
                // the click does nothing.
                final WeakReference weakReference = (WeakReference) target;
                if (weakReference.get() != null) {
                    pressNegativeButton(weakReference.get());
                    return;
                }
                return;
            }
            case 10: {
                // Kind 10 reads the view model from the fragment's private field. If that lookup
                // fails, null comes back and pressNegativeButton returns without acting.
                final FingerprintDialogFragment holder = (FingerprintDialogFragment) target;
                pressNegativeButton(viewModelOf(holder));
                return;
            }
            // Any kind not matched above, including negative values, is treated as a LoginActivity
            // target.
            default: {
                final LoginActivity loginActivity = (LoginActivity) target;
                int state = LoginActivity.DEFAULT_STATE;
                loginActivity.requestLocationPermission();
                return;
            }
        }
    }

    /**
     * Marks the biometric prompt's negative button as pressed. androidx.biometric keeps this
     * setter, and the fingerprint dialog's view model field, package-private, so both are reached
     * by reflection.
     */
    private static void pressNegativeButton(Object viewModel) {
        // Null comes from a collected weak reference or a failed field lookup, and is ignored
        // here.
        if (viewModel == null) {
            return;
        }
        try {
            // The lookup is done on BiometricViewModel.class, because getDeclaredMethod searches
            // only the class it is called on. Invoking it still works when viewModel is a subclass
            // instance.
            Method setter = BiometricViewModel.class.getDeclaredMethod("setNegativeButtonPressPending", boolean.class);
            setter.setAccessible(true);
            setter.invoke(viewModel, true);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fragment's mViewModel value, or null when the field cannot be found or read.
     */
    private static Object viewModelOf(FingerprintDialogFragment fragment) {
        try {
            Field field = FingerprintDialogFragment.class.getDeclaredField("mViewModel");
            field.setAccessible(true);
            return field.get(fragment);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * General constructor. kind must agree with the target's runtime type as mapped in onClick's
     * switch.
     */
    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
