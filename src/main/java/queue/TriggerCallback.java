package queue;

import com.mukesh.OnOtpCompletionListener;

/**
 * Starts a verification once the code is complete; as an OTP view's listener it starts it when
 * the last digit is typed.
 */
public interface TriggerCallback extends OnOtpCompletionListener {
    void startVerification();

    @Override
    default void onOtpCompleted(String otp) {
        startVerification();
    }
}
