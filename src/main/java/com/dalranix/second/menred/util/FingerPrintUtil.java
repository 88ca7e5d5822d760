/*
 * Runs a fingerprint check through FingerprintManagerCompat. callFingerPrint tests three things in
 * order: a sensor exists, the screen lock is secure, and at least one finger is enrolled. It
 * reports the first one that fails through its own listener method and stops there. Otherwise it
 * calls onAuthenticationStart, starts listening and passes each platform callback unchanged to the
 * listener. The signal for the latest check is kept in one static field that all callers share, so
 * cancel() stops whichever check started last.
 */
package com.dalranix.second.menred.util;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Fingerprint check through the platform's fingerprint service: tells the listener when the
 * device has no sensor, no screen lock or no enrolled finger, else starts listening for a finger
 * until it is recognised, fails for good, or cancel() is called.
 */
public class FingerPrintUtil {

    /**
     * Each start replaces this signal, so a second call before cancel() leaves only the newest
     * check cancellable.
     */
    private static CancellationSignal cancellationSignal;

    public interface OnCallBackListenr {
        void onSupportFailed();

        void onInsecurity();

        void onEnrollFailed();

        void onAuthenticationStart();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }

    public static void callFingerPrint(Context context, final OnCallBackListenr listener) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        if (!manager.isHardwareDetected()) {
            listener.onSupportFailed();
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            listener.onInsecurity();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            listener.onEnrollFailed();
            return;
        }
        listener.onAuthenticationStart();
        cancellationSignal = new CancellationSignal();
        // onAuthenticationFailed means one unrecognised finger while listening goes on, whereas
        // onAuthenticationError ends the session, including after a cancel.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onAuthenticationSucceeded(result);
            }
        }, null);
    }

    public static void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing the field makes a second cancel() do nothing.
            cancellationSignal = null;
        }
    }
}
