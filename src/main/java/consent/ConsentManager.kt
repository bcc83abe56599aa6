/*
 * Decides whether ads may be shown and runs the Google User Messaging Platform consent flow,
 * copying its outcome into Firebase Analytics consent settings. requestConsent checks the activity
 * and the remote ads flag. It then either finishes at once when ads can already be requested, or
 * asks UMP for fresh consent info and, when a form is required or the call is forced, loads and
 * shows that form. Each outcome except an unusable activity logs "consent_done" and reports a
 * ConsentResult through the optional callback. Firebase consent is set to all-granted or
 * all-denied from canRequestAds at each decision point.
 */
package consent

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.widget.Toast

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import com.google.firebase.analytics.FirebaseAnalytics

import com.zenmevia.aimusic.R

import core.ConsentBase
import core.ConsentResult

import app.config.RemoteFlags

import events.EventLogger

import utils.ActivityUtils
import utils.ErrorLogger

/**
 * Holds no fields of its own; consent state lives in UMP's ConsentInformation and in Firebase, so
 * every call reads it fresh.
 */
object ConsentManager : ConsentBase() {

    /**
     * Synchronous and based only on the cached consent status, with no network update. The result
     * is true only when the status is OBTAINED and the remote flag enables ads. For example,
     * status NOT_REQUIRED with ads enabled gives false.
     */
    override fun checkAdsAllowed(activity: Activity?, onReady: (Boolean) -> Unit) {
        // An unusable activity answers false before UMP or RemoteFlags are touched, which is why
        // the later !! cannot throw.
        if (!ActivityUtils.isUsable(activity)) {
            onReady(false)
            return
        }

        val consentInformation = UserMessagingPlatform.getConsentInformation(activity!!)
        val adAllowed = RemoteFlags.getInstance(activity).isAdsEnabled()

        val consentStatus = consentInformation.consentStatus

        // consentRequired feeds only the log line below and has no effect on the result.
        val consentRequired = consentStatus == ConsentInformation.ConsentStatus.REQUIRED
        val consentObtained = consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED

        val canShowAds = consentObtained && adAllowed

        ErrorLogger.logInfo("consent; required : $consentRequired obtained : $consentObtained / adsEnabled : $adAllowed", "Consent_")

        onReady(canShowAds)
    }

