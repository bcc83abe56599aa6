// Stand-in for Google's UMP ConsentForm, which is not served here: show() displays nothing and reports
// the form dismissed at once, with no error.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError formError); }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
