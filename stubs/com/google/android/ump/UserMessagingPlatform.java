/*
 * Stand-in for the User Messaging Platform (com.google.android.ump), which is not served here and
 * is not rebuilt: only the members that the game calls.
 */
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * A form loads once the consent information has been updated.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        ConsentInformation consentInformation = getConsentInformation(context);
        Handler main = new Handler(Looper.getMainLooper());
        if (consentInformation.isConsentFormAvailable())
            main.post(() -> successListener.onConsentFormLoadSuccess(new ConsentForm(consentInformation)));
        else
            main.post(() -> failureListener.onConsentFormLoadFailure(new FormError()));
    }
}
