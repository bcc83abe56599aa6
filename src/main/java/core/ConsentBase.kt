package core

import android.app.Activity

/**
 * The consent manager's contract: [checkAdsAllowed] answers from the cached consent state,
 * [requestConsent] runs the consent flow (forced = ask again even when consent is already known).
 */
abstract class ConsentBase {
    abstract fun checkAdsAllowed(activity: Activity?, onReady: (Boolean) -> Unit)

    abstract fun requestConsent(activity: Activity?, force: Boolean, onResult: ((ConsentResult) -> Unit)?)
}
