// Stand-in for Google's UMP UserMessagingPlatform, which is not served here: the consent information always
// reports consent obtained (ads requestable), and loadConsentForm hands back a form that shows nothing.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm consentForm); }

    public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError formError); }

    /**
     * Fixed answers, unlike UMP's server-fetched status: consent obtained, ads requestable, update
     * succeeds at once.
     */
    private static final ConsentInformation INFORMATION = new ConsentInformation() {
        @Override
        public int getConsentStatus() { return ConsentStatus.OBTAINED; }

        @Override
        public boolean canRequestAds() { return true; }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    };

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) { return INFORMATION; }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // Unlike UMP, no form loads: showing it reports dismissal immediately with a null error.
        onSuccess.onConsentFormLoadSuccess((activity, listener) -> listener.onConsentFormDismissed(null));
    }
}