    /**
     * Results may arrive synchronously or later from UMP callbacks. With force set, the consent
     * info is always refreshed and a form is loaded even when consent is not required.
     */
    override fun requestConsent(
        activity: Activity?,
        force: Boolean,
        onResult: ((ConsentResult) -> Unit)?
    ) {
        // check activity usable
        if (!ActivityUtils.isUsable(activity)) {
            // Returns without invoking onResult or logging an event, so a caller waiting on the
            // callback hears nothing in this case.
            return
        }

        // check whether ads are enabled
        val adAllowed = RemoteFlags.getInstance(activity!!).isAdsEnabled()

        // When the remote ads flag is off, the flow completes with false and UMP is never
        // contacted.
        if (!adAllowed) {
            ErrorLogger.logWarning("can not be shown, because user premium!", "Consent_")
            EventLogger.logEvent(activity, "consent_done", null)
            onResult?.invoke(ConsentResult.Completed(false))
            return
        }

        // create consent request
        val params = createConsentRequest(activity)

        // get current consent information
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // forced, or ads can not be requested yet
        if (force || !consentInformation.canRequestAds()) {

            // Firebase consent is set from the cached canRequestAds before the asynchronous
            // update, so analytics has a definite state while the request is pending.
            if (consentInformation.canRequestAds()) {
                setConsentGranted(activity)
            } else {
                setConsentDenied(activity)
            }

            ErrorLogger.logDebug("askConsent: waiting for consent response, canRequestAds : ${consentInformation.canRequestAds()}", "Consent_")

            // request consent info update
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                { //on consent info updated
                    // Both lambdas run after this method has already returned at the return below;
                    // the result is delivered only through onResult.
                    onConsentInfoUpdated(consentInformation, force, activity, onResult)
                },
                { error -> //on consent error
                    onConsentInfoError(force, activity, onResult, error)
                }
            )
            return
        } else {
            // ads can already be requested
            ErrorLogger.logWarning("no need to show consent / can request ads : ${consentInformation.canRequestAds()}", "Consent_")
            
            // Update Advanced Consent to GRANTED since ads can already be requested
            try {
                // setConsentGranted already catches Throwable itself, so this outer try is a
                // second guard around the same call.
                setConsentGranted(activity)
            } catch (t: Throwable) {
                ErrorLogger.logError("Failed to set consent granted on early return: ${t.message}", "Consent_")
            }
            
            // log consent done
            EventLogger.logEvent(activity, "consent_done", null)
            onResult?.invoke(ConsentResult.Completed(true))
        }
    }

    /**
     * Example: force=false with status NOT_REQUIRED completes with canRequestAds. With force=true,
     * or status REQUIRED, the form path is taken instead.
     */
    private fun onConsentInfoUpdated(
        consentInformation: ConsentInformation,
        force: Boolean,
        activity: Activity,
        onResult: ((ConsentResult) -> Unit)?
    ) {
        // whether the consent form is required
        val consentRequired = consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED

        ErrorLogger.logDebug("after requestConsentInfoUpdate can request ads: ${consentInformation.canRequestAds()}", "Consent_")

        if (!consentRequired && !force) {
            ErrorLogger.logWarning("consent not required", "Consent_")
            val canRequestAds = consentInformation.canRequestAds()
            
            // Update Advanced Consent based on canRequestAds
            try {
                if (canRequestAds) {
                    setConsentGranted(activity)
                } else {
                    setConsentDenied(activity)
                }
            } catch (t: Throwable) {
                ErrorLogger.logError("Failed to update consent after info update: ${t.message}", "Consent_")
            }
            
            EventLogger.logEvent(activity, "consent_done", null)
            onResult?.invoke(ConsentResult.Completed(canRequestAds))
        } else {
            // FormShown is sent before the form has loaded. On this path the callback is therefore
            // invoked twice: FormShown, then Completed or Error.
            onResult?.invoke(ConsentResult.FormShown)
            // load consent forms
            loadConsentForm(activity, force, consentInformation, onResult)
        }
    }

    /**
     * The toast appears only for forced requests, so background checks fail without showing
     * anything to the user; the event and the Error result are sent either way.
     */
    private fun onConsentInfoError(
        force: Boolean,
        activity: Activity,
        onResult: ((ConsentResult) -> Unit)?,
        error: FormError
    ) {
        if (force) {
            showConsentError(activity, error.errorCode)
        }
        ErrorLogger.logError("CONSENT ERROR = " + error.errorCode + " / " + error.message, "Consent_")
        // log consent done
        EventLogger.logEvent(activity, "consent_done", null)
        onResult?.invoke(ConsentResult.Error(error.errorCode))
    }

    /**
     * The EEA debug geography is built every time but attached only when the app is debuggable, so
     * release builds send default parameters.
     */
    private fun createConsentRequest(activity: Activity): ConsentRequestParameters {
        val debugSettings = ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .build()

        val builder = ConsentRequestParameters.Builder()
        // The debuggable flag is a single bit of applicationInfo.flags; a masked result of zero
        // means a non-debuggable build.
        if ((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            builder.setConsentDebugSettings(debugSettings)
        }
        return builder.build()
    }

    /**
     * "consent_dialog_show" is logged before loading, so it is counted even when the form then
     * fails to load.
     */
    private fun loadConsentForm(
        activity: Activity,
        force: Boolean,
        consentInformation: ConsentInformation,
        onResult: ((ConsentResult) -> Unit)?
    ) {
        // show dialog event
        EventLogger.logEvent(activity, "consent_dialog_show", null)
        // load form
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                showConsentForm(activity, consentInformation, onResult, consentForm)
            },
            { error ->
                onConsentFormError(activity, force, onResult, error)
            }
        )
    }

    private fun showConsentForm(
        activity: Activity,
        consentInformation: ConsentInformation,
        onResult: ((ConsentResult) -> Unit)?,
        consentForm: ConsentForm
    ) {
        ErrorLogger.logDebug("show consent form", "Consent_")
        // The dismissal callback receives a null error on a normal close and a FormError when
        // showing fails; both go to the same handler.
        consentForm.show(activity) { error ->
            onConsentFormDismissed(activity, consentInformation, onResult, error)
        }
    }

    /**
     * A non-null error does not change the outcome here. The result is Completed with whatever
     * canRequestAds reports after the form, and is never Error.
     */
    private fun onConsentFormDismissed(
        activity: Activity,
        consentInformation: ConsentInformation,
        onResult: ((ConsentResult) -> Unit)?,
        error: FormError?
    ) {
        // log consent done
        EventLogger.logEvent(activity, "consent_done", null)
        // canRequestAds is read after the form closes, so it reflects the user's choice in the
        // form.
        val canRequestAds = consentInformation.canRequestAds()
        ErrorLogger.logInfo("CONSENT closed, err=${error?.errorCode} msg=${error?.message} canRequestAds=$canRequestAds", "Consent_")
        
        // After consent form is dismissed, update Advanced Consent based on canRequestAds
        try {
            if (canRequestAds) {
                setConsentGranted(activity)
            } else {
                setConsentDenied(activity)
            }
        } catch (t: Throwable) {
            ErrorLogger.logError("Failed to update Advanced Consent after form: ${t.message}", "Consent_")
        }
        
        onResult?.invoke(ConsentResult.Completed(canRequestAds))
    }

    /**
     * Ends the flow with Error after a form load failure. The order is log, event, then the toast
     * if forced, so the toast shows before onResult runs.
     */
    private fun onConsentFormError(
        activity: Activity,
        force: Boolean,
        onResult: ((ConsentResult) -> Unit)?,
        error: FormError
    ) {
        ErrorLogger.logError("CONSENT ERROR = " + error.errorCode + " / " + error.message, "Consent_")
        // log consent done
        EventLogger.logEvent(activity, "consent_done", null)
        if (force) {
            showConsentError(activity, error.errorCode)
        }
        onResult?.invoke(ConsentResult.Error(error.errorCode))
    }

    /**
     * Show a toast message for the given consent form error code.
     */
    private fun showConsentError(activity: Activity, error: Int) {
        // The comments label codes 1 to 4. Any other code, including 0 or a negative value, falls
        // through to the generic unknown-error message.
        val message = when (error) {
            // internal error
            1 ->
                R.string.consent_internal_error_message
            // internet error
            2 ->
                R.string.consent_internet_error_message
            // invalid operation
            3 ->
                R.string.invalid_operation_message
            // timeout
            4 ->
                R.string.consent_timeout_error_message
            else ->
                R.string.unknown_error_message
        }
        
        // Passes a string resource id, so the text is resolved from the activity's resources in
        // the current locale.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Set Advanced Consent to GRANTED (when ads can be requested)
     */
    private fun setConsentGranted(context: Context) {
        // All four Firebase consent types are switched together, never one at a time. Failures are
        // logged and swallowed, so callers never see an exception.
        try {
            val consentMap = mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to
                    FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.AD_STORAGE to
                    FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.AD_USER_DATA to
                    FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to
                    FirebaseAnalytics.ConsentStatus.GRANTED
            )

            FirebaseAnalytics.getInstance(context).setConsent(consentMap)
            ErrorLogger.logInfo("Advanced Consent set to GRANTED", "Consent_")
        } catch (t: Throwable) {
            ErrorLogger.logError("Failed to set consent granted: ${t.message}", "Consent_")
        }
    }

    /**
     * Set default Advanced Consent to GRANTED before the consent info is requested
     */
    fun setDefaultConsentGranted(context: Context) {
        // Sets the same four granted entries as setConsentGranted and differs only in its log
        // text. It is the only public setter here.
        try {
            val consentMap = mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to
                    FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.AD_STORAGE to
                    FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.AD_USER_DATA to
                    FirebaseAnalytics.ConsentStatus.GRANTED,
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to
                    FirebaseAnalytics.ConsentStatus.GRANTED
            )

            FirebaseAnalytics.getInstance(context).setConsent(consentMap)
            ErrorLogger.logInfo("Advanced Consent default set to GRANTED", "Consent_")
        } catch (t: Throwable) {
            ErrorLogger.logError("Failed to set default consent granted: ${t.message}", "Consent_")
        }
    }

    /**
     * Set Advanced Consent to DENIED (when ads can not be requested)
     */
    private fun setConsentDenied(context: Context) {
        // The denied counterpart of setConsentGranted, chosen wherever canRequestAds is false. It
        // also swallows failures after logging them.
        try {
            val consentMap = mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to
                    FirebaseAnalytics.ConsentStatus.DENIED,
                FirebaseAnalytics.ConsentType.AD_STORAGE to
                    FirebaseAnalytics.ConsentStatus.DENIED,
                FirebaseAnalytics.ConsentType.AD_USER_DATA to
                    FirebaseAnalytics.ConsentStatus.DENIED,
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to
                    FirebaseAnalytics.ConsentStatus.DENIED
            )

            FirebaseAnalytics.getInstance(context).setConsent(consentMap)
            ErrorLogger.logInfo("Advanced Consent set to DENIED", "Consent_")
        } catch (t: Throwable) {
            ErrorLogger.logError("Failed to set consent denied: ${t.message}", "Consent_")
        }
    }
}
