package listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;
import app.util.AppUtils;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.EnterPIN;
import com.fennotro.ForgotPassword;
import com.fennotro.R;
import com.fennotro.VerifyOTP;

/**
 * One listener class for several screens; kind picks the owner's class and the action.
 * 20: EnterPIN's "continue to login" dialog button logs out, so the app restarts at the login.
 * 21: the login screen's location settings check failed; a resolvable failure shows the system
 * dialog that fixes the settings, answered under request code 100.
 * 24: VerifyOTP's phone sign-in finished; success opens ForgotPassword for the verified number.
 */
public final class BiometricAuthenticator implements OnDialogClickListener, OnFailureListener, OnCompleteListener {

    public final Object owner;
    public final int kind;

    public BiometricAuthenticator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        EnterPIN pinActivity = (EnterPIN) owner;
        AppUtils.logoutAndRestart(pinActivity);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Activity activity = (Activity) owner;
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(activity, 100);
            } catch (IntentSender.SendIntentException sendException) {
                sendException.printStackTrace();
            }
        } else {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(@NonNull Task task) {
        VerifyOTP verifyOTP = (VerifyOTP) owner;
        if (task.isSuccessful()) {
            Intent intent = new Intent(verifyOTP, ForgotPassword.class);
            intent.putExtra("MobileNumber", verifyOTP.mobileNumber);
            verifyOTP.startActivity(intent);
            verifyOTP.finish();
        } else {
            AppUtils.showToast(verifyOTP, verifyOTP.getResources().getString(R.string.please_enter_a_valid_otp));
        }
    }
}
