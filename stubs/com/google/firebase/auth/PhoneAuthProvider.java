package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase phone sign-in (Google's hosted SMS service, not here). It issues a
 * six-digit code itself for each request, sends it to the number as a text message (the phone
 * network's part: the stand-in server keeps the texts a phone reads), and FirebaseAuth accepts
 * only that code for that request's verification id.
 * Callbacks are delivered on the main thread, as the real library does. Called members only.
 */
public final class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    private final SecureRandom random = new SecureRandom();
    /** verification id to the code issued for it. */
    private final Map<String, String> issuedCodes = new HashMap<>();
    /** phone number to the last code issued for it. */
    private final Map<String, String> lastCodeByPhone = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without a verification id and a code");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+\\d{8,15}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (this) {
            issuedCodes.put(verificationId, code);
            lastCodeByPhone.put(phoneNumber, code);
        }
        server.Accounts.text(phoneNumber, "Your verification code is " + code);
        ForceResendingToken resendToken = new ForceResendingToken(phoneNumber);
        main.post(() -> callbacks.onCodeSent(verificationId, resendToken));
    }

    /** Stand-in only: the code last "sent" to phoneNumber (as "+91..."), or null. */
    public synchronized String getLastIssuedCode(String phoneNumber) {
        return lastCodeByPhone.get(phoneNumber);
    }

    synchronized boolean accepts(PhoneAuthCredential credential) {
        String issued = issuedCodes.get(credential.verificationId);
        return issued != null && issued.equals(credential.smsCode);
    }

    public static final class ForceResendingToken {
        final String phoneNumber;

        ForceResendingToken(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
