/*
 * Registers back callbacks on the given dispatcher at overlay priority through the predictive back
 * handling.
 */
package app.backnav

import android.window.OnBackInvokedDispatcher

class DefaultBackHandler(
    onBackInvokedDispatcher: OnBackInvokedDispatcher,
) : PredictiveBackHandler(
    onBackInvokedDispatcher,
    OnBackInvokedDispatcher.PRIORITY_OVERLAY,
)
