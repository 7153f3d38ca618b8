package com.mukesh;

/**
 * Stand-in for the OtpView library's completion listener (not served by any registry here).
 */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
