/*
 * Reacts to the biometric prompt on the PIN screen. A recognised biometric marks the activity's
 * current action as token regeneration and sends a request to the token endpoint carrying an
 * encrypted flag. A rejected attempt only shows a toast, and the prompt stays open for another
 * try.
 */
package app.callbacks;

import com.fennotro.R;
import app.util.ApiConfig;
import app.util.AppUtils;

import androidx.appcompat.widget.ServerRequest;

import androidx.biometric.BiometricPrompt;
import com.fennotro.EnterPIN;

import java.util.HashMap;

public final class TokenRegenerateTask extends BiometricPrompt.AuthenticationCallback {

    public final EnterPIN pinActivity;

    public TokenRegenerateTask(EnterPIN pinActivity) {
        this.pinActivity = pinActivity;
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        // currentAction is set before the request is sent, so it already holds the regenerate
        // action when the response comes back.
        pinActivity.currentAction = pinActivity.regenerateTokenAction;
        HashMap<String, String> params = new HashMap<>();
        params.put("regenerate_token", AppUtils.encryptString("1"));
        new ServerRequest(pinActivity, pinActivity, ApiConfig.TOKEN_URL, params,
                pinActivity, true).send();
    }

    @Override
    public final void onAuthenticationFailed() {
        AppUtils.showToast(pinActivity, pinActivity.getResources().getString(R.string.fingerprint_not_recognised));
    }

}
